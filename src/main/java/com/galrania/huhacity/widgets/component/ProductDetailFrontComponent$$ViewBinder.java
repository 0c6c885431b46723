/*
 * Connects each annotated view field of a ProductDetailFrontComponent to the view with the
 * matching id in the given source, and attaches the merchant button's click handler. bind runs
 * findRequiredView and then castView for every field, so each id must exist in the inflated layout
 * and each view must fit its field's type; the description string names the field in the error
 * raised otherwise. unbind sets every bound field back to null, so the component's methods that
 * touch those views must not run again until bind is called again.
 */
package com.galrania.huhacity.widgets.component;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrania.huhacity.R;

public class ProductDetailFrontComponent$$ViewBinder<T extends ProductDetailFrontComponent> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_name_else, "field 'tvNameElse'");
    target.tvNameElse = finder.castView(view, R.id.tv_name_else, "field 'tvNameElse'");
    view = finder.findRequiredView(source, R.id.tv_tag_name, "field 'tvTagName'");
    target.tvTagName = finder.castView(view, R.id.tv_tag_name, "field 'tvTagName'");
    view = finder.findRequiredView(source, R.id.tv_discount_price, "field 'tvDiscountPrice'");
    target.tvDiscountPrice = finder.castView(view, R.id.tv_discount_price, "field 'tvDiscountPrice'");
    view = finder.findRequiredView(source, R.id.tv_discount_unit, "field 'tvDiscountUnit'");
    target.tvDiscountUnit = finder.castView(view, R.id.tv_discount_unit, "field 'tvDiscountUnit'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tv_team_number, "field 'tvTeamNumber'");
    target.tvTeamNumber = finder.castView(view, R.id.tv_team_number, "field 'tvTeamNumber'");
    view = finder.findRequiredView(source, R.id.tv_join_count, "field 'tvJoinCount'");
    target.tvJoinCount = finder.castView(view, R.id.tv_join_count, "field 'tvJoinCount'");
    view = finder.findRequiredView(source, R.id.ticket_component, "field 'ticketTakeComponent'");
    target.ticketTakeComponent = finder.castView(view, R.id.ticket_component, "field 'ticketTakeComponent'");
    view = finder.findRequiredView(source, R.id.iv_merchant_logo, "field 'ivMerchantLogo'");
    target.ivMerchantLogo = finder.castView(view, R.id.iv_merchant_logo, "field 'ivMerchantLogo'");
    view = finder.findRequiredView(source, R.id.tv_merchant_name, "field 'tvMerchantName'");
    target.tvMerchantName = finder.castView(view, R.id.tv_merchant_name, "field 'tvMerchantName'");
    view = finder.findRequiredView(source, R.id.tv_praise, "field 'tvPraise'");
    target.tvPraise = finder.castView(view, R.id.tv_praise, "field 'tvPraise'");
    view = finder.findRequiredView(source, R.id.rating_praise, "field 'ratingBarPraise'");
    target.ratingBarPraise = finder.castView(view, R.id.rating_praise, "field 'ratingBarPraise'");
    view = finder.findRequiredView(source, R.id.tv_category, "field 'tvCategory'");
    target.tvCategory = finder.castView(view, R.id.tv_category, "field 'tvCategory'");
    // This view serves both the field and the click method, so its description names both.
    view = finder.findRequiredView(source, R.id.btn_enter_merchant, "field 'btnEnterMerchant' and method 'enterMerchant'");
    target.btnEnterMerchant = finder.castView(view, R.id.btn_enter_merchant, "field 'btnEnterMerchant'");
    // Clicks pass through a debouncing listener, which ignores a click that follows too quickly on
    // an earlier one, and then call enterMerchant on the target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.enterMerchant();
      }
    });
    // The view with id container becomes the scrollView field, which the component hands out
    // through getScrollView.
    view = finder.findRequiredView(source, R.id.container, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.container, "field 'scrollView'");
    // layoutName is a plain View, so the found view is stored without a cast.
    view = finder.findRequiredView(source, R.id.layout_name, "field 'layoutName'");
    target.layoutName = view;
    view = finder.findRequiredView(source, R.id.location_contact_component, "field 'locationAndContactComponent'");
    target.locationAndContactComponent = finder.castView(view, R.id.location_contact_component, "field 'locationAndContactComponent'");
  }

  /**
   * Clears the same eighteen fields that bind sets, in the same order.
   */
  @Override public void unbind(T target) {
    target.tvName = null;
    target.tvNameElse = null;
    target.tvTagName = null;
    target.tvDiscountPrice = null;
    target.tvDiscountUnit = null;
    target.tvPrice = null;
    target.tvTeamNumber = null;
    target.tvJoinCount = null;
    target.ticketTakeComponent = null;
    target.ivMerchantLogo = null;
    target.tvMerchantName = null;
    target.tvPraise = null;
    target.ratingBarPraise = null;
    target.tvCategory = null;
    target.btnEnterMerchant = null;
    target.scrollView = null;
    target.layoutName = null;
    target.locationAndContactComponent = null;
  }
}
