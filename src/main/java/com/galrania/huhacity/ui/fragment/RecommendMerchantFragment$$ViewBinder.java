/*
 * Binds the merchant-recommendation form's views to the fragment's fields and routes its clicks,
 * using ButterKnife. bind looks up each view by id in source, casts it and stores it in one of
 * twelve fields on the target. It also gives six views a debouncing listener that forwards to the
 * one target.onClick method. unbind sets those twelve fields back to null.
 */
package com.galrania.huhacity.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrania.huhacity.R;
import com.galrania.huhacity.widgets.component.PublishTakePhotoComponent;

public class RecommendMerchantFragment$$ViewBinder<T extends RecommendMerchantFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error that quotes the description string when the id is missing
    // from source, so each id here must exist in the layout. castView then casts the view to the
    // field's declared type.
    view = finder.findRequiredView(source, R.id.et_merchant, "field 'mEtMerchant'");
    target.mEtMerchant = finder.castView(view, R.id.et_merchant, "field 'mEtMerchant'");
    view = finder.findRequiredView(source, R.id.et_mobile_phone, "field 'mEtMobilePhone'");
    target.mEtMobilePhone = finder.castView(view, R.id.et_mobile_phone, "field 'mEtMobilePhone'");
    view = finder.findRequiredView(source, R.id.tv_area, "field 'mTvArea'");
    target.mTvArea = finder.castView(view, R.id.tv_area, "field 'mTvArea'");
    view = finder.findRequiredView(source, R.id.et_address, "field 'mEtAddress'");
    target.mEtAddress = finder.castView(view, R.id.et_address, "field 'mEtAddress'");
    view = finder.findRequiredView(source, R.id.et_service_tel, "field 'mEtServiceTel'");
    target.mEtServiceTel = finder.castView(view, R.id.et_service_tel, "field 'mEtServiceTel'");
    view = finder.findRequiredView(source, R.id.tv_other_phone, "field 'mTvOtherPhone'");
    target.mTvOtherPhone = finder.castView(view, R.id.tv_other_phone, "field 'mTvOtherPhone'");
    view = finder.findRequiredView(source, R.id.et_main_business, "field 'mEtMainBusiness'");
    target.mEtMainBusiness = finder.castView(view, R.id.et_main_business, "field 'mEtMainBusiness'");
    view = finder.findRequiredView(source, R.id.tv_category, "field 'mTvCategory'");
    target.mTvCategory = finder.castView(view, R.id.tv_category, "field 'mTvCategory'");
    view = finder.findRequiredView(source, R.id.tv_circular, "field 'mTvCircular'");
    target.mTvCircular = finder.castView(view, R.id.tv_circular, "field 'mTvCircular'");
    // The logo image is stored in a field and is also clickable, so its description names both the
    // field and onClick.
    view = finder.findRequiredView(source, R.id.iv_merchant_logo, "field 'mIvMerchantLogo' and method 'onClick'");
    target.mIvMerchantLogo = finder.castView(view, R.id.iv_merchant_logo, "field 'mIvMerchantLogo'");
    // Each listener forwards to the same target.onClick, which tells views apart by id. Debouncing
    // drops a repeated tap that arrives before the previous click has been handled.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit' and method 'onClick'");
    target.mBtnSubmit = finder.castView(view, R.id.btn_submit, "field 'mBtnSubmit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.photo_component, "field 'mPhotoComponent'");
    target.mPhotoComponent = finder.castView(view, R.id.photo_component, "field 'mPhotoComponent'");
    // The four layout rows are only clickable and are never kept in fields, so unbind has nothing
    // to clear for them.
    view = finder.findRequiredView(source, R.id.layout_category, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_circular, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_area, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_other_phone, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the twelve bound fields are nulled here; the click listeners set in bind stay on their
    // views.
    target.mEtMerchant = null;
    target.mEtMobilePhone = null;
    target.mTvArea = null;
    target.mEtAddress = null;
    target.mEtServiceTel = null;
    target.mTvOtherPhone = null;
    target.mEtMainBusiness = null;
    target.mTvCategory = null;
    target.mTvCircular = null;
    target.mIvMerchantLogo = null;
    target.mBtnSubmit = null;
    target.mPhotoComponent = null;
  }
}
