/*
 * Walks the user through a three-step password recovery. Step one checks the typed phone number,
 * first locally and then with the server. Step two submits the SMS code through SMSSDK, and step
 * three posts the new password in encrypted form. The steps are three layouts held in viewlist,
 * with current as the shown index and titles giving each step's title; prev() and next() move
 * between them. Server replies go to callback objects given this activity, and SMS events reach a
 * handler registered in initSms() and removed in onDestroy().
 */
package com.galrania.huhacity.person;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.SMSSDK;

import com.galrania.framework.utils.ToastUtils;
import com.galrania.framework.utils.ValidateUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.tools.ApiHelper;
import com.galrania.huhacity.tools.LoadingDialog;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.sec.SecurityUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 找回密码 <br>
 * 
 */
@ContentView(R.layout.activity_retake)
public class RetakePwdActivity extends ToolBarActivity {

	@ViewInject(R.id.et_account)
	private EditText account_et;

	@ViewInject(R.id.tv_countdown)
	TextView tvCountDown;

	@ViewInject(R.id.tv_account_comment)
	TextView comment_tv;

	@ViewInject(R.id.et_ver_code)
	EditText vercode_et;
	@ViewInject(R.id.et_new_pwd_01)
	EditText pwd01_et;
	@ViewInject(R.id.et_new_pwd_02)
	EditText pwd02_et;

	@ViewInject(R.id.tv_resend)
	TextView tv_resend;
	/**
	 * Holds the latest HTTP request so onDestroy() can cancel it; each new post replaces it.
	 */
	private Callback.Cancelable requestCall;
	private List<View> viewlist = new ArrayList<View>();
	/**
	 * Index into viewlist and titles of the step on screen; it is -1 until initViews() sets it to
	 * 0, and prev() and next() keep it within 0 to 2.
	 */
	private int current = -1;
	String phone;
	String countryCode;
	private String vercode;

	String tips = "";
	LoadingDialog dialog = null;
	private ResendCountdown cutdown = null;

	/**
	 * Parallel to viewlist: titles[i] is the title of step i.
	 */
	private int[] titles = { R.string.retake_title_01,
			R.string.retake_title_02, R.string.retake_title_03 };
	private String newPwd;

	/**
	 * Steps back one screen, or closes the activity from the first step. Example: with current at
	 * 2 it hides step 2, shows step 1 and sets titles[1]; with current at 0 it calls finish().
	 */
	private void prev() {
		if (current <= 0) {
			finish();
		} else {
			viewlist.get(current--).setVisibility(View.GONE);
			viewlist.get(current).setVisibility(View.VISIBLE);
			setTitle(titles[current]);
		}
	}

	/**
	 * Advances one step and does nothing once on the last step (index 2), so no index past the
	 * three-entry lists is read.
	 */
	final void next() {
		if (current < 2) {
			viewlist.get(current++).setVisibility(View.GONE);
			viewlist.get(current).setVisibility(View.VISIBLE);
			setTitle(titles[current]);
		}
	}

