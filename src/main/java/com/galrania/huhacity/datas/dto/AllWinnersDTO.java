/*
 * Carries one lottery's winner listing: the lottery name, the merchant name, a distance and the
 * list of winner entities. Values arrive through setters or the four-argument constructor and are
 * read back through plain getters.
 */
package com.galrania.huhacity.datas.dto;

import com.galrania.huhacity.datas.entities.WinnerEntity;

import java.util.List;

/***
 * 中奖列表信息
 * 
 */
public class AllWinnersDTO
{

	private String lotteryname;
	private String merchantname;
	private int distance;
	/**
	 * The list is stored as the same reference the caller passed, so later changes to that list
	 * show here too; it stays null until set.
	 */
	private List<WinnerEntity> winners;

	public String getLotteryname()
	{
		return lotteryname;
	}

	public void setLotteryname(String lotteryname)
	{
		this.lotteryname = lotteryname;
	}

	public String getMerchantname()
	{
		return merchantname;
	}

	public void setMerchantname(String merchantname)
	{
		this.merchantname = merchantname;
	}

	public int getDistance()
	{
		return distance;
	}

	public void setDistance(int distance)
	{
		this.distance = distance;
	}

	public List<WinnerEntity> getWinners()
	{
		return winners;
	}

	public void setWinners(List<WinnerEntity> winners)
	{
		this.winners = winners;
	}

	public AllWinnersDTO()
	{
		super();
	}

	public AllWinnersDTO(String lotteryname, String merchantname,
			int distance, List<WinnerEntity> winners)
	{
		super();
		this.lotteryname = lotteryname;
		this.merchantname = merchantname;
		this.distance = distance;
		this.winners = winners;
	}

	@Override
	public String toString()
	{
		// The winners list prints through its own toString, so each winner entity's toString
		// output appears inside this string.
		return "AllWinnersDTO [lotteryname=" + lotteryname + ", merchantname="
				+ merchantname + ", distance=" + distance + ", winners="
				+ winners + "]";
	}
}
