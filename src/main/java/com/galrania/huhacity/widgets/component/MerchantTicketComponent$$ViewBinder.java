/*
 * Connects MerchantTicketComponent's view fields to the views inside its inflated layout and wires
 * two click handlers, following ButterKnife's ViewBinder contract. bind resolves each id through
 * the Finder against source and stores the view in the target, cast when the field has a narrower
 * type than View. It then attaches debounced listeners that forward to the target's use-button and
 * merchant-row methods. unbind later clears the same fields, and bind can only succeed once the
 * layout has been inflated into source.
 */
package com.galrania.huhacity.widgets.component;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrania.huhacity.R;

public class MerchantTicketComponent$$ViewBinder<T extends MerchantTicketComponent> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. findRequiredView fails with the quoted description
    // when an id is absent from source, so every id here must exist in the inflated layout.
    View view;
    view = finder.findRequiredView(source, R.id.checkBox, "field 'checkBox'");
    target.checkBox = finder.castView(view, R.id.checkBox, "field 'checkBox'");
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    // container and layoutPrice are plain View fields, so the found view is stored without a cast.
    target.container = view;
    view = finder.findRequiredView(source, R.id.layout_price, "field 'layoutPrice'");
    target.layoutPrice = view;
    view = finder.findRequiredView(source, R.id.tv_price_unit, "field 'tvPriceUnit'");
    target.tvPriceUnit = finder.castView(view, R.id.tv_price_unit, "field 'tvPriceUnit'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tv_price_unit2, "field 'tvPriceUnit2'");
    target.tvPriceUnit2 = finder.castView(view, R.id.tv_price_unit2, "field 'tvPriceUnit2'");
    view = finder.findRequiredView(source, R.id.tv_ticket_name, "field 'tvTicketName'");
    target.tvTicketName = finder.castView(view, R.id.tv_ticket_name, "field 'tvTicketName'");
    view = finder.findRequiredView(source, R.id.iv_merchant_logo, "field 'ivMerchantLogo'");
    target.ivMerchantLogo = finder.castView(view, R.id.iv_merchant_logo, "field 'ivMerchantLogo'");
    view = finder.findRequiredView(source, R.id.tv_merchant, "field 'tvMerchant'");
    target.tvMerchant = finder.castView(view, R.id.tv_merchant, "field 'tvMerchant'");
    view = finder.findRequiredView(source, R.id.tv_distance, "field 'tvDistance'");
    target.tvDistance = finder.castView(view, R.id.tv_distance, "field 'tvDistance'");
    view = finder.findRequiredView(source, R.id.tv_condition, "field 'tvCondition'");
    target.tvCondition = finder.castView(view, R.id.tv_condition, "field 'tvCondition'");
    view = finder.findRequiredView(source, R.id.tv_valid_date, "field 'tvValidDate'");
    target.tvValidDate = finder.castView(view, R.id.tv_valid_date, "field 'tvValidDate'");
    view = finder.findRequiredView(source, R.id.btn_use, "field 'btnUse' and method 'gotoTicketUseQrcodeView'");
    target.btnUse = finder.castView(view, R.id.btn_use, "field 'btnUse'");
    // The listener goes on the same button view just bound. DebouncingOnClickListener drops a
    // click that arrives before its posted reset has run, so a quick double tap reaches
    // gotoTicketUseQrcodeView only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoTicketUseQrcodeView();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_expire_or_used, "field 'ivExpireOrUsed'");
    target.ivExpireOrUsed = finder.castView(view, R.id.iv_expire_or_used, "field 'ivExpireOrUsed'");
    // layout_merchant is bound as a plain View and gets its own debounced listener, which calls
    // gotoMerchantDetail.
    view = finder.findRequiredView(source, R.id.layout_merchant, "field 'layoutMerchant' and method 'gotoMerchantDetail'");
    target.layoutMerchant = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoMerchantDetail();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared here; the click listeners stay attached to their views and still
    // hold a reference to target.
    target.checkBox = null;
    target.container = null;
    target.layoutPrice = null;
    target.tvPriceUnit = null;
    target.tvPrice = null;
    target.tvPriceUnit2 = null;
    target.tvTicketName = null;
    target.ivMerchantLogo = null;
    target.tvMerchant = null;
    target.tvDistance = null;
    target.tvCondition = null;
    target.tvValidDate = null;
    target.btnUse = null;
    target.ivExpireOrUsed = null;
    target.layoutMerchant = null;
  }
}
