/*
 * Measures network quality by timing one request to the CDN status URL and one to the mtop status
 * URL held in SpeedModel, then passes both times on. init creates a single instance that registers
 * a status listener. On a status change, unless the mtopsdk.xstate check returns true, that
 * listener resets the model's times and calls startNetworkMeter. Unless monitoring is off or the
 * link is 2G-class, startNetworkMeter replaces any scheduled task with one that launches an
 * AsyncTask. The AsyncTask does the timing in doInBackground and also serves as a guard: a new one
 * starts only after the previous one has finished.
 */
package me.tallaro.wireless.anetwork.channel.monitor.speed;

import android.content.Context;
import android.os.AsyncTask;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import me.tallaro.wireless.anetwork.channel.Response;
import me.tallaro.wireless.anetwork.channel.task.ScheduledTask;
import me.tallaro.wireless.anetwork.channel.task.TaskScheduler;
import me.tallaro.wireless.anetwork.channel.degrade.SyncSender;
import me.tallaro.wireless.anetwork.channel.entity.RequestEntity;
import me.tallaro.wireless.anetwork.channel.http.NetworkStatusHelper;
import me.tallaro.wireless.anetwork.channel.monitor.INetworkStatusListener;
import me.tallaro.wireless.anetwork.channel.monitor.NetworkMonitor;

import mtopsdk.common.util.TBSdkLog;

/**
 * 负责网络测速
 */
public class SpeedMeter {

    private static SpeedMeter instance;

    private ScheduledTask meterTask;

    private SpeedModel speedModel;

    private Context context;

    private AsyncTask<Void, Void, Void> asyncMeter;

