/*
 * Wraps a list of TicketHelperEntity kept in the field lovehelps, which getLoveHelps and
 * setLoveHelps read and write.
 */
package com.galrania.huhacity.datas.dto_v3;

import com.galrania.huhacity.datas.entities_v3.TicketHelperEntity;

import java.util.List;

public class PublicWelfareHelperDTO {
	private List<TicketHelperEntity> lovehelps;

	public List<TicketHelperEntity> getLoveHelps() {
		return lovehelps;
	}

	public void setLoveHelps(List<TicketHelperEntity> loveHelps) {
		this.lovehelps = loveHelps;
	}
	

}
