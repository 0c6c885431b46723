/*
 * Same shape as the activity wrapper, but aggs holds TeamJutuanProductEntity items; the getter
 * returns null until set.
 */
package com.galrania.huhacity.datas.dto_v3;

import com.galrania.huhacity.datas.entities_v3.TeamJutuanProductEntity;

import java.util.List;

public class TeamJutuanProductDTO {
	private List<TeamJutuanProductEntity> aggs;

	public List<TeamJutuanProductEntity> getAggs() {
		return aggs;
	}

	public void setAggs(List<TeamJutuanProductEntity> aggs) {
		this.aggs = aggs;
	}
	
}
