/*
 * Holds the detail view of one convenience listing, covering its text, images, pricing, category
 * and tag, merchant and chain links, contact numbers, counters and position. Values are set field
 * by field through setters on a default-constructed instance, because there is no other
 * constructor. Flags arrive as ints, and isCollection turns the collection flag into a boolean,
 * while ischain is exposed only as its raw int.
 */
package com.galrania.huhacity.dto;

/**
 * 便民详情
 * 
 *
 */
public class BianMinDetailDTO {
	
	/**
	 * 标题
	 */
	private String title;

	/**
	 * logo图标
	 */
	private String logo;
	/**
	 * 图片地址
	 */
	private String pictures;

	/**
	 * 收藏--0:未收藏；1：已收藏
	 */
	private int iscollection;

	/**
	 * 查看次数
	 */
	private int looknum;

	/**
	 * 分类名称
	 */
	private String categoryname;

	/**
	 * 标签名称
	 */
	private String tagname;

	/**
	 * 价格信息
	 */
	private String price;

	/**
	 * 介绍
	 */
	private String productintroduction;

	/**
	 * 是否连锁店--1.连锁店；0.不是连锁店
	 */
	private int ischain;

	/**
	 * 连锁店id
	 */
	private String chainid;

	/**
	 * 便民信息 id
	 */
	private String convenienceid;

	/**
	 * 价格信息
	 */
	private String priceinfo;

	/**
	 * 商家名称
	 */
	private String merchantname;

	/**
	 * 商家id
	 */
	private String merchantid;

	/**
	 * 住址
	 */
	private String address;

	/**
	 * 手机电话
	 */
	private String mobilephone;

	/**
	 * 座机电话
	 */
	private String telephone;

	/**
	 * 其他电话
	 */
	private String otherphone;
	
	
	/**
	 * 关注次数
	 * */
	
	private int attentionnum;
	
	/**
	 * 距离
	 */
	private int distance;
	
	/**
	 * 限购次数
	 */
	private int limitcount;
	
	/**
	 * 预约次数
	 */
	private int subscriptionnum;
	
	/**
	 * 经度
	 */
	private String longitude;
	
	/**
	 * 纬度
	 */
	private String latitude;
	

	public String getAddress() {
		return address;
	}

	public int getAttentionnum() {
		return attentionnum;
	}

	public String getCategoryname() {
		return categoryname;
	}

	public String getChainid() {
		return chainid;
	}

	/**
	 * The listing's identifier is a string that stays null until set, since no constructor fills
	 * it.
	 */
	public String getConvenienceid() {
		return convenienceid;
	}

	public int getDistance() {
		return distance;
	}

	/**
	 * Unlike iscollection there is no boolean helper for this flag, so callers compare the raw
	 * value to 1 themselves.
	 */
	public int getIschain() {
		return ischain;
	}

	public int getIscollection() {
		return iscollection;
	}

	/**
	 * Latitude and longitude are kept as strings, so callers must parse them before any map or
	 * distance math and must handle null when they were never set.
	 */
	public String getLatitude() {
		return latitude;
	}

	/**
	 * The limit is a plain int with no bound check, and 0 is also what an unset field holds.
	 */
	public int getLimitcount() {
		return limitcount;
	}

	public String getLogo() {
		return logo;
	}

	public String getLongitude() {
		return longitude;
	}

	public int getLooknum() {
		return looknum;
	}

	/**
	 * The merchant id and name are separate strings set on their own, so one may be present
	 * without the other.
	 */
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

	/**
	 * Two price strings, price and priceinfo, exist and are set independently, and nothing here
	 * keeps them in step.
	 */
	public String getPrice() {
		return price;
	}

	public String getPriceinfo() {
		return priceinfo;
	}

	public String getProductintroduction() {
		return productintroduction;
	}

	public int getSubscriptionnum() {
		return subscriptionnum;
	}

	public String getTagname() {
		return tagname;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getTitle() {
		return title;
	}
	
	/**
	 * True only when iscollection is exactly 1, so 0, any other number and the default 0 of an
	 * unset field all read as not collected.
	 */
	public boolean isCollection() {
		return this.iscollection == 1;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAttentionnum(int attentionnum) {
		this.attentionnum = attentionnum;
	}

	public void setCategoryname(String categoryname) {
		this.categoryname = categoryname;
	}

	public void setChainid(String chainid) {
		this.chainid = chainid;
	}

	public void setConvenienceid(String convenienceid) {
		this.convenienceid = convenienceid;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public void setIschain(int ischain) {
		this.ischain = ischain;
	}

	/**
	 * Accepts any int without checking, so a value such as 2 makes isCollection return false.
	 */
	public void setIscollection(int iscollection) {
		this.iscollection = iscollection;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLimitcount(int limitcount) {
		this.limitcount = limitcount;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setLooknum(int looknum) {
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

	public void setPrice(String price) {
		this.price = price;
	}

	public void setPriceinfo(String priceinfo) {
		this.priceinfo = priceinfo;
	}

	public void setProductintroduction(String productintroduction) {
		this.productintroduction = productintroduction;
	}

	public void setSubscriptionnum(int subscriptionnum) {
		this.subscriptionnum = subscriptionnum;
	}

	public void setTagname(String tagname) {
		this.tagname = tagname;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
