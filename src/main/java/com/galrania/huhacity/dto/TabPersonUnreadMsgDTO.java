/*
 * Holds five int values, four counts and one isnewversion flag, each defaulting to 0 until its
 * setter runs.
 */
package com.galrania.huhacity.dto;

public class TabPersonUnreadMsgDTO {

	private int mypockpointnum;
	private int mycommpointnum;
	private int mylotspointnum;
	private int mysendpointnum;
	/**
	 * isnewversion has no boolean helper, so callers read the raw int and decide for themselves
	 * which values count as set.
	 */
	private int isnewversion;
	
	public int getIsnewversion() {
		return isnewversion;
	}
	public int getMycommpointnum() {
		return mycommpointnum;
	}
	public int getMylotspointnum() {
		return mylotspointnum;
	}
	public int getMypockpointnum() {
		return mypockpointnum;
	}
	public int getMysendpointnum() {
		return mysendpointnum;
	}
	public void setIsnewversion(int isnewversion) {
		this.isnewversion = isnewversion;
	}
	public void setMycommpointnum(int mycommpointnum) {
		this.mycommpointnum = mycommpointnum;
	}
	public void setMylotspointnum(int mylotspointnum) {
		this.mylotspointnum = mylotspointnum;
	}
	public void setMypockpointnum(int mypockpointnum) {
		this.mypockpointnum = mypockpointnum;
	}
	public void setMysendpointnum(int mysendpointnum) {
		this.mysendpointnum = mysendpointnum;
	}
}
