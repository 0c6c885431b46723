/*
 * Fans out two broadcast actions to callbacks held in static lists, so every receiver instance
 * notifies the same listeners. A location-change action passes the Location extra to each
 * LocationChangeCallback. A city-change action calls each CityChangeCallback with no argument.
 */
package com.galrania.huhacity.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.galrania.framework.utils.CollectionUtils;
import com.galrania.huhacity.interfaces.CityChangeCallback;
import com.galrania.huhacity.interfaces.LocationChangeCallback;
import com.galrania.logger.Logger;
import com.galrania.logger.LogManager;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * desc     :  位置变化接收器
 * </pre>
 */
public class LocationChangeReceiver extends BroadcastReceiver {

    private static final List<LocationChangeCallback> locationCallbacks = new ArrayList();
    private static final List<CityChangeCallback> cityCallbacks = new ArrayList<>();
    private Logger logger = LogManager.getLogger();

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        logger.info("__data Change Receiver action：" + action);

        // Actions are matched by suffix, so any action string ending in one of these constants is
        // handled the same way.
        if (action.endsWith("com.galrania.action.location_change")) {

            if (!CollectionUtils.isEmpty(locationCallbacks)) {
                // Without the "location_change" extra the location callbacks are skipped.
                if (intent.hasExtra("location_change")) {
                    Location location = intent.getParcelableExtra("location_change");
                    for (LocationChangeCallback callback : locationCallbacks) {
                        callback.onLocationChange(location);
                    }
                }
            }
        } else if (action.endsWith("com.galrania.action.city_change")) {
            if (!CollectionUtils.isEmpty(cityCallbacks)) {
                for (CityChangeCallback cityCallback : cityCallbacks) {
                    cityCallback.onCityChange();
                }
            }
        }
    }

    /**
     * The contains check keeps a callback from being added twice, so each city change reaches it
     * once.
     */
    public static void addCityChangeCallback(CityChangeCallback callback) {
        if (!cityCallbacks.contains(callback))
            cityCallbacks.add(callback);
    }
}
