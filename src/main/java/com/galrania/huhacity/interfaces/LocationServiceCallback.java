/*
 * Exposes a location source: its best Location, a way to trigger locating, and GPS state.
 */
package com.galrania.huhacity.interfaces;

import android.location.Location;

public interface LocationServiceCallback {
    Location getBestLocation();

    void triggerLocate();

    boolean isGPSEnable();
}
