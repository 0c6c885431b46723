/*
 * Carries one lottery activity's winners together with its name, the merchant's name and a
 * distance. It is filled either through the four-argument constructor or through setters on a
 * default instance.
 */
package com.galrania.huhacity.dto;

import com.galrania.huhacity.entities.WinnerEntity;

import java.util.List;

/**
 * 获奖列表
 * 
 *
 */
public class AllWinnersDTO {

	/**
	 * 活动名称
	 */
	private String lotteryname;
	/**
	 * 商家名称
	 */
	private String merchantname;
	/**
	 * 距离
	 */
	private int distance;
	/**
	 * 获奖信息list
	 */
	private List<WinnerEntity> winners;
	
	public AllWinnersDTO() {
		super();
	}
	
	/**
	 * Stores the given list reference as is, so later changes to the caller's list show through
	 * getWinners.
	 */
	public AllWinnersDTO(String lotteryname, String merchantname,
			int distance, List<WinnerEntity> winners) {
		super();
		this.lotteryname = lotteryname;
		this.merchantname = merchantname;
		this.distance = distance;
		this.winners = winners;
	}

	public int getDistance() {
		return distance;
	}

	public String getLotteryname() {
		return lotteryname;
	}

	public String getMerchantname() {
		return merchantname;
	}

	public List<WinnerEntity> getWinners() {
		return winners;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public void setLotteryname(String lotteryname) {
		this.lotteryname = lotteryname;
	}

	public void setMerchantname(String merchantname) {
		this.merchantname = merchantname;
	}

	public void setWinners(List<WinnerEntity> winners) {
		this.winners = winners;
	}

	/**
	 * Prints the winners through the list's own toString, so each WinnerEntity appears in whatever
	 * form that class renders.
	 */
	@Override
	public String toString() {
		return "AllWinnersDTO [lotteryname=" + lotteryname + ", merchantname="
				+ merchantname + ", distance=" + distance + ", winners="
				+ winners + "]";
	}
}
