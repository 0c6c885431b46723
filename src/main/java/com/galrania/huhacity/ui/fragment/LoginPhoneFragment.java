/*
 * Phone login screen. The login button is enabled only while both input fields have text. The
 * get-code text asks the server for a validation code for the entered phone, then swaps itself for
 * a 60-second countdown. Login generates a key pair, encrypts the phone and sends it with the
 * second field and the public key. On success it keeps the private key on the user, logs into the
 * app, stores an account record, posts a login event and finishes the activity. The countdown
 * timer is shared state: it is created once, reused on later code requests and cancelled on a
 * successful login.
 */
package com.galrania.huhacity.ui.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galrania.framework.utils.StringUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.events.LoginStateEvent;
import com.galrania.huhacity.base.BaseFragment;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.datas.entities.AccountEntity;
import com.galrania.huhacity.datas.entities.UserEntity;
import com.galrania.huhacity.datas.ResultSubscriber;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.KeyHelper;
import com.galrania.huhacity.tools.xutils.DBHelper;
import com.galrania.huhacity.ui.activity.LoginActivity;

import java.security.NoSuchAlgorithmException;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.ex.DbException;

public class LoginPhoneFragment extends BaseFragment<LoginActivity> {

    @Bind(R.id.et_account)
    EditText mEtAccount;
    @Bind(R.id.et_pwd)
    EditText mEtPwd;
    @Bind(R.id.btn_login)
    Button mBtnLogin;
    @Bind(R.id.tv_get_code_delay)
    TextView mTvGetCodeDelay;
    @Bind(R.id.tv_get_code)
    TextView mTvGetCode;

    /**
     * Null until the first successful code request, then reused; login checks for null before
     * cancelling it.
     */
    private CountDownTimer mCodeDelayTimer;

    @Override
    public int getLayoutRes() {
        return R.layout.frag_login_phone;
    }

    @Override
    protected void init(View view, Bundle savedInstanceState) {

        // Both fields get their own watcher, so an edit in either one re-evaluates whether login
        // is allowed.
        mEtAccount.addTextChangedListener(new AccountInputWatcher());
        mEtPwd.addTextChangedListener(new AccountInputWatcher());
        // Watchers fire only on change, so the starting state is computed once here; without it
        // the button would keep its initial state until the first edit.
        boolean enable = !StringUtils.isEmpty(mEtAccount.getText().toString()) &&
                !StringUtils.isEmpty(mEtPwd.getText().toString());
        mBtnLogin.setEnabled(enable);
    }

    public static LoginPhoneFragment newInstance() {
        LoginPhoneFragment fragment = new LoginPhoneFragment();
        return fragment;
    }

    @OnClick({R.id.tv_get_code, R.id.btn_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_get_code:
                String phone = mEtAccount.getText().toString();
                // With an empty phone field nothing happens: no toast and no request.
                if (!StringUtils.isEmpty(phone)) {
                    sendCode2Phone(phone);
                }
                break;
            case R.id.btn_login:
                login();
                break;
        }
    }

    private void sendCode2Phone(String phone) {
        // Disabled while the request is in flight so it cannot be sent twice; onData and
        // onErrorMessage re-enable it.
        mTvGetCode.setEnabled(false);
        addSubscription(repository.sendValidateCode(phone, "appLogin", "86").subscribe(new ResultSubscriber<String>(mContext) {

            @Override
            protected void onData(String data) {
                mTvGetCodeDelay.setVisibility(View.VISIBLE);
                mTvGetCode.setVisibility(View.GONE);
                ToastUtils.show(mContext, R.string.register_message3);
                if (mCodeDelayTimer == null)
                    mCodeDelayTimer = new CountDownTimer(1000 * 60, 1000) {
                        @Override
                        public void onTick(long remain) {
                            // The timer can outlive the views, and unbind sets these fields to
                            // null, so each callback checks before touching them.
                            if (mTvGetCodeDelay != null) {
                                int seconds = (int) (remain / 1000);
                                mTvGetCodeDelay.setText(getString(R.string.login_code_delay, seconds));
                            }
                        }

                        @Override
                        public void onFinish() {

                            if (mTvGetCodeDelay == null || mTvGetCode == null) return;
                            mTvGetCodeDelay.setVisibility(View.GONE);
                            mTvGetCode.setVisibility(View.VISIBLE);
                        }
                    };
                // Cancelling first stops any countdown still running, so each successful request
                // restarts from the full 60 seconds.
                mCodeDelayTimer.cancel();
                mCodeDelayTimer.start();
                // Re-enabled while still hidden, so the text is clickable again as soon as the
                // timer's onFinish shows it.
                mTvGetCode.setEnabled(true);
            }

            @Override
            protected void onFinish() {

            }

            @Override
            protected void onErrorMessage(String message) {
                ToastUtils.show(mContext, message);
                mTvGetCode.setEnabled(true);
            }
        }));
    }

