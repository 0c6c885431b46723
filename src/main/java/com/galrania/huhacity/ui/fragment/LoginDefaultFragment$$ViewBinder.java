/*
 * Binds a login fragment to its layout. bind finds the account and password fields, the
 * password-visibility image and the login button by id and stores each in the target's fields. The
 * image and the button each get their own debouncing listener, which forwards the clicked view to
 * the target's onClick, where the two are told apart by id. Every lookup is required, so a missing
 * id makes binding fail.
 */
package com.galrania.huhacity.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrania.huhacity.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class LoginDefaultFragment$$ViewBinder<T extends com.galrania.huhacity.ui.fragment.LoginDefaultFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_account, "field 'mEtAccount'");
    target.mEtAccount = finder.castView(view, R.id.et_account, "field 'mEtAccount'");
    view = finder.findRequiredView(source, R.id.et_pwd, "field 'mEtPwd'");
    target.mEtPwd = finder.castView(view, R.id.et_pwd, "field 'mEtPwd'");
    view = finder.findRequiredView(source, R.id.img_pwd_show, "field 'mIvPwdShow' and method 'onClick'");
    target.mIvPwdShow = finder.castView(view, R.id.img_pwd_show, "field 'mIvPwdShow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View clickedView
      ) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'onClick'");
    target.mBtnLogin = finder.castView(view, R.id.btn_login, "field 'mBtnLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View clickedView
      ) {
        target.onClick(clickedView);
      }
    });
  }

  /**
   * The four fields are nulled, but the image and button keep their click listeners.
   */
  @Override public void unbind(T target) {
    target.mEtAccount = null;
    target.mEtPwd = null;
    target.mIvPwdShow = null;
    target.mBtnLogin = null;
  }
}
