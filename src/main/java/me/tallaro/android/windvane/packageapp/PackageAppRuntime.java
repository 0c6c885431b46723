/*
 * Runtime lookups: resolve an app name, fetch its AppInfo and manifest from PackageAppStore, and
 * decide whether the package may be served. Missing data and exceptions are reported to Monitor
 * under event 15311 and become null or false instead of propagating.
 */
package me.tallaro.android.windvane.packageapp;

import me.tallaro.android.windvane.config.GlobalConfig;
import me.tallaro.android.windvane.monitor.Monitor;
import me.tallaro.android.windvane.packageapp.update.PackageAppStore;
import me.tallaro.android.windvane.packageapp.update.model.AppInfo;
import me.tallaro.android.windvane.packageapp.update.model.AppManifest;
import me.tallaro.android.windvane.packageapp.update.util.AppVersionChecker;
import me.tallaro.android.windvane.util.LogUtil;

/**
 * 预制包运行时类
 */
public class PackageAppRuntime {
    private static final String TAG = "PackageApp-Runtime";

    /**
     * 获取预制包元数据
     *
     * @param appName 应用名
     * @return AppInfo
     */
    public static AppInfo getAppInfo(String appName) {
        AppInfo appInfo = null;
        // A name that resolves to null skips the lookup and returns null without any monitor
        // event.
        appName = AppVersionChecker.resolveAppName(appName);
        if (appName != null) {
            try {
                appInfo = PackageAppStore.getLocalConfig().getAppInfo(appName);
                if (appInfo == null) {
                    Monitor.commit(15311,"packageAppRuntime",appName,"appInfo=null");
                }
            } catch (Exception ex) {
                LogUtil.error(TAG, "getInstanceByAppName(" + appName + ") fail: " + ex.getMessage());
                Monitor.commit(15311,"packageAppRuntime",appName,"exception",new String[]{"error",ex.getMessage()});
            }
        }
        return appInfo;
    }

    /**
     * 获取预制包文件信息
     *
     * @param appName 应用名
     * @return AppManifest
     */
    public static AppManifest getManifest(String appName) {

        AppInfo appInfo = getAppInfo(appName);
        AppManifest manifest = null;
        if (appInfo != null) {
            // The stored name replaces the caller's input, so events and logs carry the resolved
            // name.
            appName = appInfo.name;
            try {
                manifest = PackageAppStore.getManifest(appInfo);
                if (manifest == null) {
                    Monitor.commit(15311,"packageAppRuntime",appName,"manifest=null");
                }
            } catch (Exception ex) {
                LogUtil.error(TAG, "getInstanceByAppName(" + appName + ") fail: " + ex.getMessage());
               Monitor.commit(15311,"packageAppRuntime",appName,"exception",new String[]{"error",ex.getMessage()});
            }
        }
        return manifest;
    }

    /**
     * 检查指定预制包是否可用
     *
     * @param appName 应用名
     * @return 返回指定预制包是否可用
     */
    public static boolean isUsable(String appName) {
        AppInfo appInfo = getAppInfo(appName);
        // getManifest repeats the AppInfo lookup, so a missing app produces two monitor events per
        // call.
        AppManifest manifest = getManifest(appName);

        // Usable only if both records exist, the app is not disabled, the manifest status is 1 and
        // packages are not switched off globally.
        return appInfo != null && manifest != null && !appInfo.isDisabled() &&
                manifest.status == 1 &&
                !GlobalConfig.getInstance().packageAppDisabled;
    }
}
