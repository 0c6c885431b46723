/*
 * Callback contract for finished downloads: the token constants tell the receiver which kind of
 * download produced the bytes.
 */
package me.tallaro.android.windvane.packageapp;

import java.util.Map;

/**
 * 下载结果回调类
 */
public interface DownLoadListener {
    //总控配置文件结果回调
    int TOKEN_ALL_CONFIG = 1;

    //应用资源配置回调
    int TOKEN_APP_RES = 2;

    //应用文件回调
    int TOKEN_APPFILE = 3;

    //应用包回调
    int TOKEN_ZIPAPP = 4;

    void callback(String url, byte[] data, Map<String, String> headers, int token, Object extraData);
}
