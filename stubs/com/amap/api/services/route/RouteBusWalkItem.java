// Stand-in for the AMap search SDK (no network): the walk within one step of a bus path.
package com.amap.api.services.route;

public class RouteBusWalkItem extends WalkPath {
}
