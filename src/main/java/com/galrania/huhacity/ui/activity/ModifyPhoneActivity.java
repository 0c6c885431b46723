/*
 * Changes the user's phone number in two steps. In step 1 the user enters a zone and number and,
 * after confirming, the SMS SDK is asked to send a code. In step 2 the code is submitted, and on
 * success the encrypted number is posted to the update-user endpoint and saved in the local user.
 * SDK events arrive through SmsEventHandler and go to ModifyPhoneHandler, which uses the resending
 * and codeSubmitted flags to tell which action a result belongs to. init must run before any
 * click, since it sets the zone, the step list and the SDK handler.
 */
package com.galrania.huhacity.ui.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.galrania.common.Type;
import com.galrania.framework.utils.PhoneUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.entities.AllZoneEntity.ZoneInfo;
import com.galrania.huhacity.datas.entities.UserEntity;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.SFAlertDialogBuilder;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper.MyRequestParams;
import com.galrania.sec.HexUtil;
import com.galrania.sec.SFSECCoder;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_modify_phone)
public class ModifyPhoneActivity extends ToolBarActivity {

    @ViewInject(R.id.tv_modify_phone_tip) private TextView tip;
    @ViewInject(R.id.ll_step1)            View             layoutStep1;
    @ViewInject(R.id.ll_step2)            View             layoutStep2;
    @ViewInject(R.id.tv_account_comment)  TextView         accountComment;
    @ViewInject(R.id.et_account)          EditText         accountEdit;
    @ViewInject(R.id.et_ver_code) private EditText         verCodeEdit;
    @ViewInject(R.id.tv_countdown)        TextView         countdown;
    @ViewInject(R.id.tv_resend)           TextView         resend;
    @ViewInject(R.id.tv_zone_num)         TextView         zoneNum;
    @ViewInject(R.id.tv_native)           TextView         nativeZone;
    @ViewInject(R.id.rl_native)           View             nativeLayout  = null;
    /**
     * Step layouts in display order. step indexes both this list and titles, so the two must hold
     * the same number of entries.
     */
    private List<View>        steps          = new ArrayList<>();
    /**
     * Stays -1 until init shows the first step.
     */
    private int               step           = -1;
    ZoneInfo                  zoneInfo;
    /**
     * Replacement text for accountComment once a code is sent. It is loaded in init.
     */
    String hintText                          = "";
    private int               titles[]       = new int[] {
            R.string.modify_title_01,
            R.string.modify_title_02 };

    String      phone;
    private String      verCode;
    /**
     * Set while a resend is pending, so the next code-sent event does not advance the step again.
     */
    boolean     resending     = false;
    /**
     * Set when a code is submitted, so a failure can show the code-specific message.
     */
    boolean     codeSubmitted = false;
    @SuppressLint("HandlerLeak")
    Handler     handler       = new ModifyPhoneHandler(this);
    private CountdownTimer timer         = null;

    @Event({ R.id.rl_native, R.id.bt_next_1, R.id.bt_next_2, R.id.tv_resend })
    private void onClickEvent(View view) {
        switch (view.getId()) {
        case R.id.bt_next_1:
            confirmPhone();
            break;
        case R.id.rl_native:
            Intent intent = new Intent(mContext, CountryActivity.class);
            startActivityForResult(intent, Type.RegisterOperType.REQUEST_COUNTRY_PAGE);
            break;
        case R.id.bt_next_2:
            // The flag is raised before the submit call so the handler can tell a failed check
            // from a failed send.
            codeSubmitted = true;
            verCode = verCodeEdit.getText().toString();
            SMSSDK.submitVerificationCode(zoneInfo.getId(), phone, verCode);
            break;
        case R.id.tv_resend:
            // Resending needs the number and zone from step 1. Without them the screen steps back,
            // or closes when already on step 0.
            if (TextUtils.isEmpty(phone)
                    || TextUtils.isEmpty(zoneInfo.getId())) {
                previousStep();
                return;
            }
            // The countdown restarts at once, before the SDK replies.
            resending = true;
            startCountdown();
            showProgressDialog();
            SMSSDK.getVerificationCode(zoneInfo.getId(), phone);
            break;
        default:
            break;
        }
    }

