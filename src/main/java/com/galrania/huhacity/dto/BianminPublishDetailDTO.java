/*
 * Collects what a user fills in when publishing a convenience listing. That covers region and
 * city, category and tag as id and name pairs, contact numbers, title, text, images, pricing,
 * validity in days and the cost. Every value is set by its own setter on a default-constructed
 * instance, and isPrice turns the isprice int into a boolean.
 */
package com.galrania.huhacity.dto;

/**
 * 便民发布详情
 * 
 *
 */
public class BianminPublishDetailDTO {
	
	/**
	 * 发布者地区id
	 */
	private String applyuserareaid;

	/**
	 * 地区名称
	 */
	private String areaname;
	/**
	 * 分类id
	 */
	private String categoryid;

	/**
	 * 分类名称
	 */
	private String categoryname;

	/**
	 * 城市名称
	 */
	private String cityname;
	
	/**
	 * 城市id
	 */
	private String cityid;

	/**
	 * 便民信息id
	 */
	private String convenienceid;

	/**
	 * 有效时间 天
	 */
	private int days;

	/**
	 *   是否有价格--1:有
	 */
	private int isprice;

	/**
	 *   logo图标地址
	 */
	private String logopath;
	
	/**
	 * 地址
	 */
	private String address;

	/**
	 * 发布用户
	 */
	private String applyuser;

	/**
	 * 手机
	 */
	private String mobilephone;

	/**
	 *  其它电话
	 */
	private String otherphone;

	/**
	 * 图片地址
	 */
	private String picturespath;

	/**
	 * 价格信息
	 */
	private String priceinfo;

	/**
	 * 产品介绍
	 */
	private String productintroduction;

	/**
	 * 标签id
	 */
	private String tagid;

	/**
	 * 标签名称
	 */
	private String tagname;

	/**
	 * 座机
	 */
	private String telephone;
	/**
	 * 标题
	 */
	private String title;
	/**
	 * 费用
	 */
	private String totalamt;

	public String getAddress() {
		return address;
	}

	public String getApplyuser() {
		return applyuser;
	}

	/**
	 * The publisher's area id is kept apart from areaname and cityid, and none of them is derived
	 * from another.
	 */
	public String getApplyuserareaid() {
		return applyuserareaid;
	}

	public String getAreaname() {
		return areaname;
	}

	/**
	 * Category, tag, city and area each travel as an id and a name set by separate setters, and
	 * nothing here checks that a pair matches.
	 */
	public String getCategoryid() {
		return categoryid;
	}

	public String getCategoryname() {
		return categoryname;
	}

	public String getCityid() {
		return cityid;
	}

	public String getCityname() {
		return cityname;
	}

	public String getConvenienceid() {
		return convenienceid;
	}

	/**
	 * Validity is a whole number of days as an int, and no range is enforced, so 0 or a negative
	 * number passes through unchanged.
	 */
	public int getDays() {
		return days;
	}

	public int getIsprice() {
		return isprice;
	}

	public String getLogopath() {
		return logopath;
	}

	public String getMobilephone() {
		return mobilephone;
	}

	public String getOtherphone() {
		return otherphone;
	}

	/**
	 * Image and logo locations are plain strings, and this class does not define how several
	 * pictures would share one string.
	 */
	public String getPicturespath() {
		return picturespath;
	}

	public String getPriceinfo() {
		return priceinfo;
	}

	public String getProductintroduction() {
		return productintroduction;
	}

	public String getTagid() {
		return tagid;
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
	 * The cost is a string rather than a number, so any arithmetic needs parsing first, and it is
	 * null when never set.
	 */
	public String getTotalamt() {
		return totalamt;
	}
	
	/**
	 * True only when isprice is exactly 1, so the default 0 and every other value mean no price.
	 */
	public boolean isPrice() {
		return this.isprice == 1;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setApplyuser(String applyuser) {
		this.applyuser = applyuser;
	}

	public void setApplyuserareaid(String applyuserareaid) {
		this.applyuserareaid = applyuserareaid;
	}

	public void setAreaname(String areaname) {
		this.areaname = areaname;
	}

	public void setCategoryid(String categoryid) {
		this.categoryid = categoryid;
	}

	public void setCategoryname(String categoryname) {
		this.categoryname = categoryname;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}

	/**
	 * Stays null for a new listing unless set, because the class never generates an id.
	 */
	public void setConvenienceid(String convenienceid) {
		this.convenienceid = convenienceid;
	}

	public void setDays(int days) {
		this.days = days;
	}

	/**
	 * Stores any int, and only 1 later reads as having a price.
	 */
	public void setIsprice(int isprice) {
		this.isprice = isprice;
	}

	public void setLogopath(String logopath) {
		this.logopath = logopath;
	}

	public void setMobilephone(String mobilephone) {
		this.mobilephone = mobilephone;
	}

	public void setOtherphone(String otherphone) {
		this.otherphone = otherphone;
	}

	public void setPicturespath(String picturespath) {
		this.picturespath = picturespath;
	}

	public void setPriceinfo(String priceinfo) {
		this.priceinfo = priceinfo;
	}

	public void setProductintroduction(String productintroduction) {
		this.productintroduction = productintroduction;
	}

	public void setTagid(String tagid) {
		this.tagid = tagid;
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

	public void setTotalamt(String totalamt) {
		this.totalamt = totalamt;
	}

}
