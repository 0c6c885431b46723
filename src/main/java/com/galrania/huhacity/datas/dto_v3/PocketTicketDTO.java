/*
 * Wraps a list of PocketEntity items in pockets; the getter returns the stored list itself, or
 * null until it is set.
 */
package com.galrania.huhacity.datas.dto_v3;

import com.galrania.huhacity.datas.entities_v3.PocketEntity;

import java.util.List;

public class PocketTicketDTO {
	private List<PocketEntity> pockets;

	public List<PocketEntity> getPockets() {
		return pockets;
	}

	public void setPockets(List<PocketEntity> pockets) {
		this.pockets = pockets;
	}
	
}
