/*
 * Carries one lottery or crowdfunding activity for display: its counts and rules, the current
 * user's join, follow and draw state, the hosting merchant's contact and location data, the
 * redemption window and the list of winners. Counts, coordinates and times are kept as Strings,
 * while status codes are ints that the is- helpers turn into booleans. The long constructor fills
 * every field except detailid, lotterytype, winntime and otherphone, which only their setters
 * assign.
 */
package com.galrania.huhacity.dto;

import com.galrania.huhacity.entities.WinnerEntity;

import java.util.List;

public class LotteryDetailDTO {

	private String detailid;//活动详情id
	private int lotterytype;//1,抽奖，2为众筹活动
	private String winntime;//活动开奖截止时间
	private String otherphone;//模拟的参与人手机号
	private String lotteryid;// 活动id
	private String lotteryname;// 活动名称
	/**
	 * needcount, joinnum, restnum and the other tallies below are text, not numbers, so any
	 * arithmetic or comparison on them needs parsing first and must cope with null, which is what
	 * the no-argument constructor leaves.
	 */
	private String needcount;// 参加需支付的兑换卡数目
	private String joinnum;// 参加数
	private String restnum;// 剩余数
	private String rules;// 规则
	private int isjoin;// =1，已参加，=0未参加活动
	private int isattention;// =1,已关注活动，=0未关注
	private String merchantid;// 商家Id
	private String merchantname;// 商家名称
	private String logo;// logo
	private String looknum;// 浏览数
	private String attentionnum;// 关注数
	private String subscriptionnum;// 预约数
	private String categoryname;// 商家类型：美食、酒店、娱乐、购物
	private String mobilephone;// 联系电话
	private String telephone;// 手机号
	private String address;// 地址
	private String longitude;// 经度
	private String latitude;// 纬度
	/**
	 * distance is an int, unlike the String coordinates beside it, and nothing in this class works
	 * it out from longitude and latitude, so it holds whatever number was last stored.
	 */
	private int distance;// 商家到用户的距离
	/**
	 * No boolean helper exists for ischain; callers compare getIschain against 1 themselves.
	 */
	private int ischain;// 是否是连锁店，1为是，0为不是
	private String chainid;// 连锁店的id
	private String begusetime;// 兑换开始时间
	private String endusetime;// 兑换结束时间
	private String usecondition; // 兑换条件
	private int iswin;// 1,中奖，2未中奖，3,已开奖，0未开奖
	private int restawardtime;// 距离开奖
	private String wincount;// 获奖人数
	private String coderule;// 邀请码使用规则
	/**
	 * The list passed in is stored as is and handed back by getWinners, so edits made through
	 * either reference show up in this object; it stays null if never set.
	 */
	private List<WinnerEntity> winners;// 获奖者

	/**
	 * Leaves every String and list null and every int 0, for code that fills the object field by
	 * field through the setters.
	 */
	public LotteryDetailDTO() {
		super();
	}

	/**
	 * Takes 31 values in field order from lotteryid to winners. Since many neighbouring parameters
	 * are Strings, swapping two of them still compiles and silently stores each in the other's
	 * field, so callers must match this order exactly.
	 */
	public LotteryDetailDTO(String lotteryid, String lotteryname,
			String needcount, String joinnum, String restnum, String rules,
			int isjoin, int isattention, String merchantid,
			String merchantname, String logo, String looknum,
			String attentionnum, String subscriptionnum, String categoryname,
			String mobilephone, String telephone, String address,
			String longitude, String latitude, int distance, int ischain,
			String chainid, String begusetime, String endusetime,
			String usecondition, int iswin, int restawardtime, String wincount,
			String coderule, List<WinnerEntity> winners) {
		super();
		this.lotteryid = lotteryid;
		this.lotteryname = lotteryname;
		this.needcount = needcount;
		this.joinnum = joinnum;
		this.restnum = restnum;
		this.rules = rules;
		this.isjoin = isjoin;
		this.isattention = isattention;
		this.merchantid = merchantid;
		this.merchantname = merchantname;
		this.logo = logo;
		this.looknum = looknum;
		this.attentionnum = attentionnum;
		this.subscriptionnum = subscriptionnum;
		this.categoryname = categoryname;
		this.mobilephone = mobilephone;
		this.telephone = telephone;
		this.address = address;
		this.longitude = longitude;
		this.latitude = latitude;
		this.distance = distance;
		this.ischain = ischain;
		this.chainid = chainid;
		this.begusetime = begusetime;
		this.endusetime = endusetime;
		this.usecondition = usecondition;
		this.iswin = iswin;
		this.restawardtime = restawardtime;
		this.wincount = wincount;
		this.coderule = coderule;
		this.winners = winners;
	}

	public String getAddress() {
		return address;
	}

	public String getAttentionnum() {
		return attentionnum;
	}

	public String getBegusetime() {
		return begusetime;
	}

	public String getCategoryname() {
		return categoryname;
	}


	public String getChainid() {
		return chainid;
	}

	public String getCoderule() {
		return coderule;
	}

	public String getDetailid() {
		return detailid;
	}

	public int getDistance() {
		return distance;
	}

	public String getEndusetime() {
		return endusetime;
	}

	/**
	 * Returns the raw code, unlike isAttention, which collapses it to a boolean.
	 */
	public int getIsattention() {
		return isattention;
	}

	public int getIschain() {
		return ischain;
	}

	public int getIsjoin() {
		return isjoin;
	}

	public int getIswin() {
		return iswin;
	}

