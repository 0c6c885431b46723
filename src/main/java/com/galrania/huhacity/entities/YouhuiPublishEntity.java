/*
 * Holds one published discount together with its counters and review state: limits, remaining,
 * joined and used counts, remaining time, status, city, review notes, payment flag and review
 * time. It is filled either through the sixteen-argument constructor or through setters after the
 * empty constructor. The two boolean views isLimit and isPay are computed from integer flags, and
 * toString prints every field for logging.
 */
package com.galrania.huhacity.entities;

public class YouhuiPublishEntity {
	private String discountid;
	private String title;
	private String logo;
	private String tagname;
	private String merchantname;
	/**
	 * Same 1-means-true convention as haspay; isLimit reads it.
	 */
	private int islimit;
	/**
	 * Stored as an int here, unlike the String used by YouhuiEntity for the same name.
	 */
	private int limitcount;
	private int restnum;
	private int joinnum;
	private int usenum;
	private int resttime;
	/**
	 * Plain integer passed through unchanged; no constants or checks for its values exist in this
	 * class.
	 */
	private int status;
	private String cityname;
	private String auditnotes;
	/**
	 * Integer flag read by isPay; only the value 1 counts as paid.
	 */
	private int haspay;
	/**
	 * Kept as an unparsed string, so any ordering or formatting is up to the caller.
	 */
	private String audittime;

	public YouhuiPublishEntity() {
		super();
	}

	/**
	 * Many adjacent int parameters (islimit, limitcount, restnum, joinnum, usenum, resttime,
	 * status) share one type, so swapping two arguments still compiles; callers must match this
	 * exact order.
	 */
	public YouhuiPublishEntity(String discountid, String title, String logo,
			String tagname, String merchantname, int islimit, int limitcount,
			int restnum, int joinnum, int usenum, int resttime, int status,
			String cityname, String auditnotes, int haspay, String audittime) {
		super();
		this.discountid = discountid;
		this.title = title;
		this.logo = logo;
		this.tagname = tagname;
		this.merchantname = merchantname;
		this.islimit = islimit;
		this.limitcount = limitcount;
		this.restnum = restnum;
		this.joinnum = joinnum;
		this.usenum = usenum;
		this.resttime = resttime;
		this.status = status;
		this.cityname = cityname;
		this.auditnotes = auditnotes;
		this.haspay = haspay;
		this.audittime = audittime;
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

	public String getDiscountid() {
		return discountid;
	}

	public int getHaspay() {
		return haspay;
	}

	public int getIslimit() {
		return islimit;
	}

	public int getJoinnum() {
		return joinnum;
	}

	public int getLimitcount() {
		return limitcount;
	}

	public String getLogo() {
		return logo;
	}

	public String getMerchantname() {
		return merchantname;
	}

	public int getRestnum() {
		return restnum;
	}

	public int getResttime() {
		return resttime;
	}

	public int getStatus() {
		return status;
	}

	public String getTagname() {
		return tagname;
	}

	public String getTitle() {
		return title;
	}

	public int getUsenum() {
		return usenum;
	}

	/**
	 * Returns true only when islimit equals 1; 0 or any other number gives false.
	 */
	public boolean isLimit() {
		return this.islimit == 1;
	}

	/**
	 * Returns true only when haspay equals 1; for example, haspay = 2 returns false.
	 */
	public boolean isPay() {
		return this.haspay == 1;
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

	public void setDiscountid(String discountid) {
		this.discountid = discountid;
	}

	public void setHaspay(int haspay) {
		this.haspay = haspay;
	}

	public void setIslimit(int islimit) {
		this.islimit = islimit;
	}

	public void setJoinnum(int joinnum) {
		this.joinnum = joinnum;
	}

	public void setLimitcount(int limitcount) {
		this.limitcount = limitcount;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setMerchantname(String merchantname) {
		this.merchantname = merchantname;
	}

	public void setRestnum(int restnum) {
		this.restnum = restnum;
	}

	public void setResttime(int resttime) {
		this.resttime = resttime;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTagname(String tagname) {
		this.tagname = tagname;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUsenum(int usenum) {
		this.usenum = usenum;
	}

	@Override
	public String toString() {
		// Lists all sixteen fields in declaration order; a new field has to be added here by hand
		// to show up in logs.
		return "YouhuiPublishEntity [discountid=" + discountid + ", title="
				+ title + ", logo=" + logo + ", tagname=" + tagname
				+ ", merchantname=" + merchantname + ", islimit=" + islimit
				+ ", limitcount=" + limitcount + ", restnum=" + restnum
				+ ", joinnum=" + joinnum + ", usenum=" + usenum
				+ ", resttime=" + resttime + ", status=" + status
				+ ", cityname=" + cityname + ", auditnotes=" + auditnotes
				+ ", haspay=" + haspay + ", audittime=" + audittime + "]";
	}

}
