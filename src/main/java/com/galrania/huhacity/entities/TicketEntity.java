/*
 * Carries one coupon listing: the issuing merchant's id, name, address, logo and coordinates, plus
 * the coupon's validity times, face value, conditions, claim state, distance and total and
 * remaining counts. All values are stored and returned unchanged, except jointype, which isGet
 * also reads as a yes/no claim flag.
 */
package com.galrania.huhacity.entities;

/**
 * 
 * 优惠券实体
 * 
 */
public class TicketEntity {

	/**
	 * merchantname : 店铺名称 logo : 优惠券图标 begtime : 开始时间 endtime : 结束时间
	 * limitcontent : 限制条件 jointype : 是否领取 amt : 优惠券面额 distance : 距离 ticketid :
	 * 优惠券id ticketnum : 优惠券总份数 restnum : 优惠券剩余份数
	 */
	private String merchantid;

	private String begtime;
	private String amt;
	private String endtime;
	/**
	 * Read raw by getJointype and as a flag by isGet. The default is 0, which means not claimed.
	 */
	private int jointype;
	/**
	 * An int stored as given. This class does no unit conversion or distance computation.
	 */
	private int distance;
	private String ticketid;
	private String merchantaddress;
	private String merchantname;
	private String logo;
	private String limitcontent;
	/**
	 * ticketnum and restnum are set independently. Nothing here ties restnum to ticketnum.
	 */
	private int ticketnum;
	private int restnum;
	/**
	 * The coordinates are kept as strings and are never parsed here.
	 */
	private String latitude;
	private String longitude;

	public String getAmt() {
		return amt;
	}

	public String getBegtime() {
		return begtime;
	}

	public int getDistance() {
		return distance;
	}

	public String getEndtime() {
		return endtime;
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

	public String getMerchantaddress() {
		return merchantaddress;
	}

	public String getMerchantid() {
		return merchantid;
	}

	public String getMerchantname() {
		return merchantname;
	}

	public int getRestnum() {
		return restnum;
	}

	public String getTicketid() {
		return ticketid;
	}

	public int getTicketnum() {
		return ticketnum;
	}

	/**
	 * Any nonzero code counts as claimed: 1 or 2 gives true, and only 0, the default, gives false.
	 */
	public boolean isGet() {
		return jointype != 0;
	}

	public void setAmt(String amt) {
		this.amt = amt;
	}

	public void setBegtime(String begtime) {
		this.begtime = begtime;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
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

	public void setMerchantaddress(String merchantaddress) {
		this.merchantaddress = merchantaddress;
	}

	public void setMerchantid(String merchantid) {
		this.merchantid = merchantid;
	}

	public void setMerchantname(String merchantname) {
		this.merchantname = merchantname;
	}

	public void setRestnum(int restnum) {
		this.restnum = restnum;
	}

	public void setTicketid(String ticketid) {
		this.ticketid = ticketid;
	}

	public void setTicketnum(int ticketnum) {
		this.ticketnum = ticketnum;
	}
}
