/*
 * Holds one merchant summary with id, pictures, logo, score, counters, contact details, distance,
 * a pendant picture, star count and a licence flag. Every field is a String, the numeric ones and
 * the flag included, so values come back exactly as stored, with no parsing, no range check and no
 * default other than null. Each getter returns its field and each setter overwrites it.
 */
package com.galrania.huhacity.datas.entities_v3;

public class MerchantDetail_ClosedEntity {
    private String merchantid;
    private String pictures;
    private String logo;         //商家LOGO
    /**
     * Stored as text, so a score like 4.5 must be parsed before it can be compared or sorted, and
     * an empty or null value must be handled first.
     */
    private String avglevel; // 平均分
    private String collectcount; // 收藏数
    private String viewcount; // 浏览数
    private String attentioncount; // 关注数
    private String telephone; // 商家电话
    private String merchantaddress; // 商家地址
    /**
     * BenefitsEntity keeps distance as an int, but this distance is a String, so moving a value
     * between the two needs a conversion.
     */
    private String distance; // 距离
    private String pendantpic; // 吊坠图
    private String starcount; // 星级
    /**
     * There is no boolean helper here, so reading this as yes or no means comparing the string
     * with "1" directly.
     */
    private String haslicense; // 是否许可 1是 0否


    public String getMerchantid() {
        return merchantid;
    }

    public void setMerchantid(String merchantid) {
        this.merchantid = merchantid;
    }

    public String getPictures() {
        return pictures;
    }

    public void setPictures(String pictures) {
        this.pictures = pictures;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getAvglevel() {
        return avglevel;
    }

    public void setAvglevel(String avglevel) {
        this.avglevel = avglevel;
    }

    public String getCollectcount() {
        return collectcount;
    }

    public void setCollectcount(String collectcount) {
        this.collectcount = collectcount;
    }

    public String getViewcount() {
        return viewcount;
    }

    public void setViewcount(String viewcount) {
        this.viewcount = viewcount;
    }

    public String getAttentioncount() {
        return attentioncount;
    }

    public void setAttentioncount(String attentioncount) {
        this.attentioncount = attentioncount;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }


    public String getMerchantaddress() {
        return merchantaddress;
    }

    public void setMerchantaddress(String merchantaddress) {
        this.merchantaddress = merchantaddress;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getPendantpic() {
        return pendantpic;
    }

    public void setPendantpic(String pendantpic) {
        this.pendantpic = pendantpic;
    }

    public String getStarcount() {
        return starcount;
    }

    public void setStarcount(String starcount) {
        this.starcount = starcount;
    }

    public String getHaslicense() {
        return haslicense;
    }

    public void setHaslicense(String haslicense) {
        this.haslicense = haslicense;
    }
}
