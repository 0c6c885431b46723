/*
 * Holds a merchant id and name with an info count, plus a page counter for paging through that
 * merchant's entries.
 */
package com.galrania.huhacity.entities;

public class SubsrciptionEntity {
	
	private String merchantid;
	private String merchantname;
	private int infonum;
	private int page;
	/**
	 * Adds one to page, which starts at 0, and setPage can reset it.
	 */
	public void autoIncrease(){
		page ++;
	}
	public int getInfonum() {
		return infonum;
	}
	public String getMerchantid() {
		return merchantid;
	}
	public String getMerchantname() {
		return merchantname;
	}
	public int getPage() {
		return page;
	}
	public void setInfonum(int infonum) {
		this.infonum = infonum;
	}
	public void setMerchantid(String merchantid) {
		this.merchantid = merchantid;
	}
	public void setMerchantname(String merchantname) {
		this.merchantname = merchantname;
	}
	public void setPage(int page) {
		this.page = page;
	}
	/**
	 * The printed text leaves out page.
	 */
	@Override
	public String toString() {
		return "SubsrciptionEntity [merchantid=" + merchantid
				+ ", merchantname=" + merchantname + ", infonum=" + infonum
				+ "]";
	}
	

}
