package com.galrania.huhacity.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrania.framework.utils.StringUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.dto.QrcodeDTO;
import com.galrania.huhacity.datas.entities.UserEntity;
import com.galrania.huhacity.dialogs.AlertDialogFragment;
import com.galrania.huhacity.tools.ActivityStackManager;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.zxing.activity.CaptureActivity;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_splash)
public class QrcodeResultActivity extends ToolBarActivity {

    /**
     * Request code that onActivityResult matches to recognise the scanner's reply; results with
     * any other code are passed to the superclass.
     */
    private static final int REQUEST_SCAN = 0x54;

    @Override
    protected void init(Bundle savedInstanceState) {
        // Scanning starts as soon as the activity initialises, and everything after it is driven
        // by the scan result.
        gotoScanActivity();
    }

    private void gotoScanActivity() {
        Intent intent = new Intent(mContext, CaptureActivity.class);
        startActivityForResult(intent, REQUEST_SCAN);
        // Passing 0 for both animations turns off the transition, so switching to the scanner
        // shows no enter or exit animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_SCAN:
                // A cancelled scan, or one that returns no Intent, finishes this activity instead
                // of handling a result.
                if (resultCode == RESULT_OK && data != null) {
                    Bundle bundle = data.getExtras();
                    // The scanner hands back the decoded text under the "result" extra.
                    String result = bundle.getString("result");
                    dealResult(result);
                } else {
                    finish();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    private void dealResult(String qrid) {
        if (!StringUtils.isEmpty(qrid)) {
            if (!qrid.startsWith("tttc://")) {
                //不合法的二维码
                showInvaliDialog();
            } else {
                requestIntent(qrid);
            }
        }
    }

    private void requestIntent(String qrid) {
        Bundle opts = new Bundle();
        // The user may dismiss the progress dialog. Cancelling it aborts the request and goes
        // straight back to the scanner.
        opts.putBoolean("dialog_cancelable", true);
        showProgressDialog(opts, new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                cancelRequest();
                gotoScanActivity();
            }
        });
        // cancelRequest runs here, before mPost is reassigned by the post below, so the order of
        // these two steps matters.
        cancelRequest();
        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(AppHelper.buildUrl("v1/app/testcode"));
        UserEntity mUser = HuhaApp.getmApp().getUserEntity();
        // Guests send only coderule; signed-in users also send userid.
        if (!mUser.isGuest()) {
            params.addBodyParameter("userid", mUser.getUserid());
        }
        params.addBodyParameter("coderule", qrid);
        mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<QrcodeDTO>>() {
            // An error sets this flag. onFinished reads it to reopen the scanner. Any other
            // answer leaves the next step to the dialog it shows, and a cancel to its canceller.
            boolean failed = false;

            @Override
            public void onSuccess(BaseType<QrcodeDTO> result) {
                handleResult(result);
            }

            public void handleResult(BaseType<QrcodeDTO> mResult) {
                // A not-found code shows the invalid dialog, whose buttons decide the next step.
                if (mResult.isNotFound()) {
                    //无效的二维码，请重新扫描
                    showInvaliDialog();
                } else {
                    QrcodeDTO mQrcode = mResult.getObject();
                    String status = mQrcode.getStatus();//权限：0[无权限]，1[有权限]，2[异常]
                    String qrtype = mQrcode.getType();//二维码意图类型：1[打开商家]
                    String id = mQrcode.getId();
                    String info = mQrcode.getTitle();
                    // Status "0" is split by login state: a guest is offered the login dialog,
                    // while a signed-in user gets the no-permission dialog.
                    if (StringUtils.equals(status, "0")) {//无权限
                        if (HuhaApp.getmApp().getUserEntity().isGuest()) {
                            showLoginDialog();
                        } else {
                            showUnpermissionDialog();
                        }
                    } else if (StringUtils.equals(status, "2")) {//异常
                        showFialDialog(info);
                    } else if (StringUtils.equals(status, "2")) {
                        showFialDialog(info);
                    } else if (StringUtils.equals(status, "1")) {//有权限
                        if (StringUtils.equals(qrtype, "1")) {
                            //商家详情
                            Intent intent = new Intent(mContext, MerchantDetailActivity.class);
                            intent.putExtra("key_merchant_id", id);
                            startActivity(intent);
                            // Finishing here means that going back from the merchant screen skips
                            // this activity.
                            finish();
                            overridePendingTransition(0, 0);
                        } else {
                            //领取成功
                            showSuccessDialog(info);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                failed = true;
                // On error, only a toast is shown here; onFinished then reads the flag and reopens
                // the scanner.
                ToastUtils.showToast(mContext, "请求验证二维码失败了，请稍后再试！");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // onFinished follows success, error and cancel alike, so the progress dialog is
                // dismissed on every path before any reopening of the scanner.
                dismissProgressDialog();
                if (failed) {
                    gotoScanActivity();
                }
            }
        });
    }

    /**
     * Dialog for codes rejected locally or reported not found. Confirm reopens the scanner; cancel
     * finishes activities until TabContainerActivity.
     */
    private void showInvaliDialog() {
        AlertDialogFragment dialog = new AlertDialogFragment();
        dialog.setMessage("无效的二维码，请重新确认~");
        dialog.setNegativeName("返回首页");
        dialog.setPositiveName("继续扫描");
        dialog.setDialogClickListener(new AlertDialogFragment.DialogClickListener() {
            @Override
            public void onConfirm() {
                gotoScanActivity();
            }

            @Override
            public void onCancel() {
                ActivityStackManager.getInstance().finishActivitiesUntil(TabContainerActivity.class);
            }
        });
        dialog.show(getSupportFragmentManager());
    }

    /**
     * Shown to a signed-in user when the server reports status "0", with the same two choices as
     * the invalid dialog.
     */
    private void showUnpermissionDialog() {
        AlertDialogFragment dialog = new AlertDialogFragment();
        dialog.setMessage("Sorry! 当前用户没有扫描该二维码的权限~");
        dialog.setNegativeName("返回首页");
        dialog.setPositiveName("继续扫描");
        dialog.setDialogClickListener(new AlertDialogFragment.DialogClickListener() {
            @Override
            public void onConfirm() {
                gotoScanActivity();
            }

            @Override
            public void onCancel() {
                ActivityStackManager.getInstance().finishActivitiesUntil(TabContainerActivity.class);
            }
        });
        dialog.show(getSupportFragmentManager());
    }

    private void showSuccessDialog(String info) {

        // The view is inflated with no parent because AlertDialogFragment hosts it as a custom
        // view. Only the comment text is set, so the iv_status image stays as the layout defines
        // it.
        View v = LayoutInflater.from(mContext).inflate(R.layout.dlg_content_scan_qrcode_result, null);
        ((TextView) v.findViewById(R.id.tv_comment)).setText(info);
        AlertDialogFragment dialog = new AlertDialogFragment();
        dialog.setCustomView(v);
        dialog.setPositiveName("继续扫描");
        dialog.setNegativeName("返回首页");
        dialog.setDialogClickListener(new AlertDialogFragment.DialogClickListener() {
            @Override
            public void onConfirm() {
                gotoScanActivity();
            }

            @Override
            public void onCancel() {
                ActivityStackManager.getInstance().finishActivitiesUntil(TabContainerActivity.class);
            }
        });
        dialog.show(getSupportFragmentManager());
    }

    private void showFialDialog(String info) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.dlg_content_scan_qrcode_result, null);
        ((ImageView) v.findViewById(R.id.iv_status)).setImageResource(R.drawable.ic_failure_120);
        ((TextView) v.findViewById(R.id.tv_comment)).setText(info);
        AlertDialogFragment dialog = new AlertDialogFragment();
        dialog.setCustomView(v);
        dialog.setPositiveName("继续扫描");
        dialog.setNegativeName("返回首页");
        // Both buttons lead to the same places as in the other dialogs, so a failure never leaves
        // the user without a way out of this activity.
        dialog.setDialogClickListener(new AlertDialogFragment.DialogClickListener() {
            @Override
            public void onConfirm() {
                gotoScanActivity();
            }

            @Override
            public void onCancel() {
                ActivityStackManager.getInstance().finishActivitiesUntil(TabContainerActivity.class);
            }
        });
        dialog.show(getSupportFragmentManager());
    }
}
