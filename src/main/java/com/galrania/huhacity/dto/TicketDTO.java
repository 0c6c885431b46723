package com.galrania.huhacity.dto;

import com.galrania.huhacity.entities.AdvertisementEntity;
import com.galrania.huhacity.entities.TicketEntity;

import java.util.ArrayList;

/**
 * The fields and setters take ArrayList, so a plain List must be copied into an ArrayList before
 * it is set.
 */
public class TicketDTO {

	private ArrayList<AdvertisementEntity> advs;
	private ArrayList<TicketEntity> tickets;

	public ArrayList<AdvertisementEntity> getAdvs() {
		return advs;
	}

	public ArrayList<TicketEntity> getTickets() {
		return tickets;
	}

	public void setAdvs(ArrayList<AdvertisementEntity> advs) {
		this.advs = advs;
	}

	public void setTickets(ArrayList<TicketEntity> tickets) {
		this.tickets = tickets;
	}

}
