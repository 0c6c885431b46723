/*
 * Returns the device model and the Android release string straight from android.os.Build, without
 * any processing.
 */
package com.galrania.framework.util;

import android.os.Build;

/**
 * 设备信息
 */
public class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * 设备型号，如 "MI 6"
     */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * 系统版本，如 "7.1.1"
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}
