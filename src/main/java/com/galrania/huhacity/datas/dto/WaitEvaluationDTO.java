/*
 * Carries two int counts, finishnum and waitnum, with a list of WaitEvaluationEntity; the counts
 * are set apart from the list, so nothing here makes waitnum match the list size.
 */
package com.galrania.huhacity.datas.dto;

import com.galrania.huhacity.datas.entities.WaitEvaluationEntity;

import java.util.List;

public class WaitEvaluationDTO {
	private int finishnum;
	private int waitnum;
	private List<WaitEvaluationEntity> waitcomments;
	
	public int getFinishnum() {
		return finishnum;
	}
	public int getWaitnum() {
		return waitnum;
	}
	public List<WaitEvaluationEntity> getWaitcomments() {
		return waitcomments;
	}
	public void setFinishnum(int finishnum) {
		this.finishnum = finishnum;
	}
	public void setWaitcomments(List<WaitEvaluationEntity> waitcomments) {
		this.waitcomments = waitcomments;
	}
	public void setWaitnum(int waitnum) {
		this.waitnum = waitnum;
	}
}
