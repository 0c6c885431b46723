/*
 * Holds two lists, advs of AdvertisementEntity and aggs of TeamEntity, plus a string aggsnum, so a
 * caller gets them together; the class only stores and returns references, with no checks or
 * copies.
 */
package com.galrania.huhacity.datas.dto;

import com.galrania.huhacity.datas.entities.AdvertisementEntity;
import com.galrania.huhacity.datas.entities.TeamEntity;

import java.util.List;

public class TeamDTO {
	private List<AdvertisementEntity> advs;
	private List<TeamEntity> aggs;
	private String aggsnum;
	
	public TeamDTO() {
		super();
	}

	/**
	 * aggsnum is left null here and stays null until setAggsnum is called.
	 */
	public TeamDTO(List<AdvertisementEntity> advs, List<TeamEntity> aggs) {
		super();
		this.advs = advs;
		this.aggs = aggs;
	}

	public List<AdvertisementEntity> getAdvs() {
		return advs;
	}

	public List<TeamEntity> getAggs() {
		return aggs;
	}
	

	public String getAggsnum() {
		return aggsnum;
	}

	public void setAdvs(List<AdvertisementEntity> advs) {
		this.advs = advs;
	}

	public void setAggs(List<TeamEntity> aggs) {
		this.aggs = aggs;
	}

	public void setAggsnum(String aggsnum) {
		this.aggsnum = aggsnum;
	}

	@Override
	public String toString() {
		return "TeamDTO [advs=" + advs + ", aggs=" + aggs + "]";
	}

	
}
