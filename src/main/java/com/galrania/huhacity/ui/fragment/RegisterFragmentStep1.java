/*
 * First registration step: the user picks a country zone, enters a phone number, requests an SMS
 * code and submits it. Tapping get-code first checks the phone with checkPhone. Only when that
 * succeeds does doNext send the code and start a 60-second countdown that hides the get-code text
 * until it ends. A conflict reply instead opens a dialog that closes the activity. The next button
 * is enabled only while phone, code and area number are all non-empty; it validates the code, and
 * on success it saves the phone and pushes step 2. The zone and phone values live in the activity
 * through saveArgument and getArgument.
 */
package com.galrania.huhacity.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galrania.common.Type.RegisterOperType;
import com.galrania.framework.utils.StringUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.BaseFragment;
import com.galrania.huhacity.datas.entities.AllZoneEntity;
import com.galrania.huhacity.datas.ResultSubscriber;
import com.galrania.huhacity.dialogs.AlertDialogFragment;
import com.galrania.huhacity.tools.AlertDialogHelper;
import com.galrania.huhacity.ui.activity.CountryActivity;
import com.galrania.huhacity.ui.activity.RegisterActivity;

/**
 * 注册第一步 - 发送验证码
 */

public class RegisterFragmentStep1 extends BaseFragment<RegisterActivity> {

    @Bind(R.id.layout_native)
    View mRlNative;

    @Bind(R.id.tv_native)
    TextView mTvNative;

    @Bind(R.id.tv_area_no)
    TextView mTvAreaNo;

    @Bind(R.id.et_mobile_phone)
    EditText mEtMobileNo;

    @Bind(R.id.btn_next)
    Button mBtnNext;

    @Bind(R.id.et_code)
    EditText mEtCode;

    @Bind(R.id.tv_get_code_delay)
    TextView mTvGetCodeDelay;

    @Bind(R.id.tv_get_code)
    TextView mTvGetCode;

    /**
     * Created on the first successful send and reused for later sends. It is cancelled once the
     * code is validated.
     */
    private CountDownTimer mCodeDelayTimer;


    @Override
    public int getLayoutRes() {
        return R.layout.frag_register_step1;
    }

    @Override
    protected void init(View view, Bundle savedInstanceState) {
        // Falls back to "86" and an empty phone when the activity holds no saved value. Values
        // saved earlier through saveArgument refill the fields.
        String zoneNum = getActivityCallback().getArgument("zone_num", "86");
        String mobileNum = getActivityCallback().getArgument("mobile_num","");
        mEtMobileNo.setText(mobileNum);
        // setZone also writes zone_num back to the activity, so the saved value stays in step with
        // what is shown.
        setZone(new AllZoneEntity.ZoneInfo(zoneNum, mContext.getResources().getString(R.string.default_country),"Z"));
        // The three watchers are added after setText and setZone, so those first changes do not
        // recompute the next button; its initial state comes from the layout.
        mEtMobileNo.addTextChangedListener(new InputTextWatcher());
        mEtCode.addTextChangedListener(new InputTextWatcher());
        mTvAreaNo.addTextChangedListener(new InputTextWatcher());
    }

    public static RegisterFragmentStep1 newInstance() {
        return new RegisterFragmentStep1();
    }

