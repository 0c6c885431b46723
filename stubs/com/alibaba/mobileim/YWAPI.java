// Stand-in for the OpenIM SDK (in-memory, no server): initialises the IM SDK and hands out one IM kit per account and app key.
package com.alibaba.mobileim;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

public class YWAPI {

    private static Application sApplication;
    private static boolean sLogOutput = true;
    private static final Map<String, YWIMKit> KITS = new HashMap<String, YWIMKit>();

    public static synchronized void init(Application application, String appKey) {
        sApplication = application;
    }

    public static synchronized void enableSDKLogOutput(boolean enable) {
        sLogOutput = enable;
    }

    static synchronized Application getApplication() {
        if (sApplication == null) {
            throw new IllegalStateException("YWAPI.init has not been called");
        }
        return sApplication;
    }

    /**
     * The kit of the account under the app key; the same object on every call.
     */
    public static synchronized YWIMKit getIMKitInstance(String userId, String appKey) {
        String key = appKey + "\u0000" + userId;
        YWIMKit kit = KITS.get(key);
        if (kit == null) {
            kit = new YWIMKit(userId, appKey);
            KITS.put(key, kit);
        }
        return kit;
    }
}
