/*
 * Carries one activity's listing data: its id, names, limit and remaining counts as text, a
 * condition string and whether the user has joined. It is a plain holder with no validation.
 * isJoin turns the int join flag into a boolean, and toString prints every field for logging.
 */
package com.galrania.huhacity.entities;

public class ActivityEntity { // 活动信息

    private String activityid; // 活动id
    private String activityname; // 活动名称
    private String tagname; // 活动标签名称
    private String secondtitle; // 活动标题
    /**
     * Both counts are text, so any arithmetic comparing limit with remaining needs parsing first.
     */
    private String limitcount; // 活动限制数量
    private String restcount; // 活动剩余数量
    private int isjoin; // 是否参加 1 是
    private String usecondition; // 使用条件

    public ActivityEntity() {
        super();
    }

    /**
     * Takes tagname first and activityname second, so swapped arguments compile and silently store
     * each value in the other field; every other field stays null and isjoin stays 0.
     */
    public ActivityEntity(String tagname, String activityname) {
        super();
        this.activityname = activityname;
        this.tagname = tagname;
    }

    public String getActivityid() {
        return activityid;
    }

    public String getActivityname() {
        return activityname;
    }

    public int getIsjoin() {
        return isjoin;
    }

    public String getLimitcount() {
        return limitcount;
    }

    public String getRestcount() {
        return restcount;
    }

    public String getSecondtitle() {
        return secondtitle;
    }

    public String getTagname() {
        return tagname;
    }

    public String getUsecondition() {
        return usecondition;
    }

    /**
     * True only when isjoin is exactly 1; the default 0 and any other code give false.
     */
    public boolean isJoin() {
        return isjoin == 1;
    }

    public void setActivityid(String activityid) {
        this.activityid = activityid;
    }

    public void setActivityname(String activityname) {
        this.activityname = activityname;
    }

    public void setIsjoin(int isjoin) {
        this.isjoin = isjoin;
    }

    public void setLimitcount(String limitcount) {
        this.limitcount = limitcount;
    }

    public void setRestcount(String restcount) {
        this.restcount = restcount;
    }

    public void setSecondtitle(String secondtitle) {
        this.secondtitle = secondtitle;
    }

    public void setTagname(String tagname) {
        this.tagname = tagname;
    }

    public void setUsecondition(String usecondition) {
        this.usecondition = usecondition;
    }

    @Override
    public String toString() {
        // Quotes each String field, so a null prints as 'null' and an empty value as '', which
        // tells the two apart in logs.
        return "ActivityEntity{" +
                "activityid='" + activityid + '\'' +
                ", activityname='" + activityname + '\'' +
                ", tagname='" + tagname + '\'' +
                ", secondtitle='" + secondtitle + '\'' +
                ", limitcount='" + limitcount + '\'' +
                ", restcount='" + restcount + '\'' +
                ", isjoin=" + isjoin +
                ", usecondition='" + usecondition + '\'' +
                '}';
    }
}
