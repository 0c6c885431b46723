/*
 * Receives results that the WeChat app sends back through intents to this activity. `init` and
 * `onNewIntent` hand each intent to the `IWXAPI` supplied by the subclass, which calls `onReq` or
 * `onResp` on this handler. An auth response is posted on EventBus with its code, and the activity
 * finishes. Any other response is posted with a null code. It is then routed by its error code to
 * the share listener of the platform currently selected in `ShareConfig`, and the activity
 * finishes.
 */
package com.galrania.sharesdk.callback;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.galrania.huhacity.event.WeChatAuthEvent;
import com.galrania.huhacity.base.BaseActivity;
import com.galrania.sharesdk.Platform;
import com.galrania.sharesdk.ShareConfig;
import com.galrania.sharesdk.platforms.WeChatMomentsPlatform;
import com.galrania.sharesdk.platforms.WeChatPlatform;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

public abstract class WxCallbackActivity extends BaseActivity implements IWXAPIEventHandler {
    private static final String TAG = WxCallbackActivity.class.getSimpleName();

    protected ShareConfig shareConfig;

    private IWXAPI iwxapi;

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        shareConfig = ShareConfig.getInstance(this);

        shareConfig.getLogger().debug(TAG, "initVar");

        // `iwxapi` is set only here, so `init` must run before `onNewIntent`, and `getWxApi` must
        // not return null.
        iwxapi = getWxApi();

        Intent intent = this.getIntent();

        iwxapi.handleIntent(intent, this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        iwxapi.handleIntent(intent, this);
        // Replacing the stored intent makes later `getIntent` calls see the newest result rather
        // than the launch intent.
        setIntent(intent);
    }

    protected abstract IWXAPI getWxApi();

    @Override
    public void onReq(BaseReq req) {
        shareConfig.getLogger().debug(TAG, "onReq()");
    }

    @Override
    public void onResp(BaseResp resp) {
        // 判断你得到的是否是一个授权响应
        if (resp instanceof SendAuth.Resp) {
            // 转成授权Resp
            SendAuth.Resp authResp = (SendAuth.Resp) resp;
            // 获取code
            String code = authResp.code;
            EventBus.getDefault().post(new WeChatAuthEvent(resp, code));
            finish();
        } else {
            EventBus.getDefault().post(new WeChatAuthEvent(resp, null));
            shareConfig.getLogger().debug(TAG, "onResp()");

            // Only the two WeChat platforms expose a share listener. For any other selection the
            // listener stays null, so the result is only posted and logged.
            Platform p = shareConfig.getSelectedPlatform();
            Platform.PlatformActionListener platformActionListener = null;

            if (p instanceof WeChatMomentsPlatform) {
                platformActionListener = ((WeChatMomentsPlatform) p).getShareCallback();
            } else if (p instanceof WeChatPlatform) {
                platformActionListener = ((WeChatPlatform) p).getShareCallback();
            }

            // `ERR_OK` maps to `onSuccess` and `ERR_USER_CANCEL` to `onCancel`. Every other code
            // becomes `onError`, carrying the response's `errStr` as the message.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    if (platformActionListener != null) {
                        platformActionListener.onSuccess();
                    }
                    break;

                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    if (platformActionListener != null) {
                        platformActionListener.onCancel();
                    }
                    break;

                default:
                    if (platformActionListener != null) {
                        platformActionListener.onError(new Throwable(resp.errStr));
                    }
                    break;
            }
            finish();
        }
    }
}
