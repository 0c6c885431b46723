// Stand-in for the AMap search SDK (no network): every route query answers its listener, on the main looper, with the network error code 27 and no result.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class RouteSearch {

    /**
     * The code a search reports when the search service cannot be reached.
     */
    private static final int ERROR_NETWORK = 27;

    public interface OnRouteSearchListener {

        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);
    }

    public static class FromAndTo {

        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public static class BusRouteQuery {

        private final FromAndTo fromAndTo;
        private final int mode;
        private final String city;
        private final int nightFlag;

        public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
            this.city = city;
            this.nightFlag = nightFlag;
        }
    }

    public static class DriveRouteQuery {

        private final FromAndTo fromAndTo;
        private final int mode;
        private final List<LatLonPoint> passedByPoints;
        private final List<List<LatLonPoint>> avoidPolygons;
        private final String avoidRoad;

        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
            this.passedByPoints = passedByPoints;
            this.avoidPolygons = avoidPolygons;
            this.avoidRoad = avoidRoad;
        }
    }

    public static class WalkRouteQuery {

        private final FromAndTo fromAndTo;
        private final int mode;

        public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike AMap, which queries its route service, this ignores the query and always reports code
     * 27 with a null result on the main looper. The listener is read at call time, so one set
     * afterwards is never called.
     */
    public void calculateBusRouteAsyn(BusRouteQuery query) {
        final OnRouteSearchListener l = listener;
        if (l == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                l.onBusRouteSearched(null, ERROR_NETWORK);
            }
        });
    }

    /**
     * The drive search likewise never runs a search and always reports null with code 27.
     */
    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        final OnRouteSearchListener l = listener;
        if (l == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                l.onDriveRouteSearched(null, ERROR_NETWORK);
            }
        });
    }

    public void calculateWalkRouteAsyn(WalkRouteQuery query) {
        final OnRouteSearchListener l = listener;
        if (l == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                l.onWalkRouteSearched(null, ERROR_NETWORK);
            }
        });
    }
}
