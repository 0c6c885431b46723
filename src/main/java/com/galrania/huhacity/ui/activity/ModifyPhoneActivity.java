package com.galrania.huhacity.person;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.SMSSDK;

import com.galrania.framework.util.PhoneUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaCityApplication;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.entities.AllZoneEntity.ZoneInfo;
import com.galrania.huhacity.entities.UserEntity;
import com.galrania.huhacity.tools.AlertBuilder;
import com.galrania.huhacity.tools.ApiHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper.MyRequestParams;
import com.galrania.sec.SFSECCoder;
import com.galrania.sec.SecUtils;

import java.util.ArrayList;
import java.util.List;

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
    private List<View>        steps          = new ArrayList<>();
    private int               step           = -1;
    ZoneInfo                  zoneInfo;
    String hintText                          = "";
    private int               titles[]       = new int[] {
            R.string.modify_title_01,
            R.string.modify_title_02 };

    String      phone;
    private String      verCode;
    boolean     resending     = false;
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
            Intent intent = new Intent(context, CountryActivity.class);
            startActivityForResult(intent, 811);
            break;
        case R.id.bt_next_2:
            codeSubmitted = true;
            verCode = verCodeEdit.getText().toString();
            SMSSDK.submitVerificationCode(zoneInfo.getId(), phone, verCode);
            break;
        case R.id.tv_resend:
            if (TextUtils.isEmpty(phone)
                    || TextUtils.isEmpty(zoneInfo.getId())) {
                previousStep();
                return;
            }
            resending = true;
            startCountdown();
            showDialog(384);
            SMSSDK.getVerificationCode(zoneInfo.getId(), phone);
            break;
        default:
            break;
        }
    }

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
    protected void initData(@Nullable Bundle savedInstanceState) {

        setZone(new ZoneInfo("86", getString(R.string.default_country), "Z"));
        steps.add(layoutStep1);
        steps.add(layoutStep2);
        steps.get(step = 0).setVisibility(View.VISIBLE);
        setTitle(titles[step]);

        UserEntity entity = HuhaCityApplication.getInstance().getUser();
        String phoneNumber = new StringBuilder()
                .append(entity.getPhoneareacode()).append("+")
                .append(ApiHelper.maskPhone(entity.getMobilephone()))
                .toString();
        tip.setText(String.format(tip.getText().toString(), phoneNumber));
        hintText = context.getResources().getString(R.string.register_comment_5_2);
        initSms();
    }

    public void setZone(ZoneInfo info) {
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
        if (requestCode == 811 && resultCode == 810) {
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
        if (step < 2) {
            steps.get(step++).setVisibility(View.GONE);
            steps.get(step).setVisibility(View.VISIBLE);
            setTitle(titles[step]);
        }
    }

    private void initSms() {
        SMSSDK.initSDK(this, getString(R.string.app_key),
                getString(R.string.app_secret));
        SMSSDK.registerEventHandler(new SmsEventHandler(this));
    }

    private void confirmPhone() {
        phone = accountEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(context, R.string.register_comment_10,
                    Toast.LENGTH_SHORT).show();
        } else if (!PhoneUtils.isMobile(phone)) {
            Toast.makeText(context, R.string.register_comment_11,
                    Toast.LENGTH_SHORT).show();
        } else {
            new AlertBuilder(context)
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
        showDialog(384);
        MyRequestParams params = new MyRequestParams(
                String.format("http://www.service.example/tttc/%s",
                        "v1/app/updateuser"));
        params.addBodyParameter("userid", HuhaCityApplication.getInstance().getUser()
                .getUserid());
        String rand = SecUtils.randomKey();
        params.addBodyParameter("mobilephone",
                String.format("%s|%s", SFSECCoder.encrypt(phone, rand), rand));
        params.addBodyParameter("phoneareacode", String.valueOf(zoneInfo.getId()));
        HttpHelper.post(params, new UpdatePhoneCallback(this));
    }
}
