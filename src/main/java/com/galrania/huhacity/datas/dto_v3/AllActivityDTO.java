/*
 * Holds one list of AllActivityEntity items behind a getter and setter, which store and return the
 * list by reference without copying it.
 */
package com.galrania.huhacity.datas.dto_v3;

import com.galrania.huhacity.datas.entities_v3.AllActivityEntity;

import java.util.List;

public class AllActivityDTO {
    private List<AllActivityEntity> activitylist;

    public List<AllActivityEntity> getActivitylist() {
        return activitylist;
    }

    public void setActivitylist(List<AllActivityEntity> activitylist) {
        this.activitylist = activitylist;
    }
}
