/*
 * Returns this app's version code by delegating to VersionUtils, which reads it from the package
 * manager.
 */
package com.galrania.framework.app;

import android.content.Context;

/**
 * 本应用的信息
 */
public class AppInfoUtils {

    private AppInfoUtils() {
    }

    public static int getVersionCode(Context context) {
        return VersionUtils.getVersionCode(context);
    }
}
