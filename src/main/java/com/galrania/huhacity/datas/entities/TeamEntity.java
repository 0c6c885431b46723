/*
 * Holds one record of many fields, mostly Strings, with a full constructor and accessors. The
 * String fields iscard, aggstatus, isheadman, isjoin, isdown and iscollection are exposed only as
 * booleans: each getter returns true only when the stored text is exactly "1", and each setter
 * writes "1" or "0". isattend is an int flag read the same way through isAttend. isattend and
 * tribeid are not constructor parameters and stay 0 unless their setters run.
 */
package com.galrania.huhacity.datas.entities;

public class TeamEntity {

	/**
	 * An int, unlike the String flags below; only 1 makes isAttend true.
	 */
	private int isattend;
	/**
	 * Set only through setTribeid, since the full constructor leaves it at 0.
	 */
	private long tribeid;

	
	private String aggid;
	private String aggtype;
	private String nickname;
	private String usericon;
	private String aggpicture;
	private String aggtitle;
	private String begtime;
	/**
	 * Stored as text but read and written only as a boolean through getAggstatus and setAggstatus;
	 * no accessor returns the raw String.
	 */
	private String aggstatus;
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
	
	/**
	 * joinnum and limitcount are Strings, so any arithmetic on them needs parsing by the caller.
	 */
	private String joinnum;// 参加人数
	private String limitcount;// 总人数
	private long resttime;// 剩余时间
	private String isjoin;
	private String productid;
	private String productname;//商品名
	private String productprice;//商品价格
	private String isdown;
	private String aggdesc;
	private String merchantname;
	private String logo;//店铺logo
	private String iscollection;
	/**
	 * Any other value, including null, reads as false in getIscard.
	 */
	private String iscard;//0非卡包团购，1卡包团购
	
	
	
