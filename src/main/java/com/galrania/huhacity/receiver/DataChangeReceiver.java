/*
 * Forwards location-change and city-change broadcasts to listeners kept in static lists, so every
 * receiver instance shares the same listeners. Listeners join through the static add methods and
 * are called in the order they were added.
 */
package com.galrania.huhacity.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.galrania.framework.utils.CollectionUtils;
import com.galrania.huhacity.listener.CityChangeListener;
import com.galrania.huhacity.listener.LocationChangeListener;
import com.galrania.logger.AppLogger;
import com.galrania.logger.LoggerProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据变化广播接收器
 * 
 */
public class DataChangeReceiver extends BroadcastReceiver {

	/* 定位变化监听器列表 */
	private static final List<LocationChangeListener> locationListeners = new ArrayList<LocationChangeListener>();
	/* 城市变化监听器列表 */
	private static final List<CityChangeListener> cityListeners = new ArrayList<CityChangeListener>();


	private AppLogger logger = LoggerProvider.getLogger();

	/**
	 * 添加城市变化监听器 <br>
	 */
	public static void addCityListener(CityChangeListener listener) {
		// contains() compares with equals(), so a listener already in the list is not added twice.
		if (!DataChangeReceiver.cityListeners.contains(listener)) {
			DataChangeReceiver.cityListeners.add(listener);
		}
	}

	/**
	 * 添加定位变化监听器 <br>
	 */
	public static void addLocationListener(LocationChangeListener listener) {
		if (!locationListeners.contains(listener)) {
			locationListeners.add(listener);
		}
	}


	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		logger.debug("__data Change Receiver action：" + action);
		// Matched with endsWith, so any action ending in this string counts.
		if (action.endsWith("com.galrania.action.location_change")) {
			if (CollectionUtils.isEmpty(locationListeners)) {
				return;
			}
			// Listeners are called only when the intent carries the location extra; otherwise the
			// broadcast is ignored.
			if (intent.hasExtra("location_change")) {
				Location location = intent
						.getParcelableExtra("location_change");
				for (LocationChangeListener listener : locationListeners) {
					listener.onLocationChanged(location);
				}
			}
		} else if (action.endsWith("com.galrania.action.city_change")) {
			if (CollectionUtils.isEmpty(cityListeners)) {
				return;
			}
			// City changes carry no data, so each listener is simply notified.
			for (CityChangeListener listener : cityListeners) {
				listener.onCityChanged();
			}
		}
	}
}
