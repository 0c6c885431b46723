/*
 * Holds one premium discount offer: ids, labels, merchant and area names, coupon limits, validity
 * times, coordinates and distance. Most values are Strings. isticket, limitcounteveryone and
 * distance are ints. The class only stores values, plus isTictet(), which turns the isticket code
 * into a boolean.
 */
package com.galrania.huhacity.datas.entities;

/**
 * 精品优惠
 * 
 * 
 */
public class BenefitsEntity {

	/**
	 * 优惠id
	 */
	private String discountid;
	/**
	 * 标题
	 */
	private String title;
	/**
	 * 标签名
	 */
	private String tagname;
	/**
	 * 商家名称
	 */
	private String merchantname;
	/**
	 * 区域名
	 */
	private String areaname;
	/**
	 * 1：抢，0：领取
	 */
	private int isticket;
	/**
	 * 限领量
	 */
	private String limitcount;
	/**
	 * 精品优惠图片地址
	 */
	private String logo;

	/**
	 * 优惠券有效期开始
	 * */
	private String discountbegtime;
	/**
	 * 优惠券有效期结束
	 * */
	private String discountendtime;
	/**
	 * 每人限领量
	 * */
	private int limitcounteveryone;
	/**
	 * 商家所在地经度
	 */
	private String longitude;
	/**
	 * 商家所在地纬度
	 */
	private String latitude;
	/**
	 * 当前位置与商家的距离
	 */
	private int distance;

	/**
	 * Leaves every field unset: Strings are null and ints are 0.
	 */
	public BenefitsEntity() {
	}

	/**
	 * The constructor takes eleven values. It does not set discountbegtime, discountendtime or
	 * limitcounteveryone, which stay null, null and 0 until their setters are called.
	 */
	public BenefitsEntity(String discountid, String title, String tagname, String merchantname, String areaname,
			int isticket, String limitcount, String logo, String longitude, String latitude, int distance) {
		this.discountid = discountid;
		this.title = title;
		this.tagname = tagname;
		this.merchantname = merchantname;
		this.areaname = areaname;
		this.isticket = isticket;
		this.limitcount = limitcount;
		this.logo = logo;
		this.longitude = longitude;
		this.latitude = latitude;
		this.distance = distance;
	}

	/**
	 * Returns the validity start time as stored text. No parsing or checking happens here.
	 */
	public String getDiscountBegTime() {
		return discountbegtime;
	}

	public void setDiscountbegtime(String discountbegtime) {
		this.discountbegtime = discountbegtime;
	}

	public String getDiscountEndTime() {
		return discountendtime;
	}

	public void setDiscountendtime(String discountendtime) {
		this.discountendtime = discountendtime;
	}

	/**
	 * The per-person limit is an int. The overall limitcount, by contrast, is kept as a String.
	 */
	public int getLimitCountEveryone() {
		return limitcounteveryone;
	}

	public void setLimitCountEveryone(int limitcounteveryone) {
		this.limitcounteveryone = limitcounteveryone;
	}

	public String getDiscountid() {
		return discountid;
	}

	public void setDiscountid(String discountid) {
		this.discountid = discountid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTagname() {
		return tagname;
	}

	public void setTagname(String tagname) {
		this.tagname = tagname;
	}

	public String getMerchantname() {
		return merchantname;
	}

	public void setMerchantname(String merchantname) {
		this.merchantname = merchantname;
	}

	public String getAreaname() {
		return areaname;
	}

	public void setAreaname(String areaname) {
		this.areaname = areaname;
	}

	public int getIsticket() {
		return isticket;
	}

	public void setIsticket(int isticket) {
		this.isticket = isticket;
	}

	/**
	 * True only when isticket is 1, which the field comment marks as grab. Both 0 (claim) and any
	 * other number return false.
	 */
	public boolean isTictet() {
		return isticket == 1;
	}

	public String getLimitcount() {
		return limitcount;
	}

	public void setLimitcount(String limitcount) {
		this.limitcount = limitcount;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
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
	 * Holds whatever value was set or passed to the constructor. Nothing in this class calculates
	 * it from longitude and latitude.
	 */
	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

}
