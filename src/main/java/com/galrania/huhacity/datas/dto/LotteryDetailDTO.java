/*
 * Holds the detail of one lottery as plain fields with getters and setters. It adds the derived
 * flags isQuan, isJoin, isAttention and isWin, which turn integer codes into booleans. Data comes
 * in either through the no-argument constructor followed by setters, or through the long
 * constructor. The long constructor fills every field except detailid, lotterytype, otherphone and
 * winntime, so those four must be set through their setters afterwards. The winners list holds
 * WinnerEntity items as given, and toString prints the fields the long constructor sets.
 */
package com.galrania.huhacity.datas.dto;

import com.galrania.huhacity.datas.entities.WinnerEntity;

import java.util.List;

/**
 * 抽奖明细
 */
public class LotteryDetailDTO {

	/**
	 * Set only through setDetailid; neither constructor assigns it, so it stays null until then.
	 */
	private String detailid;
	/**
	 * Read by isQuan; it stays 0 unless setLotterytype is called, because the long constructor
	 * does not take it.
	 */
	private int lotterytype; // 抽奖类型
	private String otherphone; // 其他电话
	/**
	 * Kept as a String exactly as supplied; nothing in this class parses or checks its format.
	 */
	private String winntime; // 开奖时间

	/**
	 * True only when lotterytype is exactly 2: for example 2 gives true, while 0 (the default), 1
	 * or 3 give false.
	 */
	public boolean isQuan() {
		return lotterytype == 2;
	}

	public int getLotterytype() {
		return lotterytype;
	}

	public void setLotterytype(int lotterytype) {
		this.lotterytype = lotterytype;
	}

	public String getWinntime() {
		return winntime;
	}

	public void setWinntime(String winntime) {
		this.winntime = winntime;
	}

	public String getDetailid() {
		return detailid;
	}

	public void setDetailid(String detailid) {
		this.detailid = detailid;
	}

	/**
	 * Derived from isjoin, which is declared further down. Only the value 1 counts, so 0 and any
	 * other code such as 2 or -1 give false.
	 */
	public boolean isJoin() {
		return isjoin == 1;
	}

	/**
	 * The fields from here down are the ones the long constructor fills, in the same order as its
	 * parameters.
	 */
	private String lotteryid;
	private String lotteryname;
	/**
	 * Counts such as needcount, joinnum and restnum are Strings, so this class does no arithmetic
	 * or range check on them. Callers that compare them would need to parse them first.
	 */
	private String needcount;
	private String joinnum;
	private String restnum;
	private String rules;
	private int isjoin;
	private int isattention;
	private String merchantid;
	private String merchantname;
	private String logo;
	private String looknum;
	private String attentionnum;
	private String subscriptionnum;
	private String categoryname;
	private String mobilephone;
	private String telephone;
	private String address;
	/**
	 * The coordinates are kept as Strings while distance is an int, so distance is not computed
	 * from them here.
	 */
	private String longitude;
	private String latitude;
	private int distance;
	/**
	 * Unlike isjoin and isattention, ischain has no boolean helper, so callers read the raw int
	 * from getIschain.
	 */
	private int ischain;
	private String chainid;
	private String begusetime;
	private String endusetime;
	private String usecondition;
	/**
	 * In isWin, three values count as a win: 1, 2 and 3. The value 0 and every other value do not.
	 */
	private int iswin;
	private int restawardtime;
	private String wincount;
	private String coderule;
	/**
	 * Holds the list reference exactly as passed to the setter or constructor. No copy is made, so
	 * later changes to that list show through getWinners.
	 */
	private List<WinnerEntity> winners;

	public String getLotteryid() {
		return lotteryid;
	}

	public void setLotteryid(String lotteryid) {
		this.lotteryid = lotteryid;
	}

	public String getLotteryname() {
		return lotteryname;
	}

	public void setLotteryname(String lotteryname) {
		this.lotteryname = lotteryname;
	}

	public String getNeedcount() {
		return needcount;
	}

