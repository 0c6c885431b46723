// Stand-in for the QQ SDK (client not installed): no QQ server is reachable, so the user info request reports an error to its listener on the main thread.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {

    /**
     * The code reported when the QQ server cannot be reached.
     */
    private static final int ERROR_NETWORK = -2;

    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(final IUiListener listener) {
        if (listener == null) {
            return;
        }
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new UiError(ERROR_NETWORK, "network unavailable", "the QQ server cannot be reached"));
            }
        });
    }
}
