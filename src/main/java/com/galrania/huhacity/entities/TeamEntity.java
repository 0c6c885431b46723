/*
 * Carries one team listing together with its product, merchant, contact and last-message details,
 * as a plain holder with accessors. Yes/no flags are kept as strings. Their boolean getters return
 * true only for the exact text "1", and their boolean setters store "1" or "0", so a value set
 * through a setter always reads back unchanged. The full constructor stores its arguments as
 * given, including flag strings that are not normalised. isattend is an int with its own pair of
 * readers.
 */
package com.galrania.huhacity.entities;

/** 团队信息实体类 */
public class TeamEntity {
	private String aggid;
	private String aggtype;
	private String nickname;
	private String usericon;
	private String aggpicture;
	private String aggtitle;
	private String begtime;
	private String joinnum;
	private String limitcount;
	private long resttime;
	private String isjoin;
	private String productid;
	private String productname;
	private String productprice;
	private String isdown;
	private String aggstatus;
	private String aggdesc;
	private String merchantname;
	private String logo;
	private String iscollection;
	private String isheadman;
	private String mobilephone;
	private String message;
	private String wechat;
	private String qqnumber;
	private int messagenum;
	private String joinusericons;
	private String lastmessagenickname;
	private String lastmessagecontent;
	private String lastmessagetime;
	private String iscard;
	/**
	 * The full constructor does not set this field. It stays 0, so isAttend is false, until
	 * setIsattend is called.
	 */
	private int isattend;

	public TeamEntity() {
	}

	/**
	 * Takes 31 values and assigns every field except isattend. Flag arguments are stored verbatim,
	 * so passing "true" here makes the matching getter return false.
	 */
	public TeamEntity(String aggid, String aggtype, String nickname,
			String usericon, String aggpicture, String aggtitle,
			String begtime, String joinnum, String limitcount, long resttime,
			String isjoin, String productid, String productname,
			String productprice, String isdown, String aggstatus,
			String aggdesc, String merchantname, String logo,
			String iscollection, String isheadman, String mobilephone,
			String message, String wechat, String qqnumber, int messagenum,
			String joinusericons, String lastmessagenickname,
			String lastmessagecontent, String lastmessagetime, String iscard) {
		super();
		this.aggid = aggid;
		this.aggtype = aggtype;
		this.nickname = nickname;
		this.usericon = usericon;
		this.aggpicture = aggpicture;
		this.aggtitle = aggtitle;
		this.begtime = begtime;
		// Both counts stay strings here. Nothing in this class parses or compares them.
		this.joinnum = joinnum;
		this.limitcount = limitcount;
		this.resttime = resttime;
		this.isjoin = isjoin;
		this.productid = productid;
		this.productname = productname;
		this.productprice = productprice;
		this.isdown = isdown;
		this.aggstatus = aggstatus;
		this.aggdesc = aggdesc;
		this.merchantname = merchantname;
		this.logo = logo;
		this.iscollection = iscollection;
		this.isheadman = isheadman;
		this.mobilephone = mobilephone;
		this.message = message;
		this.wechat = wechat;
		this.qqnumber = qqnumber;
		this.messagenum = messagenum;
		this.joinusericons = joinusericons;
		this.lastmessagenickname = lastmessagenickname;
		this.lastmessagecontent = lastmessagecontent;
		this.lastmessagetime = lastmessagetime;
		this.iscard = iscard;
	}

	public String getAggdesc() {
		return aggdesc;
	}

	public String getAggid() {
		return aggid;
	}

	public String getAggpicture() {
		return aggpicture;
	}

	/**
	 * True only when the stored text is exactly "1". A value of null, "0", "true" or " 1" all give
	 * false.
	 */
	public boolean getAggstatus() {
		return "1".equals(aggstatus);
	}

	public String getAggtitle() {
		return aggtitle;
	}

	public String getAggtype() {
		return aggtype;
	}

	public String getBegtime() {
		return begtime;
	}

	public int getIsattend() {
		return isattend;
	}

	/**
	 * Same "1"-only rule as getAggstatus.
	 */
	public boolean getIscard() {
		return "1".equals(iscard);
	}

	/**
	 * Same "1"-only rule as getAggstatus.
	 */
	public boolean getIscollection() {
		return "1".equals(iscollection);
	}

	/**
	 * Same "1"-only rule as getAggstatus.
	 */
	public boolean getIsdown() {
		return "1".equals(isdown);
	}

	/**
	 * Same "1"-only rule as getAggstatus.
	 */
	public boolean getIsheadman() {
		return "1".equals(isheadman);
	}

