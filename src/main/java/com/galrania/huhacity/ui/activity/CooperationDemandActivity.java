/*
 * Collects a cooperation request (intention, company, contact name and phone) and posts it with
 * the current city id. The submit button checks the four fields in order, and dosubmit sends them.
 * On success a dialog offers a return to the index, which also happens by itself after a few
 * seconds and finishes BusinessGuideActivity instances and this screen.
 */
package com.galrania.huhacity.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.entities.CityEntity;
import com.galrania.huhacity.dialogs.AlertDialogFragment;
import com.galrania.huhacity.dialogs.DelayDialogFragment;
import com.galrania.huhacity.tools.ActivityStackManager;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_cooperation_demand)
public class CooperationDemandActivity extends ToolBarActivity {

    @ViewInject(R.id.et_merchant)
    EditText mEtMerchant;
    @ViewInject(R.id.et_name)
    EditText mEtName;
    @ViewInject(R.id.et_phone)
    EditText mEtPhone;
    @ViewInject(R.id.et_require)
    EditText mEtRequire;
    /**
     * Seconds the success dialog waits before it returns to the index by itself.
     */
    private static final int DELAY_TIME_SECONDS = 5;//提示框自动返回的秒数

    /**
     * Nothing to set up; the layout is injected and all work starts from the submit button.
     */
    @Override
    protected void init(@Nullable Bundle savedInstanceState) {

    }

    /**
     * 提交
     */
    @Event(R.id.btn_submit)
    private void submitEvent(View v) {
        // Fields are checked in the order intention, company, contact, phone; the first empty one
        // shows its own toast and stops the submit. Whitespace-only text counts as filled.
        String requirement = mEtRequire.getText().toString();
        if (TextUtils.isEmpty(requirement)) {
            ToastUtils.show(mContext, R.string.toast_check_cooperation_intention);
            return;
        }
        String companyName = mEtMerchant.getText().toString();
        if (TextUtils.isEmpty(companyName)) {
            ToastUtils.show(mContext, R.string.toast_check_company_name);
            return;
        }
        String contactName = mEtName.getText().toString();
        if (TextUtils.isEmpty(contactName)) {
            ToastUtils.show(mContext, R.string.toast_check_contact_name);
            return;
        }
        String contactPhone = mEtPhone.getText().toString();
        if (TextUtils.isEmpty(contactPhone)) {
            ToastUtils.show(mContext, R.string.toast_check_contact_phone);
            return;
        }
        dosubmit(requirement, companyName, contactName, contactPhone);
    }

    /**
     * 提交数据
     */
    private void dosubmit(String requirement, String companyName, String contactName, String contactPhone) {
        cancelRequest();
        // The progress dialog is shown before the city check, so the no-city branch must dismiss
        // it itself.
        showProgressDialog();
        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(AppHelper.buildUrl("v1/entry/cooperation"));
        params.addBodyParameter("cooperationtext", requirement);
        params.addBodyParameter("companyname", companyName);
        params.addBodyParameter("contacts", contactName);
        // Only the phone number is encrypted before sending; the other fields go as typed.
        params.addBodyParameter("contactphone", AppHelper.encryptText(contactPhone));
        CityEntity entity = HuhaApp.getmApp().getCurrentCity();
        if (entity == null) {
            dismissProgressDialog();
            // Without a current city nothing is posted and the no-city dialog is shown instead.
            AppHelper.openNoCityDialog(this);
            return;
        }
        params.addBodyParameter("cityid", entity.getCityid());
        mPost = HttpHelper.post(params, new CommonCallback<BaseType<String>>() {
            @Override
            public void onSuccess(BaseType<String> result) {
                // Any successful response shows the same confirmation; the returned string is not
                // examined.
                showSubmitResult(result);
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                AppHelper.showRequestError(mContext, throwable);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                // Runs after success and error alike, closing the progress dialog.
                dismissProgressDialog();
            }


            public void showSubmitResult(BaseType<String> result) {
                DelayDialogFragment dialogFragment = new DelayDialogFragment();
                dialogFragment.setCustomContent(mContext, R.string.cooperation_deman_message);
                dialogFragment.setPositiveName(getString(R.string.back_into_index));
                dialogFragment.setDialogClickListener(new AlertDialogFragment.DialogClickListener() {
                    @Override
                    public void onConfirm() {
                        returnToIndex();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                // Shown with a 5-second limit; on time-out the same return runs as for the confirm
                // button, while cancel does nothing.
                dialogFragment.show(getSupportFragmentManager(), DELAY_TIME_SECONDS, new DelayDialogFragment.TimeOutListener() {
                    @Override
                    public void timeOut() {
                        returnToIndex();
                    }
                });
            }

            // Closes every open BusinessGuideActivity through the activity stack, then this
            // activity.
            private void returnToIndex() {
                ActivityStackManager.getInstance().finishActivitiesOf(BusinessGuideActivity.class);
                finish();
            }
        });
    }
}
