package com.galrania.huhacity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrania.framework.utils.StringUtils;
import com.galrania.huhacity.base.HuhaCityApplication;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.entities.UserEntity;
import com.galrania.huhacity.tools.AlertBuilder;
import com.galrania.huhacity.tools.ApiHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper.MyRequestParams;
import com.zxing.activity.CaptureActivity;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_splash)
public class QrcodeActivity extends ToolBarActivity {

    /**
     * Set by checkQrcode and cleared in onCancel.
     */
    Callback.Cancelable requestCall;

    /**
     * 使用zxing开启二维码扫描
     */
    final void openScanner() {
        Intent openCameraIntent = new Intent(context, CaptureActivity.class);
        // Request code 84 routes the scan back to onActivityResult. overridePendingTransition(0,
        // 0) removes the switch animation.
        startActivityForResult(openCameraIntent, 84);
        overridePendingTransition(0, 0);
    }

    /**
     * 处理扫描结果
     * 
     * @param resultStr
     */
    private void handleScanResult(String resultStr) {
        // When isEmpty holds for the result, nothing happens: no dialog appears and the scanner is
        // not reopened.
        if (!StringUtils.isEmpty(resultStr)) {
            // 如果不以tttc://开头，那么有可能是其他二维码，是无效的
            if (!resultStr.startsWith("tttc://")) {
                showDialog(259);
            }
            // 二维码是以tttc://开头的，有效二维码，那么就需要联网查询验证
            else {
                checkQrcode(resultStr);
            }
        }
    }

    /**
     * 访问网络，验证该二维码的有效性
     * 
     * @param rule 二维码规则
     */
    private void checkQrcode(String rule) {
        // 打开取消对话框
        Bundle args = new Bundle();
        // The progress dialog is marked cancelable so the user can back out of the check.
        args.putBoolean("dialog_cancelable", true);
        showDialog(384, args);

        // 请求参数
        MyRequestParams params = new MyRequestParams(ApiHelper.getUrl("v1/app/testcode"));
        UserEntity user = HuhaCityApplication.getInstance().getUser();
        // Guests send only coderule; a signed-in user also sends userid.
        if (!user.isGuset()) {
            params.addBodyParameter("userid", user.getUserid());
        }
        params.addBodyParameter("coderule", rule);
        // The returned Cancelable is kept for onCancel, and QrcodePostCallback receives the
        // answer.
        requestCall = HttpHelper.post(params, new QrcodePostCallback(this));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        openScanner();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // 二维码扫描
            case 84:
                // A cancelled scan, or one with no data, closes this activity rather than
                // reopening the scanner.
                if (resultCode == RESULT_OK && data != null) {
                    handleScanResult(data.getExtras().getString("result"));
                } else {
                    finish();
                }
                break;
            default:
                // Only request codes other than 84 reach super.
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The null check covers a cancel when no request was sent. In both cases the scanner is
        // opened again.
        if (requestCall != null) {
            requestCall.cancel();
            requestCall = null;
        }
        openScanner();
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        Dialog dialog;
        AlertBuilder builder;
        switch (id) {
            // 无效二维码时，显示对话框
            case 259:
                builder = new AlertBuilder(context);
                builder.setTitle(R.string.prompt);
                builder.setMessage("无效的二维码，请重新确认~");
                // Not cancelable, so the user must choose one of the two buttons.
                builder.setCancelable(false);
                builder.setNegativeButton("返回首页", new ReturnHomeListener(this));
                builder.setPositiveButton("继续扫描", new ContinueScanListener(this));
                dialog = builder.create();
                break;
            // 用户无权限时，显示对话框
            case 256:
                builder = new AlertBuilder(context);
                builder.setTitle(R.string.prompt);
                builder.setMessage("Sorry! 当前用户没有扫描该二维码的权限~");
                builder.setCancelable(false);
                builder.setNegativeButton("返回首页", new ReturnHomeListener2(this));
                builder.setPositiveButton("继续扫描", new ContinueScanListener2(this));
                dialog = builder.create();
                break;
            // 扫描成功
            case 257:
                builder = new AlertBuilder(context);
                View successView = LayoutInflater.from(context).inflate(R.layout.dlg_content_scan_qrcode_result, null);
                // 有评论
                if (args != null && args.containsKey("comment")) {
                    TextView tvSuccess = (TextView)successView.findViewById(R.id.tv_comment);
                    tvSuccess.setText(args.getString("comment"));
                }
                builder.setView(successView);
                builder.setCancelable(false);
                builder.setNegativeButton("返回首页", new ReturnHomeListener3(this));
                builder.setPositiveButton("继续扫描", new ContinueScanListener3(this));
                dialog = builder.create();
                break;
            // 扫描失败
            case 258:
                builder = new AlertBuilder(context);
                View failureView = LayoutInflater.from(context).inflate(R.layout.dlg_content_scan_qrcode_result, null);
                // Same layout as the success dialog, with the status icon switched to
                // ic_failure_120.
                ImageView ivFailure = (ImageView)failureView.findViewById(R.id.iv_status);
                ivFailure.setImageResource(R.drawable.ic_failure_120);
                if (args != null && args.containsKey("comment")) {
                    TextView tvFailure = (TextView)failureView.findViewById(R.id.tv_comment);
                    tvFailure.setText(args.getString("comment"));
                }
                builder.setView(failureView);
                builder.setCancelable(false);
                builder.setNegativeButton("返回首页", new ReturnHomeListener4(this));
                builder.setPositiveButton("继续扫描", new ContinueScanListener4(this));
                dialog = builder.create();
                break;
            default:
                // Other ids, including the progress dialog 384 shown by checkQrcode, go to the
                // parent class.
                dialog = super.onCreateDialog(id, args);
                break;
        }
        return dialog;
    }
}
