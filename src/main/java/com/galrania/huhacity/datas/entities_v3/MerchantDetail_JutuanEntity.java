/*
 * Holds one record with an id, type, title, picture, remaining time, join count and state, fee
 * status and amount, product id, and the initiator's nickname, tribe id and flag. Two int fields
 * start at 1, so an instance built without those values reads them as 1 rather than 0. isJoined
 * and isHeader turn the string flags into booleans.
 */
package com.galrania.huhacity.datas.entities_v3;

public class MerchantDetail_JutuanEntity {
    private String aggid;
    /**
     * Starts at 1 instead of the int default 0, so a value left unset reads as type 1.
     */
    private int aggtype = 1;
    private String aggtitle;
    private String aggpicture;
    /**
     * A long, so a large remaining time does not overflow; this class does not fix its unit.
     */
    private long resttime;
    private int joinnum;
    private String isjoin;
    /**
     * Also starts at 1, so a fee status that was never set reads as 1.
     */
    private int activityfeestatus = 1; // 活动费用状态
    private String activityfee;
    private String productid;

    private String nickname; // 发起人昵称
    private long tribeid; // 部落id
    private String isheader; // 是否是发起人 0(0-否、1-是)

    public String getAggid() {
        return aggid;
    }

    public void setAggid(String aggid) {
        this.aggid = aggid;
    }

    public int getAggtype() {
        return aggtype;
    }

    public void setAggtype(int aggtype) {
        this.aggtype = aggtype;
    }

    public String getAggtitle() {
        return aggtitle;
    }

    public void setAggtitle(String aggtitle) {
        this.aggtitle = aggtitle;
    }

    public String getAggpicture() {
        return aggpicture;
    }

    public void setAggpicture(String aggpicture) {
        this.aggpicture = aggpicture;
    }

    public long getResttime() {
        return resttime;
    }

    public void setResttime(long resttime) {
        this.resttime = resttime;
    }

    public int getJoinnum() {
        return joinnum;
    }

    public void setJoinnum(int joinnum) {
        this.joinnum = joinnum;
    }

    public String getIsjoin() {
        return isjoin;
    }

    public void setIsjoin(String isjoin) {
        this.isjoin = isjoin;
    }

    public int getActivityfeestatus() {
        return activityfeestatus;
    }

    public void setActivityfeestatus(int activityfeestatus) {
        this.activityfeestatus = activityfeestatus;
    }

    public String getActivityfee() {
        return activityfee;
    }

    public void setActivityfee(String activityfee) {
        this.activityfee = activityfee;
    }

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    /**
     * isjoin is a String, so only exactly "1" gives true; null, "0" and any other text give false
     * without throwing.
     */
    public boolean isJoined() {
        return "1".equals(isjoin);
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public long getTribeid() {
        return tribeid;
    }

    public void setTribeid(long tribeid) {
        this.tribeid = tribeid;
    }

    public String getIsheader() {
        return isheader;
    }

    public void setIsheader(String isheader) {
        this.isheader = isheader;
    }

    /**
     * Same "1"-only rule as isJoined, applied to isheader.
     */
    public boolean isHeader()
    {
        return "1".equals(isheader);
    }
}
