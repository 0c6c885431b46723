/*
 * Holds an activity with title atitle, type atype, content, and begin and end times, all strings
 * and read-only.
 */
package com.galrania.huhacity.datas.entities_v3;

public class MerchantDetail_NewestActivityEntity {

    private String atitle;
    private String atype;
    private String begtime;
    private String content;
    private String endtime;

    public String getAtitle() {
        return atitle;
    }

    public String getAtype() {
        return atype;
    }

    public String getBegtime() {
        return begtime;
    }

    public String getContent() {
        return content;
    }

    public String getEndtime() {
        return endtime;
    }
}
