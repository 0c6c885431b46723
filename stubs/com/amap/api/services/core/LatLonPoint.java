// Stand-in for the AMap search SDK (no network): a latitude/longitude pair.
package com.amap.api.services.core;

public class LatLonPoint {

    /**
     * These are final, so a point cannot be moved, unlike AMap's LatLonPoint with its setLatitude
     * and setLongitude.
     */
    private final double latitude;
    private final double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LatLonPoint)) {
            return false;
        }
        LatLonPoint other = (LatLonPoint) o;
        return Double.compare(latitude, other.latitude) == 0 && Double.compare(longitude, other.longitude) == 0;
    }

    @Override
    public int hashCode() {
        long bits = Double.doubleToLongBits(latitude) * 31 + Double.doubleToLongBits(longitude);
        return (int) (bits ^ (bits >>> 32));
    }

    @Override
    public String toString() {
        return latitude + "," + longitude;
    }
}
