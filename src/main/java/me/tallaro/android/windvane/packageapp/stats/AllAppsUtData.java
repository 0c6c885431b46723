/*
 * Collects timing and counts for one whole update run and commits them to Monitor under event
 * 15305. start resets everything and stamps both start times, other code fills downloadEnd and the
 * counters, and finish or fail sends the record.
 */
package me.tallaro.android.windvane.packageapp.stats;

import java.util.Locale;

import me.tallaro.android.windvane.monitor.Monitor;
import me.tallaro.android.windvane.packageapp.update.PackageAppStore;
import me.tallaro.android.windvane.util.LogUtil;

/**
 * 预制总包更新的监控
 */
public class AllAppsUtData {
    String tag="PackageApp-AppsUtData";
    int eventId=15305;
    String reportName = "ALL_APP";
    public long downloadStart = 0;
    /** 总控下载结束时间 **/
    public long downloadEnd = 0;
    public long installStart = 0;
    /** 静默更新结束时间 **/
    public long installEnd = 0;
    public int finished = 0;
    public int successCount = 0;
    public int failCount = 0;
    public int errorType = 0;
    public String errorMessage = "";


    /**
     * Download and install share one start time, so the install span includes the download.
     */
    public void start(long startTime){
        reset();
        downloadStart = startTime;
        installStart = startTime;
    }

    public void finish(long endTime){
        installEnd = endTime;
        finished = 1;
        Monitor.commit(eventId,formatTotal(),formatDuration(),formatSuccess(),buildExtra());
        // The logged counts come from the local config, not from this object's own counters.
        LogUtil.debug(tag,"["+reportName+"]"+"failed count:["+ PackageAppStore.getLocalConfig().failCount +"]" +
                "success count:["+PackageAppStore.getLocalConfig().successCount+"]");
        LogUtil.debug(tag,"["+reportName+"]"+"("+formatDuration()+")");
    }

    /**
     * finished stays 0 here, so a failure report carries a duration of 0.
     */
    public void fail(int errorType,String errorMessage){
        this.errorType=errorType;
        this.errorMessage=errorMessage;
        Monitor.commit(eventId,formatTotal(),formatDuration(),formatSuccess(),buildExtra());
        LogUtil.debug(tag,"["+reportName+"]"+"failed count:["+ PackageAppStore.getLocalConfig().failCount +"]" +
                "success count:["+PackageAppStore.getLocalConfig().successCount+"]");
    }
    private String formatTotal() {
        return String.format(Locale.getDefault(), "%d", successCount + failCount);
    }

    private String formatDuration(){
        long total = 0;
        long downloadTime = 0;
        // Download span plus full span: start 1000, download end 1400, install end 3000 gives 400
        // + 2000 = 2400.
        if (finished == 1) {
            downloadTime = downloadEnd - downloadStart;
            total = installEnd - installStart;
        }
        return String.format(Locale.getDefault(), "%d", downloadTime + total);
    }

    private String formatSuccess() {
        return String.format(Locale.getDefault(), "%d", successCount);
    }

    private String[] buildExtra() {
        // All extra fields are packed into one brace-wrapped text entry; downloadTime is computed
        // whether or not the run finished.
        return new String[]{"{" +
                "downloadTime=" + (downloadEnd - downloadStart) +
                ",errorType=" + errorType +
                ",errorMessage=" + errorMessage +
                "}"};
    }

    private void reset(){
        downloadStart = 0;
        downloadEnd = 0;
        installStart = 0;
        installEnd = 0;
        finished = 0;
        successCount = 0;
        failCount = 0;
        errorType = 0;
        errorMessage = "";
    }
}
