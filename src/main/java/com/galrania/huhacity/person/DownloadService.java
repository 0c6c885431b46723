/*
 * An IntentService that downloads a file from the "url" extra to a fixed path in
 * AppPaths.DOWNLOAD_DIR and passes it to AppInstaller. It shows progress in a notification with id
 * 0: showNotification builds that notification when xUtils reports the download has started, and
 * updateProgress rewrites its RemoteViews on each loading callback. Tapping the notification
 * starts this service again with "isInstall" set, which installs the saved file if it exists.
 * formatSize turns byte counts into the size labels shown.
 */
package com.galrania.huhacity.person;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.galrania.common.AppPaths;
import com.galrania.framework.utils.StringUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.tools.AppInstaller;
import com.galrania.huhacity.tools.xutils.HttpHelper.MyRequestParams;
import com.galrania.logger.Logger;
import com.galrania.logger.LoggerFactory;

import java.io.File;

import org.xutils.common.Callback;

public class DownloadService extends IntentService
{
	private NotificationManager notificationManager;
	private RemoteViews notificationView;
	private Notification notification;

	private Logger logger = LoggerFactory.getLogger();

	public DownloadService()
	{
		super("DownloadService");
		logger.debug("DownloadService constrout");
	}

	/**
	 * Picks the largest unit the size reaches, using 1024 steps. GB always has one decimal, while
	 * MB and KB drop the decimal above 100. For example, 1536 gives "1.5 KB", 157286400 gives "150
	 * MB" and 500 gives "500 B". Negative values fall into the byte branch.
	 */
	@SuppressLint("DefaultLocale")
	public static String formatSize(long size)
	{
		String sizeString = "";
		long mega = 1024 * 1024;
		long giga = mega * 1024;
		if (size >= giga)
		{
			sizeString = String.format("%.1f GB", (float) size / giga);
		} else if (size >= mega)
		{
			float value = (float) size / mega;
			sizeString = String.format(value > 100 ? "%.0f MB" : "%.1f MB", value);
		} else if (size >= 1024)
		{
			float value = (float) size / 1024;
			sizeString = String.format(value > 100 ? "%.0f KB" : "%.1f KB", value);
		} else
		{
			sizeString = String.format("%d B", size);
		}
		return sizeString;
	}

	final void showNotification()
	{
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationView = new RemoteViews(getPackageName(), R.layout.layout_download_notifaication);

		// The tap re-delivers an intent to this service with isInstall true, and FLAG_ONE_SHOT
		// lets that pending intent fire only once.
		Intent targetIntent = new Intent(DownloadService.this, DownloadService.class);
		targetIntent.putExtra("isInstall", true);
		PendingIntent contentIntent = PendingIntent.getService(this, 0, targetIntent,
		        PendingIntent.FLAG_ONE_SHOT);

		notificationView.setOnClickPendingIntent(R.id.tv_current_size, contentIntent);
		notificationView.setTextViewText(R.id.tv_current_size, getString(R.string.start_down));

		notification = new Notification.Builder(this).setSmallIcon(R.drawable.ic_launcher)
		        .setContentTitle(getString(R.string.down)).setTicker(getString(R.string.downing))
		        .setContentIntent(contentIntent).setContent(notificationView).getNotification();
		// FLAG_AUTO_CANCEL removes the notification when it is tapped.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		notificationManager.notify(0, notification);
	}

	/**
	 * This method uses the manager, views and notification created in showNotification, so it
	 * relies on onStarted having run first. When total equals current the label changes from
	 * downing to install, which is why onSuccess passes (1, 1). Re-notifying with id 0 replaces
	 * the shown notification.
	 */
	final void updateProgress(long total, long current)
	{
		System.out.println(System.currentTimeMillis());

		boolean isDowning = (total != current);
		String stateText = isDowning ? getString(R.string.downing) : getString(R.string.install);
		notificationView.setTextViewText(R.id.tv_current_size, stateText);
		notificationView.setProgressBar(R.id.progress, (int) total, (int) current, false);
		notificationView.setTextViewText(R.id.tv_total_size, String.format("%s/%s", formatSize(current),
		        formatSize(total)));
		notificationManager.notify(0, notification);
	}

	@Override
	public void onCreate()
	{
		super.onCreate();

		logger.debug("onCreate");
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		logger.debug("onDestroy");

		logger = null;
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
		logger.debug("onHandleIntent()");
		// The install request is handled first. If the same intent also carries a url, the
		// download still starts afterwards.
		if (intent.getBooleanExtra("isInstall", false))
		{
			File file = new File(AppPaths.DOWNLOAD_DIR, "newset_app.apk");
			if (file.exists())
			{
				AppInstaller.install(file.getAbsolutePath());
			}
		}

		final String downloadURL = intent.getStringExtra("url");
		if (!StringUtils.isEmpty((CharSequence) downloadURL))
		{
			MyRequestParams params = new MyRequestParams(downloadURL);
			// This is the same file name the install branch looks for, so a tap on the
			// notification finds the file saved here.
			String filePath = String.format("%s/%s", AppPaths.DOWNLOAD_DIR, "newset_app.apk");
			params.setSaveFilePath(filePath);
			// onDestroy sets the logger field to null, so the callbacks below keep this local
			// reference instead of reading the field.
			final Logger callbackLogger = logger;
			org.xutils.x.http().get(params, new Callback.ProgressCallback<File>()
			{
				@Override
				public void onLoading(long total, long current, boolean isDownloading)
				{
					callbackLogger.info("-----------onLoading", "current: " + current + "---total: " + total);
					updateProgress(total, current);
				}

				@Override
				public void onSuccess(File result)
				{
					callbackLogger.info("-----------onSuccess", "file download  to: " + result.getAbsolutePath());
					updateProgress(1, 1);
					AppInstaller.install(result.getAbsolutePath());
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback)
				{
					ex.printStackTrace();
				}

				@Override
				public void onCancelled(CancelledException cex)
				{
				}

				@Override
				public void onFinished()
				{
				}

				@Override
				public void onWaiting()
				{
				}

				@Override
				public void onStarted()
				{
					showNotification();
				}
			});
		}
	}
}