	public void setNeedcount(String needcount) {
		this.needcount = needcount;
	}

	public String getJoinnum() {
		return joinnum;
	}

	public void setJoinnum(String joinnum) {
		this.joinnum = joinnum;
	}

	public String getRestnum() {
		return restnum;
	}

	public void setRestnum(String restnum) {
		this.restnum = restnum;
	}

	public String getRules() {
		return rules;
	}

	public void setRules(String rules) {
		this.rules = rules;
	}

	public int getIsjoin() {
		return isjoin;
	}

	public void setIsjoin(int isjoin) {
		this.isjoin = isjoin;
	}

	/**
	 * Same rule as isJoin: only 1 gives true.
	 */
	public boolean isAttention() {
		return isattention == 1;
	}

	public int getIsattention() {
		return isattention;
	}

	public void setIsattention(int isattention) {
		this.isattention = isattention;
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

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getLooknum() {
		return looknum;
	}

	public void setLooknum(String looknum) {
		this.looknum = looknum;
	}

	public String getAttentionnum() {
		return attentionnum;
	}

	public void setAttentionnum(String attentionnum) {
		this.attentionnum = attentionnum;
	}

	public String getSubscriptionnum() {
		return subscriptionnum;
	}

	public void setSubscriptionnum(String subscriptionnum) {
		this.subscriptionnum = subscriptionnum;
	}

	public String getCategoryname() {
		return categoryname;
	}

	public void setCategoryname(String categoryname) {
		this.categoryname = categoryname;
	}

	public String getMobilephone() {
		return mobilephone;
	}

	public void setMobilephone(String mobilephone) {
		this.mobilephone = mobilephone;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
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

	public int getIschain() {
		return ischain;
	}

	public void setIschain(int ischain) {
		this.ischain = ischain;
	}

	public String getChainid() {
		return chainid;
	}

	public void setChainid(String chainid) {
		this.chainid = chainid;
	}

	public String getBegusetime() {
		return begusetime;
	}

	public void setBegusetime(String begusetime) {
		this.begusetime = begusetime;
	}

	public String getEndusetime() {
		return endusetime;
	}

	public void setEndusetime(String endusetime) {
		this.endusetime = endusetime;
	}

	public String getUsecondition() {
		return usecondition;
	}

	public void setUsecondition(String usecondition) {
		this.usecondition = usecondition;
	}

	/**
	 * Example: iswin 2 gives true, while iswin 4 or the default 0 gives false.
	 */
	public boolean isWin() {
		return iswin==1||iswin==2||iswin==3;
	}

	public int getIswin() {
		return iswin;
	}

	public void setIswin(int iswin) {
		this.iswin = iswin;
	}

	public int getRestawardtime() {
		return restawardtime;
	}

	public void setRestawardtime(int restawardtime) {
		this.restawardtime = restawardtime;
	}

	public String getWincount() {
		return wincount;
	}

	public void setWincount(String wincount) {
		this.wincount = wincount;
	}

	public String getCoderule() {
		return coderule;
	}

	public void setCoderule(String coderule) {
		this.coderule = coderule;
	}

	public List<WinnerEntity> getWinners() {
		return winners;
	}

	public void setWinners(List<WinnerEntity> winners) {
		this.winners = winners;
	}

	/**
	 * Leaves every int at 0 and every reference null, so isJoin, isAttention, isWin and isQuan all
	 * return false until setters run.
	 */
	public LotteryDetailDTO() {
		super();
	}

	/**
	 * Takes 31 values in field declaration order. Several adjacent parameters share a type, for
	 * example the run of Strings from lotteryid to rules, so swapped arguments compile without
	 * error and only show up in the stored values.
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

	public String getOtherphone() {
		return otherphone;
	}

	public void setOtherphone(String otherphone) {
		this.otherphone = otherphone;
	}

	/**
	 * Prints the fields assigned by the long constructor. Here detailid, lotterytype, otherphone
	 * and winntime do not appear, and winners is rendered by the list's own toString.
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
