/*
 * Connects RetakePwdActivity to its inflated layout through ButterKnife. bind looks up seven views
 * by resource id and stores them in the activity's package-visible fields. It also routes clicks
 * on three views to the activity's single onClick handler. unbind clears those fields again so the
 * activity holds no view references after teardown, while the click listeners set by bind stay in
 * place.
 */
package com.galrania.huhacity.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrania.huhacity.R;

public class RetakePwdActivity$$ViewBinder<T extends RetakePwdActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the quoted field if the id is absent from
        // the layout, so every id bound here must exist there; castView then casts the view to the
        // field's declared type.
        view = finder.findRequiredView(source, R.id.tv_get_code_delay, "field 'mTvGetCodeDelay'");
        target.mTvGetCodeDelay = finder.castView(view, R.id.tv_get_code_delay, "field 'mTvGetCodeDelay'");
        view = finder.findRequiredView(source, R.id.tv_get_code, "field 'mTvGetCode' and method 'onClick'");
        target.mTvGetCode = finder.castView(view, R.id.tv_get_code, "field 'mTvGetCode'");
        // DebouncingOnClickListener drops a click that arrives right after another, so a quick
        // double tap triggers onClick once; the view id tells onClick which action to take.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.et_account, "field 'mEtAccount'");
        target.mEtAccount = finder.castView(view, R.id.et_account, "field 'mEtAccount'");
        view = finder.findRequiredView(source, R.id.et_code, "field 'mEtVerifyCode'");
        target.mEtVerifyCode = finder.castView(view, R.id.et_code, "field 'mEtVerifyCode'");
        view = finder.findRequiredView(source, R.id.et_new_pwd_01, "field 'mEtNewPwd01'");
        target.mEtNewPwd01 = finder.castView(view, R.id.et_new_pwd_01, "field 'mEtNewPwd01'");
        view = finder.findRequiredView(source, R.id.et_new_pwd_02, "field 'mEtNewPwd02'");
        target.mEtNewPwd02 = finder.castView(view, R.id.et_new_pwd_02, "field 'mEtNewPwd02'");
        view = finder.findRequiredView(source, R.id.bt_next_1, "field 'mBtnNext1' and method 'onClick'");
        target.mBtnNext1 = finder.castView(view, R.id.bt_next_1, "field 'mBtnNext1'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // bt_next_3 is bound only for its click and has no field, which is why unbind has nothing
        // to clear for it.
        view = finder.findRequiredView(source, R.id.bt_next_3, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mTvGetCodeDelay = null;
        target.mTvGetCode = null;
        target.mEtAccount = null;
        target.mEtVerifyCode = null;
        target.mEtNewPwd01 = null;
        target.mEtNewPwd02 = null;
        target.mBtnNext1 = null;
    }
}
