/*
 * Turns download start and failure events from FileDownloader into stats calls, chosen by token.
 * Master config events go to the local config; resource config and zip events go to the AppInfo
 * passed as extra, with update types 2 and 1.
 */
package me.tallaro.android.windvane.packageapp.stats;

import me.tallaro.android.windvane.packageapp.DownLoadListener;
import me.tallaro.android.windvane.packageapp.update.PackageAppStore;
import me.tallaro.android.windvane.packageapp.update.model.AppInfo;
import me.tallaro.android.windvane.packageapp.update.model.ResultCode;

/**
 * 下载回调扩展
 */
public class StatusReporter {

    public static void reportResult(int token, Object extra, boolean isSuccess, String errorMsg) {
        if (token == DownLoadListener.TOKEN_ALL_CONFIG) {
            if (!isSuccess) {
                PackageAppStore.getLocalConfig().fail(ResultCode.ERR_DOWN_CONFIG, errorMsg);
            } else {
                PackageAppStore.getLocalConfig().start(System.currentTimeMillis());
            }
        } else if (token == DownLoadListener.TOKEN_APP_RES) {
            // An extra that is not an AppInfo is ignored silently.
            if (extra != null && extra instanceof AppInfo) {
                AppInfo appInfo = (AppInfo) extra;
                if (!isSuccess) {
                    appInfo.fail(ResultCode.ERR_DOWN_APP_RES, errorMsg);
                } else {
                    appInfo.start(System.currentTimeMillis(), appInfo.getReportName(), 2);
                }
            }
        } else if (token == DownLoadListener.TOKEN_ZIPAPP) {
            if (extra != null && extra instanceof AppInfo) {
                AppInfo appInfo = (AppInfo) extra;
                if (!isSuccess) {
                    appInfo.fail(ResultCode.ERR_DOWN_ZIP, errorMsg);
                } else {
                    appInfo.start(System.currentTimeMillis(), appInfo.getReportName(), 1);
                }
            }
        } else if (!isSuccess && token == DownLoadListener.TOKEN_APPFILE) {
            if (extra != null && extra instanceof AppInfo) {
                AppInfo appInfo = (AppInfo) extra;
                appInfo.fail(ResultCode.ERR_DOWN_APP_FILE, errorMsg);
            }
        }
    }
}
