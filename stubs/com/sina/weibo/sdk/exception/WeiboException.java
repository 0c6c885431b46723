// Stand-in for the Weibo SDK: an error of a Weibo call.
package com.sina.weibo.sdk.exception;

import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class WeiboException extends RuntimeException {

    public WeiboException(String message) {
        super(message);
    }

    /**
     * Hands the error to the listener on the main thread.
     */
    public static void post(final WeiboAuthListener listener, final WeiboException e) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onWeiboException(e);
            }
        });
    }
}
