/*
 * Connects a RegisterFragmentStep2 to its layout. bind looks up the password field, the visibility
 * toggle and the next button by id, stores them in the fragment's fields, and routes their clicks
 * to the fragment's two onClick overloads; unbind clears the stored fields again.
 */
package com.galrania.huhacity.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.galrania.huhacity.R;

public class RegisterFragmentStep2$$ViewBinder<T extends RegisterFragmentStep2> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        target.mEtPwd = finder.castView((View) finder.findRequiredView(source, R.id.et_pwd, "field 'mEtPwd'"), R.id.et_pwd, "field 'mEtPwd'");
        view = (View) finder.findRequiredView(source, R.id.tv_pwd_visible_control, "field 'mTvPwdVisibleControl' and method 'onClick'");
        target.mTvPwdVisibleControl = finder.castView(view, R.id.tv_pwd_visible_control, "field 'mTvPwdVisibleControl'");
        // The toggle calls the no-argument onClick, while the next button below calls
        // onClick(View). The debouncing listener drops a repeated click that arrives before the
        // previous one has been handled.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'onClick'");
        target.mBtnNext = finder.castView(view, R.id.btn_next, "field 'mBtnNext'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mEtPwd = null;
        target.mTvPwdVisibleControl = null;
        target.mBtnNext = null;
    }
}
