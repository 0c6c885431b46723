/*
 * Holds one of the user's published convenience listings: its id, title, picture, price text,
 * review status, review notes and time, address, city and remaining time. It has only the implicit
 * no-arg constructor, so every String starts null and every int 0 until a setter runs. isPay turns
 * the int payment flag into a boolean.
 */
package com.galrania.huhacity.entities;

public class BianminPublishEntity {
    private int haspay; // 是否需支付 1 是
    private String convenienceid; // ID
    private String title; // 标题
    private String logo; // 图片
    private String priceinfo; // 价格信息
    /**
     * Raw status code as delivered; this class gives it no boolean meaning.
     */
    private int status; // 状态
    private String auditnotes; // 审核意见
    private String audittime; // 审核时间
    private String address; // 商家地址
    private String cityname; // 城市名称
    private int resttime;// 剩余时间

    public String getAddress() {
        return address;
    }

    public String getAuditnotes() {
        return auditnotes;
    }

    public String getAudittime() {
        return audittime;
    }

    public String getCityname() {
        return cityname;
    }

    public String getConvenienceid() {
        return convenienceid;
    }

    public int getHaspay() {
        return haspay;
    }

    public String getLogo() {
        return logo;
    }

    public String getPriceinfo() {
        return priceinfo;
    }

    public int getResttime() {
        return resttime;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    /**
     * True only when haspay is exactly 1; the default 0 reports that no payment is needed.
     */
    public boolean isPay() {
        return haspay == 1;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAuditnotes(String auditnotes) {
        this.auditnotes = auditnotes;
    }

    public void setAudittime(String audittime) {
        this.audittime = audittime;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public void setConvenienceid(String convenienceid) {
        this.convenienceid = convenienceid;
    }

    /**
     * Pass 1 to make isPay return true; any other value reads as not required.
     */
    public void setHaspay(int haspay) {
        this.haspay = haspay;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setPriceinfo(String priceinfo) {
        this.priceinfo = priceinfo;
    }

    public void setResttime(int resttime) {
        this.resttime = resttime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