	@Event({ R.id.bt_next_1, R.id.bt_prev, R.id.tv_resend, R.id.bt_next_2, R.id.bt_next_3 })
	private void onClick(View view) {
		switch (view.getId()) {
		case R.id.bt_next_1:
			checkPhone();
			break;
		case R.id.tv_resend:
			// A resend needs both phone and countryCode; phone is set by checkPhone(), and if
			// either is empty the user is sent back a step instead.
			if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(countryCode)) {
				// The flag is raised before the request is made, so it is already set when the SDK
				// responds.
				resendPending = true;
				// Restarting the countdown hides the resend link, so it cannot be tapped again
				// while hidden.
				startCountdown();
				showDialog(384);
				SMSSDK.getVerificationCode(countryCode, phone);
				break;
			}
			// 缺少手机号或国家代码时返回上一步
			prev();
			break;
		case R.id.bt_next_2:
			verifyPending = true;
			// The code is read untrimmed and sent together with the phone and countryCode kept
			// from earlier steps.
			vercode = vercode_et.getText().toString();
			showDialog(384);
			SMSSDK.submitVerificationCode(countryCode, phone, vercode);
			break;
		case R.id.bt_next_3:
			submitPwd();
			break;
		case R.id.bt_prev:
			prev();
			break;
		default:
			break;
		}
	}

	/**
	 * Validates the two password fields and, only if both pass, posts the new password; the reply
	 * goes to RevisePwdCallback.
	 */
	private void submitPwd() {
		String pwd01 = pwd01_et.getText().toString().trim();
		String pwd02 = pwd02_et.getText().toString().trim();
		int pwd_min_length = getResources().getInteger(
				R.integer.password_mix_length);
		int pwd_max_length = getResources().getInteger(
				R.integer.password_max_length);

		// 检测输入规则
		if (TextUtils.isEmpty(pwd01) || TextUtils.isEmpty(pwd02)
				|| pwd01.length() < pwd_min_length) {
			// Empty fields, or a first password shorter than the configured minimum, show one
			// message filled in with both the minimum and the maximum length.
			ToastUtils.show(activity, String.format(
					getString(R.string.register_comment_17), pwd_min_length,
					pwd_max_length));
		} else if (!pwd01.equals(pwd02)) {
			// 两次密码不一致
			pwd02_et.requestFocus();
			// Focusing and selecting the confirmation field lets the user retype it at once.
			pwd02_et.selectAll();
			ToastUtils.show(activity, R.string.register_comment_21);
		} else {
			dialog = LoadingDialog.show(activity, getString(R.string.prompt),
					getString(R.string.data_loading));

			newPwd = pwd01;
			HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(
					String.format("http://api.example/tttc/%s", "v1/entry/revisepassword"));
			// Both values pass through ApiHelper.encode; the password is first encrypted with
			// SecurityUtils.
			params.addBodyParameter("mobilephone", ApiHelper.encode(phone));
			params.addBodyParameter("userpwd",
					ApiHelper.encode(SecurityUtils.encrypt(newPwd)));

			requestCall = HttpHelper.post(params, new RevisePwdCallback(this));
		}
	}

	/**
	 * Checks the phone number locally, first for emptiness and then for format, and stops with a
	 * toast at the first failure; only a passing number is posted to the checkphone endpoint.
	 */
	private void checkPhone() {
		// 检查输入的手机号码
		phone = account_et.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			Toast.makeText(activity, R.string.retake_pwd_comment3,
					Toast.LENGTH_SHORT).show();
			return;
		}

		if (!ValidateUtils.isMobileNumber(phone)) {
			Toast.makeText(activity, R.string.retake_pwd_comment4,
					Toast.LENGTH_SHORT).show();
			return;
		}
		dialog = LoadingDialog.show(activity, null,
				getString(R.string.deal_submit_ver_code));

		HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(String.format(
				"http://api.example/tttc/%s", "v1/entry/checkphone"));
		params.addBodyParameter("mobilephone", ApiHelper.encode(phone));
		requestCall = HttpHelper.post(params, new CheckPhoneCallback(this));

	}

	@SuppressLint("HandlerLeak")
	Handler handler = new MyHandler(this);

	boolean resendPending = false;

	boolean verifyPending = false;

	/** 初始化Sms SDK **/
	private void initSms() {
		SMSSDK.initSDK(this, getString(R.string.app_key),
				getString(R.string.app_secret));
		SMSSDK.registerEventHandler(new SmsEventHandler2(this));
	}

	/**
	 * Creates the countdown once, passing 60000 and 999. Later calls cancel it before starting it
	 * again, so the same instance is reused.
	 */
	public void startCountdown() {
		if (cutdown == null) {
			cutdown = new ResendCountdown(this, 60000L, 999L);
		} else {
			((ResendCountdown) cutdown).cancel();
		}
		((ResendCountdown) cutdown).start();
		tvCountDown.setVisibility(View.VISIBLE);
		tv_resend.setVisibility(View.GONE);
	}

	@Override
	protected void initViews(@Nullable Bundle savedInstanceState) {
		// Added in step order, so the list index, current and the titles index all match.
		viewlist.add(findViewById(R.id.ll_step1));
		viewlist.add(findViewById(R.id.ll_step2));
		viewlist.add(findViewById(R.id.ll_step3));
		current = 0;
		viewlist.get(current).setVisibility(View.VISIBLE);

		setTitle(titles[current]);

		tips = activity.getResources().getString(R.string.register_comment_5_2);
		initSms();
	}

	@Override
	protected void onDestroy() {
		// Removes every SMSSDK event handler, including the one from initSms(), and cancels any
		// request still pending before the activity is torn down.
		SMSSDK.unregisterAllEventHandler();
		if (requestCall != null) {
			requestCall.cancel();
		}
		super.onDestroy();
	}
}
