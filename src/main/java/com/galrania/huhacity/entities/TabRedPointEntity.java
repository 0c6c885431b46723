/*
 * Plain holder for three ints, two badge counts and a new-version flag, each stored and returned
 * as given with no checks or derived values.
 */
package com.galrania.huhacity.entities;

/**
 * 侧滑菜单、订单红点实体类
 * 
 */
public class TabRedPointEntity {

	/**
	 * aggpointnum : int 团购券(合一券)红点数 isnewversion : int 是否有新版本 0：无 1：有
	 * pcspointnum : int 洗车洗衣订单红点数
	 */

	private int aggpointnum;
	private int isnewversion;
	private int pcspointnum;

	public int getAggpointnum() {
		return aggpointnum;
	}

	public int getIsnewversion() {
		return isnewversion;
	}

	public int getPcspointnum() {
		return pcspointnum;
	}

	public void setAggpointnum(int aggpointnum) {
		this.aggpointnum = aggpointnum;
	}

	public void setIsnewversion(int isnewversion) {
		this.isnewversion = isnewversion;
	}

	public void setPcspointnum(int pcspointnum) {
		this.pcspointnum = pcspointnum;
	}
}
