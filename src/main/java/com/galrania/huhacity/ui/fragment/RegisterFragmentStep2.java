/*
 * Second registration screen: it collects a password, checks it and registers the account. Each
 * edit to the password field enables the next button only while the field holds text, and the eye
 * toggle switches the field between hidden and visible input. The next button checks the
 * password's length and first character before submitRegisterInfo runs. That method creates an RSA
 * key pair and sends the public key with the encrypted phone number and the hashed, encrypted
 * password; on success it logs the returned user in, stores the account locally and opens
 * TabContainerActivity.
 */
package com.galrania.huhacity.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.galrania.framework.utils.StringUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.BaseFragment;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.datas.entities.AccountEntity;
import com.galrania.huhacity.datas.entities.UserEntity;
import com.galrania.huhacity.datas.ResultSubscriber;
import com.galrania.huhacity.tools.ActivityStackManager;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.KeyHelper;
import com.galrania.huhacity.tools.xutils.DBHelper;
import com.galrania.huhacity.ui.activity.RegisterActivity;
import com.galrania.huhacity.ui.activity.TabContainerActivity;
import com.galrania.sec.HexUtil;

import java.security.NoSuchAlgorithmException;
import java.util.Map;

import org.xutils.ex.DbException;

/**
 * 注册第二步
 */
public class RegisterFragmentStep2 extends BaseFragment<RegisterActivity> {
    @Bind(R.id.et_pwd)
    EditText mEtPwd;
    @Bind(R.id.tv_pwd_visible_control)
    CheckedTextView mTvPwdVisibleControl;
    @Bind(R.id.btn_next)
    Button mBtnNext;

    @Override
    protected void init(View contentView, Bundle savedInstanceState) {
        mEtPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This is re-evaluated after every edit, so deleting the last character disables
                // the button again.
                mBtnNext.setEnabled(!StringUtils.isEmpty(mEtPwd.getText()));
            }
        });
    }

    @OnClick(R.id.tv_pwd_visible_control)
    public void onClick() {
        // Checked means the next tap reveals the password. The branch applies the new input type
        // and icon, then the flag is flipped so the following tap reverses it.
        boolean isChecked = mTvPwdVisibleControl.isChecked();
        if (isChecked) {// 密码可见
            mEtPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            mTvPwdVisibleControl.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_visible_pwd, 0, 0, 0);
        } else {// 密码不可见
            mEtPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mTvPwdVisibleControl.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_invisible_pwd, 0, 0, 0);
        }
        mTvPwdVisibleControl.setChecked(!isChecked);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.frag_register_step2;
    }

    private void submitRegisterInfo() {
        showProgressDialog();
        try {
            //生成公私钥，并提交公钥给服务器
            Map<String, String> keys = KeyHelper.getRsaKeys();
            // KeyHelper returns the pair under the keys public and private. Only the public half
            // goes to the server; the private half is attached to the user entity on success.
            String publicKey = keys.get("public");
            final String privateKey = keys.get("private");
            // Zone and phone come from the hosting activity's arguments; missing values fall back
            // to 86 and an empty string.
            String zoneNum = getActivityCallback().getArgument("zone_num", "86");
            final String mobileNum = getActivityCallback().getArgument("mobile_num", "");
            final String encryptedMobile = AppHelper.encryptText(mobileNum);
            // The typed text is hex-digested first and that digest is then encrypted, so the
            // request carries the encrypted digest rather than the typed text.
            String pwd = HexUtil.digestHex(mEtPwd.getText().toString());
            String encryptedPwd = AppHelper.encryptText(pwd);
            final String mobileCodeFinal = zoneNum;
            addSubscription(repository.register(encryptedMobile, encryptedPwd, zoneNum, publicKey).subscribe(new ResultSubscriber<UserEntity>(mContext) {
                @Override
                protected void onData(UserEntity data) {
                    // Before the app logs the user in, the response is completed with values only
                    // the client holds: the private key, the encrypted phone number and the area
                    // code.
                    data.setPrivatekey(privateKey);
                    data.setMobilephone(encryptedMobile);
                    data.setPhoneareacode(mobileCodeFinal);
                    HuhaApp.getmApp().login(data);
                    ToastUtils.show(mContext, R.string.register_comment_24);
                    // The saved account keeps the unencrypted phone number together with the user
                    // icon. A database failure is only printed and does not stop the move to the
                    // main screen.
                    try {
                        AccountEntity entity = new AccountEntity(mobileNum, data.getUsericon());
                        DBHelper.getInstance().saveOrUpdate(entity);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    // The stack manager is asked to finish activities up to TabContainerActivity
                    // before that screen is started.
                    ActivityStackManager.getInstance().finishActivitiesUntil(TabContainerActivity.class);
                    mContext.startActivity(new Intent(mContext, TabContainerActivity.class));
                }

                @Override
                protected void onRcConflict(String message) {
                    ToastUtils.show(mContext, message);
                }

                @Override
                protected void onErrorMessage(String message) {
                    ToastUtils.show(mContext, message);
                }

                @Override
                protected String getServerErrorMessage() {
                    return getString(R.string.register_comment_33);
                }

                @Override
                protected void onFinish() {
                    dismissProgressDialog();
                }
            }));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

    }

    @OnClick(R.id.btn_next)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // Validation works on the trimmed text and rejects, with a message, an empty
                // result or a length outside 6 to 20. For example, a 5-character password stops
                // here and a 20-character one passes.
                String pwd = mEtPwd.getText().toString().trim();
                if (StringUtils.isEmpty(pwd)) {
                    ToastUtils.show(mContext, getString(R.string.register_message8));
                    return;
                }
                if (pwd.length() < 6 || pwd.length() > 20) {
                    ToastUtils.show(mContext, getString(R.string.register_message9));
                    return;
                }
                // 找出密码中第一个数字或字母
                boolean digitFirst = true;
                boolean letterFirst = false;
                // The loop skips other characters and stops at the first digit or letter. For
                // "#a1" letterFirst ends true and digitFirst false; for "1a" digitFirst stays
                // true; for "##" running off the end clears digitFirst, so both are false.
                for (int i = 0; ; i++) {
                    if (i >= pwd.length()) {
                        digitFirst = false;
                        break;
                    }
                    char c = pwd.charAt(i);
                    if (Character.isDigit(c)) {
                        break;
                    }
                    if (Character.isLetter(c)) {
                        digitFirst = false;
                        letterFirst = true;
                        break;
                    }
                }
                if (letterFirst && digitFirst) {
                    ToastUtils.show(mContext, getString(R.string.register_message10));
                    return;
                }
                submitRegisterInfo();
                break;
            default:
                break;
        }
    }

    public static Fragment newInstance() {
        RegisterFragmentStep2 fragment = new RegisterFragmentStep2();
        return fragment;
    }

}
