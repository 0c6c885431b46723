/*
 * Downloads one URL on whichever thread runs it and hands the bytes, headers, token and extra
 * object to one listener. A start is reported to StatusReporter before connecting, and a failure
 * when the response is unsuccessful. On a null or failed response the listener is still called,
 * with null data and an empty header map.
 */
package me.tallaro.android.windvane.packageapp;

import java.util.HashMap;
import java.util.Map;

import me.tallaro.android.windvane.connect.HttpConnector;
import me.tallaro.android.windvane.connect.HttpResponse2;
import me.tallaro.android.windvane.packageapp.stats.StatusReporter;
import me.tallaro.android.windvane.util.LogUtil;

/**
 * 下载文件类
 */
public class FileDownloader implements Runnable {
    private DownLoadListener listener;
    private int token;
    private String url;
    private Object extra;

    public FileDownloader(String url, DownLoadListener listener, int token,
                          Object extra) {
        this.listener = listener;
        this.token = token;
        this.url = url;
        this.extra = extra;
    }

    @Override
    public void run() {
        if (LogUtil.isLogEnabled()) {
            LogUtil.debug("PackageApp-FileDownloader", "url=" + url + ";token" + token);
        }
        // Marks the download as started for the token's stats before connecting; for app file
        // tokens a success report does nothing.
        StatusReporter.reportResult(token, extra, true, null);
        byte[] data = null;
        HttpResponse2 response = new HttpResponse2();
        HttpConnector connector = new HttpConnector();
        response = connector.connect(url);
        Map<String, String> headers = new HashMap<String, String>();
        if(response != null){
            if (response.isSuccess()) {
                headers = response.getHeaders();
                data = response.getData();
            }else{
                StatusReporter.reportResult(token, extra, false, "[httpcode :"+response.getHttpCode()+"]"+"  "+response.getErrorMsg());
            }
        }
        synchronized (this) {
            if (listener != null) {
                listener.callback(url, data, headers, token, extra);
            }
        }
        // The listener is dropped after delivery, so running the same instance again calls no one.
        listener = null;
    }
}
