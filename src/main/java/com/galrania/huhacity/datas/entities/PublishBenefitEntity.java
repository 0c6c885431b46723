/*
 * Mutable record of sixteen fields with a getter and setter for each, a no-argument constructor
 * for filling through setters, an all-fields constructor, two boolean views over int flags, and a
 * toString that prints every field. No method here validates or cross-checks values: each setter
 * stores what it is given, and isPay and isLimit read the stored int each time they are called.
 */
package com.galrania.huhacity.datas.entities;

public class PublishBenefitEntity {
	private String discountid;
	private String title;
	private String logo;
	private String tagname;
	private String merchantname;
	/**
	 * Int flag behind isLimit; only the value 1 counts as true, so 0, 2 or -1 all read as false.
	 * It is stored apart from limitcount, and nothing here ties the two together.
	 */
	private int islimit;
	private int limitcount;
	private int restnum;
	private int joinnum;
	private int usenum;
	private int resttime;
	private int status;
	private String cityname;
	private String auditnotes;
	/**
	 * Int flag behind isPay, under the same rule that only 1 means true.
	 */
	private int haspay;
	/**
	 * Kept as the String it was given; nothing here parses it.
	 */
	private String audittime;
	
	public String getDiscountid() {
		return discountid;
	}
	/**
	 * Strict equality with 1: haspay 1 gives true, haspay 2 gives false, and getHaspay still
	 * returns the raw int for callers that need other codes.
	 */
	public boolean isPay(){
		return haspay == 1;
	}
	/**
	 * Same strict check as isPay, applied to islimit.
	 */
	public boolean isLimit(){
		return islimit == 1;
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
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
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
	public int getIslimit() {
		return islimit;
	}
	public void setIslimit(int islimit) {
		this.islimit = islimit;
	}
	public int getLimitcount() {
		return limitcount;
	}
	public void setLimitcount(int limitcount) {
		this.limitcount = limitcount;
	}
	public int getRestnum() {
		return restnum;
	}
	public void setRestnum(int restnum) {
		this.restnum = restnum;
	}
	public int getJoinnum() {
		return joinnum;
	}
	public void setJoinnum(int joinnum) {
		this.joinnum = joinnum;
	}
	public int getUsenum() {
		return usenum;
	}
	public void setUsenum(int usenum) {
		this.usenum = usenum;
	}
	public int getResttime() {
		return resttime;
	}
	public void setResttime(int resttime) {
		this.resttime = resttime;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getCityname() {
		return cityname;
	}
	public void setCityname(String cityname) {
		this.cityname = cityname;
	}
	public String getAuditnotes() {
		return auditnotes;
	}
	public void setAuditnotes(String auditnotes) {
		this.auditnotes = auditnotes;
	}
	public int getHaspay() {
		return haspay;
	}
	public void setHaspay(int haspay) {
		this.haspay = haspay;
	}
	public String getAudittime() {
		return audittime;
	}
	public void setAudittime(String audittime) {
		this.audittime = audittime;
	}
	/**
	 * Leaves every int at 0 and every String null, so isPay and isLimit return false until a
	 * setter or the full constructor sets the flags.
	 */
	public PublishBenefitEntity() {
	}
	
	/**
	 * Parameters follow the field order, and several neighbouring parameters share a type (six
	 * ints in a row), so two swapped arguments still compile; check call sites against this order
	 * when adding a field.
	 */
	public PublishBenefitEntity(String discountid, String title, String logo,
			String tagname, String merchantname, int islimit, int limitcount,
			int restnum, int joinnum, int usenum, int resttime, int status,
			String cityname, String auditnotes, int haspay, String audittime) {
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
	@Override
	public String toString() {
		// Null Strings print as the text null through concatenation, and the flags print as raw
		// ints, not through isPay or isLimit.
		return "PublishBenefitEntity [discountid=" + discountid + ", title="
				+ title + ", logo=" + logo + ", tagname=" + tagname
				+ ", merchantname=" + merchantname + ", islimit=" + islimit
				+ ", limitcount=" + limitcount + ", restnum=" + restnum
				+ ", joinnum=" + joinnum + ", usenum=" + usenum
				+ ", resttime=" + resttime + ", status=" + status
				+ ", cityname=" + cityname + ", auditnotes=" + auditnotes
				+ ", haspay=" + haspay + ", audittime=" + audittime + "]";
	}

	
}
