/*
 * Carries one ticket's detail fields: strings for ids, text, times, contact phones and
 * coordinates, and ints for counts, distance and flags. It has only the implicit no-argument
 * constructor, so every value arrives through setters, with strings null and ints 0 until set.
 * isAttention and isHave give boolean views of two of the int flags.
 */
package com.galrania.huhacity.dto;

public class TicketDetailDTO {
	/**
	 * The int is kept as received, so a caller can still see values other than 0 and 1 through
	 * getIsattention.
	 */
	private int isattention;
	private String ticketid;
	private String logo;
	private String title;
	private String daylogo;
	private String amt;
	/**
	 * ticketnum and restnum are stored independently; nothing here keeps restnum within ticketnum
	 * or above zero.
	 */
	private int ticketnum;
	private int restnum;
	private String merchantid;
	private String merchantname;
	/**
	 * isHave is true only when ishave equals 1; the default 0 and any other number read as false.
	 */
	private int ishave;
	/**
	 * Kept as a string, so leading zeros or letters in the value survive unchanged.
	 */
	private String qrcodenum;
	private String address;
	/**
	 * An int, so a fractional distance must be rounded before it is set; this class does not fix
	 * the unit.
	 */
	private int distance;
	private String tagname;
	private String categoryname;
	private int looknum;
	/**
	 * Begin and end times are plain strings; this class does not parse them or check that the end
	 * follows the start.
	 */
	private String begtime;
	private String endtime;
	private String coderule;
	private String productintroduction;
	/**
	 * ischain is an int flag without a boolean view, while chainid holds a separate string; the
	 * two can disagree because neither setter touches the other.
	 */
	private int ischain;
	private String chainid;
	/**
	 * jointype has no boolean helper and no range check, so any int is accepted.
	 */
	private int jointype;

	private String limitcontent;

	private String usecondition; // 使用细则
	/**
	 * The three phone fields are independent strings; any of them may be null, and no format is
	 * enforced.
	 */
	private String mobilephone;
	private String telephone;
	private String otherphone;

	/**
	 * Coordinates are strings, so any numeric use needs parsing by the caller, and each stays null
	 * until set.
	 */
	private String longitude;
	private String latitude;
	// 关注次数
	private int attentionnum;
	// 订阅次数
	private int subscriptionnum;

	public String getAddress() {
		return address;
	}

	public String getAmt() {
		return amt;
	}

	public int getAttentionnum() {
		return attentionnum;
	}

	public String getBegtime() {
		return begtime;
	}

	public String getCategoryname() {
		return categoryname;
	}

	public String getChainid() {
		return chainid;
	}

	public String getCoderule() {
		return coderule;
	}

	public String getDaylogo() {
		return daylogo;
	}

	public int getDistance() {
		return distance;
	}

	public String getEndtime() {
		return endtime;
	}

	public int getIsattention() {
		return isattention;
	}

	public int getIschain() {
		return ischain;
	}

	public int getIshave() {
		return ishave;
	}

	public int getJointype() {
		return jointype;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLimitcontent() {
		return limitcontent;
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

	public String getProductintroduction() {
		return productintroduction;
	}

	public String getQrcodenum() {
		return qrcodenum;
	}

	public int getRestnum() {
		return restnum;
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

	public String getTicketid() {
		return ticketid;
	}

	public int getTicketnum() {
		return ticketnum;
	}

	public String getTitle() {
		return title;
	}

	public String getUsecondition() {
		return usecondition;
	}

	/**
	 * Both boolean helpers compare against 1 exactly: isattention 1 gives true, while 0 or 2 give
	 * false.
	 */
	public boolean isAttention() {
		return isattention == 1;
	}

	public boolean isHave() {
		return ishave == 1;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAmt(String amt) {
		this.amt = amt;
	}

	public void setAttentionnum(int attentionnum) {
		this.attentionnum = attentionnum;
	}

	public void setBegtime(String begtime) {
		this.begtime = begtime;
	}

	public void setCategoryname(String categoryname) {
		this.categoryname = categoryname;
	}

	public void setChainid(String chainid) {
		this.chainid = chainid;
	}

	public void setCoderule(String coderule) {
		this.coderule = coderule;
	}

	public void setDaylogo(String daylogo) {
		this.daylogo = daylogo;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public void setIsattention(int isattention) {
		this.isattention = isattention;
	}

	public void setIschain(int ischain) {
		this.ischain = ischain;
	}

	public void setIshave(int ishave) {
		this.ishave = ishave;
	}

	public void setJointype(int jointype) {
		this.jointype = jointype;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLimitcontent(String limitcontent) {
		this.limitcontent = limitcontent;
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

	public void setProductintroduction(String productintroduction) {
		this.productintroduction = productintroduction;
	}

	public void setQrcodenum(String qrcodenum) {
		this.qrcodenum = qrcodenum;
	}

	public void setRestnum(int restnum) {
		this.restnum = restnum;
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

	public void setTicketid(String ticketid) {
		this.ticketid = ticketid;
	}

	public void setTicketnum(int ticketnum) {
		this.ticketnum = ticketnum;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUsecondition(String usecondition) {
		this.usecondition = usecondition;
	}
}
