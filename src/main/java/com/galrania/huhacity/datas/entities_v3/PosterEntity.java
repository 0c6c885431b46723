/*
 * Holds one poster listing: merchant name, address and logo, poster id and image, a validity
 * window and a distance. Each member is a plain field with a getter and setter. Nothing is
 * derived, validated or copied, so null or empty values pass through unchanged.
 */
package com.galrania.huhacity.datas.entities_v3;

public class PosterEntity {
	private String merchantaddress ;
	private String merchantid ;
	private String merchantlogo ;
	private String merchantname ;
	private String posterid ;
	private String posterlogo ;
	/**
	 * The validity window is two strings kept as set; no parsing or begin-before-end check is done
	 * here, so callers that need real times must parse them.
	 */
	private String validatebegtime ;
	private String validateendtime ;
	/**
	 * A new object reports 0 until setDistance is called, so 0 can mean either unset or a real
	 * zero distance.
	 */
	private int distance ;
	
	public int getDistance() {
		return distance;
	}
	public void setDistance(int distance) {
		this.distance = distance;
	}
	public String getMerchantaddress() {
		return merchantaddress;
	}
	public void setMerchantaddress(String merchantaddress) {
		this.merchantaddress = merchantaddress;
	}
	public String getMerchantid() {
		return merchantid;
	}
	public void setMerchantid(String merchantid) {
		this.merchantid = merchantid;
	}
	public String getMerchantlogo() {
		return merchantlogo;
	}
	public void setMerchantlogo(String merchantlogo) {
		this.merchantlogo = merchantlogo;
	}
	public String getMerchantname() {
		return merchantname;
	}
	public void setMerchantname(String merchantname) {
		this.merchantname = merchantname;
	}
	public String getPosterid() {
		return posterid;
	}
	public void setPosterid(String posterid) {
		this.posterid = posterid;
	}
	public String getPosterlogo() {
		return posterlogo;
	}
	public void setPosterlogo(String posterlogo) {
		this.posterlogo = posterlogo;
	}
	public String getValidatebegtime() {
		return validatebegtime;
	}
	public void setValidatebegtime(String validatebegtime) {
		this.validatebegtime = validatebegtime;
	}
	public String getValidateendtime() {
		return validateendtime;
	}
	public void setValidateendtime(String validateendtime) {
		this.validateendtime = validateendtime;
	} 
	
}
