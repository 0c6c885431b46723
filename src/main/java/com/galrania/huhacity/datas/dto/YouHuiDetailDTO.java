/*
 * Holds one coupon's full detail as a flat bean: the coupon itself, the issuing merchant's contact
 * and location data, the current user's claim state and a recommended merchant. Values are only
 * stored and returned; no method checks or converts them. Yes/no flags are kept as int, and the
 * boolean accessors compare them with 1, so any other value, including the default 0, reads as
 * false. Counts and coordinates come partly as String and partly as int, so callers must parse the
 * String ones themselves before doing arithmetic.
 */
package com.galrania.huhacity.datas.dto;

import com.galrania.huhacity.datas.entities_v3.MerchantEntity;

public class YouHuiDetailDTO {
    // 优惠券信息
    private String title; // 优惠标题
    private String merchantid; // 商家id
    private String discountid; // 优惠券ID
    private String chainid; // 直营连锁中统一品牌的ID
    private String categoryname; // 优惠分类名称
    private String tagname; // 优惠标签名称
    private String logo; // 优惠券LOGO
    private String pictures; // 优惠图片
    /**
     * limitcount and restnum are text, unlike the int counters further down, so comparing them
     * numerically needs parsing first.
     */
    private String limitcount; // 优惠限制数量
    private String restnum; // 优惠券数量
    /**
     * The viewer, subscriber and attention counts are also text, not numbers.
     */
    private String looknum; // 浏览人数
    private String subscriptionnum; // 预订人数
    private String attentionnum; // 关注人数
    private String usecondition; // 使用条件
    private String productintroduction; // 优惠产品简介
    private String discountbegtime; // 优惠开始时间
    private String discountendtime; // 优惠结束时间
    private String merchantname; // 商家名称
    private String address; // 商家地址
    private String telephone; // 联系电话
    private String mobilephone; // 客服电话
    private String otherphone; // 其他电话
    /**
     * Both coordinates are text; code that computes a distance must parse them and handle null or
     * empty values.
     */
    private String latitude; // 纬度
    private String longitude; // 经度
    private int limitcounteveryone; // 用户券限制数量
    private int takecount; // 个人已领取数量
    private int ischain; // 是否是连锁店
    private int iscollection; // 是否收藏 1 收藏
    private int ishave; // 是否已领取 1 是
    private int resttime; // 有效时间
    private int islimit; // 该优惠券是否上限 1 是
    /**
     * Held as the int it was given; nothing in this class derives it from latitude and longitude.
     */
    private int distance; // 与商家距离
    private String codeid; // 领取的券码id
    private String begtime; // 开始时间
    private String endtime; // 结束时间
    /**
     * Price is display text, not a numeric amount.
     */
    private String priceinfo; // 价格信息
    private int ticketcount; // 剩余券数量
    private int status; // 领取状态
    private int isticket; // 是否有券 1 是
    private String merchantlogo; // 商家LOGO
    private String merchantaddress; // 商家地址
    private String qqnumber; // QQ
    private String wechat; // 微信
    /**
     * Nested merchant object, null unless something assigns it; this class has no setter for it.
     */
    private MerchantEntity recommerchant; // 推荐商家

    public String getCodeid() {
        return codeid;
    }

