// Stand-in for the AMap search SDK (no network): every geocoding query answers its listener, on the main looper, with the network error code 27 and no result.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class GeocodeSearch {

    public static final String AMAP = "autonavi";

    /**
     * The code a search reports when the search service cannot be reached.
     */
    private static final int ERROR_NETWORK = 27;

    public interface OnGeocodeSearchListener {

        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        final OnGeocodeSearchListener l = listener;
        if (l == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                l.onRegeocodeSearched(null, ERROR_NETWORK);
            }
        });
    }

    public void getFromLocationNameAsyn(GeocodeQuery query) {
        final OnGeocodeSearchListener l = listener;
        if (l == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                l.onGeocodeSearched(null, ERROR_NETWORK);
            }
        });
    }
}
