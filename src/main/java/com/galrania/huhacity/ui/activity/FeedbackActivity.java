/*
 * Lets the user send feedback made of text from an input field and a category chosen in a spinner
 * filled from the feedback_functions string array. Submitting trims the text and rejects empty
 * input. Otherwise it posts the user id, the text with device details appended, and the category,
 * and shows a progress dialog until the request ends. Success shows a toast and closes the screen,
 * while a failure shows a toast chosen by exception type and keeps the screen open. The spinner
 * and text fields are set by the generated binder and must be bound before init uses them.
 */
package com.galrania.huhacity.ui.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galrania.common.AppConfig;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.exceptions.ServerStatusException;
import com.galrania.huhacity.tools.SFProgressDialog;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.widgets.autolayout.AutoLayoutHelper;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_feedback)
public class FeedbackActivity extends ToolBarActivity implements AdapterView.OnItemSelectedListener {
    protected static final String TAG = FeedbackActivity.class.getSimpleName();

    @Bind(R.id.et_content)
    EditText mEtContent;
    @Bind(R.id.spinner)
    Spinner mSpinner;
    /**
     * Category sent as commenttype; it is set to the first entry in init and updated on each
     * selection.
     */
    private String mSelectType;
    private String[] mStringArray;

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        mStringArray = getResources().getStringArray(R.array.feedback_functions);
        SpinnerAdapter mSpinnerAdaper = new SpinnerAdapter(mContext, mStringArray);
        mSpinnerAdaper.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinner.setAdapter(mSpinnerAdaper);
        // Selection and mSelectType both start at index 0, so a user who never opens the spinner
        // submits the first category.
        mSpinner.setSelection(0);
        mSpinner.setOnItemSelectedListener(this);
        mSelectType = mStringArray[0];
    }

    @OnClick({R.id.btn_submit})
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                subitMessage();
                break;
            default:
                break;
        }
    }

    private void subitMessage() {
        cancelRequest();
        // The text is trimmed, so input made only of spaces counts as empty and the field is
        // cleared.
        String content = mEtContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(mContext, R.string.proposal_enter_null);
            mEtContent.setText("");
        } else {
            // The dialog is held locally and dismissed in onFinished.
            final SFProgressDialog dialog = SFProgressDialog.show(mContext, null, getString(R.string.person_message_3));

            HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(String.format(AppConfig.baseUrl, "v3/app/comment"));
            params.addBodyParameter("userid", HuhaApp.getmApp().getUserEntity().getUserid());
            // Joins the text and the device info with a colon; for example, "slow" becomes "slow:
            // DEVICE:x|model:y|sdk:19", because the device string starts with a space.
            params.addBodyParameter("content", String.format("%s:%s", content, getDevice()));
            params.addBodyParameter("commenttype", mSelectType);
            mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<String>>() {
                @Override
                public void onSuccess(BaseType<String> result) {
                    onSubmitted(result);
                }

                public void onSubmitted(BaseType<String> result) {
                    ToastUtils.show(mContext, R.string.person_message_2);
                    // The screen closes only on success; on error the typed text stays so the user
                    // can try again.
                    finish();
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Server status errors show the server's own message, timeouts and connection
                    // failures each get their own string, and anything else gets a generic one;
                    // timeout is tested before connection failure.
                    if (ex instanceof ServerStatusException) {
                        ToastUtils.show(mContext, ex.getMessage());
                    } else if (ex instanceof java.net.SocketTimeoutException) {
                        ToastUtils.show(mContext, R.string.toast_timeout_error);
                    } else if (ex instanceof java.net.ConnectException) {
                        ToastUtils.show(mContext, R.string.toast_network_error);
                    } else {
                        ToastUtils.show(mContext, R.string.person_message_1);
                    }
                }

                // Cancellation shows nothing to the user.
                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * 获取手机设备详细信息
     *
     * @return String
     **/
    private String getDevice() {
        // Built from android.os.Build fields on each call; the leading space separates it from the
        // user's text after the colon.
        return " DEVICE:" + Build.DEVICE + "|model:" + Build.MODEL + "|sdk:" + Build.VERSION.SDK;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        System.out.println("选中了:" + mStringArray[position]);
        // The position indexes the same array the adapter shows, so it maps straight to the label.
        mSelectType = mStringArray[position];
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Renders the category strings with scaled text; the drop-down rows and the closed spinner use
     * the same size but differ in layout and color.
     */
    class SpinnerAdapter extends ArrayAdapter {
        private Context mContext;
        private String[] mStringArray;

        public SpinnerAdapter(Context mContext, String[] stringArray) {
            super(mContext, android.R.layout.simple_spinner_item, stringArray);
            this.mContext = mContext;
            mStringArray = stringArray;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is given and inflates only when convertView is null.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        android.R.layout.simple_spinner_dropdown_item, parent,
                        false);
            }
            TextView tv = (TextView) convertView
                    .findViewById(android.R.id.text1);
            tv.setText(mStringArray[position]);
            // 设置下拉列表的文本大小
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoLayoutHelper.getInstance().scale(
                    28, true, true));
            tv.setTextColor(getResources().getColor(R.color.rgb_646464));
            return convertView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        android.R.layout.simple_spinner_item, parent, false);
            }
            TextView tv = (TextView) convertView
                    .findViewById(android.R.id.text1);
            tv.setText(mStringArray[position]);
            // 设置选择完spinner文字大小
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoLayoutHelper.getInstance().scale(
                    28, true, true));
            // Uses a different color resource from the drop-down rows for the value shown in the
            // closed spinner.
            tv.setTextColor(getResources().getColor(R.color.rgb_323232));
            return convertView;
        }
    }
}
