/*
 * Binds the views of the fragment's layout to the target's fields and routes its clicks to the
 * target. bind looks up each required view in source by id, casts it to the field's type and
 * stores it on the target. It also attaches a debouncing click listener to seven views, and each
 * of those listeners calls target.onClick. bind has to run once the layout exists and before any
 * field is read. unbind clears the sixteen view fields but leaves the listeners on the views.
 */
package com.galrania.huhacity.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrania.huhacity.R;

/**
 * T is bounded by the fragment class, so this binder serves that class and any subclass of it.
 */
public class ExhibitionAttendFragment$$ViewBinder<T extends com.galrania.huhacity.ui.fragment.ExhibitionAttendFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rg_platform, "field 'mRgPlatform'");
    // castView checks the found view against the field's declared type, so a layout that uses a
    // different widget for this id fails here rather than later.
    target.mRgPlatform = finder.castView(view, R.id.rg_platform, "field 'mRgPlatform'");
    view = finder.findRequiredView(source, R.id.rb_join_platform, "field 'mRbJoinPlatform'");
    target.mRbJoinPlatform = finder.castView(view, R.id.rb_join_platform, "field 'mRbJoinPlatform'");
    view = finder.findRequiredView(source, R.id.rb_not_join_platform, "field 'mRbNotJoinPlatform'");
    target.mRbNotJoinPlatform = finder.castView(view, R.id.rb_not_join_platform, "field 'mRbNotJoinPlatform'");
    view = finder.findRequiredView(source, R.id.layout_rb_right_content, "field 'mNotJoinContentView'");
    // These two panels are declared as plain View, so the lookup result is stored without a cast.
    target.mNotJoinContentView = view;
    view = finder.findRequiredView(source, R.id.layout_rb_left_content, "field 'mJoinContentView'");
    target.mJoinContentView = view;
    view = finder.findRequiredView(source, R.id.et_not_join_merchant_name, "field 'mEtNotJoinMerchantName'");
    target.mEtNotJoinMerchantName = finder.castView(view, R.id.et_not_join_merchant_name, "field 'mEtNotJoinMerchantName'");
    view = finder.findRequiredView(source, R.id.tv_not_join_merchant_address, "field 'mTvNotJoinMerchantAddess' and method 'onClick'");
    target.mTvNotJoinMerchantAddess = finder.castView(view, R.id.tv_not_join_merchant_address, "field 'mTvNotJoinMerchantAddess'");
    // DebouncingOnClickListener ignores a rapid repeat click before the first has been handled,
    // which keeps one tap from starting two actions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener forwards to the same onClick, which chooses its action by the id of the
        // clicked view.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_merchant_detail_address, "field 'mEtNotJoinMerchantDetailAddress'");
    target.mEtNotJoinMerchantDetailAddress = finder.castView(view, R.id.et_merchant_detail_address, "field 'mEtNotJoinMerchantDetailAddress'");
    view = finder.findRequiredView(source, R.id.iv_business_logo, "field 'mIvBusinessLogo' and method 'onClick'");
    target.mIvBusinessLogo = finder.castView(view, R.id.iv_business_logo, "field 'mIvBusinessLogo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_logo, "field 'mIvLogo' and method 'onClick'");
    target.mIvLogo = finder.castView(view, R.id.iv_logo, "field 'mIvLogo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_mobile_phone, "field 'mEtMobilePhone'");
    target.mEtMobilePhone = finder.castView(view, R.id.et_mobile_phone, "field 'mEtMobilePhone'");
    view = finder.findRequiredView(source, R.id.et_code, "field 'mEtCode'");
    target.mEtCode = finder.castView(view, R.id.et_code, "field 'mEtCode'");
    view = finder.findRequiredView(source, R.id.tv_get_code, "field 'mTvGetCode' and method 'onClick'");
    target.mTvGetCode = finder.castView(view, R.id.tv_get_code, "field 'mTvGetCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_get_code_delay, "field 'mTvGetCodeDelay'");
    target.mTvGetCodeDelay = finder.castView(view, R.id.tv_get_code_delay, "field 'mTvGetCodeDelay'");
    view = finder.findRequiredView(source, R.id.et_join_merchant_account, "field 'mEtJoinMerchantAccount'");
    target.mEtJoinMerchantAccount = finder.castView(view, R.id.et_join_merchant_account, "field 'mEtJoinMerchantAccount'");
    view = finder.findRequiredView(source, R.id.et_join_merchant_pwd, "field 'mEtJoinMerchantPwd'");
    target.mEtJoinMerchantPwd = finder.castView(view, R.id.et_join_merchant_pwd, "field 'mEtJoinMerchantPwd'");
    // The last three ids are bound for their click handling only, with no field, which is why
    // their descriptions name just the method.
    view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_goto_join_platform, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mRgPlatform = null;
    target.mRbJoinPlatform = null;
    target.mRbNotJoinPlatform = null;
    target.mNotJoinContentView = null;
    target.mJoinContentView = null;
    target.mEtNotJoinMerchantName = null;
    target.mTvNotJoinMerchantAddess = null;
    target.mEtNotJoinMerchantDetailAddress = null;
    target.mIvBusinessLogo = null;
    target.mIvLogo = null;
    target.mEtMobilePhone = null;
    target.mEtCode = null;
    target.mTvGetCode = null;
    target.mTvGetCodeDelay = null;
    target.mEtJoinMerchantAccount = null;
    target.mEtJoinMerchantPwd = null;
  }
}
