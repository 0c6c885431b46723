/*
 * Holds one merchant's profile for display: identity and logo, view, follow and booking counts,
 * category and location names, phone numbers, address, coordinates, distance, pictures, website
 * and main business. It declares no constructor, so every field starts null or 0 and is filled
 * through setters, and four int flags each have both a raw getter and a boolean helper. Counts and
 * coordinates are kept as Strings, distance as an int.
 */
package com.galrania.huhacity.dto;

public class MerchantDetailDTO {

	private String merchantid;// 商家Id
	private String merchantname;// 商家名称
	private String logo;// logo
	private String looknum;// 浏览数
	private String attentionnum;// 关注数
	private String subscriptionnum;// 预约数
	/**
	 * Left unset, this and issubscription stay 0, so isAttention and isSubscription read false
	 * until a setter stores 1.
	 */
	private int isattention;// =1,已关注，=0未关注
	private int issubscription;// =1,已预约，=0未预约
	private String categoryname; // 所属的类型：美食、酒店、娱乐、购物
	private String circlename; // 所属的商圈
	private String areaname; // 商家所在的区域
	private String mobilephone;// 联系电话
	private String telephone;// 手机号
	private String merchantaddress;// 商家地址
	/**
	 * longitude and latitude are public, so code can assign them directly as well as through
	 * setLongitude and setLatitude; both routes change the same field and neither checks the text.
	 */
	public String longitude; // 商家所在的经度
	public String latitude; // 商家所在的纬度
	/**
	 * An int, unlike the String coordinates, and nothing here derives it from them, so it holds
	 * whatever value setDistance last stored.
	 */
	private int distance; // 商家离自己的距离
	/**
	 * A single String rather than a list; this class stores and returns it without splitting or
	 * checking it.
	 */
	private String pictures;
	private String website; // 网址
	private String websitename; // 网址的名称：如新浪
	private int ismerchantintroduction;// =1,有商家介绍，=0没有
	private int isgroupbuy; // =1,有团购
	private String mainbusiness; // 主营业务
	private String otherphone;
	private String coderule;// 邀请码使用规则

	public String getAreaname() {
		return areaname;
	}

	public String getAttentionnum() {
		return attentionnum;
	}

	public String getCategoryname() {
		return categoryname;
	}

	public String getCirclename() {
		return circlename;
	}

	public String getCoderule() {
		return coderule;
	}

	public int getDistance() {
		return distance;
	}

	public int getIsattention() {
		return isattention;
	}

	public int getIsgroupbuy() {
		return isgroupbuy;
	}

	public int getIsmerchantintroduction() {
		return ismerchantintroduction;
	}

	public int getIssubscription() {
		return issubscription;
	}

	public String getLatitude() {
		return latitude;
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

	public String getMainbusiness() {
		return mainbusiness;
	}

	public String getMerchantaddress() {
		return merchantaddress;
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

	public String getSubscriptionnum() {
		return subscriptionnum;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getWebsite() {
		return website;
	}

	public String getWebsitename() {
		return websitename;
	}

	/**
	 * True only for isattention == 1; a value of 2 or -1 also gives false.
	 */
	public boolean isAttention() {
		return isattention == 1 ? true : false;
	}

	/**
	 * Returns true only for 1, so any code other than 1 reads as no group buy.
	 */
	public boolean isGroupbuy() {
		return isgroupbuy == 1 ? true : false;
	}

	/**
	 * Returns true only when ismerchantintroduction is 1; getIsmerchantintroduction still exposes
	 * the raw int.
	 */
	public boolean isMerchantintroduction() {
		return ismerchantintroduction == 1 ? true : false;
	}

	/**
	 * True only for issubscription == 1; the raw code is read through getIssubscription.
	 */
	public boolean isSubscription() {
		return issubscription == 1 ? true : false;
	}

	public void setAreaname(String areaname) {
		this.areaname = areaname;
	}

	public void setAttentionnum(String attentionnum) {
		this.attentionnum = attentionnum;
	}

	public void setCategoryname(String categoryname) {
		this.categoryname = categoryname;
	}

	public void setCirclename(String circlename) {
		this.circlename = circlename;
	}

	public void setCoderule(String coderule) {
		this.coderule = coderule;
	}

	/**
	 * Stores the int as given, negative values included.
	 */
	public void setDistance(int distance) {
		this.distance = distance;
	}

	public void setIsattention(int isattention) {
		this.isattention = isattention;
	}

	public void setIsgroupbuy(int isgroupbuy) {
		this.isgroupbuy = isgroupbuy;
	}

	public void setIsmerchantintroduction(int ismerchantintroduction) {
		this.ismerchantintroduction = ismerchantintroduction;
	}

	public void setIssubscription(int issubscription) {
		this.issubscription = issubscription;
	}

	/**
	 * Writes the same public field that code can also assign directly.
	 */
	public void setLatitude(String latitude) {
		this.latitude = latitude;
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

	public void setMainbusiness(String mainbusiness) {
		this.mainbusiness = mainbusiness;
	}

	public void setMerchantaddress(String merchantaddress) {
		this.merchantaddress = merchantaddress;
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

	public void setSubscriptionnum(String subscriptionnum) {
		this.subscriptionnum = subscriptionnum;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public void setWebsitename(String websitename) {
		this.websitename = websitename;
	}

}
