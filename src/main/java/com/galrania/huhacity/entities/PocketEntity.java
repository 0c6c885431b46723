/*
 * Holds one pocket coupon entry as plain mutable data: the coupon's identity and title, usage
 * limits, validity window, a type code and a join-state code, plus the issuing merchant's name,
 * address, logo and coordinates. Values arrive either all at once through the sixteen-argument
 * constructor or one by one through setters after the empty constructor, and are read back through
 * getters and toString. No method validates, converts or derives anything, so callers are
 * responsible for checking the ranges of the int codes.
 */
package com.galrania.huhacity.entities;

public class PocketEntity {
	
	/**
	 * 1：台新现金券类
	 * 2：专享券类
	 * 3：洗车券类
	 * 4：洗衣券类
	 */
	
	public static final int TICKET_TYPE_CASH = 1;
	public static final int TICKET_TYPE_EXCLUSIVE = 2;
	public static final int TICKET_TYPE_XICHE = 3;
	public static final int TICKET_TYPE_XIYI = 4;
	
	/**
	 * The join codes 1 to 3 and the ticket codes 1 to 4 above are bare int constants. The
	 * ticketype and jointype fields hold raw ints, and nothing in this class compares them with
	 * these constants or rejects other values such as 0 or 5.
	 */
	public static final int JOIN_TYPE_EFFECTIVE = 1;
	public static final int JOIN_TYPE_USED = 2;
	public static final int JOIN_TYPE_OUTDATE = 3;
	
	/**
	 * pocketid : string 黑橙口袋ID
	 * ticketid : system_id 优惠券ID
	 * title : string 优惠券名称
	 * limitcontent : string 使用限制内容
	 * ticketype : string 优惠券类型
	 * begtime : string 使用开始时间
	 * endtime : string 使用结束时间
	 * resttime : string 剩余时间
	 * jointype : string 参与类型
	 * merchantid : string 商家ID
	 * merchantname : string 商家名称
	 * address : string 商家地址
	 * logo : string 商家LOGO
	 * longitude : string 商家经度
	 * latitude : string 商家纬度
	 */

	private String pocketid;
	private String ticketid;
	private String title;
	private String limitcontent;
	private int ticketype;
	private String begtime;
	private String endtime;
	/**
	 * resttime and distance are plain ints with no unit fixed by this class, and whatever the
	 * caller passes is stored unchanged.
	 */
	private int resttime;
	private int jointype;
	private String merchantid;
	private String merchantname;
	private String address;
	private String logo;
	private String longitude;
	private String latitude;
	private int distance;
	/**
	 * quanBgColor is not a constructor argument, so it stays 0 until setQuanBgColor is called, and
	 * toString also leaves it out.
	 */
	private int quanBgColor;
	/**
	 * Constructor.
	 */
	public PocketEntity(String pocketid, String ticketid, String title,
			String limitcontent, int ticketype, String begtime,
			String endtime, int resttime, int jointype, String merchantid,
			String merchantname, String address, String logo,
			String longitude, String latitude, int distance) {
		// Copies the sixteen arguments straight into the matching fields. The ints ticketype,
		// resttime, jointype and distance must be passed in exactly this order, because swapping
		// two of them still compiles.
		super();
		this.pocketid = pocketid;
		this.ticketid = ticketid;
		this.title = title;
		this.limitcontent = limitcontent;
		this.ticketype = ticketype;
		this.begtime = begtime;
		this.endtime = endtime;
		this.resttime = resttime;
		this.jointype = jointype;
		this.merchantid = merchantid;
		this.merchantname = merchantname;
		this.address = address;
		this.logo = logo;
		this.longitude = longitude;
		this.latitude = latitude;
		this.distance = distance;
	}
	
	/**
	 * Leaves every String null and every int 0, ready to be filled in through the setters.
	 */
	public PocketEntity(){
		
	}
	
	
	public String getAddress() {
		return address;
	}
	public String getBegtime() {
		return begtime;
	}
	public int getDistance() {
		return distance;
	}
	public String getEndtime() {
		return endtime;
	}
	public int getJointype() {
		return jointype;
	}
	public String getLatitude() {
		return latitude;
	}
	public String getLimitcontent() {
		return limitcontent;
	}
	public String getLogo() {
		return logo;
	}
	public String getLongitude() {
		return longitude;
	}
	public String getMerchantid() {
		return merchantid;
	}
	public String getMerchantname() {
		return merchantname;
	}
	public String getPocketid() {
		return pocketid;
	}
	public int getQuanBgColor() {
		return quanBgColor;
	}
	public int getResttime() {
		return resttime;
	}
	public String getTicketid() {
		return ticketid;
	}
	public int getTicketype() {
		return ticketype;
	}
	public String getTitle() {
		return title;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setBegtime(String begtime) {
		this.begtime = begtime;
	}
	public void setDistance(int distance) {
		this.distance = distance;
	}
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
	public void setJointype(int jointype) {
		this.jointype = jointype;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public void setLimitcontent(String limitcontent) {
		this.limitcontent = limitcontent;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public void setMerchantid(String merchantid) {
		this.merchantid = merchantid;
	}
	public void setMerchantname(String merchantname) {
		this.merchantname = merchantname;
	}
	public void setPocketid(String pocketid) {
		this.pocketid = pocketid;
	}
	public void setQuanBgColor(int quanBgColor) {
		this.quanBgColor = quanBgColor;
	}
	public void setResttime(int resttime) {
		this.resttime = resttime;
	}
	public void setTicketid(String ticketid) {
		this.ticketid = ticketid;
	}
	public void setTicketype(int ticketype) {
		this.ticketype = ticketype;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	/**
	 * Prints every field except quanBgColor in declaration order, and a null string prints as the
	 * text null.
	 */
	@Override
	public String toString() {
		return "PocketEntity [pocketid=" + pocketid + ", ticketid=" + ticketid
				+ ", title=" + title + ", limitcontent=" + limitcontent
				+ ", ticketype=" + ticketype + ", begtime=" + begtime
				+ ", endtime=" + endtime + ", resttime=" + resttime
				+ ", jointype=" + jointype + ", merchantid=" + merchantid
				+ ", merchantname=" + merchantname + ", address=" + address
				+ ", logo=" + logo + ", longitude=" + longitude + ", latitude="
				+ latitude + ", distance=" + distance + "]";
	}

}
