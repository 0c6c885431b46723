// Stand-in for the AMap location SDK (a device): reports the fix set in system properties amap.location.lat/lng (address: amap.location.address), or none.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The position comes from the JVM system properties "amap.location.lat" and "amap.location.lng"
 * (decimal degrees), with an optional "amap.location.address". When both are set, each
 * startLocation() delivers one fix to the listener on the main looper. When either is missing or
 * not a number, no fix is delivered at all, as on a device without a position.
 */
public class AMapLocationClient {

    static final String PROPERTY_LATITUDE = "amap.location.lat";
    static final String PROPERTY_LONGITUDE = "amap.location.lng";
    static final String PROPERTY_ADDRESS = "amap.location.address";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private Runnable pending;

    /**
     * The context is not needed: the position comes from the system properties.
     */
    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        final AMapLocation location = readLocation();
        if (location == null) {
            return;
        }
        stopLocation();
        pending = new Runnable() {
            @Override
            public void run() {
                pending = null;
                AMapLocationListener l = listener;
                if (l != null) {
                    l.onLocationChanged(location);
                }
            }
        };
        mainHandler.post(pending);
    }

    public void stopLocation() {
        if (pending != null) {
            mainHandler.removeCallbacks(pending);
            pending = null;
        }
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation readLocation() {
        String lat = System.getProperty(PROPERTY_LATITUDE);
        String lng = System.getProperty(PROPERTY_LONGITUDE);
        if (lat == null || lng == null) {
            return null;
        }
        try {
            double latitude = Double.parseDouble(lat.trim());
            double longitude = Double.parseDouble(lng.trim());
            String address = option.isNeedAddress() ? System.getProperty(PROPERTY_ADDRESS) : null;
            return new AMapLocation(latitude, longitude, address, System.currentTimeMillis());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
