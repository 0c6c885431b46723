/*
 * Holds one merchant poster entry: poster and merchant identifiers, logos, name and address, a
 * validity window, coordinates, a distance, a chain id, and share and collection counts. Fields
 * are filled either through the fifteen-argument constructor or through setters after the empty
 * constructor, and are read back through getters. The only logic is isCollect, which turns the int
 * collection flag into a boolean.
 */
package com.galrania.huhacity.entities;

public class PosterEntity {

	/**
	 * posterid : string
	 * merchantid : string 商家ID
	 * merchantlogo : string 商家logo
	 * merchantname : string 商家名称
	 * validatebegtime : string 有效开始时间
	 * validateendtime : string 有效结束时间
	 * sharenum : string 分享次数
	 * iscollection : string 是否已收藏
	 * collectionnum : string 收藏次数
	 * posterlogo : string 海报弹框logo
	 * merchantaddress : string 商家地址
	 * longitude : string
	 * latitude : string
	 * distance : int
	 * chainid : string
	 */

	private String posterid;
	private String merchantid;
	private String merchantlogo;
	private String merchantname;
	private String validatebegtime;
	private String validateendtime;
	/**
	 * sharenum, iscollection and collectionnum are ints. isCollect reads iscollection as a flag,
	 * while the two counts are returned exactly as stored.
	 */
	private int sharenum;
	private int iscollection;
	private int collectionnum;
	private String posterlogo;
	private String merchantaddress;
	private String longitude;
	private String latitude;
	/**
	 * distance is an int with no unit fixed here, and it is stored and returned as given.
	 */
	private int distance;
	private String chainid;
	/**
	 * Assigns each of the fifteen arguments to its field unchanged. The int arguments sharenum,
	 * iscollection, collectionnum and distance sit at separate places in the list, so callers must
	 * pass them in this order.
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
	 * Leaves strings null and ints 0, so isCollect returns false until setIscollection(1) is
	 * called.
	 */
	public PosterEntity(){
		
	}
	public String getChainid() {
		return chainid;
	}
	public int getCollectionnum() {
		return collectionnum;
	}
	public int getDistance() {
		return distance;
	}
	/**
	 * Returns the raw int flag, while isCollect gives the yes or no reading of it.
	 */
	public int getIscollection() {
		return iscollection;
	}
	public String getLatitude() {
		return latitude;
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
	public String getMerchantlogo() {
		return merchantlogo;
	}
	public String getMerchantname() {
		return merchantname;
	}
	public String getPosterid() {
		return posterid;
	}
	public String getPosterlogo() {
		return posterlogo;
	}
	public int getSharenum() {
		return sharenum;
	}
	public String getValidatebegtime() {
		return validatebegtime;
	}
	public String getValidateendtime() {
		return validateendtime;
	}
	/**
	 * Returns true only when iscollection is exactly 1. For example, 1 gives true, while 0, 2 and
	 * -1 all give false.
	 */
	public boolean isCollect() {
		if(iscollection == 1){
			return true;
		}else{
			return false;
		}
	}
	public void setChainid(String chainid) {
		this.chainid = chainid;
	}
	public void setCollectionnum(int collectionnum) {
		this.collectionnum = collectionnum;
	}
	public void setDistance(int distance) {
		this.distance = distance;
	}
	public void setIscollection(int iscollection) {
		this.iscollection = iscollection;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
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
	public void setMerchantlogo(String merchantlogo) {
		this.merchantlogo = merchantlogo;
	}
	public void setMerchantname(String merchantname) {
		this.merchantname = merchantname;
	}
	public void setPosterid(String posterid) {
		this.posterid = posterid;
	}
	public void setPosterlogo(String posterlogo) {
		this.posterlogo = posterlogo;
	}
	public void setSharenum(int sharenum) {
		this.sharenum = sharenum;
	}
	public void setValidatebegtime(String validatebegtime) {
		this.validatebegtime = validatebegtime;
	}
	public void setValidateendtime(String validateendtime) {
		this.validateendtime = validateendtime;
	}
	
	
	
}
