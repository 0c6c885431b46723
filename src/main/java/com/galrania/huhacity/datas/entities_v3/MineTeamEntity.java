/*
 * Holds one team entry for the current user as mutable getter and setter pairs. Most flags are
 * Strings, and isJoined and isHeader count only the exact text "1" as true. Two int fields start
 * at 1 rather than 0, so a new object already has those values before any setter runs. A second
 * group of fields is declared partway down the class, after the first accessors.
 */
package com.galrania.huhacity.datas.entities_v3;

public class MineTeamEntity {
	

	private String aggid;
	
	/**
	 * Starts at 1, so a new object or one filled without this value reports type 1, not 0.
	 */
	private int aggtype = 1;
	
	private String aggtitle;
	
	private String aggpicture;
	
	/**
	 * Kept as a long count; the class never counts it down or compares it with the current time.
	 */
	private long resttime;
	
	private int joinnum;
	
	private String isjoin;
	
	/**
	 * Also starts at 1 rather than 0, for the same reason as aggtype; code testing for 0 will not
	 * see 0 unless it is explicitly set.
	 */
	private int activityfeestatus = 1;
	
	private String aggfee;
	
	public String getAggid() {
		return aggid;
	}

	public void setAggid(String aggid) {
		this.aggid = aggid;
	}

	public int getAggtype() {
		return aggtype;
	}

	public void setAggtype(int aggtype) {
		this.aggtype = aggtype;
	}

	public String getAggtitle() {
		return aggtitle;
	}

	public void setAggtitle(String aggtitle) {
		this.aggtitle = aggtitle;
	}

	public String getAggpicture() {
		return aggpicture;
	}

	public void setAggpicture(String aggpicture) {
		this.aggpicture = aggpicture;
	}

	public long getResttime() {
		return resttime;
	}

	public void setResttime(long resttime) {
		this.resttime = resttime;
	}

	public int getJoinnum() {
		return joinnum;
	}

	public void setJoinnum(int joinnum) {
		this.joinnum = joinnum;
	}

	public String getIsjoin() {
		return isjoin;
	}

	public void setIsjoin(String isjoin) {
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
	 * Only the exact text "1" means joined; null, "0" or "true" all give false.
	 */
	public boolean isJoined(){
		return "1".equals(isjoin);
	}
	
	/**
	 * These fields follow the methods but are ordinary instance fields, null or 0 until set.
	 */
	private String isheader;
	
	private String nickname;
	
	/**
	 * Unlike aggid and productid, this id is a long, so an unset value reads as 0 rather than
	 * null.
	 */
	private long tribeid;
	
	private String productid;

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public long getTribeid() {
		return tribeid;
	}

	public void setTribeid(long tribeid) {
		this.tribeid = tribeid;
	}

	public String getProductid() {
		return productid;
	}

	public void setProductid(String productid) {
		this.productid = productid;
	}

	public String getIsheader() {
		return isheader;
	}

	public void setIsheader(String isheader) {
		this.isheader = isheader;
	}
	
	/**
	 * Uses the same "1"-only rule as isJoined, and a null isheader gives false rather than
	 * throwing.
	 */
	public boolean isHeader(){
		return "1".equals(this.isheader);
	}

	
	
}
