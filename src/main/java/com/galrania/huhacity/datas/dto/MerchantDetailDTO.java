/*
 * Describes one merchant for display: identity, pictures, counts kept as Strings, contact and
 * location data, and several int flags. Four boolean helpers turn those flags into true only for
 * the value 1. The fields isattention, issubscription, coderule, longitude and latitude are
 * declared at the end of the class. Of these, longitude and latitude are public, so they can be
 * read or written without the accessors. No constructor is declared, so every flag starts at 0 and
 * every helper returns false until a setter runs.
 */
package com.galrania.huhacity.datas.dto;

public class MerchantDetailDTO {

	private String merchantid;
	private String pictures; // 商户图片
	private String logo; // 商户logo
	private String merchantname; // 商户名称
	/**
	 * Only 1 makes isGroupbuy true; 0 (the default) and any other number give false.
	 */
	private int isgroupbuy; // 是否团购(1:是)
	private String looknum; // 浏览数
	private String attentionnum; // 关注数
	private String subscriptionnum; // 抢购（购买）数
	private String categoryname; // 分类名称
	private String mainbusiness; // 主营业务
	private int ismerchantintroduction; // 是否商户介绍，1：是
	private String websitename; // 网址名称
	private String website; // 网址
	private String merchantaddress; // 商户地址
	/**
	 * Held as an int while the coordinates are Strings; this class does not compute it from them.
	 */
	private int distance; // 距离
	private String telephone; // 联系电话
	private String mobilephone; // 手机号
	private String otherphone; // 其他电话
	private String areaname; // 区域名称
	private String circlename; // 商圈名称

	/**
	 * The conditional is equivalent to isgroupbuy == 1: for example, 1 gives true and 2 gives
	 * false.
	 */
	public boolean isGroupbuy() {
		return isgroupbuy ==1?true:false;
	}

	public boolean isMerchantintroduction() {
		return ismerchantintroduction==1?true:false;
	}

	/**
	 * Reads isattention, which is declared at the end of the class. Java lets methods use fields
	 * declared later, so that position does not matter.
	 */
	public boolean isAttention() {
		return isattention==1?true:false;
	}
	
	/**
	 * Same rule for issubscription: true only for 1.
	 */
	public boolean isSubscription() {
		return issubscription==1?true:false;
	}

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

	public String getMerchantname() {
		return merchantname;
	}

	public void setMerchantname(String merchantname) {
		this.merchantname = merchantname;
	}

	public int getIsgroupbuy() {
		return isgroupbuy;
	}

	public void setIsgroupbuy(int isgroupbuy) {
		this.isgroupbuy = isgroupbuy;
	}

	public String getLooknum() {
		return looknum;
	}

	public void setLooknum(String looknum) {
		this.looknum = looknum;
	}

	public String getAttentionnum() {
		return attentionnum;
	}

	public void setAttentionnum(String attentionnum) {
		this.attentionnum = attentionnum;
	}

	public String getSubscriptionnum() {
		return subscriptionnum;
	}

	public void setSubscriptionnum(String subscriptionnum) {
		this.subscriptionnum = subscriptionnum;
	}

	public String getCategoryname() {
		return categoryname;
	}

	public void setCategoryname(String categoryname) {
		this.categoryname = categoryname;
	}

	public String getMainbusiness() {
		return mainbusiness;
	}

	public void setMainbusiness(String mainbusiness) {
		this.mainbusiness = mainbusiness;
	}

	public int getIsmerchantintroduction() {
		return ismerchantintroduction;
	}

	public void setIsmerchantintroduction(int ismerchantintroduction) {
		this.ismerchantintroduction = ismerchantintroduction;
	}

	public String getWebsitename() {
		return websitename;
	}

	public void setWebsitename(String websitename) {
		this.websitename = websitename;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public String getMerchantaddress() {
		return merchantaddress;
	}

	public void setMerchantaddress(String merchantaddress) {
		this.merchantaddress = merchantaddress;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getMobilephone() {
		return mobilephone;
	}

	public void setMobilephone(String mobilephone) {
		this.mobilephone = mobilephone;
	}

	public String getOtherphone() {
		return otherphone;
	}

	public void setOtherphone(String otherphone) {
		this.otherphone = otherphone;
	}

	public String getAreaname() {
		return areaname;
	}

	public void setAreaname(String areaname) {
		this.areaname = areaname;
	}

	public String getCirclename() {
		return circlename;
	}

	public void setCirclename(String circlename) {
		this.circlename = circlename;
	}

	public int getIsattention() {
		return isattention;
	}

	public void setIsattention(int isattention) {
		this.isattention = isattention;
	}

	public int getIssubscription() {
		return issubscription;
	}

	public void setIssubscription(int issubscription) {
		this.issubscription = issubscription;
	}
	
	public String getCoderule() {
		return coderule;
	}

	public void setCoderule(String coderule) {
		this.coderule = coderule;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	/**
	 * These two flags have both raw int accessors and the boolean helpers above. The setters take
	 * any int, so a value such as 2 is stored as given and read back as false by the helpers.
	 */
	private int isattention;
	private int issubscription;
	private String coderule;
	/**
	 * Public, unlike the other fields, so direct writes skip setLongitude and setLatitude; both
	 * paths change the same field.
	 */
	public String longitude;
	public String latitude;
}
