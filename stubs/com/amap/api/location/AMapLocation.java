// Stand-in for the AMap location SDK (a device): one location fix.
package com.amap.api.location;

public class AMapLocation {

    private final double latitude;
    private final double longitude;
    private final String address;
    private final long time;

    AMapLocation(double latitude, double longitude, String address, long time) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        this.time = time;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * A fix from this stand-in is never a failed one.
     */
    public int getErrorCode() {
        return 0;
    }

    /**
     * The address of the fix, or null when the client's option did not ask for one.
     */
    public String getAddress() {
        return address;
    }

    /**
     * When the fix was taken, in milliseconds since the epoch.
     */
    public long getTime() {
        return time;
    }
}
