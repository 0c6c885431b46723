/*
 * Holder of five String fields with getters and setters and only the implicit no-argument
 * constructor. Every field starts null and is filled through its setter; nothing here checks the
 * values.
 */
package com.galrania.huhacity.datas.entities;

public class WaitEvaluationEntity {
	
	private String codeid;
	private String merchantid;
	private String title;
	private String usetime;
	private String merchantname;
	
	public String getCodeid() {
		return codeid;
	}
	public void setCodeid(String codeid) {
		this.codeid = codeid;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getUsetime() {
		return usetime;
	}
	public void setUsetime(String usetime) {
		this.usetime = usetime;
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
	
	
}
