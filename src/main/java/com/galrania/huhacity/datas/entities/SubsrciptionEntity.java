/*
 * Holds three fields plus a page counter, which callers can advance one step at a time with
 * autoIncrease or set directly with setPage.
 */
package com.galrania.huhacity.datas.entities;

public class SubsrciptionEntity {
	private int infonum;
	private String merchantid;
	private String merchantname;
	private int page;
	
	public int getPage() {
		return page;
	}
	
	/**
	 * Adds one with no upper bound; from the default 0, three calls give 3.
	 */
	public void autoIncrease() {
		page++;
	}
	
	public void setPage(int page) {
		this.page = page;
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
	public int getInfonum() {
		return infonum;
	}
	public void setInfonum(int infonum) {
		this.infonum = infonum;
	}
	@Override
	public String toString() {
		// page is left out of the printed text.
		return "SubsrciptionEntity [merchantid=" + merchantid
				+ ", merchantname=" + merchantname + ", infonum=" + infonum
				+ "]";
	}


	
	
}
