/*
 * Plain holder of three int fields with getters and setters; all default to 0, and nothing here
 * checks or interprets them.
 */
package com.galrania.huhacity.datas.entities;

public class TabRedPointEntity {
	
	private int aggpointnum;
	private int pcspointnum;
	private int isnewversion;
	
	public int getAggpointnum() {
		return aggpointnum;
	}
	public void setAggpointnum(int aggpointnum) {
		this.aggpointnum = aggpointnum;
	}
	public int getPcspointnum() {
		return pcspointnum;
	}
	public void setPcspointnum(int pcspointnum) {
		this.pcspointnum = pcspointnum;
	}
	public int getIsnewversion() {
		return isnewversion;
	}
	public void setIsnewversion(int isnewversion) {
		this.isnewversion = isnewversion;
	}
	
	
	
}
