/*
 * Wires the fragment's views to its fields and listeners. bind looks up each required view by
 * resource id in source through the Finder, casts it to the field's type, stores it on target,
 * then attaches click or checked-change listeners that call the fragment's handler methods. Clicks
 * on the photo area, picture-more icon, address, other-phone, preview-date, calculate and protocol
 * views all go to the single onClick(View), which switches on the view id. The submit button goes
 * to setBtnSubmitInfo, and the two check boxes go to isMerchant and onChecked with just the new
 * checked state. unbind drops the fragment's field references but leaves the listeners on the
 * views.
 */
package com.galrania.huhacity.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrania.huhacity.R;
import com.galrania.huhacity.widgets.autolayout.AutoLinearLayout;
import com.galrania.huhacity.widgets.flowlayout.AdapterFlowLayout;

/**
 * T may be the fragment or any subclass. The binder only touches fields and handler methods
 * declared on PublishGenerateCategoryFragment, which it can reach because it sits in the same
 * package.
 */
public class PublishGenerateCategoryFragment$$ViewBinder<T extends PublishGenerateCategoryFragment>
    implements ButterKnife.ViewBinder<T> {
  /**
   * The last string argument of findRequiredView and castView describes the binding for the
   * Finder's error report. A missing id or a wrong view type therefore fails during bind, not
   * later as a null field or a bad cast.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.iv_logo, "field 'ivLogo'");
    target.ivLogo = (ImageView) finder.castView(view, R.id.iv_logo, "field 'ivLogo'");
    view = (View) finder.findRequiredView(source, R.id.layout_take_photo, "field 'layoutTakePhoto' and method 'onClick'");
    // layoutTakePhoto is declared as a plain View, so the found view is stored without a cast.
    target.layoutTakePhoto = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until the main thread
    // has handled the current one. A quick double tap therefore does not open two pickers or
    // dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_picture_more, "field 'ivPictureMore' and method 'onClick'");
    target.ivPictureMore = (ImageView) finder.castView(view, R.id.iv_picture_more, "field 'ivPictureMore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_picture_count, "field 'tvPictureCount'");
    target.tvPictureCount = (TextView) finder.castView(view, R.id.tv_picture_count, "field 'tvPictureCount'");
    view = (View) finder.findRequiredView(source, R.id.tv_display_tip, "field 'tvDisplayTip'");
    target.tvDisplayTip = (TextView) finder.castView(view, R.id.tv_display_tip, "field 'tvDisplayTip'");
    view = (View) finder.findRequiredView(source, R.id.et_publish_name, "field 'etPublishName'");
    target.etPublishName = (EditText) finder.castView(view, R.id.et_publish_name, "field 'etPublishName'");
    view = (View) finder.findRequiredView(source, R.id.cb_merchant, "field 'cbMerchant' and method 'isMerchant'");
    target.cbMerchant = (CheckBox) finder.castView(view, R.id.cb_merchant, "field 'cbMerchant'");
    ((CompoundButton) view).setOnCheckedChangeListener(
        new CompoundButton.OnCheckedChangeListener() {
          // Only the new checked state is passed on. The fragment forwards it to its category
          // component, if one exists yet.
          @Override public void onCheckedChanged(CompoundButton p0, boolean p1) {
            target.isMerchant(p1);
          }
        });
    view = (View) finder.findRequiredView(source, R.id.tv_contact_address, "field 'tvMerchantAddress'");
    target.tvMerchantAddress = (TextView) finder.castView(view, R.id.tv_contact_address, "field 'tvMerchantAddress'");
    view = (View) finder.findRequiredView(source, R.id.et_address_detail, "field 'etAddressDetail'");
    target.etAddressDetail = (EditText) finder.castView(view, R.id.et_address_detail, "field 'etAddressDetail'");
    view = (View) finder.findRequiredView(source, R.id.et_mobile_phone, "field 'etMobilePhone'");
    target.etMobilePhone = (EditText) finder.castView(view, R.id.et_mobile_phone, "field 'etMobilePhone'");
    view = (View) finder.findRequiredView(source, R.id.et_service_tel, "field 'etServiceTel'");
    target.etServiceTel = (EditText) finder.castView(view, R.id.et_service_tel, "field 'etServiceTel'");
    view = (View) finder.findRequiredView(source, R.id.tv_other_phone, "field 'tvOtherPhone'");
    target.tvOtherPhone = (TextView) finder.castView(view, R.id.tv_other_phone, "field 'tvOtherPhone'");
    view = (View) finder.findRequiredView(source, R.id.generate_category_component, "field 'component'");
    target.component = (AutoLinearLayout) finder.castView(view, R.id.generate_category_component, "field 'component'");
    view = (View) finder.findRequiredView(source, R.id.label_list, "field 'labelList'");
    target.labelList = (AdapterFlowLayout) finder.castView(view, R.id.label_list, "field 'labelList'");
    view = (View) finder.findRequiredView(source, R.id.tv_preview_date, "field 'tvPreviewDate'");
    target.tvPreviewDate = (TextView) finder.castView(view, R.id.tv_preview_date, "field 'tvPreviewDate'");
    view = (View) finder.findRequiredView(source, R.id.et_days, "field 'etDays'");
    target.etDays = (EditText) finder.castView(view, R.id.et_days, "field 'etDays'");
    view = (View) finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = (TextView) finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = (View) finder.findRequiredView(source, R.id.tv_calculate_tip, "field 'tvCalculateTip'");
    target.tvCalculateTip = (TextView) finder.castView(view, R.id.tv_calculate_tip, "field 'tvCalculateTip'");
    view = (View) finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'setBtnSubmitInfo'");
    target.btnSubmit = (Button) finder.castView(view, R.id.btn_submit, "field 'btnSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setBtnSubmitInfo();
      }
    });
    // cb_protocol has no field on the fragment. It is looked up only so the listener can be
    // attached; onChecked then enables or disables the submit button.
    view = (View) finder.findRequiredView(source, R.id.cb_protocol, "method 'onChecked'");
    ((CompoundButton) view).setOnCheckedChangeListener(
        new CompoundButton.OnCheckedChangeListener() {
          @Override public void onCheckedChanged(CompoundButton p0, boolean p1) {
            target.onChecked(p1);
          }
        });
    view = (View) finder.findRequiredView(source, R.id.layout_merchant_address, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.layout_other_phone, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.layout_preview_date, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_calculate shares onClick, and the fragment's switch on v.getId() routes it to the price
    // request.
    view = (View) finder.findRequiredView(source, R.id.tv_calculate, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_protocol, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields set in bind are cleared. Views bound just for listeners have no field to
   * clear, and every listener stays attached to its view.
   */
  @Override public void unbind(T target) {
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
    target.labelList = null;
    target.tvPreviewDate = null;
    target.etDays = null;
    target.tvPrice = null;
    target.tvCalculateTip = null;
    target.btnSubmit = null;
  }
}
