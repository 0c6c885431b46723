/*
 * Combines a group member's details with a merchant's id, name and logo in one flat record of
 * getter and setter pairs. The motto field is declared at the end of the class but is used like
 * any other field. hasAttention counts only the exact text "1" as true.
 */
package com.galrania.huhacity.datas.entities_v3;

public class MerchantInfoAndEliteMemberEntity {
	
	private String groupmemberid;
	
	private String membername;
	
	private String usericon;
	
	private String mobilephone;
	
	/**
	 * Float score that defaults to 0.0 when it is never set, so an unset score cannot be told
	 * apart from a real zero.
	 */
	private float avgcommentlevel;
	
	private String merchantid;
	
	private String merchantname;
	
	private String merchantlogo;
	
	private String hasattention;

	public String getGroupmemberid() {
		return groupmemberid;
	}

	public void setGroupmemberid(String groupmemberid) {
		this.groupmemberid = groupmemberid;
	}

	/**
	 * Reads the motto field declared at the bottom of the class; Java lets methods use a field
	 * declared later in the body.
	 */
	public String getMotto() {
		return motto;
	}

	public void setMotto(String motto) {
		this.motto = motto;
	}
	
	public String getMembername() {
		return membername;
	}

	public void setMembername(String membername) {
		this.membername = membername;
	}

	public String getUsericon() {
		return usericon;
	}

	public void setUsericon(String usericon) {
		this.usericon = usericon;
	}

	public String getMobilephone() {
		return mobilephone;
	}

	public void setMobilephone(String mobilephone) {
		this.mobilephone = mobilephone;
	}

	public float getAvgcommentlevel() {
		return avgcommentlevel;
	}

	public void setAvgcommentlevel(float avgcommentlevel) {
		this.avgcommentlevel = avgcommentlevel;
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

	public String getMerchantlogo() {
		return merchantlogo;
	}

	public void setMerchantlogo(String merchantlogo) {
		this.merchantlogo = merchantlogo;
	}

	public String getHasattention() {
		return hasattention;
	}

	public void setHasattention(String hasattention) {
		this.hasattention = hasattention;
	}
	
	/**
	 * Calls equals on the literal, so a null flag gives false rather than throwing; only the exact
	 * text "1" gives true.
	 */
	public boolean hasAttention(){
		return "1".equals(hasattention);
	}
	
	/**
	 * Declared after the methods, but it is an ordinary instance field; on a new object it starts
	 * as null like the others.
	 */
	private String motto;
}
