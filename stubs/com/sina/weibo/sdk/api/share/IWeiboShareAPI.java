// Stand-in for the Weibo SDK (client not installed): sharing through the Weibo client.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public interface IWeiboShareAPI {

    boolean isWeiboAppInstalled();

    boolean registerApp();

    boolean sendRequest(Activity activity, SendMessageToWeiboRequest request, AuthInfo authInfo, String token,
                        WeiboAuthListener listener);

    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