    private INetworkStatusListener networkListener;
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new SpeedMeter(context);
        }
    }

    /**
     * Returns null until init has run.
     */
    public static SpeedMeter getInstance() {
        return instance;
    }

    private SpeedMeter(Context context) {
        if (context != null) {
            // Only the application context is kept. With a null argument the field stays null and
            // is passed on to SpeedModel as is.
            this.context = context.getApplicationContext();
        }
        speedModel = new SpeedModel(this.context);
        networkListener = new INetworkStatusListener() {
            @Override
            public void onNetworkStatusChanged(NetworkStatusHelper.NetworkStatus networkStatus) {
                SpeedMeter speedMeter = SpeedMeter.getInstance();
                // Records the new status first, although startNetworkMeter also refreshes it from
                // NetworkStatusHelper.
                if(speedModel!=null){
                    speedModel.setNetworkStatus(networkStatus);
                }
                // When this check returns true, only the status is recorded: times are not reset
                // and no measurement starts.
                if(!mtopsdk.xstate.b.h()) {
                    if (speedMeter != null) {
                        speedMeter.resetSpeedModel();
                        speedMeter.startNetworkMeter();
                    }
                }

            }

            @Override
            public void onNetworkQualityChanged() {
            }
        };
        // Registration only takes effect if NetworkMonitor already has its dispatcher, which holds
        // when this constructor is reached through NetworkMonitor.init.
        NetworkMonitor.addListener(networkListener);
    }

    /**
     * Synchronized so that two concurrent callers cannot interleave cancelling and replacing
     * meterTask.
     */
    public synchronized void startNetworkMeter() {
        TBSdkLog.i("ANet.SpeedMeter", "[startNetworkMeter]" + speedModel.isSlowNetwork()
                + "  " + speedModel.isMonitorOff());
        if (!speedModel.isMonitorOff()) {
            speedModel.setNetworkStatus(NetworkStatusHelper.getStatus());
            if (!speedModel.isSlowNetwork()) {
                //在网络正常的情况，才触发网络质量测试
                if (meterTask != null) {
                    // Cancels the earlier task so only the newest one stays scheduled.
                    // doInBackground also checks the cancelled flag of whatever task the field
                    // holds.
                    meterTask.cancel();
                }
                Runnable runable = new Runnable() {
                    @Override
                    public void run() {
                        // A running AsyncTask blocks new ones: asyncMeter is set here and cleared
                        // in onPostExecute, so a run that arrives mid-measurement does nothing.
                        if (asyncMeter == null) {
                            asyncMeter = new AsyncTask<Void, Void, Void>() {
                                @Override
                                protected void onPostExecute(Void result) {
                                    finishMeasurement(result);
                                }

                                protected void finishMeasurement(Void result) {
                                    if (asyncMeter != null) {
                                        // Clearing the field here, after doInBackground has
                                        // returned, lets the next scheduled run start a fresh
                                        // AsyncTask.
                                        asyncMeter = null;
                                    }
                                    super.onPostExecute(result);
                                }

                                @Override
                                protected Void doInBackground(Void... nothing) {
                                    TBSdkLog.i("ANet.SpeedMeter", "[doInBackground]");

                                    // When the check returns true, the scheduled task is cancelled
                                    // and nothing is measured.
                                    if (mtopsdk.xstate.b.h()) {
                                        if (meterTask != null) {
                                            meterTask.cancel();
                                        }
                                        return null;
                                    }
                                    // Reads the field, so the current task, not necessarily the
                                    // one that started this run, decides whether to measure.
                                    if (meterTask != null && !meterTask.cancelled) {
                                        try {
                                            // CDN is timed before mtop. Each setter shifts the
                                            // previous time into the last slot that is used for
                                            // smoothing.
                                            speedModel.setCdnNetworkTime(measureRequestTime(speedModel
                                                    .getCdnServerUrl()));
                                            speedModel
                                                    .setMtopNetworkTime(measureRequestTime(speedModel
                                                            .getMtopServerUrl()));

                                            TBSdkLog.i(
                                                    "ANet.SpeedMeter",
                                                    "mSpeedModel. Speed:"
                                                            + speedModel.getCdnNetworkTime() + "  "
                                                            + speedModel.getMtopNetworkTime());
                                            TBSdkLog.i(
                                                    "ANet.SpeedMeter",
                                                    "mSpeedModel. Speed:"
                                                            + speedModel.getCurrentSpeed()
                                                            + " network status"
                                                            + speedModel.getNetworkStatus());
                                            // A time of 0 or below means the request failed. Both
                                            // URLs are then timed again, even the one that
                                            // succeeded, and the retry results are kept whatever
                                            // they are.
                                            if (speedModel.getCdnNetworkTime() <= 0
                                                    || speedModel.getMtopNetworkTime() <= 0) {
                                                //测速失败，立即重试一次
                                                speedModel.setCdnNetworkTime(measureRequestTime(speedModel
                                                        .getCdnServerUrl()));
                                                speedModel
                                                        .setMtopNetworkTime(measureRequestTime(speedModel
                                                                .getMtopServerUrl()));

                                                TBSdkLog.i(
                                                        "ANet.SpeedMeter",
                                                        "mSpeedModel. Retry Speed:"
                                                                + speedModel.getCdnNetworkTime()
                                                                + "  "
                                                                + speedModel.getMtopNetworkTime());
                                                TBSdkLog.i(
                                                        "ANet.SpeedMeter",
                                                        "mSpeedModel. Retry Speed:"
                                                                + speedModel.getCurrentSpeed()
                                                                + " network status"
                                                                + speedModel.getNetworkStatus());

                                            }
                                            // Any Throwable from building or sending this report
                                            // is caught and dropped, so it never reaches the outer
                                            // catch.
                                            try {
                                                // Both times are passed as strings. Calling
                                                // getCurrentSpeed below also persists a changed
                                                // speed state as a side effect.
                                                Map<String, String> args = new HashMap<String, String>();
                                                args.put(
                                                        "mtopSpeed",
                                                        speedModel.getMtopNetworkTime() + "");
                                                args.put("cdnSpeed",
                                                        speedModel.getCdnNetworkTime() + "");
                                                mtopsdk.common.ut.a.a.a("Page_NetworkSpeed",
                                                        65118,
                                                        "network_type",
                                                        speedModel.getCurrentSpeed().getCode()
                                                                + "", "", args);
                                            } catch (Throwable e) {
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    return null;
                                }

                            };

                            asyncMeter.execute();
                        }
                    }
                };
                TBSdkLog.i("ANet.SpeedMeter",
                        "mSpeedModel.getMeterDelayTime():" + speedModel.getMeterDelayTime());
                // The delay passed in is never below 300000, because getMeterDelayTime clamps it.
                meterTask = new ScheduledTask(runable, true, speedModel.getMeterDelayTime());
                TaskScheduler.schedule(meterTask, 0);
            }
        }
    }

    /**
     * Returns -1 when the request throws, gives no response, or gives a status code of 0 or less.
     * Otherwise it returns the wall-clock time around syncSend, or oneWayTime_AEngine when the
     * response carries statistic data.
     */
    private long measureRequestTime(String url) throws MalformedURLException {
        long timaCost = -1;
        TBSdkLog.i("ANet.SpeedMeter", "[startNetworkMeterForUrl]");
        try {
            // The start time is taken before the sender and request are built, so their setup
            // counts toward the wall-clock time.
            long startTime = System.currentTimeMillis();
            SyncSender syncSender = new SyncSender(context);
            RequestEntity request = new RequestEntity(new URL(url));

            Response response = syncSender.syncSend(request, context);

            // Example: a response with status 200 and no statistic data, arriving after 350 ms,
            // returns 350.
            if (response != null && response.getStatusCode() > 0) {
                long endTime = System.currentTimeMillis();
                long time = endTime - startTime;
                if (response.getStatisticData() == null) {
                    timaCost = time;
                } else {
                    timaCost = response.getStatisticData().oneWayTime_AEngine;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timaCost;

    }

    private void resetSpeedModel() {
        // Sets all four times to -1, so the next measurement starts without a smoothing base.
        speedModel.resetTimes();
    }
}
