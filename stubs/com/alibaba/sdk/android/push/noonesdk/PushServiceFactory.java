// Stand-in for the Aliyun push SDK (no push channel): registration and account binding succeed locally, answering on the main looper.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

import java.util.UUID;

public class PushServiceFactory {

    private static LocalPushService sService;

    public static synchronized void init(Context context) {
        if (sService == null) {
            sService = new LocalPushService();
        }
    }

    public static synchronized CloudPushService getCloudPushService() {
        if (sService == null) {
            sService = new LocalPushService();
        }
        return sService;
    }

    /**
     * The device id is made once per process. The bound account is only remembered, since no
     * push server exists.
     */
    private static class LocalPushService implements CloudPushService {

        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private final String deviceId = UUID.randomUUID().toString().replace("-", "");
        private volatile String account;

        /**
         * Unlike the real SDK, this contacts no push server: it always succeeds, handing onSuccess
         * this process's random device id on the main looper, and it ignores the context.
         */
        @Override
        public void register(Context context, final CommonCallback callback) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onSuccess(deviceId);
                    }
                }
            });
        }

        /**
         * The account is only remembered locally, so no push ever reaches it.
         */
        @Override
        public void bindAccount(final String account, final CommonCallback callback) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    LocalPushService.this.account = account;
                    if (callback != null) {
                        callback.onSuccess(account);
                    }
                }
            });
        }

        @Override
        public void unbindAccount(final CommonCallback callback) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    String unbound = account;
                    account = null;
                    if (callback != null) {
                        callback.onSuccess(unbound);
                    }
                }
            });
        }

        @Override
        public String getDeviceId() {
            return deviceId;
        }
    }
}
