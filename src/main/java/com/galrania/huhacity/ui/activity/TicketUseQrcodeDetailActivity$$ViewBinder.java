/*
 * Looks up each view the ticket detail activity uses by resource id, casts it to the type of the
 * matching field and assigns it to the target activity. It also routes clicks on the merchant
 * layout to the activity's onClick. bind must run before any code reads these fields, and unbind
 * later sets the same twelve fields back to null.
 */
package com.galrania.huhacity.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrania.huhacity.R;

public class TicketUseQrcodeDetailActivity$$ViewBinder<T extends TicketUseQrcodeDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails the bind when the id is absent from the source, and the quoted text
    // names the field in that error; castView then converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.tv_ticket_type, "field 'mTvTicketType'");
    target.mTvTicketType = finder.castView(view, R.id.tv_ticket_type, "field 'mTvTicketType'");
    view = finder.findRequiredView(source, R.id.tv_ticket_qr_code_number, "field 'mTvTicketAuthCode'");
    target.mTvTicketAuthCode = finder.castView(view, R.id.tv_ticket_qr_code_number, "field 'mTvTicketAuthCode'");
    view = finder.findRequiredView(source, R.id.img_qr_code, "field 'mImgQrcode'");
    target.mImgQrcode = finder.castView(view, R.id.img_qr_code, "field 'mImgQrcode'");
    view = finder.findRequiredView(source, R.id.img_ticket_type, "field 'mImgTicketType'");
    target.mImgTicketType = finder.castView(view, R.id.img_ticket_type, "field 'mImgTicketType'");
    view = finder.findRequiredView(source, R.id.img_merchant_logo, "field 'mImgLogo'");
    target.mImgLogo = finder.castView(view, R.id.img_merchant_logo, "field 'mImgLogo'");
    view = finder.findRequiredView(source, R.id.tv_merchant_name, "field 'mTvMerchantName'");
    target.mTvMerchantName = finder.castView(view, R.id.tv_merchant_name, "field 'mTvMerchantName'");
    view = finder.findRequiredView(source, R.id.tv_merchant_address, "field 'mTvMerchantAddress'");
    target.mTvMerchantAddress = finder.castView(view, R.id.tv_merchant_address, "field 'mTvMerchantAddress'");
    view = finder.findRequiredView(source, R.id.tv_use_condition, "field 'mTvUseCondition'");
    target.mTvUseCondition = finder.castView(view, R.id.tv_use_condition, "field 'mTvUseCondition'");
    view = finder.findRequiredView(source, R.id.tv_provide_service, "field 'mTvProcideService'");
    target.mTvProcideService = finder.castView(view, R.id.tv_provide_service, "field 'mTvProcideService'");
    view = finder.findRequiredView(source, R.id.tv_newest_dynamic, "field 'mTvNewestDynamic'");
    target.mTvNewestDynamic = finder.castView(view, R.id.tv_newest_dynamic, "field 'mTvNewestDynamic'");
    // The description names both the field and the click method, so a missing layout is reported
    // against both bindings.
    view = finder.findRequiredView(source, R.id.layout_merchant_use_ticket, "field 'mMerchantView' and method 'onClick'");
    target.mMerchantView = view;
    // The debouncing listener drops extra taps that arrive in quick succession, so one burst of
    // taps reaches the activity's onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // The field is a plain View, so this one needs no cast.
    view = finder.findRequiredView(source, R.id.layout_ticket_info, "field 'mViewTicketInfo'");
    target.mViewTicketInfo = view;
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared here; the click listener set in bind stays attached to the
    // merchant view itself.
    target.mTvTicketType = null;
    target.mTvTicketAuthCode = null;
    target.mImgQrcode = null;
    target.mImgTicketType = null;
    target.mImgLogo = null;
    target.mTvMerchantName = null;
    target.mTvMerchantAddress = null;
    target.mTvUseCondition = null;
    target.mTvProcideService = null;
    target.mTvNewestDynamic = null;
    target.mMerchantView = null;
    target.mViewTicketInfo = null;
  }
}
