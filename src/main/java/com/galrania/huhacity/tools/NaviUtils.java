/*
 * Starts turn-by-turn navigation in one of three map apps by building that app's URI scheme and
 * pinning the intent to its package. isAppInstalled lets callers check for a package before trying
 * to launch it.
 */
package com.galrania.huhacity.tools;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * 调用第三方地图应用导航到目的地
 */
public class NaviUtils {

    public static boolean isAppInstalled(Context context, String packageName) {
        // getPackageInfo succeeds for any installed package. A missing package throws
        // NameNotFoundException, which is turned into false.
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 百度地图驾车导航
     */
    public static void openBaiduNavi(Context context, double latitude, double longitude, String address, String appName) {
        // The destination is latitude,longitude plus a display name; for example, 39.9 and 116.4
        // become latlng:39.9,116.4.
        Uri uri = Uri.parse("baidumap://map/direction?destination=latlng:" + latitude + "," + longitude
                + "|name:" + address + "&mode=driving&src=" + appName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage("com.baidu.BaiduMap");
        // Because setPackage targets one app, startActivity throws ActivityNotFoundException when
        // that app is absent, so call isAppInstalled first.
        context.startActivity(intent);
    }

    /**
     * 高德地图导航
     */
    public static void openGaodeNavi(Context context, double latitude, double longitude, String address, String appName) {
        Uri uri = Uri.parse("androidamap://navi?sourceApplication=" + appName + "&poiname=" + address
                + "&lat=" + latitude + "&lon=" + longitude + "&dev=0&style=2");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage("com.autonavi.minimap");
        context.startActivity(intent);
    }

    /**
     * 谷歌地图导航
     */
    public static void openGoogleNavi(Context context, double latitude, double longitude, String address) {
        // The query is built from the coordinates alone.
        Uri uri = Uri.parse("google.navigation:q=" + latitude + "," + longitude);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage("com.google.android.apps.maps");
        context.startActivity(intent);
    }
}
