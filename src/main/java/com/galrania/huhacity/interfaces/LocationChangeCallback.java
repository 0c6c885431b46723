/*
 * Receives an updated android.location.Location when a location change is reported to the
 * implementer.
 */
package com.galrania.huhacity.interfaces;

import android.location.Location;

/**
 * ClassName:LocationChangeCallback
 * Package:com.galrania.huhacity.interfaces
 * 位置改变
 */
public interface LocationChangeCallback {
    void onLocationChange(Location location);
}
