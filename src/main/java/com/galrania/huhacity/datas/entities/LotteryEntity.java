/*
 * Holds one lottery entry: the lottery's id, name, amount and icon, the participation counts, the
 * merchant and circle it belongs to, location and distance, and whether the user has joined. Only
 * isJoin and isCash derive values. Every other member is a plain accessor.
 */
package com.galrania.huhacity.datas.entities;

public class LotteryEntity {

	private String joinid;
	private String currenttimes;
	private String wintime;
	private int restawardtime;
	private String lotteryid;
	private String lotteryname;
	/**
	 * Kept as text; isCash compares it with the exact string "0".
	 */
	private String lotteryamt;
	private String lotteryicon;
	/**
	 * needcount, joinnum and restnum are stored separately, and nothing here keeps restnum equal
	 * to needcount minus joinnum.
	 */
	private int needcount;
	private int joinnum;
	private int restnum;
	private String merchantname;
	private String circlename;
	private int isjoin;
	/**
	 * Coordinates are Strings, while distance is an int; no conversion happens in this class.
	 */
	private String longitude;
	private String latitude;
	private int distance;

	/**
	 * True only when isjoin is exactly 1.
	 */
	public boolean isJoin(){
		return this.isjoin == 1;
	}
	
	/**
	 * Every amount except the exact text "0" counts as cash. "0" gives false, but "0.00", "" and
	 * null all give true, because "0".equals(null) is false.
	 */
	public boolean isCash(){
		return !"0".equals(this.lotteryamt);
	}
	public String getJoinid() {
		return joinid;
	}

	public void setJoinid(String joinid) {
		this.joinid = joinid;
	}

	public String getCurrenttimes() {
		return currenttimes;
	}

	public void setCurrenttimes(String currenttimes) {
		this.currenttimes = currenttimes;
	}

	public String getWintime() {
		return wintime;
	}

	public void setWintime(String wintime) {
		this.wintime = wintime;
	}

	public int getRestawardtime() {
		return restawardtime;
	}

	public void setRestawardtime(int restawardtime) {
		this.restawardtime = restawardtime;
	}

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

	public String getLotteryamt() {
		return lotteryamt;
	}

	public void setLotteryamt(String lotteryamt) {
		this.lotteryamt = lotteryamt;
	}

	public String getLotteryicon() {
		return lotteryicon;
	}

	public void setLotteryicon(String lotteryicon) {
		this.lotteryicon = lotteryicon;
	}

	public int getNeedcount() {
		return needcount;
	}

	public void setNeedcount(int needcount) {
		this.needcount = needcount;
	}

	public int getJoinnum() {
		return joinnum;
	}

	public void setJoinnum(int joinnum) {
		this.joinnum = joinnum;
	}

	public int getRestnum() {
		return restnum;
	}

	public void setRestnum(int restnum) {
		this.restnum = restnum;
	}

	public String getMerchantname() {
		return merchantname;
	}

	public void setMerchantname(String merchantname) {
		this.merchantname = merchantname;
	}

	public String getCirclename() {
		return circlename;
	}

	public void setCirclename(String circlename) {
		this.circlename = circlename;
	}

	public int getIsjoin() {
		return isjoin;
	}

	public void setIsjoin(int isjoin) {
		this.isjoin = isjoin;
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

}
