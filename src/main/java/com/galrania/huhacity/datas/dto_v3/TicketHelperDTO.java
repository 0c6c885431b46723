/*
 * Wraps tickethelps, a list of TicketHelperEntity, the same element type that
 * PublicWelfareHelperDTO keeps under lovehelps.
 */
package com.galrania.huhacity.datas.dto_v3;

import com.galrania.huhacity.datas.entities_v3.TicketHelperEntity;

import java.util.List;

public class TicketHelperDTO {
	private List<TicketHelperEntity> tickethelps;

	public List<TicketHelperEntity> getTickethelps() {
		return tickethelps;
	}

	public void setTickethelps(List<TicketHelperEntity> tickethelps) {
		this.tickethelps = tickethelps;
	}
	

}
