/*
 * Wraps a single list of MineTeamEntity items, which stays null until setAggs stores the given
 * reference.
 */
package com.galrania.huhacity.datas.dto;

import com.galrania.huhacity.datas.entities_v3.MineTeamEntity;

import java.util.List;

/**
 * 我的团队
 */
public class MineTeamDTO {

	private List<MineTeamEntity> aggs;

	public List<MineTeamEntity> getAggs() {
		return aggs;
	}

	public void setAggs(List<MineTeamEntity> aggs) {
		this.aggs = aggs;
	}

}