    public String getBegtime() {
        return begtime;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getPriceinfo() {
        return priceinfo;
    }

    public int getTicketcount() {
        return ticketcount;
    }

    public int getStatus() {
        return status;
    }

    /**
     * True only when isticket is exactly 1; for example, 0 and 2 both give false.
     */
    public boolean isTicket() {
        return isticket == 1;
    }

    /**
     * Reads the same field with the same test as isCollection, so the two always agree.
     */
    public boolean isCollect() {
        return iscollection == 1;
    }

    public String getMerchantlogo() {
        return merchantlogo;
    }

    public String getMerchantaddress() {
        return merchantaddress;
    }

    public String getQqnumber() {
        return qqnumber;
    }

    public String getWechat() {
        return wechat;
    }

    public MerchantEntity getRecommerchant() {
        return recommerchant;
    }

    public String getAddress() {
        return address;
    }

    public String getAttentionnum() {
        return attentionnum;
    }

    public String getCategoryname() {
        return categoryname;
    }

    public String getChainid() {
        return chainid;
    }

    public String getDiscountbegtime() {
        return discountbegtime;
    }

    public String getDiscountendtime() {
        return discountendtime;
    }

    public String getDiscountid() {
        return discountid;
    }

    public int getDistance() {
        return distance;
    }

    /**
     * Returns the raw flag code; use it when the exact value matters rather than a yes/no answer.
     */
    public int getIschain() {
        return ischain;
    }

    /**
     * Raw collection code, from which isCollect and isCollection derive their boolean.
     */
    public int getIscollection() {
        return iscollection;
    }

    public int getIshave() {
        return ishave;
    }

    public int getIslimit() {
        return islimit;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLimitcount() {
        return limitcount;
    }

    /**
     * Per-user cap, kept next to takecount; this class never compares the two, so enforcing the
     * cap is up to the caller.
     */
    public int getLimitcounteveryone() {
        return limitcounteveryone;
    }

    public String getLogo() {
        return logo;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLooknum() {
        return looknum;
    }

    public String getMerchantid() {
        return merchantid;
    }

    public String getMerchantname() {
        return merchantname;
    }

    public String getMobilephone() {
        return mobilephone;
    }

    public String getOtherphone() {
        return otherphone;
    }

    public String getPictures() {
        return pictures;
    }

    public String getProductintroduction() {
        return productintroduction;
    }

    public String getRestnum() {
        return restnum;
    }

    public int getResttime() {
        return resttime;
    }

    public String getSubscriptionnum() {
        return subscriptionnum;
    }

    public String getTagname() {
        return tagname;
    }

    public int getTakecount() {
        return takecount;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getTitle() {
        return title;
    }

    public String getUsecondition() {
        return usecondition;
    }

    /**
     * Same test as isCollect: iscollection == 1.
     */
    public boolean isCollection() {
        return iscollection == 1;
    }

    /**
     * True only for ishave == 1; a freshly built object holds 0 and so reports the coupon as not
     * claimed.
     */
    public boolean isHave() {
        return ishave == 1;
    }

    /**
     * True only for islimit == 1; any other code means the cap is not reached.
     */
    public boolean isLimit() {
        return islimit == 1;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAttentionnum(String attentionnum) {
        this.attentionnum = attentionnum;
    }

    public void setCategoryname(String categoryname) {
        this.categoryname = categoryname;
    }

    public void setChainid(String chainid) {
        this.chainid = chainid;
    }

    public void setDiscountbegtime(String discountbegtime) {
        this.discountbegtime = discountbegtime;
    }

    public void setDiscountendtime(String discountendtime) {
        this.discountendtime = discountendtime;
    }

    public void setDiscountid(String discountid) {
        this.discountid = discountid;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setIschain(int ischain) {
        this.ischain = ischain;
    }

    /**
     * Stores the raw code; pass 1 to make both isCollect and isCollection return true.
     */
    public void setIscollection(int iscollection) {
        this.iscollection = iscollection;
    }

    /**
     * Pass 1 to mark the coupon as claimed; any other value reads as not claimed through isHave.
     */
    public void setIshave(int ishave) {
        this.ishave = ishave;
    }

    public void setIslimit(int islimit) {
        this.islimit = islimit;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLimitcount(String limitcount) {
        this.limitcount = limitcount;
    }

    public void setLimitcounteveryone(int limitcounteveryone) {
        this.limitcounteveryone = limitcounteveryone;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLooknum(String looknum) {
        this.looknum = looknum;
    }

    public void setMerchantid(String merchantid) {
        this.merchantid = merchantid;
    }

    public void setMerchantname(String merchantname) {
        this.merchantname = merchantname;
    }

    public void setMobilephone(String mobilephone) {
        this.mobilephone = mobilephone;
    }

    public void setOtherphone(String otherphone) {
        this.otherphone = otherphone;
    }

    public void setPictures(String pictures) {
        this.pictures = pictures;
    }

    public void setProductintroduction(String productintroduction) {
        this.productintroduction = productintroduction;
    }

    public void setRestnum(String restnum) {
        this.restnum = restnum;
    }

    public void setResttime(int resttime) {
        this.resttime = resttime;
    }

    public void setSubscriptionnum(String subscriptionnum) {
        this.subscriptionnum = subscriptionnum;
    }

    public void setTagname(String tagname) {
        this.tagname = tagname;
    }

    public void setTakecount(int takecount) {
        this.takecount = takecount;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUsecondition(String usecondition) {
        this.usecondition = usecondition;
    }

}
