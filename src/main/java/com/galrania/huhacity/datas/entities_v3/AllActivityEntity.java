/*
 * Holds an activity's type, title, introduction and begin and end times, all as strings; the times
 * are not parsed here, so callers must parse them before comparing.
 */
package com.galrania.huhacity.datas.entities_v3;

public class AllActivityEntity {

    private String activitytype;
    private String begtime;
    private String endtime;
    private String introduction;
    private String title;

    public String getActivitytype() {
        return activitytype;
    }

    public String getBegtime() {
        return begtime;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getTitle() {
        return title;
    }
}
