/*
 * Holds one entry of a gathering-group list: ids, creator nickname, picture, title, join count,
 * remaining time, fee and type. isJoin and isHeader turn the int isjoin and the string isheader
 * into booleans. Two fields start at 1 instead of the Java default.
 */
package com.galrania.huhacity.datas.entities_v3;

/**
 * 聚团列表
 */
public class TeamJutuanActivityEntity {
	private String aggid ;
	private String nickname ;
	private String aggpicture ;
	private String aggtitle ;
	private int joinnum ;
	/**
	 * resttime is a long stored as set; no countdown or unit conversion happens in this class.
	 */
	private long resttime ;
	private int isjoin ;
	/**
	 * activityfeestatus and aggtype both start at 1, so a new object reports 1 for each until its
	 * setter is called, unlike the other int fields, which start at 0.
	 */
	private int activityfeestatus = 1 ;
	/**
	 * The fee is a string, so any arithmetic needs parsing first.
	 */
	private String aggfee ;
	private int aggtype = 1 ;
	private long tribeid ;
	private String isheader ; // 1是  0不是
	
	public String getAggid() {
		return aggid;
	}
	public void setAggid(String aggid) {
		this.aggid = aggid;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getAggpicture() {
		return aggpicture;
	}
	public void setAggpicture(String aggpicture) {
		this.aggpicture = aggpicture;
	}
	public String getAggtitle() {
		return aggtitle;
	}
	public void setAggtitle(String aggtitle) {
		this.aggtitle = aggtitle;
	}
	public int getJoinnum() {
		return joinnum;
	}
	public void setJoinnum(int joinnum) {
		this.joinnum = joinnum;
	}
	public long getResttime() {
		return resttime;
	}
	public void setResttime(long resttime) {
		this.resttime = resttime;
	}
	public int getIsjoin() {
		return isjoin;
	}
	public void setIsjoin(int isjoin) {
		this.isjoin = isjoin;
	}
	public int getActivityfeestatus() {
		return activityfeestatus;
	}
	public void setActivityfeestatus(int activityfeestatus) {
		this.activityfeestatus = activityfeestatus;
	}
	public String getAggfee() {
		return aggfee;
	}
	public void setAggfee(String aggfee) {
		this.aggfee = aggfee;
	}
	/**
	 * True only when isjoin is exactly 1; the default 0 and any other number give false.
	 */
	public boolean isJoin() {
		return isjoin == 1 ;
	}
	public int getAggtype() {
		return aggtype;
	}
	public void setAggtype(int aggtype) {
		this.aggtype = aggtype;
	}
	public long getTribeid() {
		return tribeid;
	}
	public void setTribeid(long tribeid) {
		this.tribeid = tribeid;
	}
	public String getIsheader() {
		return isheader;
	}
	public void setIsheader(String isheader) {
		this.isheader = isheader;
	}
	/**
	 * True only for the exact string "1"; null, "0" or other text give false without throwing.
	 */
	public boolean isHeader() {
		return "1".equals(isheader);
	}
}