    @OnClick(value = {R.id.layout_native,R.id.btn_next, R.id.tv_get_code})
    public void onClick(View v) {
        // Declared final so the anonymous subscriber can read it, and assigned separately in each
        // branch that uses it.
        final String phone ;
        switch (v.getId()) {
            case R.id.layout_native:
                Intent intent = new Intent(mContext, CountryActivity.class);
                // The chosen zone comes back through onActivityResult under this request code.
                startActivityForResult(intent, RegisterOperType.REQUEST_COUNTRY_PAGE);
                break;
            case R.id.btn_next:
                showProgressDialog();
                phone = mEtMobileNo.getText().toString();
                // Sends the phone, the same "appRegist" string that doNext uses, and the entered
                // code for server validation.
                addSubscription(repository.validateShortMsg(phone,"appRegist",mEtCode.getText().toString()).subscribe(new ResultSubscriber(mContext) {
                    @Override
                    protected void onData(Object data) {
                        onValidated((String)data);
                    }

                    protected void onValidated(String msg) {
                        dismissProgressDialog();
                        // Stops the resend countdown, since the user is leaving this step.
                        if (mCodeDelayTimer != null) {
                            mCodeDelayTimer.cancel();
                        }
                        //保存注册手机号
                        getActivityCallback().saveArgument("mobile_num",phone);
                        getActivityCallback().addFragment(RegisterFragmentStep2.newInstance(), RegisterFragmentStep1.this);
                    }

                    @Override
                    protected void onErrorMessage(String errorMessage) {
                        ToastUtils.show(mContext, errorMessage);
                    }

                    @Override
                    protected String getServerErrorMessage() {
                        return getString(R.string.register_message1);
                    }

                    @Override
                    protected void onFinish() {
                        dismissProgressDialog();
                    }

                    @Override
                    protected void onRcConflict(String message) {
                        // An rc conflict here is reported as a wrong code, not as a registered
                        // phone.
                        ToastUtils.show(mContext,"验证码错误~");
                    }
                }));
                break;
            case R.id.tv_get_code:
                phone = mEtMobileNo.getText().toString();
                // An empty phone shows a toast and sends no request at all.
                if(StringUtils.isEmpty(phone)){
                    ToastUtils.show(mContext, getString(R.string.register_message4));
                }else{
                    validPhoneIsRegister(phone);
                }
                break;
            default:
                break;
        }
        {
            // Runs after every branch, including default, and hides the keyboard for whichever
            // view has focus. It requires mContext to be an Activity.
            View v2 =((Activity)mContext).getCurrentFocus();
            if ( null != v2 ) {
                ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v2.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * A successful reply means the phone may be used, and the code is sent. An rc conflict opens
     * the confirmation dialog instead.
     */
    private void validPhoneIsRegister(final String phone) {
        showProgressDialog();
        addSubscription(repository.checkPhone(phone).subscribe(new ResultSubscriber(mContext) {
            @Override
            protected void onData(Object data) {
                onPhoneAvailable((String)data);
            }

            protected void onPhoneAvailable(String msg) {
                doNext(phone);
            }

            @Override
            protected void onErrorMessage(String errorMessage) {
                ToastUtils.show(mContext, errorMessage);
            }

            @Override
            protected void onFinish() {
                dismissProgressDialog();
            }

            @Override
            protected void onRcConflict(String message) {
                onConflict();
            }
        }));
    }

    private void onConflict() {
        // Confirming finishes the hosting activity, which ends registration. Cancelling leaves
        // this step open.
        AlertDialogHelper.showMessageDialog(getChildFragmentManager(),
                getString(R.string.register_message2), new AlertDialogFragment.DialogClickListener() {
                    @Override
                    public void onConfirm() {
                        getActivity().finish();
                    }

                    @Override
                    public void onCancel() {

                    }
                });

    }

    private void doNext(final String phone) {
        showProgressDialog();
        // Blocks repeat sends while the request is in flight; it is enabled again once the request ends.
        mTvGetCode.setEnabled(false);
        addSubscription(repository.sendValidateCode(phone,"appRegist", "86").subscribe(new ResultSubscriber(mContext) {
            @Override
            protected void onData(Object data) {
                onCodeSent((String)data);
            }

            protected void onCodeSent(String msg) {
                // Shows the countdown text in place of the get-code text until the timer's
                // onFinish swaps them back.
                mTvGetCodeDelay.setVisibility(View.VISIBLE);
                mTvGetCode.setEnabled(true);
                mTvGetCode.setVisibility(View.GONE);
                ToastUtils.show(mContext,getString(R.string.register_message3));
                if (mCodeDelayTimer == null) {
                    // Ticks about once a second over 60 s. Integer division truncates, so 59500 ms
                    // left is shown as 59.
                    mCodeDelayTimer = new CountDownTimer(60000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // The null checks cover ticks that arrive after the views have been
                            // unbound.
                            if (mTvGetCodeDelay != null) {
                                mTvGetCodeDelay.setText(getString(R.string.login_code_delay, (int) (millisUntilFinished / 1000)));
                            }
                        }

                        @Override
                        public void onFinish() {
                            if (mTvGetCodeDelay != null && mTvGetCode != null) {
                                mTvGetCodeDelay.setVisibility(View.GONE);
                                mTvGetCode.setVisibility(View.VISIBLE);
                            }
                        }
                    };
                }
                // Cancel then start always restarts from the full 60 s, even if a countdown is
                // still running from an earlier send.
                mCodeDelayTimer.cancel();
                mCodeDelayTimer.start();
            }

            @Override
            protected void onErrorMessage(String errorMessage) {
                ToastUtils.show(mContext, errorMessage);
            }

            @Override
            protected void onFinish() {
                // Re-enables get-code after any outcome, so a failed send can be retried at once.
                dismissProgressDialog();
                if (mTvGetCode != null) {
                    mTvGetCode.setEnabled(true);
                }
            }
        }));
    }

    /**
     * A null zone is ignored. The area number gets a "+" prefix, e.g. id "86" shows as "+86"; the id is kept for step 2.
     */
    public void setZone(AllZoneEntity.ZoneInfo zone) {
        if (zone != null) {
            mTvNative.setText(zone.getmZone());
            mTvAreaNo.setText(String.format("+%s", zone.getId()));
            getActivityCallback().saveArgument("zone_num", zone.getId());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a return from the country page with the success result code updates the zone. Any
        // other result is passed on to super untouched.
        if (requestCode == RegisterOperType.REQUEST_COUNTRY_PAGE && resultCode == RegisterOperType.RESULT_GET_COUNTRY) {
            AllZoneEntity.ZoneInfo zone = data.getParcelableExtra("zone_info");
            if (zone != null) {
                setZone(zone);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * One class serves all three fields. It ignores which text changed and recomputes the next
     * button from every field at once.
     */
    private class InputTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // 判断手机号、验证码和区号是否为空
            boolean isInputDataNotEmpty = !(StringUtils.isEmpty(mEtMobileNo.getText())
                    || StringUtils.isEmpty(mEtCode.getText())
                    || StringUtils.isEmpty(mTvAreaNo.getText()));
            // For example, a phone and area number with an empty code gives false and disables the
            // button.
            mBtnNext.setEnabled(isInputDataNotEmpty);
        }
    }
}
