/*
 * Wraps a list of TeamJutuanActivityEntity in the field aggs, which getAggs and setAggs read and
 * replace as a whole.
 */
package com.galrania.huhacity.datas.dto_v3;

import com.galrania.huhacity.datas.entities_v3.TeamJutuanActivityEntity;

import java.util.List;

public class TeamJutuanActivityDTO {
	private List<TeamJutuanActivityEntity> aggs;

	public List<TeamJutuanActivityEntity> getAggs() {
		return aggs;
	}

	public void setAggs(List<TeamJutuanActivityEntity> aggs) {
		this.aggs = aggs;
	}
	
}