	/**
	 * Same "1"-only rule as getAggstatus.
	 */
	public boolean getIsjoin() {
		return "1".equals(isjoin);
	}

	public String getJoinnum() {
		return joinnum;
	}

	public String getJoinusericons() {
		return joinusericons;
	}

	public String getLastmessagecontent() {
		return lastmessagecontent;
	}

	public String getLastmessagenickname() {
		return lastmessagenickname;
	}

	public String getLastmessagetime() {
		return lastmessagetime;
	}

	public String getLimitcount() {
		return limitcount;
	}

	public String getLogo() {
		return logo;
	}

	public String getMerchantname() {
		return merchantname;
	}

	public String getMessage() {
		return message;
	}

	public int getMessagenum() {
		return messagenum;
	}

	public String getMobilephone() {
		return mobilephone;
	}

	public String getNickname() {
		return nickname;
	}

	public String getProductid() {
		return productid;
	}

	public String getProductname() {
		return productname;
	}

	public String getProductprice() {
		return productprice;
	}

	public String getQqnumber() {
		return qqnumber;
	}

	public long getResttime() {
		return resttime;
	}

	public String getUsericon() {
		return usericon;
	}

	public String getWechat() {
		return wechat;
	}

	/**
	 * Unlike getIsattend, which returns the raw code, this is true only for 1. A stored 2 gives
	 * false here but 2 from getIsattend.
	 */
	public boolean isAttend() {
		return isattend == 1;
	}

	public void setAggdesc(String aggdesc) {
		this.aggdesc = aggdesc;
	}

	public void setAggid(String aggid) {
		this.aggid = aggid;
	}

	public void setAggpicture(String aggpicture) {
		this.aggpicture = aggpicture;
	}

	/**
	 * Writes "1" or "0", the only two forms the getter tells apart. A round trip such as
	 * setAggstatus(true) then getAggstatus() therefore yields true.
	 */
	public void setAggstatus(boolean aggstatus) {
		this.aggstatus = aggstatus ? "1" : "0";
	}

	public void setAggtitle(String aggtitle) {
		this.aggtitle = aggtitle;
	}

	public void setAggtype(String aggtype) {
		this.aggtype = aggtype;
	}

	public void setBegtime(String begtime) {
		this.begtime = begtime;
	}

	public void setIsattend(int isattend) {
		this.isattend = isattend;
	}

	/**
	 * Normalises to "1" or "0", like setAggstatus.
	 */
	public void setIscard(boolean iscard) {
		this.iscard = iscard ? "1" : "0";
	}

	public void setIscollection(boolean iscollection) {
		this.iscollection = iscollection ? "1" : "0";
	}

	public void setIsdown(boolean isdown) {
		this.isdown = isdown ? "1" : "0";
	}

	public void setIsheadman(boolean isheadman) {
		this.isheadman = isheadman ? "1" : "0";
	}

	public void setIsjoin(boolean isjoin) {
		this.isjoin = isjoin ? "1" : "0";
	}

	/**
	 * Stored as given. Nothing checks that joinnum stays within limitcount.
	 */
	public void setJoinnum(String joinnum) {
		this.joinnum = joinnum;
	}

	public void setJoinusericons(String joinusericons) {
		this.joinusericons = joinusericons;
	}

	public void setLastmessagecontent(String lastmessagecontent) {
		this.lastmessagecontent = lastmessagecontent;
	}

	public void setLastmessagenickname(String lastmessagenickname) {
		this.lastmessagenickname = lastmessagenickname;
	}

	public void setLastmessagetime(String lastmessagetime) {
		this.lastmessagetime = lastmessagetime;
	}

	public void setLimitcount(String limitcount) {
		this.limitcount = limitcount;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setMerchantname(String merchantname) {
		this.merchantname = merchantname;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setMessagenum(int messagenum) {
		this.messagenum = messagenum;
	}

	public void setMobilephone(String mobilephone) {
		this.mobilephone = mobilephone;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setProductid(String productid) {
		this.productid = productid;
	}

	public void setProductname(String productname) {
		this.productname = productname;
	}

	public void setProductprice(String productprice) {
		this.productprice = productprice;
	}

	public void setQqnumber(String qqnumber) {
		this.qqnumber = qqnumber;
	}

	public void setResttime(long resttime) {
		this.resttime = resttime;
	}

	public void setUsericon(String usericon) {
		this.usericon = usericon;
	}

	public void setWechat(String wechat) {
		this.wechat = wechat;
	}

}