	/**
	 * All Strings start null, so every boolean getter returns false and every String getter
	 * returns null until the fields are filled.
	 */
	public TeamEntity() {
	}
	/**
	 * Takes 31 values in an order that differs from the field declarations (aggstatus comes after
	 * isdown here). Many neighbouring parameters are Strings, so a misplaced argument compiles
	 * silently. The flag Strings are stored as given, so a value such as "true" later reads as
	 * false.
	 */
	public TeamEntity(String aggid, String aggtype, String nickname,
			String usericon, String aggpicture, String aggtitle,
			String begtime, String joinnum, String limitcount, long resttime,
			String isjoin, String productid, String productname,
			String productprice, String isdown, String aggstatus,
			String aggdesc, String merchantname,String logo,
			String iscollection, String isheadman, String mobilephone,
			String message, String wechat, String qqnumber, int messagenum,
			String joinusericons, String lastmessagenickname,
			String lastmessagecontent, String lastmessagetime, String iscard) {
		this.aggid = aggid;
		this.aggtype = aggtype;
		this.nickname = nickname;
		this.usericon = usericon;
		this.aggpicture = aggpicture;
		this.aggtitle = aggtitle;
		this.begtime = begtime;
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
	/**
	 * 是否已参团（isattend 为 1）
	 */
	public boolean isAttend(){
		return isattend == 1;
	}
	public int getIsattend() {
		return isattend;
	}
	public void setIsattend(int isattend) {
		this.isattend = isattend;
	}
	/**
	 * 是否为卡包团购
	 * @return true ,是卡包,false,非卡包
	 */
	public boolean getIscard() {
		// "1".equals(...) makes a null iscard return false instead of throwing.
		return "1".equals(iscard);
	}
	public void setIscard(boolean iscard) {
		// Always stores "1" or "0", replacing whatever raw text the constructor stored, such as
		// "2".
		this.iscard = iscard ? "1":"0";
	}
	public String getAggid() {
		return aggid;
	}
	public void setAggid(String aggid) {
		this.aggid = aggid;
	}
	public String getAggtype() {
		return aggtype;
	}
	public void setAggtype(String aggtype) {
		this.aggtype = aggtype;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getUsericon() {
		return usericon;
	}
	public void setUsericon(String usericon) {
		this.usericon = usericon;
	}
	public String getAggpicture() {
		return aggpicture;
	}
	public void setAggpicture(String aggpicture) {
		this.aggpicture = aggpicture;
	}
	public String getAggtitle() {
		return aggtitle;
	}
	public void setAggtitle(String aggtitle) {
		this.aggtitle = aggtitle;
	}
	public String getBegtime() {
		return begtime;
	}
	public void setBegtime(String begtime) {
		this.begtime = begtime;
	}
	public boolean getAggstatus() {
		// Same "1" check as getIscard: a null or "0" aggstatus both give false.
		return "1".equals(aggstatus);
	}
	public void setAggstatus(boolean aggstatus) {
		this.aggstatus = aggstatus ? "1":"0";
	}
	public boolean getIsheadman() {
		return "1".equals(isheadman);
	}
	public void setIsheadman(boolean isheadman) {
		// Overwrites the raw constructor value with "1" or "0".
		this.isheadman =isheadman ? "1":"0";
	}
	public String getMobilephone() {
		return mobilephone;
	}
	public void setMobilephone(String mobilephone) {
		this.mobilephone = mobilephone;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getWechat() {
		return wechat;
	}
	public void setWechat(String wechat) {
		this.wechat = wechat;
	}
	public String getQqnumber() {
		return qqnumber;
	}
	public void setQqnumber(String qqnumber) {
		this.qqnumber = qqnumber;
	}
	public int getMessagenum() {
		return messagenum;
	}
	public void setMessagenum(int messagenum) {
		this.messagenum = messagenum;
	}
	public String getJoinusericons() {
		return joinusericons;
	}
	public void setJoinusericons(String joinusericons) {
		this.joinusericons = joinusericons;
	}
	public String getLastmessagenickname() {
		return lastmessagenickname;
	}
	public void setLastmessagenickname(String lastmessagenickname) {
		this.lastmessagenickname = lastmessagenickname;
	}
	public String getLastmessagecontent() {
		return lastmessagecontent;
	}
	public void setLastmessagecontent(String lastmessagecontent) {
		this.lastmessagecontent = lastmessagecontent;
	}
	public String getLastmessagetime() {
		return lastmessagetime;
	}
	public void setLastmessagetime(String lastmessagetime) {
		this.lastmessagetime = lastmessagetime;
	}
	public String getJoinnum() {
		return joinnum;
	}
	public void setJoinnum(String joinnum) {
		this.joinnum = joinnum;
	}
	public String getLimitcount() {
		return limitcount;
	}
	public void setLimitcount(String limitcount) {
		this.limitcount = limitcount;
	}
	/**
	 * A long, unlike the String counts beside it.
	 */
	public long getResttime() {
		return resttime;
	}
	public void setResttime(long resttime) {
		this.resttime = resttime;
	}
	/**
	 * isjoin from the constructor is only ever read through this "1" check; the raw String is not
	 * exposed.
	 */
	public boolean getIsjoin() {
		return "1".equals(isjoin);
	}
	public void setIsjoin(boolean isjoin) {
		this.isjoin = isjoin ? "1":"0";
	}
	public String getProductid() {
		return productid;
	}
	public void setProductid(String productid) {
		this.productid = productid;
	}
	public String getProductname() {
		return productname;
	}
	public void setProductname(String productname) {
		this.productname = productname;
	}
	public String getProductprice() {
		return productprice;
	}
	public void setProductprice(String productprice) {
		this.productprice = productprice;
	}
	/**
	 * Null, "0" or any text other than "1" gives false.
	 */
	public boolean getIsdown() {
		return "1".equals(isdown);
	}
	public void setIsdown(boolean isdown) {
		this.isdown = isdown ? "1":"0";
	}
	public String getAggdesc() {
		return aggdesc;
	}
	public void setAggdesc(String aggdesc) {
		this.aggdesc = aggdesc;
	}
	public String getMerchantname() {
		return merchantname;
	}
	public void setMerchantname(String merchantname) {
		this.merchantname = merchantname;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	/**
	 * Same rule: only the exact text "1" gives true.
	 */
	public boolean getIscollection() {
		return "1".equals(iscollection);
	}
	public void setIscollection(boolean iscollection) {
		this.iscollection = iscollection ? "1":"0";
	}
	public long getTribeid() {
		return tribeid;
	}
	public void setTribeid(long tribeid) {
		this.tribeid = tribeid;
	}
	
}
