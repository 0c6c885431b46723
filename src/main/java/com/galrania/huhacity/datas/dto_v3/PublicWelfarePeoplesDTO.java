/*
 * Wraps the lovepeoples list of PublicWelfarePeoplesEntity, the same element type the detail
 * record carries, with a plain getter and setter.
 */
package com.galrania.huhacity.datas.dto_v3;

import com.galrania.huhacity.datas.entities.PublicWelfarePeoplesEntity;

import java.util.List;

public class PublicWelfarePeoplesDTO {
	private List<PublicWelfarePeoplesEntity> lovepeoples;

	public List<PublicWelfarePeoplesEntity> getLovepeoples() {
		return lovepeoples;
	}

	public void setLovepeoples(List<PublicWelfarePeoplesEntity> lovepeoples) {
		this.lovepeoples = lovepeoples;
	}
	
}
