/*
 * Runs the account-and-password login screen. Two text watchers and init keep the login button
 * enabled only while both fields hold text, and tapping the image toggles the password between
 * masked and plain. login checks the inputs, creates a key pair, encrypts the account and hashes
 * then encrypts the password, and sends them with the public key. On success the returned user
 * gets the private key and is logged in app-wide. Its decrypted phone number and icon are saved
 * locally, a login event is posted and the activity closes.
 */
package com.galrania.huhacity.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galrania.framework.utils.StringUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.events.LoginStateEvent;
import com.galrania.huhacity.base.BaseFragment;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.datas.ResultSubscriber;
import com.galrania.huhacity.datas.entities.AccountEntity;
import com.galrania.huhacity.datas.entities.UserEntity;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.KeyHelper;
import com.galrania.huhacity.tools.xutils.DBHelper;
import com.galrania.huhacity.ui.activity.LoginActivity;
import com.galrania.sec.HexUtil;

import java.security.NoSuchAlgorithmException;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.ex.DbException;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginDefaultFragment extends BaseFragment<LoginActivity> {

    @Bind(R.id.et_account)
    EditText mEtAccount;
    @Bind(R.id.et_pwd)
    EditText mEtPwd;
    @Bind(R.id.img_pwd_show)
    ImageView mIvPwdShow;
    @Bind(R.id.btn_login)
    Button mBtnLogin;

    @Override
    public int getLayoutRes() {
        return R.layout.frag_login_default;
    }

    @Override
    protected void init(View view, Bundle savedInstanceState) {
        mEtAccount.addTextChangedListener(new LoginInputWatcher());
        mEtPwd.addTextChangedListener(new LoginInputWatcher());
        // Sets the starting button state, because the watchers fire only on later edits.
        boolean unEnable = StringUtils.isEmpty(mEtAccount.getText().toString())
                || StringUtils.isEmpty(mEtPwd.getText().toString());
        mBtnLogin.setEnabled(!unEnable);
    }

    public static BaseFragment newInstance() {
        return new LoginDefaultFragment();
    }

    @OnClick({R.id.img_pwd_show, R.id.btn_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_pwd_show:
                changePwdShowMode();
                break;
            case R.id.btn_login:
                login();
                break;
        }
    }

    private void login() {
        cancelRequest();
        String account = mEtAccount.getText().toString();
        String password = mEtPwd.getText().toString();
        // The account is checked first, so when both fields are empty only the account message is
        // shown.
        if (TextUtils.isEmpty(account)) {
            ToastUtils.showToast(mContext, R.string.login_message_2);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast(mContext, R.string.login_message_1);
            return;
        }
        // The dialog opens before key generation, so every early return below dismisses it; once
        // the request starts, onFinish dismisses it instead.
        showProgressDialog();
        Map<String, String> map = null;
        try {
            map = KeyHelper.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // A thrown NoSuchAlgorithmException leaves map null, which ends the login here with the
        // failure toast.
        if (map == null) {
            dismissProgressDialog();
            ToastUtils.showToast(mContext, R.string.toast_login_fail);
            return;
        }

        account = AppHelper.encryptText(account);
        // Only the public key is sent; the private key stays in this closure and is attached to
        // the user on success.
        final String privateKey = map.get("private");
        String publicKey = map.get("public");
        try {
            // The password is hashed to hex before it is encrypted; an UnsatisfiedLinkError,
            // raised when native code cannot be linked, aborts the login with the failure toast.
            password = HexUtil.digestHex(password);
            password = AppHelper.encryptText(password);
        } catch (UnsatisfiedLinkError e) {
            logger.error(e);
            dismissProgressDialog();
            ToastUtils.showToast(mContext, R.string.toast_login_fail);
            return;
        }
        // The request runs on the IO scheduler and its callbacks run on the main thread, where
        // views and toasts are touched.
        addSubscription(repository.login(account, password, publicKey).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<UserEntity>(mContext) {

                    @Override
                    protected void onData(UserEntity data) {
                        data.setPrivatekey(privateKey);
                        HuhaApp.getmApp().login(data);
                        try {
                            String number = data.getMobilephone();
                            // Only a user with a phone number is written to the local account
                            // table.
                            if (number != null) {
                                number = AppHelper.decryptText(number);
                                AccountEntity entity = new AccountEntity(number, data.getUsericon());
                                DBHelper.getInstance().saveOrUpdate(entity);
                            }
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                        // The event is posted before finish, so listeners learn of the login while
                        // the activity closes.
                        EventBus.getDefault().post(new LoginStateEvent(0));
                        getActivity().finish();
                    }

                    @Override
                    protected void onErrorMessage(String errorMessage) {
                        ToastUtils.showToast(mContext, errorMessage);
                    }

                    @Override
                    protected void onFinish() {
                        dismissProgressDialog();
                    }

                    @Override
                    protected String getServerErrorMessage() {
                        return getString(R.string.toast_login_fail);
                    }

                    @Override
                    protected void onResultNull() {
                        ToastUtils.showToast(mContext, R.string.login_message_9);
                    }
                }));
    }


    /**
     * False means masked, which is the starting state; each tap flips it after the field has been
     * switched.
     */
    private boolean mShowAsPwd;

    private void changePwdShowMode() {
        if (mShowAsPwd) {
            mEtPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mIvPwdShow.setImageResource(R.drawable.ic_invisible_pwd);
        } else {
            mEtPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mIvPwdShow.setImageResource(R.drawable.ic_visible_pwd);
        }
        mShowAsPwd = !mShowAsPwd;
        mEtPwd.postInvalidate();
        // Puts the cursor back at the end of the password after the display mode changes.
        CharSequence text = mEtPwd.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }

    /**
     * One class serves both fields because it rechecks both of them on every change, not only the
     * one that was edited.
     */
    private class LoginInputWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            boolean unEnable = StringUtils.isEmpty(mEtAccount.getText().toString())
                    || StringUtils.isEmpty(mEtPwd.getText().toString());
            mBtnLogin.setEnabled(!unEnable);
        }
    }
}
