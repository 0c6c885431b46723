/*
 * Holds one record with contact details, a join count, a message and a headman flag, every field
 * kept as a String, counts and flags included, so values arrive unparsed. isHeadman turns the flag
 * into a boolean.
 */
package com.galrania.huhacity.datas.entities_v3;

public class JutuanTribeEntity {
    private String aggid;
    private String headmanicon;
    /**
     * Kept as text, so any arithmetic on the count needs a parse, and that parse fails on an empty
     * or non-numeric value.
     */
    private String joinnum; // 参团人数
    private String mobilephone;

    private String message; //活动留言

    private String wechat; // 微信号
    private String qqnumber;//QQ号码
    private String isheadman; // 是否团长

    public String getAggid() {
        return aggid;
    }

    public void setAggid(String aggid) {
        this.aggid = aggid;
    }

    public String getHeadmanicon() {
        return headmanicon;
    }

    public void setHeadmanicon(String headmanicon) {
        this.headmanicon = headmanicon;
    }

    public String getJoinnum() {
        return joinnum;
    }

    public void setJoinnum(String joinnum) {
        this.joinnum = joinnum;
    }

    public String getMobilephone() {
        return mobilephone;
    }

    public void setMobilephone(String mobilephone) {
        this.mobilephone = mobilephone;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getQqnumber() {
        return qqnumber;
    }

    public void setQqnumber(String qqnumber) {
        this.qqnumber = qqnumber;
    }

    public String getIsheadman() {
        return isheadman;
    }

    public void setIsheadman(String isheadman) {
        this.isheadman = isheadman;
    }

    /**
     * Only the exact string "1" counts; null, "0", " 1" or any other text gives false, and a null
     * field cannot throw because equals is called on the literal.
     */
    public boolean isHeadman() {
        return "1".equals(isheadman);
    }
}
