/*
 * Connects RegisterFragmentStep1 to its layout. bind finds eight views by id and stores each in
 * its field, casting every one except the country row to the field's type. The country row, the
 * next button and the get-code text each get a debouncing listener that passes the tapped view to
 * the fragment's single onClick(View), which tells them apart by id. unbind nulls all eight
 * fields.
 */
package com.galrania.huhacity.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrania.huhacity.R;

public class RegisterFragmentStep1$$ViewBinder<T extends com.galrania.huhacity.ui.fragment.RegisterFragmentStep1> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_native, "field 'mRlNative' and method 'onClick'");
    // Stored without a cast because the field is declared as a plain View.
    target.mRlNative = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // The tapped view is forwarded so that onClick can switch on its id.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_native, "field 'mTvNative'");
    target.mTvNative = finder.castView(view, R.id.tv_native, "field 'mTvNative'");
    view = finder.findRequiredView(source, R.id.tv_area_no, "field 'mTvAreaNo'");
    target.mTvAreaNo = finder.castView(view, R.id.tv_area_no, "field 'mTvAreaNo'");
    view = finder.findRequiredView(source, R.id.et_mobile_phone, "field 'mEtMobileNo'");
    target.mEtMobileNo = finder.castView(view, R.id.et_mobile_phone, "field 'mEtMobileNo'");
    // The next button is bound both as a field and as a click source, so it gets the same listener
    // as the country row.
    view = finder.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'onClick'");
    target.mBtnNext = finder.castView(view, R.id.btn_next, "field 'mBtnNext'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_code, "field 'mEtCode'");
    target.mEtCode = finder.castView(view, R.id.et_code, "field 'mEtCode'");
    view = finder.findRequiredView(source, R.id.tv_get_code_delay, "field 'mTvGetCodeDelay'");
    target.mTvGetCodeDelay = finder.castView(view, R.id.tv_get_code_delay, "field 'mTvGetCodeDelay'");
    view = finder.findRequiredView(source, R.id.tv_get_code, "field 'mTvGetCode' and method 'onClick'");
    target.mTvGetCode = finder.castView(view, R.id.tv_get_code, "field 'mTvGetCode'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Every field bound above is cleared, including the three that carry click listeners.
   */
  @Override public void unbind(T target) {
    target.mRlNative = null;
    target.mTvNative = null;
    target.mTvAreaNo = null;
    target.mEtMobileNo = null;
    target.mBtnNext = null;
    target.mEtCode = null;
    target.mTvGetCodeDelay = null;
    target.mTvGetCode = null;
  }
}
