// Stand-in for the AMap search SDK (no network): the result of a position-to-address query.
package com.amap.api.services.geocoder;

public class RegeocodeResult {

    private RegeocodeAddress regeocodeAddress;

    public RegeocodeAddress getRegeocodeAddress() {
        return regeocodeAddress;
    }
}
