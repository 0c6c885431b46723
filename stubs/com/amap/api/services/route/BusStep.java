// Stand-in for the AMap search SDK (no network): one step of a bus path: a walk and/or a bus ride.
package com.amap.api.services.route;

public class BusStep {

    private RouteBusWalkItem walk;
    private RouteBusLineItem busLine;

    public RouteBusWalkItem getWalk() {
        return walk;
    }

    public RouteBusLineItem getBusLine() {
        return busLine;
    }
}
