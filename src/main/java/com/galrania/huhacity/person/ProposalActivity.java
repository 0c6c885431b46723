/*
 * Collects feedback text and posts it, with device details appended, to a comment endpoint. The
 * submit button calls submit. submit rejects empty input, shows a loading dialog that is passed to
 * FeedbackCallback, and keeps the cancelable request so that onDestroy can cancel it.
 */
package com.galrania.huhacity.person;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.galrania.framework.util.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaCityApplication;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.tools.LoadingDialog;
import com.galrania.huhacity.tools.xutils.HttpHelper;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * @说明 意见反馈
 */
@ContentView(R.layout.activity_personal_proposal)
public class ProposalActivity extends ToolBarActivity {

	@ViewInject(R.id.et_content)
	private EditText contentInput;

	/**
	 * Holds the in-flight feedback request; onDestroy cancels and clears it.
	 */
	private Callback.Cancelable request;
	protected static final String TAG = ProposalActivity.class.getSimpleName();

	@Event({ R.id.btn_submit })
	private void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:// 提交
			submit();
			break;
		default:
			break;
		}
	}

	@Override
	protected void initData(@Nullable Bundle savedInstanceState) {
	}

	private void submit() {
		String content = contentInput.getText().toString();
		// TextUtils.isEmpty rejects only null or zero-length text, so whitespace-only feedback is
		// still sent.
		if (TextUtils.isEmpty(content)) {
			ToastUtils.show(context, R.string.proposal_enter_null);
		} else {
			LoadingDialog dialog = LoadingDialog.show(context, null,
					getString(R.string.person_message_3));
			HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(
					String.format("http://www.service.example/tttc/%s",
							"v1/app/comment"));
			params.addBodyParameter("userid", HuhaCityApplication.getInstance()
					.getUser().getUserid());
			// Example: the input "slow" becomes "slow: DEVICE:d|model:m|sdk:s", with the colon
			// coming from this format and the space from deviceInfo's leading space.
			params.addBodyParameter("content",
					String.format("%s:%s", content, deviceInfo()));

			request = HttpHelper.post(params, new FeedbackCallback(this, dialog));
		}
	}

	/** 设备信息 */
	private String deviceInfo() {
		StringBuilder deviceInfo = new StringBuilder();
		deviceInfo.append(" DEVICE").append(":").append(Build.DEVICE)
				.append("|");
		deviceInfo.append("model").append(":").append(Build.MODEL)
				.append("|");
		// Build.VERSION.SDK is the device's API level as a string.
		String sdkCode = Build.VERSION.SDK;
		deviceInfo.append("sdk").append(":").append(sdkCode);

		return deviceInfo.toString();
	}

	@Override
	protected void onDestroy() {
		// Cancelling before super.onDestroy stops the callback from running against a destroyed
		// activity.
		if (request != null) {
			request.cancel();
			request = null;
		}
		super.onDestroy();
	}
}
