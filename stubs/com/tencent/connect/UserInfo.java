// Stand-in for the QQ SDK: the signed-in user's profile (a nickname and an avatar address made from the session's
// open id), handed to the listener on the main thread.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        final JSONObject profile = new JSONObject();
        String openId = token.getOpenId();
        try {
            profile.put("ret", 0);
            profile.put("nickname", "QQ用户" + openId.substring(Math.max(0, openId.length() - 4)));
            profile.put("figureurl_qq_2", "http://q.qlogo.cn/qqapp/" + token.getAppId() + "/" + openId + "/100");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(profile);
            }
        });
    }
}
