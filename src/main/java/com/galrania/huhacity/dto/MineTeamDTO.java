/*
 * Holds a user's group summary: a newest-prize count, three chat and sign-up counters, and the
 * list of TeamEntity groups. The four-argument constructor sets everything but mynewcardnum, which
 * stays 0 unless setMynewcardnum runs.
 */
package com.galrania.huhacity.dto;

import com.galrania.huhacity.entities.TeamEntity;

import java.util.List;

public class MineTeamDTO {

	private int mynewcardnum;// 我的最新奖品
	private int myjoinmessagnum;// 我参与的群组聊天数
	private int mysendmessagnum;// 我关注的群组聊天数
	private int myovermessagnum;// 我的报名结束数
	private List<TeamEntity> aggs;// 群组列表
	
	public MineTeamDTO() {
		super();
	}
	/**
	 * Parameters run joined, followed, ended, then the list; the three ints sit side by side, so
	 * swapping them compiles and silently mislabels the counts.
	 */
	public MineTeamDTO(int myjoinmessagnum, int mysendmessagnum,
			int myovermessagnum, List<TeamEntity> aggs) {
		super();
		this.myjoinmessagnum = myjoinmessagnum;
		this.mysendmessagnum = mysendmessagnum;
		this.myovermessagnum = myovermessagnum;
		this.aggs = aggs;
	}
	public List<TeamEntity> getAggs() {
		return aggs;
	}
	public int getMyjoinmessagnum() {
		return myjoinmessagnum;
	}
	public int getMynewcardnum() {
		return mynewcardnum;
	}
	public int getMyovermessagnum() {
		return myovermessagnum;
	}
	public int getMysendmessagnum() {
		return mysendmessagnum;
	}
	public void setAggs(List<TeamEntity> aggs) {
		this.aggs = aggs;
	}
	public void setMyjoinmessagnum(int myjoinmessagnum) {
		this.myjoinmessagnum = myjoinmessagnum;
	}
	public void setMynewcardnum(int mynewcardnum) {
		this.mynewcardnum = mynewcardnum;
	}
	public void setMyovermessagnum(int myovermessagnum) {
		this.myovermessagnum = myovermessagnum;
	}
	public void setMysendmessagnum(int mysendmessagnum) {
		this.mysendmessagnum = mysendmessagnum;
	}
	/**
	 * Omits mynewcardnum, so printed output does not show the prize count.
	 */
	@Override
	public String toString() {
		return "MineTeamDTO [myjoinmessagnum=" + myjoinmessagnum
				+ ", mysendmessagnum=" + mysendmessagnum + ", myovermessagnum="
				+ myovermessagnum + ", aggs=" + aggs + "]";
	}
	
}
