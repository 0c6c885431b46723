// Stand-in for the AMap search SDK (no network): a bus path.
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

public class BusPath {

    private final List<BusStep> steps = new ArrayList<BusStep>();

    public List<BusStep> getSteps() {
        return steps;
    }
}
