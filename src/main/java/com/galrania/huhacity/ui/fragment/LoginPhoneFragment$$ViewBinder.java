/*
 * Binds the login fragment's five views to the target's fields and clears those fields again on
 * unbind. bind looks up each view by id in the source, casts it and assigns it to its field. For
 * the login button and the get-code text it also attaches a click listener that forwards to the
 * target's single onClick.
 */
package com.galrania.huhacity.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrania.huhacity.R;

public class LoginPhoneFragment$$ViewBinder<T extends com.galrania.huhacity.ui.fragment.LoginPhoneFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when no view with this id exists, and the description string becomes
    // part of that error message.
    view = finder.findRequiredView(source, R.id.et_account, "field 'mEtAccount'");
    target.mEtAccount = finder.castView(view, R.id.et_account, "field 'mEtAccount'");
    view = finder.findRequiredView(source, R.id.et_pwd, "field 'mEtPwd'");
    target.mEtPwd = finder.castView(view, R.id.et_pwd, "field 'mEtPwd'");
    view = finder.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'onClick'");
    target.mBtnLogin = finder.castView(view, R.id.btn_login, "field 'mBtnLogin'");
    // The debouncing listener ignores a repeat click that arrives before it re-enables itself, so
    // a quick double tap reaches onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_get_code_delay, "field 'mTvGetCodeDelay'");
    target.mTvGetCodeDelay = finder.castView(view, R.id.tv_get_code_delay, "field 'mTvGetCodeDelay'");
    view = finder.findRequiredView(source, R.id.tv_get_code, "field 'mTvGetCode' and method 'onClick'");
    target.mTvGetCode = finder.castView(view, R.id.tv_get_code, "field 'mTvGetCode'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; listeners set in bind stay on the views.
    target.mEtAccount = null;
    target.mEtPwd = null;
    target.mBtnLogin = null;
    target.mTvGetCodeDelay = null;
    target.mTvGetCode = null;
  }
}
