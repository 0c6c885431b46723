/*
 * Runs a two-step password reset screen. Step one takes a phone number and an SMS code. Tapping
 * get-code first checks the number with the server and only then requests a code, starting a
 * 60-second countdown; tapping next verifies the code before switching panels. Step two checks the
 * two new-password entries and posts the number and the digested password, each passed through
 * AppHelper.encryptText. mCurIndex, mViewList and mTitleId share the step state that nextStep and
 * preStep move, and the number captured when a code is sent is the one the final request uses.
 */
package com.galrania.huhacity.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galrania.common.AppConfig;
import com.galrania.framework.utils.StringUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.ResultSubscriber;
import com.galrania.huhacity.dialogs.AlertDialogFragment;
import com.galrania.huhacity.exceptions.ServerStatusException;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.AlertDialogHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.sec.HexUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

public class RetakePwdActivity extends ToolBarActivity {

    @Bind(R.id.tv_get_code_delay)
    TextView mTvGetCodeDelay;
    @Bind(R.id.tv_get_code)
    TextView mTvGetCode;
    @Bind(R.id.et_account)
    EditText mEtAccount;
    @Bind(R.id.et_code)
    EditText mEtVerifyCode;
    @Bind(R.id.et_new_pwd_01)
    EditText mEtNewPwd01;
    @Bind(R.id.et_new_pwd_02)
    EditText mEtNewPwd02;
    @Bind(R.id.bt_next_1)
    Button mBtnNext1;

    /**
     * Set only in onCodeSent, so the number submitted with the new password is the one a code was
     * sent to, even if the account field is edited afterwards.
     */
    private String phone;
    /**
     * Created lazily on the first successful send and reused for every later send.
     */
    private CountDownTimer mCodeDelayTimer;

