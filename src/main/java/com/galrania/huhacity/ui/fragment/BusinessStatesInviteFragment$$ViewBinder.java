/*
 * Connects the fragment's layout to its fields and click handler. bind looks up each required view
 * by id in source, casts it to the declared widget type and stores it in the matching fragment
 * field, then attaches click listeners that all forward to the fragment's single onClick(View).
 * The logo image and the submit button get both a field and a listener, while the five layout rows
 * get only a listener and are never stored. unbind clears every stored field so the fragment no
 * longer holds those views.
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

/**
 * The type parameter lets the same binder fill any subclass of the fragment, since it only touches
 * inherited package-visible fields and onClick.
 */
public class BusinessStatesInviteFragment$$ViewBinder<T extends BusinessStatesInviteFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each listener calls target rather than view, so
    // reassigning view does not change listeners already attached.
    View view;
    view = finder.findRequiredView(source, R.id.et_invite_code, "field 'mEtInviteCode'");
    target.mEtInviteCode = (EditText) finder.castView(view, R.id.et_invite_code, "field 'mEtInviteCode'");
    view = finder.findRequiredView(source, R.id.et_merchant, "field 'mEtMerchant'");
    target.mEtMerchant = (EditText) finder.castView(view, R.id.et_merchant, "field 'mEtMerchant'");
    view = finder.findRequiredView(source, R.id.et_mobile_phone, "field 'mEtMobilePhone'");
    target.mEtMobilePhone = (EditText) finder.castView(view, R.id.et_mobile_phone, "field 'mEtMobilePhone'");
    view = finder.findRequiredView(source, R.id.tv_area, "field 'mTvArea'");
    target.mTvArea = (TextView) finder.castView(view, R.id.tv_area, "field 'mTvArea'");
    view = finder.findRequiredView(source, R.id.et_address, "field 'mEtAddress'");
    target.mEtAddress = (EditText) finder.castView(view, R.id.et_address, "field 'mEtAddress'");
    view = finder.findRequiredView(source, R.id.et_service_tel, "field 'mEtServiceTel'");
    target.mEtServiceTel = (EditText) finder.castView(view, R.id.et_service_tel, "field 'mEtServiceTel'");
    view = finder.findRequiredView(source, R.id.tv_other_phone, "field 'mTvOtherPhone'");
    target.mTvOtherPhone = (TextView) finder.castView(view, R.id.tv_other_phone, "field 'mTvOtherPhone'");
    view = finder.findRequiredView(source, R.id.et_main_business, "field 'mEtMainBusiness'");
    target.mEtMainBusiness = (EditText) finder.castView(view, R.id.et_main_business, "field 'mEtMainBusiness'");
    view = finder.findRequiredView(source, R.id.tv_category, "field 'mTvCategory'");
    target.mTvCategory = (TextView) finder.castView(view, R.id.tv_category, "field 'mTvCategory'");
    view = finder.findRequiredView(source, R.id.tv_circular, "field 'mTvCircular'");
    target.mTvCircular = (TextView) finder.castView(view, R.id.tv_circular, "field 'mTvCircular'");
    view = finder.findRequiredView(source, R.id.tv_picture_address, "field 'mTvPictureAddress'");
    target.mTvPictureAddress = (TextView) finder.castView(view, R.id.tv_picture_address, "field 'mTvPictureAddress'");
    view = finder.findRequiredView(source, R.id.iv_merchant_logo, "field 'mIvMerchantLogo' and method 'onClick'");
    target.mIvMerchantLogo = (ImageView) finder.castView(view, R.id.iv_merchant_logo, "field 'mIvMerchantLogo'");
    // DebouncingOnClickListener drops clicks that come in rapid succession, so a quick double tap
    // reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View clickedView
      ) {
        // The clicked view is passed on so onClick can tell which of the seven registered views
        // fired by its id.
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit' and method 'onClick'");
    target.mBtnSubmit = (Button) finder.castView(view, R.id.btn_submit, "field 'mBtnSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View clickedView
      ) {
        target.onClick(clickedView);
      }
    });
    // These rows are only click targets: there is no field to fill, so there is no cast and
    // nothing for unbind to clear.
    view = finder.findRequiredView(source, R.id.layout_category, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View clickedView
      ) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_circular, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View clickedView
      ) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_area, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View clickedView
      ) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_other_phone, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View clickedView
      ) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_picture_address, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View clickedView
      ) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mEtInviteCode = null;
    target.mEtMerchant = null;
    target.mEtMobilePhone = null;
    target.mTvArea = null;
    target.mEtAddress = null;
    target.mEtServiceTel = null;
    target.mTvOtherPhone = null;
    target.mEtMainBusiness = null;
    target.mTvCategory = null;
    target.mTvCircular = null;
    target.mTvPictureAddress = null;
    target.mIvMerchantLogo = null;
    target.mBtnSubmit = null;
  }
}
