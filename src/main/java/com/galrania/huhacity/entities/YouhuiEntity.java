/*
 * Holds one discount listing as plain mutable fields: identifiers, display text, a logo reference,
 * coordinates kept as strings and an integer distance. An instance is filled either all at once
 * through the full constructor or field by field through setters after the no-argument
 * constructor. No value is checked or converted; the only derived value is isLimit, which reads
 * the integer flag.
 */
package com.galrania.huhacity.entities;

public class YouhuiEntity {
	private String discountid;
	private String title;
	private String tagname;
	private String merchantname;
	private String areaname;
	/**
	 * Integer flag rather than a boolean, so any value other than 1 (0, 2, -1) reads as not
	 * limited through isLimit.
	 */
	private int islimit;
	/**
	 * Kept as a String here, while the publish entity stores the same concept as an int, so values
	 * can't be copied between the two without parsing.
	 */
	private String limitcount;
	private String logo;
	/**
	 * Longitude and latitude are stored as raw strings; callers must parse them before doing any
	 * distance math.
	 */
	private String longitude;
	private String latitude;
	private int distance;

	public YouhuiEntity() {
		super();
	}

	public YouhuiEntity(String discountid, String title, String tagname,
			String merchantname, String areaname, int islimit,
			String limitcount, String logo, String longitude, String latitude,
			int distance) {
		super();
		this.discountid = discountid;
		this.title = title;
		this.tagname = tagname;
		this.merchantname = merchantname;
		this.areaname = areaname;
		this.islimit = islimit;
		this.limitcount = limitcount;
		this.logo = logo;
		this.longitude = longitude;
		this.latitude = latitude;
		this.distance = distance;
	}

	public String getAreaname() {
		return areaname;
	}

	public String getDiscountid() {
		return discountid;
	}

	public int getDistance() {
		return distance;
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

	public String getLogo() {
		return logo;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getMerchantname() {
		return merchantname;
	}

	public String getTagname() {
		return tagname;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * True only for exactly 1; for example, islimit = 2 returns false.
	 */
	public boolean isLimit() {
		return this.islimit == 1;
	}

	public void setAreaname(String areaname) {
		this.areaname = areaname;
	}

	public void setDiscountid(String discountid) {
		this.discountid = discountid;
	}

	public void setDistance(int distance) {
		this.distance = distance;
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

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setMerchantname(String merchantname) {
		this.merchantname = merchantname;
	}

	public void setTagname(String tagname) {
		this.tagname = tagname;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