    private void login() {

        // Runs before validation, so even an attempt rejected below has already called
        // cancelRequest.
        cancelRequest();

        String phone = mEtAccount.getText().toString();
        String pwd = mEtPwd.getText().toString();

        // The phone is checked first, so with both fields empty only the phone message appears.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(mContext, R.string.login_message_2);
            return;
        }

        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.show(mContext, R.string.login_message_1);
            return;
        }

        // From here on every exit must dismiss the dialog: the key-failure branch does it
        // directly, and the request path does it in onFinish.
        showProgressDialog();

        //生成密钥对
        Map<String, String> keyMap = null;
        try {
            // If NoSuchAlgorithmException is thrown, the map stays null and the check below aborts
            // the login with a failure toast.
            keyMap = KeyHelper.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        if (keyMap == null) {
            dismissProgressDialog();
            ToastUtils.show(mContext, R.string.toast_login_fail);
            return;
        }

        //加密手机号
        phone = AppHelper.encryptText(phone);
        // Only the public key is sent; the private key stays local and is attached to the user
        // once login succeeds.
        final String privateKey = keyMap.get("private");
        final String publicKey = keyMap.get("public");

        addSubscription(repository.loginByPhone(phone, mEtPwd.getText().toString(), publicKey)
                .subscribe(new ResultSubscriber<UserEntity>(mContext) {

                    @Override
                    protected void onData(UserEntity data) {
                        // When data is null, no login state changes and the screen stays open.
                        if (data != null) {
                            // Stopping the countdown keeps its callbacks from firing on views that
                            // belong to a finishing activity.
                            if (mCodeDelayTimer != null) mCodeDelayTimer.cancel();

                            // Set before HuhaApp login so the user handed over already carries the
                            // private key.
                            data.setPrivatekey(privateKey);
                            HuhaApp.getmApp().login(data);

                            try {
                                // The server's mobilephone value is run through decryptText before
                                // being saved with the user icon; a DbException is only logged and
                                // the login still completes.
                                String mobilephone = data.getMobilephone();
                                if (mobilephone != null) {
                                    AccountEntity accountEntity =
                                            new AccountEntity(AppHelper.decryptText(mobilephone), data.getUsericon());
                                    DBHelper.getInstance().saveOrUpdate(accountEntity);
                                }
                            } catch (DbException e) {
                                e.printStackTrace();
                            }

                            // The event is posted before the activity finishes.
                            EventBus.getDefault().post(new LoginStateEvent(0));
                            getActivity().finish();
                        }
                    }

                    @Override
                    protected void onFinish() {
                        // Dismissing the dialog lives here rather than in onData, so the data and
                        // error paths share it.
                        dismissProgressDialog();
                    }

                    @Override
                    protected void onErrorMessage(String message) {
                        ToastUtils.show(mContext, message);
                    }

                    @Override
                    protected void onResultNull() {
                        // Handles a result with no data separately from an error message.
                        ToastUtils.show(mContext, R.string.login_message_9);
                    }
                }));
    }


    private class AccountInputWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {


        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads both fields rather than the edited text s, so one watcher type serves either
            // field.
            boolean enable = !StringUtils.isEmpty(mEtAccount.getText().toString()) &&
                    !StringUtils.isEmpty(mEtPwd.getText().toString());
            mBtnLogin.setEnabled(enable);
        }
    }
}
