/*
 * Per-app update statistics committed to Monitor under event 15303. start resets the record and
 * sets the app name and update type; finish and fail each commit once and bump the shared success
 * or failure count in the local config.
 */
package me.tallaro.android.windvane.packageapp.stats;

import java.util.Locale;

import me.tallaro.android.windvane.monitor.Monitor;
import me.tallaro.android.windvane.packageapp.update.PackageAppStore;
import me.tallaro.android.windvane.util.LogUtil;

//预制包单个应用更新的监控
public class SingleAppUtData {
    String tag="PackageApp-SingleAppUtData";
    int eventId=15303;
    public String appName;
    public long startTime = 0;
    public long downloadEnd = 0;
    public long endTime = 0;
    public int succeeded = 0;
    public int updateType = 0;
    public int errorType = 0;
    public String errorMessage = null;

    /**
     * StatusReporter passes type 2 for resource-config updates and 1 for zip downloads.
     */
    public void start(long now,String appNm,int type){
        reset();
        startTime=now;
        appName=appNm;
        updateType=type;
    }
    public void finish(long endTm){
        this.endTime=endTm;
        succeeded = 1;
        PackageAppStore.getLocalConfig().successCount++;
        Monitor.commit(eventId,appName,formatDuration(),formatSucceeded(),buildExtra());
        LogUtil.debug(tag,"["+appName+"]"+"update Success time:"+formatDuration()+";total count:"+
                "["+ PackageAppStore.getLocalConfig().successCount +"]");
    }
    public void fail(int errorType, String errorMessage){
        this.errorType=errorType;
        this.errorMessage=errorMessage;
        // A failure adds to the shared failCount, and succeeded stays 0 in the report.
        PackageAppStore.getLocalConfig().failCount++;
        Monitor.commit(eventId,appName,formatDuration(),formatSucceeded(),buildExtra());
        LogUtil.debug(tag,"["+appName+"]"+"update failed error message"+buildExtra()[0]+";total count:"+
                "["+ PackageAppStore.getLocalConfig().failCount +"]");
    }
    private String formatDuration(){
        // The two parts sum to endTime minus startTime: start 100, download end 400, end 900 gives
        // 300 + 500 = 800.
        long downloadTime=downloadEnd-startTime;
        long totalUseTime=endTime-downloadEnd;
        return String.format(Locale.getDefault(), "%d", downloadTime+totalUseTime);
    }

    private String formatSucceeded() {
        return String.format(Locale.getDefault(), "%d", succeeded);
    }

    private String[] buildExtra() {
        return new String[]{"{" +
                "downloadTime=" + (downloadEnd - startTime) +
                ",updateType=" + updateType +
                ",errorType=" + errorType +
                ",errorMessage=" + errorMessage +
                "}"};
    }

    private void reset(){
        startTime = 0;
        downloadEnd = 0;
        endTime = 0;
        succeeded = 0;
        updateType = 0;
        errorType = 0;
        errorMessage = null;
    }
}
