/*
 * Lets the signed-in user set a new password: a button click runs submitPwd, which checks the two
 * entries and posts the new password with the user id. The HttpHelper.post callbacks turn the
 * server's answer into a toast or a re-login prompt. A progress dialog is shown before the post
 * and closed in onFinished. The pending request is kept in the inherited mPost field.
 */
package com.galrania.huhacity.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.galrania.common.AppConfig;
import com.galrania.framework.utils.StringUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.events.LoginStateEvent;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.dialogs.AlertDialogFragment;
import com.galrania.huhacity.exceptions.ServerStatusException;
import com.galrania.huhacity.tools.ActivityStackManager;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.AlertDialogHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.sec.HexUtil;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Describe : 修改密码页面
 */
@ContentView(R.layout.activity_modify_pwd)
public class ModifyPwdActivity extends ToolBarActivity {

    protected static final String TAG = ModifyPwdActivity.class.getSimpleName();

    /**
     * Injected from the layout by the xUtils annotation.
     */
    @ViewInject(R.id.et_new_pwd_01)
    private EditText mEtNewPwd01;
    /**
     * Confirmation entry, which must equal the first entry character for character after trimming.
     */
    @ViewInject(R.id.et_new_pwd_02)
    private EditText mEtNewPwd02;


    /**
     * Nothing to set up here, since the layout, the fields and the click handler are all wired by
     * the xUtils annotations.
     */
    @Override
    protected void init(@Nullable Bundle savedInstanceState) {


    }


    /**
     * xUtils routes clicks on bt_next_3 to this private method, and that is the only id handled.
     */
    @Event(value = {R.id.bt_next_3})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_next_3: {// 提交新密码

                submitPwd();
                break;
            }
            default:
                break;
        }

    }

    /**
     * 提交新密码
     */
    private void submitPwd() {
        // Trimming means surrounding spaces are never part of the password, and an entry of spaces
        // alone counts as empty.
        String newPwd01 = mEtNewPwd01.getText().toString().trim();
        String newPwd02 = mEtNewPwd02.getText().toString().trim();

        // Only the minimum is enforced below; the maximum just fills in the hint text shown by the
        // toast.
        int passwordLengthMix = getResources().getInteger(R.integer.password_mix_length);
        int passwordLengthMax = getResources().getInteger(R.integer.password_max_length);

        // Only the first entry is length-checked, because the second must equal it to get further.
        // Example: with a minimum of 6, "abc12" shows the range toast and sends nothing.
        if (TextUtils.isEmpty(newPwd01) || TextUtils.isEmpty(newPwd02) || (newPwd01.length() < passwordLengthMix)) {
            ToastUtils.showToast(mContext, String.format(getString(R.string.register_comment_17), passwordLengthMix, passwordLengthMax));
        } else if (!StringUtils.isEqual(newPwd01, newPwd02)) {
            // Focus moves to the confirmation field with its text selected, so the user can retype
            // it at once.
            mEtNewPwd02.requestFocus();
            mEtNewPwd02.selectAll();
            ToastUtils.showToast(mContext, R.string.register_comment_21);
        } else {

            showProgressDialog();
            // Runs before mPost is overwritten by the new request below.
            cancelRequest();
            // AppConfig.baseUrl is used as a format pattern whose %s receives the endpoint path.
            HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(String.format(AppConfig.baseUrl, "v1/app/updateuser"));

            // The typed password is never sent as is: HexUtil.digestHex runs first, and its hex
            // output then goes through AppHelper.encryptText.
            params.addBodyParameter("userpwd", AppHelper.encryptText(HexUtil.digestHex(newPwd01)));
            // Relies on a current user entity being present in the app.
            params.addBodyParameter("userid", HuhaApp.getmApp().getUserEntity().getUserid());

            mPost = HttpHelper.post(params, new CommonCallback<BaseType<String>>() {


                @Override
                public void onSuccess(BaseType<String> dto) {
                    // A failure or not-found result leaves the password unchanged; any other
                    // answer leads to the re-login prompt.
                    if (dto.isFailure() || dto.isNotFound()) {
                        ToastUtils.showToast(mContext, R.string.toast_modify_password_fail);
                        return;
                    }
                    showReloginDialog(dto);
                }

                /**
                 * 弹出需要重新登录的提示
                 */
                public void showReloginDialog(BaseType<String> dto) {
                    // The dialog has no negative button, and only onConfirm does any work.
                    AlertDialogHelper.showNoNegativeDialog(getSupportFragmentManager(), getString(R.string.relogin), new AlertDialogFragment.DialogClickListener() {
                        @Override
                        public void onConfirm() {
                            // The state event is posted and the app session cleared before the
                            // login screen opens; then PersonInfoActivity instances and this
                            // screen are finished.
                            EventBus.getDefault().post(new LoginStateEvent(1));
                            HuhaApp.get(mContext).logout();

                            startActivity(new Intent(mContext, LoginActivity.class));
                            ActivityStackManager.getInstance().finishActivitiesOf(PersonInfoActivity.class);
                            finish();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }


                @Override
                public void onError(Throwable error, boolean isOnCallback) {
                    // Errors are matched from most specific to generic, and any other type falls
                    // back to the password-failure message.
                    if (error instanceof ServerStatusException) {
                        ToastUtils.showToast(mContext, R.string.toast_server_unknow_error);
                    } else if (error instanceof SocketTimeoutException) {
                        ToastUtils.showToast(mContext, R.string.toast_timeout_error);
                    } else if (error instanceof ConnectException) {
                        ToastUtils.showToast(mContext, R.string.toast_network_error);
                    } else {
                        ToastUtils.showToast(mContext, R.string.toast_modify_password_fail);
                    }
                }

                @Override
                public void onCancelled(CancelledException e) {

                }

                @Override
                public void onFinished() {
                    // Runs after both success and error, so the dialog opened in submitPwd is
                    // always closed.
                    dismissProgressDialog();
                }
            });
        }
    }

}