    /**
     * Step panels in display order; mCurIndex indexes both this list and mTitleId, so the two must
     * keep the same length.
     */
    private List<View> mViewList = new ArrayList<>();
    /**
     * Stays -1 until init adds the panels and sets it to 0.
     */
    private int mCurIndex = -1;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_retake;
    }

    private int[] mTitleId = {
            R.string.retake_title_01,
            R.string.retake_title_03,
    };


    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        // Only the panel at index 0 is shown here; nextStep and preStep then hide and show panels
        // one at a time from this state.
        mViewList.add(findViewById(R.id.ll_step1));
        mViewList.add(findViewById(R.id.ll_step3));
        mCurIndex = 0;
        mViewList.get(mCurIndex).setVisibility(View.VISIBLE);
        setTitle(mTitleId[mCurIndex]);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        // The toolbar's up arrow behaves like the back key: it steps back a panel rather than
        // closing the screen at once.
        if (item.getItemId() == android.R.id.home) {
            preStep();
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        preStep();
    }

    @OnClick({R.id.bt_next_1, R.id.bt_next_3, R.id.tv_get_code})
    public void onClick(View view) {
        switch (view.getId()) {
            // The empty checks run before any request, and break leaves the switch without
            // contacting the server.
            case R.id.bt_next_1: {
                final String phoneNum = mEtAccount.getText().toString();
                final String code = mEtVerifyCode.getText().toString();
                if (StringUtils.isEmpty(phoneNum)) {
                    ToastUtils.showToast(mContext, getString(R.string.register_message4));
                    break;
                }
                if (StringUtils.isEmpty(code)) {
                    ToastUtils.showToast(mContext, getString(R.string.register_message12));
                    break;
                }
                addSubscription(repository.validateShortMsg(phoneNum, "appother", code).subscribe(new ResultSubscriber<String>(mContext) {
                    @Override
                    protected void onErrorMessage(String message) {
                        ToastUtils.showToast(mContext, message);
                    }

                    @Override
                    protected void onData(String message) {
                        onCodeVerified(message);
                    }

                    @Override
                    protected String getServerErrorMessage() {
                        return getString(R.string.register_comment_14);
                    }

                    @Override
                    protected void onRcConflict(String message) {
                        ToastUtils.showToast(mContext, "验证码错误~");
                    }

                    @Override
                    protected void onFinish() {
                        dismissProgressDialog();
                    }

                    // Calling the timer's onFinish directly swaps the countdown text back to the
                    // get-code link at once, so the link is visible if the user returns to step
                    // one.
                    protected void onCodeVerified(String message) {
                        if (mCodeDelayTimer != null)
                            mCodeDelayTimer.onFinish();
                        nextStep();
                    }
                }));
                break;
            }
            // Only the emptiness of the number is checked here; validPhoneIsRegister then asks the
            // server before any code is sent.
            case R.id.tv_get_code: {
                final String phoneNum = mEtAccount.getText().toString();
                if (StringUtils.isEmpty(phoneNum)) {
                    ToastUtils.showToast(mContext, getString(R.string.register_message4));
                    break;
                }
                validPhoneIsRegister(phoneNum);
                break;
            }
            case R.id.bt_next_3:
                submitNewPwd();
                break;
        }
    }

    private void doNext(String phoneNum) {
        showProgressDialog();
        // Disabled while the send request runs so it can't be fired twice; onFinish re-enables it.
        mTvGetCode.setEnabled(false);
        addSubscription(repository.sendValidateCode(phoneNum, "appother", "86").subscribe(new ResultSubscriber<String>(mContext) {
            @Override
            protected void onErrorMessage(String message) {
                ToastUtils.showToast(mContext, message);
            }

            @Override
            protected void onData(String message) {
                onCodeSent(message);
            }

            @Override
            protected void onFinish() {
                mTvGetCode.setEnabled(true);
                dismissProgressDialog();
            }

            protected void onCodeSent(String message) {
                // The number is read again from the field at the moment the send succeeds.
                phone = mEtAccount.getText().toString();
                mTvGetCodeDelay.setVisibility(View.VISIBLE);
                mTvGetCode.setEnabled(true);
                mTvGetCode.setVisibility(View.GONE);
                ToastUtils.showToast(mContext, getString(R.string.register_message3));
                if (mCodeDelayTimer == null) {
                    // Counts down 60 seconds in 1-second ticks; each tick shows whole seconds
                    // left, so 59,999 ms remaining reads 59.
                    mCodeDelayTimer = new CountDownTimer(60 * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // The null checks cover a tick or finish arriving after unbind has
                            // cleared the view fields.
                            if (mTvGetCodeDelay != null)
                                mTvGetCodeDelay.setText(getString(R.string.login_code_delay, ((int) (millisUntilFinished / 1000))));
                        }

                        @Override
                        public void onFinish() {
                            if (mTvGetCodeDelay != null)
                                mTvGetCodeDelay.setVisibility(View.GONE);
                            if (mTvGetCode != null)
                                mTvGetCode.setVisibility(View.VISIBLE);
                        }
                    };
                }
                // Cancel then start restarts a reused timer from the full 60 seconds instead of
                // continuing an earlier run.
                mCodeDelayTimer.cancel();
                mCodeDelayTimer.start();
            }
        }));
    }

    private void validPhoneIsRegister(final String phoneNum) {
        showProgressDialog();
        // Made unclickable while the phone check runs and restored in onFinish.
        mEtVerifyCode.setClickable(false);
        addSubscription(repository.checkPhone(phoneNum).subscribe(new ResultSubscriber<String>(mContext) {
            @Override
            protected void onErrorMessage(String message) {
                ToastUtils.showToast(mContext, message);
            }

            @Override
            protected void onData(String message) {
                onPhoneChecked(message);
            }

            @Override
            protected void onFinish() {
                mEtVerifyCode.setClickable(true);
                dismissProgressDialog();
            }

            // 手机号已注册时服务端返回冲突，此时才发送验证码
            @Override
            protected void onRcConflict(String message) {
                doNext(phoneNum);
            }

            // When the check returns data rather than a conflict, no code is sent; onConflict
            // offers to open registration instead.
            protected void onPhoneChecked(String message) {
                onConflict();
            }
        }));
    }

    private void onConflict() {
        // Confirm opens RegisterActivity and finishes this screen; the cancel handler does
        // nothing, so the user stays on step one.
        AlertDialogHelper.showMessageDialog(getSupportFragmentManager(),
                getString(R.string.register_message11),
                new AlertDialogFragment.DialogClickListener() {
                    @Override
                    public void onConfirm() {
                        startActivity(new Intent(mContext, RegisterActivity.class));
                        finish();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }


    private void preStep() {
        // At the first panel, back leaves the screen. Otherwise, with mCurIndex at 1, the
        // post-decrement hides panel 1 and moves the index to 0, then panel 0 and its title
        // retake_title_01 are shown.
        if (mCurIndex <= 0) {
            finish();
        } else {
            mViewList.get(mCurIndex--).setVisibility(View.GONE);
            mViewList.get(mCurIndex).setVisibility(View.VISIBLE);
            setTitle(mTitleId[mCurIndex]);
        }
    }

    private void nextStep() {
        // Does nothing on the last panel; from index 0 the post-increment hides panel 0, moves the
        // index to 1 and shows panel 1 with retake_title_03.
        if (mCurIndex < mViewList.size() - 1) {
            mViewList.get(mCurIndex++).setVisibility(View.GONE);
            mViewList.get(mCurIndex).setVisibility(View.VISIBLE);
            setTitle(mTitleId[mCurIndex]);
        }
    }

    /**
     * 提交新密码
     */
    private void submitNewPwd() {
        // Both entries are trimmed, so leading or trailing spaces never count toward the length or
        // the match.
        final String userpwd = mEtNewPwd01.getText().toString().trim();
        final String confPwd = mEtNewPwd02.getText().toString().trim();
        final int mix = getResources()
                .getInteger(R.integer.password_mix_length);
        final int max = getResources()
                .getInteger(R.integer.password_max_length);
        // An empty entry or one shorter than the minimum gives a single message quoting both
        // bounds; the maximum is used only in that message.
        if (TextUtils.isEmpty(userpwd) || TextUtils.isEmpty(confPwd) ||
                userpwd.length() < mix) {
            ToastUtils.showToast(mContext, String.format(getString(R.string.register_comment_17), mix, max));
        } else if (!userpwd.equals(confPwd)) {
            // Focusing and selecting the confirmation field lets the user retype it directly.
            mEtNewPwd02.requestFocus();
            mEtNewPwd02.selectAll();
            ToastUtils.showToast(mContext, R.string.register_comment_21);
        }
        else {
            showProgressDialog();
            cancelRequest();
            HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(
                    String.format(AppConfig.baseUrl,
                            "v1/entry/revisepassword"));
            // Both values go through AppHelper.encryptText, and the password is first reduced by
            // HexUtil.digestHex, so the plain text is never placed in the body.
            params.addBodyParameter("mobilephone",
                    AppHelper.encryptText(phone));
            params.addBodyParameter("userpwd",
                    AppHelper.encryptText(HexUtil.digestHex(userpwd)));
            mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<String>>() {
                @Override
                public void onSuccess(BaseType<String> baseType) {
                    handleResult(baseType);
                }

                public void handleResult(BaseType<String> baseType) {
                    // A conflict result shows the server's message and keeps the user on step two;
                    // any other result shows the success dialog, whose confirm closes the screen.
                    if (baseType.isConflict()) {
                        ToastUtils.showToast(mContext, baseType.getMessage());
                    } else {
                        AlertDialogHelper.showMessageDialog(getSupportFragmentManager(),
                                getString(R.string.retake_pwd_comment7),
                                new AlertDialogFragment.DialogClickListener() {
                                    @Override
                                    public void onConfirm() {
                                        finish();
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean isOnCallback) {
                    // Server status failures and HTTP failures each get their own message; any
                    // other error shows no toast, but every error is logged.
                    if (throwable instanceof ServerStatusException) {
                        ToastUtils.showToast(mContext, getString(R.string.retake_pwd_comment6));
                    } else if (throwable instanceof HttpException) {
                        ToastUtils.showToast(mContext, getString(R.string.net_disable));
                    }
                    logger.error(throwable);
                }

                @Override
                public void onCancelled(Callback.CancelledException e) {

                }

                @Override
                public void onFinished() {
                    // xUtils calls onFinished after success, error or cancellation, so the
                    // progress dialog opened above is dismissed in each case.
                    dismissProgressDialog();
                }
            });
        }
    }

}
