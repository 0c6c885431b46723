/*
 * Pairs a list of AdvertisementEntity with a list of PocketEntity in one object; both stay null
 * until their setters run.
 */
package com.galrania.huhacity.datas.dto;

import com.galrania.huhacity.datas.entities.AdvertisementEntity;
import com.galrania.huhacity.datas.entities_v3.PocketEntity;

import java.util.ArrayList;

public class TicketDTO {

	private ArrayList<AdvertisementEntity> advs;
	private ArrayList<PocketEntity> tickets;

	public ArrayList<AdvertisementEntity> getAdvs() {
		return advs;
	}

	public ArrayList<PocketEntity> getTickets() {
		return tickets;
	}

	/**
	 * Takes ArrayList rather than List, so a caller holding another List type must copy it into an
	 * ArrayList first.
	 */
	public void setAdvs(ArrayList<AdvertisementEntity> advs) {
		this.advs = advs;
	}

	public void setTickets(ArrayList<PocketEntity> tickets) {
		this.tickets = tickets;
	}

}
