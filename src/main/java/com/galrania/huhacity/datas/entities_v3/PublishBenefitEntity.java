/*
 * Holds one published benefit offer with logo, title, place, time window, ticket limits, status,
 * city and a paid flag. hasPay and isTicket turn the int fields haspay and isticket into booleans
 * by comparing them with 1. The other fields are stored as set, with no cross-checks between them.
 */
package com.galrania.huhacity.datas.entities_v3;

public class PublishBenefitEntity{

	private String logo;
	private String title;
	private String address;
	private String begtime;
	private String discountid;
	private String endtime;
	private int distance;
	private int isticket;  // 1 张
	/**
	 * No rule here links this to ticketcount, so a per-person limit larger than the total count is
	 * kept as given.
	 */
	private int limitcounteveryone; //特惠券限领张数（限领几张）
	private int ticketcount;  //特惠券张数
	/**
	 * The class derives nothing from status and does no range check, so values outside those
	 * listed are stored unchanged.
	 */
	private int status; // 0全部 1开始前 2 进行中 3已结束——券状态
	private String cityname ;
	/**
	 * Read by hasPay, which treats only 1 as paid; the default 0 and every other number give
	 * false.
	 */
	private int haspay ;
	
	public int getHaspay() {
		return haspay;
	}
	public void setHaspay(int haspay) {
		this.haspay = haspay;
	}
	/**
	 * For example, setHaspay(1) makes this true and setHaspay(2) makes it false.
	 */
	public boolean hasPay() {
		return haspay == 1 ;
	}

	public String getCityname() {
		return cityname;
	}
	public void setCityname(String cityname) {
		this.cityname = cityname;
	}
	/**
	 * True only when isticket is exactly 1; 0, the default, gives false.
	 */
	public boolean isTicket() {
		return isticket == 1 ;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getBegtime() {
		return begtime;
	}
	public void setBegtime(String begtime) {
		this.begtime = begtime;
	}
	public String getDiscountid() {
		return discountid;
	}
	public void setDiscountid(String discountid) {
		this.discountid = discountid;
	}
	public int getDistance() {
		return distance;
	}
	public void setDistance(int distance) {
		this.distance = distance;
	}
	public String getEndtime() {
		return endtime;
	}
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
	public int getIsticket() {
		return isticket;
	}
	public void setIsticket(int isticket) {
		this.isticket = isticket;
	}
	public int getLimitcounteveryone() {
		return limitcounteveryone;
	}
	public void setLimitcounteveryone(int limitcounteveryone) {
		this.limitcounteveryone = limitcounteveryone;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getTicketcount() {
		return ticketcount;
	}
	public void setTicketcount(int ticketcount) {
		this.ticketcount = ticketcount;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}

    
}
