/*
 * Lets a user send a free-text error report about one merchant. init reads the merchant id, name,
 * logo URL and follow flag from the intent and passes them to the title bar. It also caps the
 * message length and keeps the counter and submit button in step with the text. A click on the
 * submit button goes through onClick to submit, which shows a cancelable progress dialog and posts
 * the trimmed text with the merchant id. The callback reports the outcome with a toast and closes
 * the activity only when the send neither failed nor was cancelled.
 */
package com.galrania.huhacity.ui.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.BaseActivity;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.entities.UserEntity;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.widgets.component.MerchantDetailTitleBar;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_merchant_error_correction)
public class MerchantErrorCorrectionActicvity extends BaseActivity {

    @Bind(R.id.merchant_title_bar)
    MerchantDetailTitleBar mMerchantTitleBar;

    /**
     * init overwrites these defaults. getStringExtra returns null for an absent extra, so a caller
     * that omits a key leaves null here rather than the empty string.
     */
    private String mMerchantId = "";
    private String mMerchantName = "";
    private String mMerchantLogoUrl = "";

    @Bind(R.id.et_error_message)
    EditText etErrorMessage;
    @Bind(R.id.txt_count)
    TextView mTxtCount;

    /**
     * This value is read once in init to build the length filter, so changing it later does not
     * affect an editor that is already set up.
     */
    public static int CONTENT_LENGTH = 500;
    private boolean mHasAttention;

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        // read the merchant extras
        mMerchantId = getIntent().getStringExtra("key_merchant_id");
        mMerchantName = getIntent().getStringExtra("key_merchant_name");
        mMerchantLogoUrl = getIntent().getStringExtra("key_merchant_logo_url");
        mHasAttention = getIntent().getBooleanExtra("key_merchant_has_attention", false);

        // init title bar
        setSupportActionBar(mMerchantTitleBar.getToolbar());
        mMerchantTitleBar.setData(mMerchantId, mMerchantName, mMerchantLogoUrl, mHasAttention, this);
        mMerchantTitleBar.setBackgroundColor(Color.WHITE);
        mMerchantTitleBar.changeToolbarStyle(true);
        // limit edittext length
        etErrorMessage.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CONTENT_LENGTH)});
        etErrorMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so the button is enabled only while the text is
                // non-empty. The counter shows the current length, for example 12 after typing 12
                // characters, and the length filter keeps that at most CONTENT_LENGTH.
                mBtnCollection.setEnabled(s.length() != 0);
                mTxtCount.setText(getString(R.string.merchant_detail_collection_count, s.length()));

            }
        });

    }

    @Bind(R.id.btn_collection)
    Button mBtnCollection;

    @OnClick({R.id.btn_collection})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_collection:
                submit();
                break;
        }

    }

    /**
     * 提交按钮
     */
    private void submit() {
        String errorContent = etErrorMessage.getText().toString();
        Bundle bundle = new Bundle();
        bundle.putBoolean("dialog_cancelable", true);
        // Cancelling the dialog also cancels the request.
        showProgressDialog(bundle, new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                cancelRequest();
            }
        });


        cancelRequest();
        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(AppHelper.buildUrl("v1/app/merchanterror"));

        // Guests send no userid, so their report carries only the text and the merchant id.
        UserEntity entity = HuhaApp.getmApp().getUserEntity();
        if (!entity.isGuest()) {
            params.addBodyParameter("userid", entity.getUserid());
        }


        // The text is trimmed before sending, so surrounding whitespace is dropped even though the
        // button was enabled by the untrimmed length.
        params.addBodyParameter("errorcontent", errorContent.trim());
        params.addBodyParameter("merchantid", mMerchantId);

        mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<String>>() {

            // These per-request flags are set by the other callbacks and read in onFinished, which
            // xUtils calls after them.
            private boolean hasError = false;

            private boolean cancelled = false;

            @Override
            public void onSuccess(BaseType<String> result) {
                showSendResult(result);
            }

            public void showSendResult(BaseType<String> result) {
                // A result marked failure or not-found counts as an error, just like a transport
                // failure in onError. That keeps the activity open for another try.
                if (result.isFailure() || result.isNotFound()) {
                    ToastUtils.show(mContext, "发送失败了，请稍后再试！");
                    hasError = true;
                    return;
                }
                ToastUtils.show(mContext, "发送成功！");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.show(mContext, "发送失败了，请稍后再试！");
                hasError = true;
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                cancelled = true;
            }

            @Override
            public void onFinished() {
                // The dialog is dismissed after success or error, but it is left as it is when the
                // request was cancelled.
                if (!cancelled) {
                    dismissProgressDialog();
                }

                // close the page only after a successful send
                if (!hasError && !cancelled) {
                    finish();
                }
            }
        });
    }
}
