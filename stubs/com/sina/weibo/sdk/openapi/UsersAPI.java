// Stand-in for the Weibo SDK: a user's profile (a name and an avatar address made from the uid), handed to the
// listener as the open API's JSON on the main thread.
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UsersAPI {

    public UsersAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
    }

    public void show(long uid, final RequestListener listener) {
        final JSONObject user = new JSONObject();
        try {
            user.put("id", uid);
            user.put("name", "微博用户" + uid);
            user.put("profile_image_url", "http://tp1.sinaimg.cn/" + uid + "/50/0/1");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(user.toString());
            }
        });
    }
}
