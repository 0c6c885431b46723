/*
 * Pairs a participation count, kept as a String, with a list of participants as WinnerEntity
 * items. It is built either empty and then filled by setters, or in one step by the two-argument
 * constructor.
 */
package com.galrania.huhacity.datas.dto;

import com.galrania.huhacity.datas.entities.WinnerEntity;

import java.util.List;

/**
 * 抽奖记录.
 */
public class LotteryRecordDTO {

	private String joinnum;
	/**
	 * Stored as the reference given, with no copy.
	 */
	private List<WinnerEntity> joiners;

	public String getJoinnum() {
		return joinnum;
	}

	public void setJoinnum(String joinnum) {
		this.joinnum = joinnum;
	}

	public List<WinnerEntity> getJoiners() {
		return joiners;
	}

	public void setJoiners(List<WinnerEntity> joiners) {
		this.joiners = joiners;
	}

	public LotteryRecordDTO(String joinnum, List<WinnerEntity> joiners) {
		super();
		this.joinnum = joinnum;
		this.joiners = joiners;
	}

	public LotteryRecordDTO() {
		super();
	}

	@Override
	public String toString() {
		return "LotteryRecordDTO [joinnum=" + joinnum + ", joiners=" + joiners
				+ "]";
	}

}
