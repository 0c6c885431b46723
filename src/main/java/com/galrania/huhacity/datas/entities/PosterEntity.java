/*
 * Holds one merchant poster as plain fields: poster and merchant identity, a validity window,
 * share and collection counters, a location and a chain id. The only logic is in isCollect, which
 * turns the int iscollection into a boolean; every other member is a getter or setter. The
 * fifteen-argument constructor takes its values in field order, and the no-argument constructor
 * leaves every field null or 0.
 */
package com.galrania.huhacity.datas.entities;

public class PosterEntity {

	private String posterid;
	private String merchantid;
	private String merchantlogo;
	private String merchantname;
	/**
	 * The start and end of validity are kept as unparsed strings, so comparing or formatting them
	 * happens wherever they are read.
	 */
	private String validatebegtime;
	private String validateendtime;
	private int sharenum;
	private int iscollection;
	private int collectionnum;
	private String posterlogo;
	private String merchantaddress;
	/**
	 * The coordinates are strings and must be parsed before any computation, while distance is
	 * already an int.
	 */
	private String longitude;
	private String latitude;
	private int distance;
	private String chainid;

	public String getPosterid() {
		return posterid;
	}

	public void setPosterid(String posterid) {
		this.posterid = posterid;
	}

	public String getMerchantid() {
		return merchantid;
	}

	public void setMerchantid(String merchantid) {
		this.merchantid = merchantid;
	}

	/**
	 * Only 1 means collected; 0, 2 or any other value returns false. collectionnum is a separate
	 * field, and neither setter here adjusts it.
	 */
	public boolean isCollect() {
		return iscollection == 1;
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

	public int getSharenum() {
		return sharenum;
	}

	public void setSharenum(int sharenum) {
		this.sharenum = sharenum;
	}

	public int getIscollection() {
		return iscollection;
	}

	public void setIscollection(int iscollection) {
		this.iscollection = iscollection;
	}

	public int getCollectionnum() {
		return collectionnum;
	}

	public void setCollectionnum(int collectionnum) {
		this.collectionnum = collectionnum;
	}

	public String getPosterlogo() {
		return posterlogo;
	}

	public void setPosterlogo(String posterlogo) {
		this.posterlogo = posterlogo;
	}

	public String getMerchantaddress() {
		return merchantaddress;
	}

	public void setMerchantaddress(String merchantaddress) {
		this.merchantaddress = merchantaddress;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public String getChainid() {
		return chainid;
	}

	public void setChainid(String chainid) {
		this.chainid = chainid;
	}

	/**
	 * Several neighbouring parameters share a type, such as merchantlogo and merchantname or
	 * longitude and latitude, so swapped arguments still compile.
	 */
	public PosterEntity(String posterid, String merchantid,
			String merchantlogo, String merchantname,
			String validatebegtime, String validateendtime, int sharenum,
			int iscollection, int collectionnum, String posterlogo,
			String merchantaddress, String longitude, String latitude,
			int distance, String chainid) {
		super();
		this.posterid = posterid;
		this.merchantid = merchantid;
		this.merchantlogo = merchantlogo;
		this.merchantname = merchantname;
		this.validatebegtime = validatebegtime;
		this.validateendtime = validateendtime;
		this.sharenum = sharenum;
		this.iscollection = iscollection;
		this.collectionnum = collectionnum;
		this.posterlogo = posterlogo;
		this.merchantaddress = merchantaddress;
		this.longitude = longitude;
		this.latitude = latitude;
		this.distance = distance;
		this.chainid = chainid;
	}

	/**
	 * Leaves strings null and ints 0, so isCollect returns false until iscollection is set.
	 */
	public PosterEntity() {
		super();
	}
}
