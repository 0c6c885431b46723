/*
 * Pairs a participant count, held as text, with the list of joiners as WinnerEntity records. Both
 * come from the two-argument constructor or the setters; the no-argument constructor leaves them
 * null, and toString prints both.
 */
package com.galrania.huhacity.dto;

import com.galrania.huhacity.entities.WinnerEntity;

import java.util.List;

public class LotteryRecordDTO {

	private String joinnum;
	private List<WinnerEntity> joiners;
	
	public LotteryRecordDTO() {
		super();
	}
	public LotteryRecordDTO(String joinnum, List<WinnerEntity> joiners) {
		super();
		this.joinnum = joinnum;
		this.joiners = joiners;
	}
	public List<WinnerEntity> getJoiners() {
		return joiners;
	}
	public String getJoinnum() {
		return joinnum;
	}
	public void setJoiners(List<WinnerEntity> joiners) {
		this.joiners = joiners;
	}
	public void setJoinnum(String joinnum) {
		this.joinnum = joinnum;
	}
	@Override
	public String toString() {
		return "LotteryRecordDTO [joinnum=" + joinnum + ", joiners=" + joiners
				+ "]";
	}
	
}