    /**
     * Reuses a single timer running 60 000 ms in ticks of about 1 s, cancelled and restarted if
     * already running. The resend link stays hidden until onFinish shows it again.
     */
    public void startCountdown() {
        if (timer == null) {
            timer = new CountdownTimer(this, 60 * 1000, 999);
        } else {
            timer.cancel();
        }

        timer.start();
        countdown.setVisibility(View.VISIBLE);
        resend.setVisibility(View.GONE);
    }

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {

        // Zone id 86 is the default. setZone ignores null and every later caller passes a non-null
        // zone, so zoneInfo stays set for the click handlers.
        setZone(new ZoneInfo("86", getString(R.string.default_country), "Z"));
        steps.add(layoutStep1);
        steps.add(layoutStep2);
        steps.get(step = 0).setVisibility(View.VISIBLE);
        setTitle(titles[step]);

        UserEntity entity = HuhaApp.get(mContext).getUserEntity();
        // The stored number is decrypted, masked, and prefixed with the area code and a plus sign.
        // For example, code 86 and 13812345678 give "86+138****5678". The tip view's own text is
        // the format pattern.
        String phoneNumber = new StringBuilder()
                .append(entity.getPhoneareacode()).append("+")
                .append(maskPhone(AppHelper.decryptText(entity.getMobilephone())))
                .toString();
        tip.setText(String.format(tip.getText().toString(), phoneNumber));
        hintText = mContext.getResources().getString(R.string.register_comment_5_2);
        // The SMS handler is registered last, and onDestroy removes it.
        initSms();
    }

