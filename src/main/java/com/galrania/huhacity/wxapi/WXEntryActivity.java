/*
 * Handles callbacks returning from the WeChat and Weibo apps after a share. init builds both SDK
 * clients and passes a Weibo launch intent to the Weibo client, and onNewIntent routes each later
 * intent to the Weibo or WeChat client by its action. onResponse turns a Weibo result code into a
 * call on the selected Weibo platform's share listener and then closes the activity.
 */
package com.galrania.huhacity.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.galrania.sharesdk.Platform;
import com.galrania.sharesdk.callback.WxCallbackActivity;
import com.galrania.sharesdk.platforms.SinaWeiboPlatform;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 跳转到微信返回页面
 */
public class WXEntryActivity extends WxCallbackActivity implements IWeiboHandler.Response {
    /**
     * Log tag; used only for the lifecycle log lines.
     */
    private static final String TAG = WXEntryActivity.class.getSimpleName();
    private IWeiboShareAPI mWeiboShareAPI;
    private IWXAPI mWXApi;

    /**
     * Each call builds a new client; init keeps one in mWXApi for onNewIntent to reuse.
     */
    @Override
    protected IWXAPI getWxApi() {
        return WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
    }

    /**
     * Relies on init having set both API fields before any new intent arrives.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        Log.i(TAG, "onNewIntent");
        super.onNewIntent(intent);
        if ("com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY".equals(intent.getAction())) {
            mWeiboShareAPI.handleWeiboResponse(intent, this);
        } else {
            mWXApi.handleIntent(intent, this);
        }
        // Stores the delivered intent so later getIntent calls return it instead of the launch
        // intent.
        setIntent(intent);
    }

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        super.init(savedInstanceState);
        Log.i(TAG, "initVar");
        mWXApi = getWxApi();
        // Only Weibo intents are handled at start-up; a WeChat launch intent is not passed to
        // mWXApi here.
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        Intent intent = getIntent();
        if ("com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY".equals(intent.getAction())) {
            mWeiboShareAPI.handleWeiboResponse(intent, this);
        }
    }

    @Override
    public void onReq(BaseReq req) {
        Log.i(TAG, "onReq");
    }

    /**
     * With no selected platform the activity finishes at once. A non-Weibo platform gets no
     * listener call and the activity is not finished here.
     */
    @Override
    public void onResponse(BaseResponse baseResp) {
        Log.i(TAG, "onResponse");
        Platform platform = shareConfig.getSelectedPlatform();
        if (platform == null) finish();
        else {
            if (platform instanceof SinaWeiboPlatform) {
                Platform.PlatformActionListener listener = ((SinaWeiboPlatform) platform).getShareCallback();
                // Code 0 reports success and -2 reports a cancel; any other code is passed to
                // onError with the SDK's message.
                switch (baseResp.errCode) {
                    case 0:
                        listener.onSuccess();
                        break;
                    case -2:
                        listener.onCancel();
                        break;
                    default:
                        listener.onError(new Throwable(baseResp.errMsg));
                }
                finish();
            }
        }
    }
}