	public String getJoinnum() {
		return joinnum;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLogo() {
		return logo;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getLooknum() {
		return looknum;
	}

	public String getLotteryid() {
		return lotteryid;
	}

	public String getLotteryname() {
		return lotteryname;
	}

	public int getLotterytype() {
		return lotterytype;
	}

	public String getMerchantid() {
		return merchantid;
	}

	public String getMerchantname() {
		return merchantname;
	}

	public String getMobilephone() {
		return mobilephone;
	}

	public String getNeedcount() {
		return needcount;
	}

	public String getOtherphone() {
		return otherphone;
	}

	public int getRestawardtime() {
		return restawardtime;
	}

	public String getRestnum() {
		return restnum;
	}

	public String getRules() {
		return rules;
	}

	public String getSubscriptionnum() {
		return subscriptionnum;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getUsecondition() {
		return usecondition;
	}

	public String getWincount() {
		return wincount;
	}

	public List<WinnerEntity> getWinners() {
		return winners;
	}

	public String getWinntime() {
		return winntime;
	}

	/**
	 * True only when isattention is exactly 1; 0, 2 or a negative code all give false.
	 */
	public boolean isAttention() {
		return isattention == 1 ? true : false;
	}

	/**
	 * True only when isjoin is exactly 1, so the default 0 left by the no-argument constructor
	 * reads as not joined.
	 */
	public boolean isJoin() {
		return isjoin == 1 ? true : false;
	}

	/**
	 * True only when lotterytype is 2. The long constructor does not set lotterytype, so an object
	 * built with it answers false here until setLotterytype(2) is called.
	 */
	public boolean isQuan() {
		return lotterytype == 2 ? true : false;
	}

	/**
	 * True for codes 1, 2 and 3 and false for 0 or any other value; for example iswin=2 and
	 * iswin=1 both give true, so callers needing the exact state read getIswin.
	 */
	public boolean isWin() {
		return (iswin == 1 || iswin == 2 || iswin == 3) ? true : false;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAttentionnum(String attentionnum) {
		this.attentionnum = attentionnum;
	}

	public void setBegusetime(String begusetime) {
		this.begusetime = begusetime;
	}

	public void setCategoryname(String categoryname) {
		this.categoryname = categoryname;
	}

	public void setChainid(String chainid) {
		this.chainid = chainid;
	}

	public void setCoderule(String coderule) {
		this.coderule = coderule;
	}

	public void setDetailid(String detailid) {
		this.detailid = detailid;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public void setEndusetime(String endusetime) {
		this.endusetime = endusetime;
	}

	public void setIsattention(int isattention) {
		this.isattention = isattention;
	}

	public void setIschain(int ischain) {
		this.ischain = ischain;
	}

	public void setIsjoin(int isjoin) {
		this.isjoin = isjoin;
	}

	/**
	 * Accepts any int without checking; isWin treats values outside 1 to 3 as false.
	 */
	public void setIswin(int iswin) {
		this.iswin = iswin;
	}

	public void setJoinnum(String joinnum) {
		this.joinnum = joinnum;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setLooknum(String looknum) {
		this.looknum = looknum;
	}

	public void setLotteryid(String lotteryid) {
		this.lotteryid = lotteryid;
	}

	public void setLotteryname(String lotteryname) {
		this.lotteryname = lotteryname;
	}

	public void setLotterytype(int lotterytype) {
		this.lotterytype = lotterytype;
	}

	public void setMerchantid(String merchantid) {
		this.merchantid = merchantid;
	}

	public void setMerchantname(String merchantname) {
		this.merchantname = merchantname;
	}

	public void setMobilephone(String mobilephone) {
		this.mobilephone = mobilephone;
	}

	public void setNeedcount(String needcount) {
		this.needcount = needcount;
	}

	public void setOtherphone(String otherphone) {
		this.otherphone = otherphone;
	}

	public void setRestawardtime(int restawardtime) {
		this.restawardtime = restawardtime;
	}

	public void setRestnum(String restnum) {
		this.restnum = restnum;
	}

	public void setRules(String rules) {
		this.rules = rules;
	}

	public void setSubscriptionnum(String subscriptionnum) {
		this.subscriptionnum = subscriptionnum;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public void setUsecondition(String usecondition) {
		this.usecondition = usecondition;
	}

	public void setWincount(String wincount) {
		this.wincount = wincount;
	}

	public void setWinners(List<WinnerEntity> winners) {
		this.winners = winners;
	}

	public void setWinntime(String winntime) {
		this.winntime = winntime;
	}

	/**
	 * Prints the 31 constructor fields but not detailid, lotterytype, winntime or otherphone;
	 * winners appears as the list's own text, which depends on WinnerEntity's toString.
	 */
	@Override
	public String toString() {
		return "LotteryDetailDTO [lotteryid=" + lotteryid + ", lotteryname="
				+ lotteryname + ", needcount=" + needcount + ", joinnum="
				+ joinnum + ", restnum=" + restnum + ", rules=" + rules
				+ ", isjoin=" + isjoin + ", isattention=" + isattention
				+ ", merchantid=" + merchantid + ", merchantname="
				+ merchantname + ", logo=" + logo + ", looknum=" + looknum
				+ ", attentionnum=" + attentionnum + ", subscriptionnum="
				+ subscriptionnum + ", categoryname=" + categoryname
				+ ", mobilephone=" + mobilephone + ", telephone=" + telephone
				+ ", address=" + address + ", longitude=" + longitude
				+ ", latitude=" + latitude + ", distance=" + distance
				+ ", ischain=" + ischain + ", chainid=" + chainid
				+ ", begusetime=" + begusetime + ", endusetime=" + endusetime
				+ ", usecondition=" + usecondition + ", iswin=" + iswin
				+ ", restawardtime=" + restawardtime + ", wincount=" + wincount
				+ ", coderule=" + coderule + ", winners=" + winners + "]";
	}

}
