/*
 * Binds the views of ModifyPublishActivity's layout onto its fields and attaches the click and
 * checked-change listeners that call back into the activity. bind runs first and looks up each id
 * in `source`. It casts each view to its field's type where needed, assigns it, and then adds a
 * listener that forwards to onClick, setBtnSubmitInfo, isMerchant or onChecked. unbind later
 * clears the field references. Ids bound only for a method get no field, just a listener.
 */
package com.galrania.huhacity.ui.activity;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrania.huhacity.R;

/**
 * ButterKnife finds this binder by the target class name plus the $$ViewBinder suffix. The generic
 * bound lets it bind ModifyPublishActivity or any subclass of it.
 */
public class ModifyPublishActivity$$ViewBinder<T extends ModifyPublishActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each listener must be attached before the next
    // findRequiredView overwrites it.
    View view;
    // castView casts the found view to the type of the target field. The id and the description
    // string are used only to build the error message when the cast fails.
    view = finder.findRequiredView(source, R.id.iv_logo, "field 'ivLogo'");
    target.ivLogo = finder.castView(view, R.id.iv_logo, "field 'ivLogo'");
    view = finder.findRequiredView(source, R.id.layout_take_photo, "field 'layoutTakePhoto' and method 'onClick'");
    // No cast is needed here because layoutTakePhoto is declared as a plain View.
    target.layoutTakePhoto = view;
    // ButterKnife's DebouncingOnClickListener drops a click that arrives while an earlier click
    // from any such listener is still waiting to be re-enabled on the main thread. This keeps
    // double taps from opening two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_picture_more, "field 'ivPictureMore' and method 'onClick'");
    target.ivPictureMore = finder.castView(view, R.id.iv_picture_more, "field 'ivPictureMore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_picture_count, "field 'tvPictureCount'");
    target.tvPictureCount = finder.castView(view, R.id.tv_picture_count, "field 'tvPictureCount'");
    view = finder.findRequiredView(source, R.id.tv_display_tip, "field 'tvDisplayTip'");
    target.tvDisplayTip = finder.castView(view, R.id.tv_display_tip, "field 'tvDisplayTip'");
    view = finder.findRequiredView(source, R.id.et_publish_name, "field 'etPublishName'");
    target.etPublishName = finder.castView(view, R.id.et_publish_name, "field 'etPublishName'");
    // The description names both the field and the method, since the checkbox is stored in
    // cbMerchant and also reports its changes.
    view = finder.findRequiredView(source, R.id.cb_merchant, "field 'cbMerchant' and method 'isMerchant'");
    target.cbMerchant = finder.castView(view, R.id.cb_merchant, "field 'cbMerchant'");
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Only the new checked state reaches isMerchant; the CompoundButton argument is discarded.
        target.isMerchant(p1);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_contact_address, "field 'tvMerchantAddress'");
    target.tvMerchantAddress = finder.castView(view, R.id.tv_contact_address, "field 'tvMerchantAddress'");
    view = finder.findRequiredView(source, R.id.et_address_detail, "field 'etAddressDetail'");
    target.etAddressDetail = finder.castView(view, R.id.et_address_detail, "field 'etAddressDetail'");
    view = finder.findRequiredView(source, R.id.et_mobile_phone, "field 'etMobilePhone'");
    target.etMobilePhone = finder.castView(view, R.id.et_mobile_phone, "field 'etMobilePhone'");
    view = finder.findRequiredView(source, R.id.et_service_tel, "field 'etServiceTel'");
    target.etServiceTel = finder.castView(view, R.id.et_service_tel, "field 'etServiceTel'");
    view = finder.findRequiredView(source, R.id.tv_other_phone, "field 'tvOtherPhone'");
    target.tvOtherPhone = finder.castView(view, R.id.tv_other_phone, "field 'tvOtherPhone'");
    view = finder.findRequiredView(source, R.id.generate_category_component, "field 'component'");
    target.component = finder.castView(view, R.id.generate_category_component, "field 'component'");
    view = finder.findRequiredView(source, R.id.tv_city_display, "field 'tvCityDisplay'");
    target.tvCityDisplay = finder.castView(view, R.id.tv_city_display, "field 'tvCityDisplay'");
    view = finder.findRequiredView(source, R.id.label_list, "field 'labelList'");
    target.labelList = finder.castView(view, R.id.label_list, "field 'labelList'");
    view = finder.findRequiredView(source, R.id.tv_preview_date, "field 'tvPreviewDate'");
    target.tvPreviewDate = finder.castView(view, R.id.tv_preview_date, "field 'tvPreviewDate'");
    view = finder.findRequiredView(source, R.id.et_days, "field 'etDays'");
    target.etDays = finder.castView(view, R.id.et_days, "field 'etDays'");
    view = finder.findRequiredView(source, R.id.layout_days, "field 'layoutDays'");
    target.layoutDays = view;
    view = finder.findRequiredView(source, R.id.layout_price, "field 'layoutPrice'");
    target.layoutPrice = view;
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tv_calculate_tip, "field 'tvCalculateTip'");
    target.tvCalculateTip = finder.castView(view, R.id.tv_calculate_tip, "field 'tvCalculateTip'");
    // Unlike the layouts that share onClick, the submit button calls setBtnSubmitInfo, which takes
    // no view argument.
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'setBtnSubmitInfo'");
    target.btnSubmit = finder.castView(view, R.id.btn_submit, "field 'btnSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setBtnSubmitInfo();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_city_display, "field 'layoutCityDisplay' and method 'onClick'");
    target.layoutCityDisplay = view;
    // layoutCityDisplay is kept as a field so init can hide it, and it still opens the city picker
    // through onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // cb_protocol has no field. Its only link to the activity is this listener, which feeds
    // onChecked and so enables or disables btnSubmit.
    view = finder.findRequiredView(source, R.id.cb_protocol, "method 'onChecked'");
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onChecked(p1);
      }
    });
    // These ids are looked up only to attach a click listener. All of them route to the same
    // onClick, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.layout_merchant_address, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_other_phone, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_preview_date, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_calculate, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_protocol, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the 23 field references are cleared. The listeners set in bind stay attached to the
   * views.
   */
  @Override
  public void unbind(T target) {
    target.ivLogo = null;
    target.layoutTakePhoto = null;
    target.ivPictureMore = null;
    target.tvPictureCount = null;
    target.tvDisplayTip = null;
    target.etPublishName = null;
    target.cbMerchant = null;
    target.tvMerchantAddress = null;
    target.etAddressDetail = null;
    target.etMobilePhone = null;
    target.etServiceTel = null;
    target.tvOtherPhone = null;
    target.component = null;
    target.tvCityDisplay = null;
    target.labelList = null;
    target.tvPreviewDate = null;
    target.etDays = null;
    target.layoutDays = null;
    target.layoutPrice = null;
    target.tvPrice = null;
    target.tvCalculateTip = null;
    target.btnSubmit = null;
    target.layoutCityDisplay = null;
  }
}
