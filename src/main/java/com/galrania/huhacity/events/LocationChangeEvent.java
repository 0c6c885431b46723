/*
 * Immutable event wrapping a LocationEntity given at construction. getLocationEntity returns that
 * same instance to every receiver.
 */
package com.galrania.huhacity.events;

import com.galrania.huhacity.datas.entities.LocationEntity;

/**
 * 定位位置改变
 */
public class LocationChangeEvent {
    private LocationEntity locationEntity;

    public LocationChangeEvent(LocationEntity locationEntity) {
        this.locationEntity = locationEntity;
    }

    public LocationEntity getLocationEntity() {
        return locationEntity;
    }
}