    public void setZone(ZoneInfo info) {
        // A null zone is ignored and the previous one is kept. Each label is updated only if its
        // view is present.
        if (info != null) {
            zoneInfo = info;
            if (nativeZone != null) {
                nativeZone.setText(zoneInfo.getmZone());
            }
            if (zoneNum != null) {
                zoneNum.setText("+ " + zoneInfo.getId());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the country screen's RESULT_GET_COUNTRY reply is handled here. A reply without
        // zone_info keeps the current zone.
        if (requestCode == Type.RegisterOperType.REQUEST_COUNTRY_PAGE && resultCode == Type.RegisterOperType.RESULT_GET_COUNTRY) {
            ZoneInfo zone = data.getParcelableExtra("zone_info");
            if (zone != null) {
                setZone(zone);
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SMSSDK.unregisterAllEventHandler();
    }

    private void previousStep() {
        // The post-decrement hides the current layout and then shows the one before it. For
        // example, step 1 hides layout 1 and shows layout 0. On step 0 the activity finishes
        // instead.
        if (step <= 0) {
            finish();
        } else {
            steps.get(step--).setVisibility(View.GONE);
            steps.get(step).setVisibility(View.VISIBLE);
            setTitle(titles[step]);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            previousStep();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    final void nextStep() {
        // Mirror of previousStep. On the last step it does nothing, so a repeated code-sent event
        // cannot move past step 2.
        if (step < steps.size() - 1) {
            steps.get(step++).setVisibility(View.GONE);
            steps.get(step).setVisibility(View.VISIBLE);
            setTitle(titles[step]);
        }
    }

    private void initSms() {
        // The SDK is initialised with the app key and secret from resources before a handler is
        // registered.
        SMSSDK.initSDK(this, getString(R.string.app_key),
                getString(R.string.app_secret));
        SMSSDK.registerEventHandler(new SmsEventHandler(this));
    }

    private void confirmPhone() {
        // The trimmed number must be non-empty and pass PhoneUtils.isMobile before the
        // confirmation dialog shows it with the zone.
        phone = accountEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(mContext, R.string.register_comment_10,
                    Toast.LENGTH_SHORT).show();
        } else if (!PhoneUtils.isMobile(phone)) {
            Toast.makeText(mContext, R.string.register_comment_11,
                    Toast.LENGTH_SHORT).show();
        } else {
            new SFAlertDialogBuilder(mContext)
                    .setTitle(getString(R.string.comfirm_mobile_num))
                    .setMessage(
                            getString(R.string.register_comment_15)
                                    + " +" + zoneInfo.getId() + " - "
                                    + phone)
                    .setPositiveButton(R.string.ok,
                            new ConfirmPhoneListener(this))
                    .setNegativeButton(R.string.cancel, null)
                    .create()
                    .show();
        }
    }

    final void updatePhone() {
        showProgressDialog();
        MyRequestParams params = new MyRequestParams(
                AppHelper.buildUrl("v1/app/updateuser"));
        params.addBodyParameter("userid", HuhaApp.get(mContext).getUserEntity()
                .getUserid());
        // A fresh random string is made for each request and used to encrypt the number. It is
        // then sent after a bar as "cipher|rand".
        String rand = HexUtil.randomString();
        params.addBodyParameter("mobilephone",
                String.format("%s|%s", SFSECCoder.encrypt(phone, rand), rand));
        params.addBodyParameter("phoneareacode", String.valueOf(zoneInfo.getId()));
        HttpHelper.post(params, new UpdatePhoneCallback(this));
    }

    /**
     * 隐藏手机号中间四位，如 138****1234；不足7位原样返回
     */
    static String maskPhone(String phone) {
        // Null, or fewer than 7 characters, comes back unchanged. At exactly 7 characters,
        // "1234567" becomes "123****".
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    // 短信SDK回调在子线程，转到主线程处理
    static class SmsEventHandler extends EventHandler {
        private final ModifyPhoneActivity activity;

        SmsEventHandler(ModifyPhoneActivity activity) {
            this.activity = activity;
        }

        @Override
        public void afterEvent(int event, int result, Object data) {
            // The event goes in arg1, the result in arg2 and the payload in obj, the layout that
            // ModifyPhoneHandler reads.
            Message msg = activity.handler.obtainMessage();
            msg.arg1 = event;
            msg.arg2 = result;
            msg.obj = data;
            activity.handler.sendMessage(msg);
        }
    }

    // 验证码发送和校验的结果：发送成功进入第二步，校验成功提交新号码
    static class ModifyPhoneHandler extends Handler {
        private final ModifyPhoneActivity activity;

        ModifyPhoneHandler(ModifyPhoneActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            int event = msg.arg1;
            int result = msg.arg2;
            if (result == SMSSDK.RESULT_COMPLETE) {
                if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                    activity.dismissProgressDialog();
                    // During a resend the step and countdown are left alone, because the resend
                    // click already started the countdown. Only the first send moves to step 2 and
                    // starts it.
                    if (activity.resending) {
                        activity.resending = false;
                    } else {
                        activity.accountComment.setText(activity.hintText);
                        activity.nextStep();
                        activity.startCountdown();
                    }
                } else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                    // A verified code clears the flag and goes straight to the server update.
                    activity.codeSubmitted = false;
                    activity.updatePhone();
                }
            } else {
                // Any failure clears the resend flag and hides the progress dialog. codeSubmitted
                // picks between the code-check message and the send message, and is cleared too.
                activity.dismissProgressDialog();
                activity.resending = false;
                if (activity.codeSubmitted) {
                    activity.codeSubmitted = false;
                    ToastUtils.show(activity, R.string.register_message1);
                } else {
                    ToastUtils.show(activity, R.string.register_comment_14);
                }
            }
        }
    }

    // 确认号码后发送验证码
    static class ConfirmPhoneListener implements DialogInterface.OnClickListener {
        private final ModifyPhoneActivity activity;

        ConfirmPhoneListener(ModifyPhoneActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Progress stays up until ModifyPhoneHandler gets the send result.
            activity.showProgressDialog();
            SMSSDK.getVerificationCode(activity.zoneInfo.getId(), activity.phone);
        }
    }

    // 重发倒计时
    static class CountdownTimer extends CountDownTimer {
        private final ModifyPhoneActivity activity;

        CountdownTimer(ModifyPhoneActivity activity, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.activity = activity;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The remaining time shows in whole seconds, rounded down, so 59 500 ms shows 59.
            activity.countdown.setText(activity.getString(R.string.login_code_delay, (int) (millisUntilFinished / 1000)));
        }

        @Override
        public void onFinish() {
            // When time runs out, the countdown hides and the resend link returns.
            activity.countdown.setVisibility(View.GONE);
            activity.resend.setVisibility(View.VISIBLE);
        }
    }

    // 修改号码的结果：成功后更新本地用户并返回
    static class UpdatePhoneCallback implements Callback.CommonCallback<BaseType<String>> {
        private final ModifyPhoneActivity activity;

        UpdatePhoneCallback(ModifyPhoneActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(BaseType<String> result) {
            // A reply marked as failure shows the server message and leaves the stored user
            // unchanged.
            if (result.isFailure()) {
                ToastUtils.show(activity, result.getMessage());
                return;
            }
            UserEntity user = HuhaApp.get(activity).getUserEntity();
            // The local copy keeps the number encrypted with AppHelper.encryptText, matching how
            // init decrypts it.
            user.setMobilephone(AppHelper.encryptText(activity.phone));
            user.setPhoneareacode(activity.zoneInfo.getId());
            HuhaApp.get(activity).modifyUserInfo(user);
            activity.setResult(RESULT_OK);
            activity.finish();
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // Errors are shown by AppHelper.showRequestError. The progress dialog is still
            // dismissed in onFinished.
            AppHelper.showRequestError(activity, ex);
        }

        @Override
        public void onCancelled(CancelledException cex) {
        }

        @Override
        public void onFinished() {
            activity.dismissProgressDialog();
        }
    }
}
