// Stand-in for the AMap search SDK (no network): a walking path.
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

public class WalkPath {

    private final List<WalkStep> steps = new ArrayList<WalkStep>();

    public List<WalkStep> getSteps() {
        return steps;
    }
}
