/*
 * Reports a location result: a LocationEntity on success, or a failure notice with no details.
 */
package com.galrania.huhacity.interfaces;

import com.galrania.huhacity.datas.entities.LocationEntity;

public interface LocationCallback {
    void locationSuccess(LocationEntity entity);

    void locationFail();
}
