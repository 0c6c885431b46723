// Stand-in for the AMap search SDK (no network): the bus paths found between two points.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class BusRouteResult {

    private final List<BusPath> paths = new ArrayList<BusPath>();
    private LatLonPoint startPos;
    private LatLonPoint targetPos;

    public List<BusPath> getPaths() {
        return paths;
    }

    public LatLonPoint getStartPos() {
        return startPos;
    }

    public LatLonPoint getTargetPos() {
        return targetPos;
    }
}
