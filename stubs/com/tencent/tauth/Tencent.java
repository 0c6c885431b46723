// Stand-in for the QQ SDK: login signs in as the QQ user named by the system property qq.openid (else one made for
// this run) and hands the session to its listener on the main thread; QZone share needs the QQ client, which is absent,
// so it reports an error.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;
import com.tencent.open.utils.ThreadManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {

    /**
     * The code reported when the QQ client is not installed.
     */
    public static final int ERROR_NOT_INSTALLED = -6;

    /** The open id a sign-in answers when qq.openid is not set: one per run. */
    private static final String MADE_OPEN_ID = UUID.randomUUID().toString().replace("-", "").toUpperCase();

    private final QQToken qqToken;

    private Tencent(String appId) {
        this.qqToken = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public QQToken getQQToken() {
        return qqToken;
    }

    public String getOpenId() {
        return qqToken.getOpenId();
    }

    public void setOpenId(String openId) {
        qqToken.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        qqToken.setAccessToken(accessToken, expiresIn);
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        final JSONObject session = new JSONObject();
        try {
            session.put("ret", 0);
            session.put("openid", System.getProperty("qq.openid", MADE_OPEN_ID));
            session.put("access_token", UUID.randomUUID().toString().replace("-", ""));
            session.put("expires_in", "7776000");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(session);
            }
        });
        return 0;
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        reportNotInstalled(listener);
    }

    /**
     * Sign-in answers without an activity and share starts none, so no result belongs to this SDK.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /**
     * Sign-in answers without an activity and share starts none, so there is no result to hand to the listener.
     */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }

    public void releaseResource() {
    }

    static void reportNotInstalled(final IUiListener listener) {
        if (listener == null) {
            return;
        }
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new UiError(ERROR_NOT_INSTALLED, "QQ is not installed", "QQ is not installed"));
            }
        });
    }
}
