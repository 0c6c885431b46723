/*
 * Keeps one best device location for bound clients. On creation it seeds bestLocation from the
 * last known GPS or network fix, then subscribes each enabled provider to a listener. That
 * listener replaces the kept fix only when isBetterLocation prefers the new one, and then
 * broadcasts it locally. Clients read the fix and re-seed it through the binder. onDestroy stops
 * the updates and unregisters the receiver. bestLocation is shared by the service, the binder and
 * the listener.
 */
package com.galrania.huhacity.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.galrania.huhacity.interfaces.LocationServiceCallback;
import com.galrania.huhacity.receivers.LocationChangeReceiver;
import com.galrania.logger.LogManager;
import com.galrania.logger.Logger;

public class LocationService extends Service {
    static Logger log = LogManager.getLogger();

    LocationManager locationManager;
    /**
     * Current best fix. It is null until loadLastKnownLocation seeds it or the listener replaces
     * it, and the binder reads it directly, so clients can see null.
     */
    Location bestLocation;
    private LocationChangeReceiver dataChangeReceiver;


    /**
     * Both helpers hold a reference back to this service so they can read and write bestLocation
     * and locationManager.
     */
    private LocationBinder binder = new LocationBinder(this);
    private LocationListener locationListener = new LocationUpdateListener(this);

    /**
     * Null-safe comparison: two nulls count as equal and one null as different. It is used to
     * compare provider names.
     */
    private boolean equalStrings(String string1, String string2) {
        return string1 == null ? string2 == null :
                string1.equals(string2);
    }

    /**
     * Creates the receiver once and registers it for the same action that the listener broadcasts,
     * so each accepted fix reaches it.
     */
    private void registerDataReceiver() {
        if (dataChangeReceiver == null) {
            dataChangeReceiver = new LocationChangeReceiver();
        }

        IntentFilter intentFilter = new IntentFilter("com.galrania.action.location_change");
        LocalBroadcastManager.getInstance(this).registerReceiver(dataChangeReceiver, intentFilter);
    }

    /**
     * Skips unregistering when the receiver was never created.
     */
    private void unregisterDataReceiver() {
        if (dataChangeReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(dataChangeReceiver);
        }
    }


    /**
     * Does nothing unless the manager exists and no location is kept yet. GPS is asked first, and
     * the network provider only when GPS gives nothing or a fix at exactly 0,0. A missing location
     * permission raises SecurityException, which is logged and leaves bestLocation as it was.
     */
    public void loadLastKnownLocation() {
        if (locationManager == null || bestLocation != null) return;
        try {
            if (bestLocation == null || (bestLocation.getLatitude() == 0.0 && bestLocation.getLongitude() == 0.0)) {
                bestLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            if (bestLocation == null || (bestLocation.getLatitude() == 0.0 && bestLocation.getLongitude() == 0.0)) {
                bestLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            log.error("request permission exception" + e.toString());
        }

        if (bestLocation != null) {
            log.debug(" _mBestLocation Latitude:" + bestLocation.getLatitude() + " Longitude:" + bestLocation.getLongitude());
        } else {
            log.debug(" _mBestLocation is null");
        }
    }

    /**
     * Time decides first, then accuracy, then provider. Example: a fix 60 s newer with accuracy 50
     * m against 30 m gives accuracyDelta 20. It is neither significantly newer nor more accurate,
     * but it is newer and within 200, so it wins if both share a provider and loses otherwise.
     */
    protected boolean isBetterLocation(Location location, Location currentBestLocation) {
        if (currentBestLocation == null) {
            return true;
        }

        long timeDelta = location.getTime() - currentBestLocation.getTime();
        // 120000 ms is two minutes: a fix that much newer wins outright, and one that much older
        // loses whatever its accuracy.
        boolean isSignificantlyNewer = timeDelta > 120000L;
        boolean isSignificantlyOlder = timeDelta < -120000L;
        boolean isNewer = timeDelta > 0;

        if (isSignificantlyNewer) {
            return true;
        } else if (isSignificantlyOlder) {
            return false;
        }

        // Accuracy is a radius in meters, so smaller is better. The int cast truncates, so a
        // difference under one meter counts as equal.
        int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
        boolean isLessAccurate = accuracyDelta > 0;
        boolean isMoreAccurate = accuracyDelta < 0;
        boolean isSignificantlyLessAccurate = accuracyDelta > 200;

        boolean isFromSameProvider = equalStrings(location.getProvider(), currentBestLocation.getProvider());

        if (isMoreAccurate) {
            return true;
        } else if (isNewer && !isLessAccurate) {
            return true;
        } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
            return true;
        }
        return false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The receiver is registered before any updates are requested.
        registerDataReceiver();
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        bestLocation = null;
        // Seeding comes before subscribing, so the first live fix is compared against the last
        // known one rather than against null.
        loadLastKnownLocation();
        // Each enabled provider gets its own subscription with the same listener: at most one
        // update per 300000 ms (5 minutes) and only after moving 1000 meters. A provider that is
        // disabled here is not subscribed, and this code never checks it again.
        boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        try {
            if (networkEnabled) {
                locationManager.requestLocationUpdates(
                        LocationManager.NETWORK_PROVIDER, 300000L, 1000.0F,
                        locationListener);
            }
            // if GPS Enabled get lat/long using GPS Services
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                locationManager.requestLocationUpdates(
                        LocationManager.GPS_PROVIDER, 300000L, 1000.0F,
                        locationListener);
            }
        } catch (SecurityException e) {
            log.error("request permission exception" + e.toString());
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // One call ends both provider subscriptions because both were made with this single
            // listener.
            locationManager.removeUpdates(locationListener);
        } catch (SecurityException e) {
            log.error(e.toString());
        }
        unregisterDataReceiver();
    }

    /**
     * Returned from onBind as the client's handle. Every call reads or acts on the live service
     * fields rather than a copy.
     */
    static class LocationBinder extends Binder implements LocationServiceCallback {
        private final LocationService service;

        LocationBinder(LocationService service) {
            this.service = service;
        }

        @Override
        public Location getBestLocation() {
            return service.bestLocation;
        }

        @Override
        public void triggerLocate() {
            // Re-queries the last known fixes only while no location is kept.
            service.loadLastKnownLocation();
        }

        @Override
        public boolean isGPSEnable() {
            return service.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }
    }

    /**
     * A better fix replaces the kept one and goes out as the local location_change broadcast,
     * which the registered LocationChangeReceiver hands to its callbacks.
     */
    static class LocationUpdateListener implements LocationListener {
        private final LocationService service;

        LocationUpdateListener(LocationService service) {
            this.service = service;
        }

        @Override
        public void onLocationChanged(Location location) {
            if (service.isBetterLocation(location, service.bestLocation)) {
                service.bestLocation = location;
                Intent intent = new Intent("com.galrania.action.location_change");
                intent.putExtra("location_change", location);
                LocalBroadcastManager.getInstance(service).sendBroadcast(intent);
            }
        }
    }
}
