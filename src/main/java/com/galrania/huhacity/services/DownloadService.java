/*
 * IntentService that downloads an APK into the app temp directory and installs it, and reinstalls
 * the saved file when started again from its notification. onHandleIntent starts an asynchronous
 * xUtils GET request. Its callbacks build the notification on start, update it with progress,
 * install the file on success and release a latch when finished. The worker thread waits on that
 * latch, so the intent is not finished before the download ends. showNotification sets the
 * notification, its manager and the RemoteViews as fields, and updateNotification reuses them.
 */
package com.galrania.huhacity.services;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.galrania.common.AppConfig;
import com.galrania.framework.utils.StringUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.tools.ApkInstaller;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.logger.Logger;
import com.galrania.logger.LogManager;

import java.io.File;
import java.util.concurrent.CountDownLatch;

import org.xutils.common.Callback;
import org.xutils.x;

/**
 * <pre>
 * desc     : 应用包下载service
 * </pre>
 */
public class DownloadService extends IntentService {

    public static final String DOWN_URL = "url";

    /**
     * The file name is fixed, so each download overwrites the previous one in the temp directory.
     */
    private static final String NEWSET_APP_APK = "newset_app.apk";
    /**
     * Used as the notification id; showing and updating with the same id replaces one notification
     * instead of adding new ones.
     */
    private static final int REQUEST_INSTALL = 0;
    private static final String IS_INSTALL = "isInstall";
    // notification
    private Notification mNotification;
    //通知栏管理类
    private NotificationManager mNotificationManager;
    //通知栏布局
    private RemoteViews mRemoteViews;

    private Logger mLogger = LogManager.getLogger();

    @Override
    public void onCreate() {
        super.onCreate();
        mLogger.debug("onCreate");
    }

    public DownloadService() {
        super("DownloadService");
        mLogger.debug("DownloadService constrout");
    }

    @SuppressWarnings("deprecation")
    private void showNotification() {
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        mRemoteViews = new RemoteViews(getPackageName(), R.layout.layout_download_notifaication);
        // Tapping the notification or the size text restarts this service with isInstall set,
        // which installs the saved APK if it exists; FLAG_ONE_SHOT lets that PendingIntent fire
        // only once.
        Intent notificationIntent = new Intent(this, DownloadService.class);
        notificationIntent.putExtra(IS_INSTALL, true);
        PendingIntent installPending = PendingIntent.getService(this, 0, notificationIntent,
                PendingIntent.FLAG_ONE_SHOT);
        mRemoteViews.setOnClickPendingIntent(R.id.tv_current_size, installPending);
        mRemoteViews.setTextViewText(R.id.tv_current_size, getString(R.string.start_down));

        Notification.Builder builder = new Notification.Builder(this).setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(getString(R.string.down))
                .setTicker(getString(R.string.downing))
                .setContentIntent(installPending)
                .setAutoCancel(false)
                .setContent(mRemoteViews);
        mNotification = builder.getNotification();
        // Setting FLAG_AUTO_CANCEL after building overrides setAutoCancel(false), so a tap also
        // dismisses the notification.
        mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
        mNotificationManager.notify(REQUEST_INSTALL, mNotification);
    }

    /**
     * Needs showNotification to have run first, since it writes into mRemoteViews and re-posts
     * mNotification.
     */
    private void updateNotification(long total, long current) {
        long now = System.currentTimeMillis();
        System.out.println(now);
        // When current equals total, the label switches from downloading to install.
        String text = total == current ? getString(R.string.install) : getString(R.string.downing);
        mRemoteViews.setTextViewText(R.id.tv_current_size, text);
        // The progress bar takes int values for max and progress, so both byte counts are narrowed
        // to int.
        mRemoteViews.setProgressBar(R.id.progress, (int) total, (int) current, false);
        mRemoteViews.setTextViewText(R.id.tv_total_size, String.format("%s/%s", convertFileSize(current)
                , convertFileSize(total)));
        mNotificationManager.notify(REQUEST_INSTALL, mNotification);
    }

    @SuppressLint("DefaultLocale")
    public static String convertFileSize(long size) {
        long kb = 1024;
        long mb = kb * 1024;
        long gb = mb * 1024;

        if (size >= gb) {
            return String.format("%.1f GB", (float) size / gb);
        } else if (size >= mb) {
            float f = (float) size / mb;
            return String.format(f > 100 ? "%.0f MB" : "%.1f MB", f);
        } else if (size >= kb) {
            float f = (float) size / kb;
            return String.format(f > 100 ? "%.0f KB" : "%.1f KB", f);
        } else {
            return String.format("%d B", size);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mLogger.debug("onDestroy");
        mLogger = null;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        mLogger.debug("onHandleIntent()");

        boolean isInstall = intent.getBooleanExtra(IS_INSTALL, false);
        // Intents from the notification carry no url, so after installing they skip the download
        // below.
        if (isInstall) {
            File file = new File(AppConfig.getTempPath(getApplicationContext()), NEWSET_APP_APK);
            if (file.exists()) {
                ApkInstaller.install(file.getAbsolutePath());
            }
        }

        String url = intent.getStringExtra(DOWN_URL);
        if (!StringUtils.isEmpty(url)) {
            HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(url);
            String file = String.format("%s/%s", AppConfig.getTempPath(getApplicationContext()), NEWSET_APP_APK);
            params.setSaveFilePath(file);
            // x.http().get returns at once and runs its callbacks elsewhere; the latch, counted
            // down in onFinished, holds this worker thread until the request ends.
            final CountDownLatch latch = new CountDownLatch(1);
            x.http().get(params, new Callback.ProgressCallback<File>() {
                @Override
                public void onSuccess(File result) {
                    installApk(result);
                }

                public void installApk(File file) {
                    ApkInstaller.install(file.getAbsolutePath());
                }

                @Override
                public void onError(Throwable throwable, boolean isOnCallback) {
                    // Download errors are shown to the user.
                    AppHelper.showRequestError(DownloadService.this, throwable);
                }

                @Override
                public void onCancelled(Callback.CancelledException e) {
                }

                @Override
                public void onFinished() {
                    latch.countDown();
                }

                @Override
                public void onWaiting() {
                }

                @Override
                public void onStarted() {
                    showNotification();
                }

                @Override
                public void onLoading(long total, long current, boolean isDownloading) {
                    updateNotification(total, current);
                }
            });
            try {
                latch.await();
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the IntentService thread can see it; the method
                // then returns without waiting further.
                Thread.currentThread().interrupt();
            }
        }
    }
}
