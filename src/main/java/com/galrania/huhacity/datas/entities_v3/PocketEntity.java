/*
 * A Serializable record for one pocket entry: merchant, validity window, amount, ids and ticket
 * types. Besides plain getters and setters, one int status field is read and written through
 * getJointype and setJointype. The same field is tested by isTicketValid and isTicketUsed, so all
 * four members share that one value.
 */
package com.galrania.huhacity.datas.entities_v3;

import java.io.Serializable;

/**
 * 我的交易凭证
 */
public class PocketEntity implements Serializable {
	private String title ;
	/**
	 * amt is a float, so decimal amounts are approximate in binary floating point.
	 */
	private float amt ;
	private String begtime ;
	private String codeid ;
	private int distance ;
	private String endtime ;
	/**
	 * Any value other than 1 or 2 makes both isTicketValid and isTicketUsed false. This includes
	 * the default 0 of an object whose status was never set.
	 */
	private int status ;  // 1--未核销  2--已核销
	private String limitcontent ;
	private String logo ;
	private String merchantid ;
	private String merchantname ;
	private String pocketid ;
	private String ticketid ;
	private String tickettype ;
	private String orgtickettype;
	
	
	public String getOrgtickettype() {
		return orgtickettype;
	}
	public void setOrgtickettype(String orgtickettype) {
		this.orgtickettype = orgtickettype;
	}
	public float getAmt() {
		return amt;
	}
	public void setAmt(float amt) {
		this.amt = amt;
	}
	public String getBegtime() {
		return begtime;
	}
	public void setBegtime(String begtime) {
		this.begtime = begtime;
	}
	public String getCodeid() {
		return codeid;
	}
	public void setCodeid(String codeid) {
		this.codeid = codeid;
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
	/**
	 * Despite its name this returns the status field, the same value isTicketValid and
	 * isTicketUsed test.
	 */
	public int getJointype() {
		return status;
	}
	public void setJointype(int status) {
		this.status = status;
	}
	public String getLimitcontent() {
		return limitcontent;
	}
	public void setLimitcontent(String limitcontent) {
		this.limitcontent = limitcontent;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getMerchantid() {
		return merchantid;
	}
	public void setMerchantid(String merchantid) {
		this.merchantid = merchantid;
	}
	public String getMerchantname() {
		return merchantname;
	}
	public void setMerchantname(String merchantname) {
		this.merchantname = merchantname;
	}
	public String getPocketid() {
		return pocketid;
	}
	public void setPocketid(String pocketid) {
		this.pocketid = pocketid;
	}
	public String getTicketid() {
		return ticketid;
	}
	public void setTicketid(String ticketid) {
		this.ticketid = ticketid;
	}
	public String getTickettype() {
		return tickettype;
	}
	public void setTickettype(String tickettype) {
		this.tickettype = tickettype;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	/**
	 * True only when status is exactly 1. For example, after setJointype(2) this gives false and
	 * isTicketUsed gives true.
	 */
	public boolean isTicketValid() {
		return status == 1;
	}
	public boolean isTicketUsed() {
		return status == 2;
	}
}
