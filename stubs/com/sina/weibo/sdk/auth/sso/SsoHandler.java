// Stand-in for the Weibo SDK: authorisation signs in as the Weibo user named by the system property weibo.uid (else one
// made for this run) and hands the token bundle to its listener on the main thread.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.Random;
import java.util.UUID;

public class SsoHandler {

    /** The uid a sign-in answers when weibo.uid is not set: one per run. */
    private static final String MADE_UID = String.valueOf(1000000000L + new Random().nextInt(1000000000));

    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    public void authorize(final WeiboAuthListener listener) {
        final Bundle values = new Bundle();
        values.putString("uid", System.getProperty("weibo.uid", MADE_UID));
        values.putString("access_token", UUID.randomUUID().toString().replace("-", ""));
        values.putString("refresh_token", UUID.randomUUID().toString().replace("-", ""));
        values.putString("expires_in", "157679999");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(values);
            }
        });
    }

    /**
     * Authorisation answers without an activity, so there is no result to handle.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
