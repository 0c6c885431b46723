/*
 * Carries the detail of one pocket record: merchant contact and location, validity times, usage
 * text and a list of PocketEntity items. Every member is a plain field with a getter and setter,
 * and nothing is computed, checked or copied. Whatever is set, null included, is exactly what the
 * getters return. Latitude and longitude are kept as strings, so any numeric use must parse them
 * first.
 */
package com.galrania.huhacity.datas.entities_v3;

import java.util.List;

/**
 * 交易凭证详情信息
 */
public class PocketDetailEntity {
	private String title ;
	private String address ;
	/**
	 * amt is a float, so a decimal amount such as 0.1 is stored only approximately; format or
	 * round it before showing or comparing.
	 */
	private float amt ;
	/**
	 * begtime and endtime are stored as strings exactly as set; this class neither parses nor
	 * orders them, so a begtime later than endtime is not rejected.
	 */
	private String begtime ;
	private String cddeid ;
	private String coderule ;
	private String providefield ;
	private String recentnews ;
	private String usenotice ;
	/**
	 * distance is an int and holds whole numbers only. A new object reports 0 until setDistance is
	 * called, so 0 can mean either unset or a real zero.
	 */
	private int distance ;
	private String endtime ;
	private String limitcontent ;
	private String logo ;
	private String merchantid ;
	private String merchantname ;
	private String mobilephone ;
	private String otherphone ;
	private String qrcodenum ;
	private String telephone ;
	private String ticketid ;
	/**
	 * The elements are PocketEntity, which implements Serializable, but this class implements no
	 * serialization interface itself. Writing a whole detail object with Java serialization would
	 * therefore fail, even though its tickets alone could be written.
	 */
	private List<PocketEntity> tickets ;
	private String tickettype ;
	private String latitude;
	private String longitude;
	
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
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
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
	public String getCddeid() {
		return cddeid;
	}
	public void setCddeid(String cddeid) {
		this.cddeid = cddeid;
	}
	public String getCoderule() {
		return coderule;
	}
	public void setCoderule(String coderule) {
		this.coderule = coderule;
	}
	public String getProvidefield() {
		return providefield;
	}
	public void setProvidefield(String providefield) {
		this.providefield = providefield;
	}
	public String getRecentnews() {
		return recentnews;
	}
	public void setRecentnews(String recentnews) {
		this.recentnews = recentnews;
	}
	public String getUsenotice() {
		return usenotice;
	}
	public void setUsenotice(String usenotice) {
		this.usenotice = usenotice;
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
	public String getMobilephone() {
		return mobilephone;
	}
	public void setMobilephone(String mobilephone) {
		this.mobilephone = mobilephone;
	}
	public String getOtherphone() {
		return otherphone;
	}
	public void setOtherphone(String otherphone) {
		this.otherphone = otherphone;
	}
	public String getQrcodenum() {
		return qrcodenum;
	}
	public void setQrcodenum(String qrcodenum) {
		this.qrcodenum = qrcodenum;
	}
	public String getTelephone() {
		return telephone;
	}
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	public String getTicketid() {
		return ticketid;
	}
	public void setTicketid(String ticketid) {
		this.ticketid = ticketid;
	}
	
	/**
	 * Returns the stored list itself, not a copy, so a caller that adds or removes items changes
	 * this object's tickets too. It is null until setTickets is called.
	 */
	public List<PocketEntity> getTickets() {
		return tickets;
	}
	/**
	 * Keeps the reference passed in, so later changes the caller makes to that list show through
	 * getTickets.
	 */
	public void setTickets(List<PocketEntity> tickets) {
		this.tickets = tickets;
	}
	public String getTickettype() {
		return tickettype;
	}
	public void setTickettype(String tickettype) {
		this.tickettype = tickettype;
	}
	
}
