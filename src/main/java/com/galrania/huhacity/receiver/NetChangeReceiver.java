/*
 * Tells registered listeners about connectivity changes, passing the status read from
 * NetworkUtils. Listeners live in a static list shared by all instances, and each is added only
 * once.
 */
package com.galrania.huhacity.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.galrania.framework.net.NetworkUtils;
import com.galrania.logger.AppLogger;
import com.galrania.logger.LoggerProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络状态改变广播接收器
 * 
 */
public class NetChangeReceiver extends BroadcastReceiver {


	/* 网络状态监听器列表 */
	private static final List<NetStatusListener> listeners = new ArrayList<NetStatusListener>();

	private AppLogger logger = LoggerProvider.getLogger();

	public static void addListener(NetStatusListener listener) {
		// contains() compares with equals(), so duplicates are skipped.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}


	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts with any other action are ignored.
		if (TextUtils.equals(intent.getAction(),
				ConnectivityManager.CONNECTIVITY_ACTION)) {
			logger.debug("__Net status Change");
			if (listeners.size() > 0) {
				for (NetStatusListener listener : listeners) {
					// The status is read again for each listener, inside the loop.
					listener.onNetStatusChanged(NetworkUtils.getNetworkStatus(context));
				}
			}
		}
	}
}
