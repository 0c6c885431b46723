/*
 * Holds a lottery code rule as text and a list of merchants; despite the singular name, merchant
 * is a List of MerchantEntity from the entities package. Fields are set by the two-argument
 * constructor or by setters and are printed by toString.
 */
package com.galrania.huhacity.datas.dto;

import com.galrania.huhacity.datas.entities.MerchantEntity;

import java.util.List;

/**
 * 中奖规则信息
 * 
 * 
 */
public class LotcoderuleDTO
{

	private String coderule;
	private List<MerchantEntity> merchant;

	public String getCoderule()
	{
		return coderule;
	}

	public void setCoderule(String coderule)
	{
		this.coderule = coderule;
	}

	public List<MerchantEntity> getMerchant()
	{
		return merchant;
	}

	public void setMerchant(List<MerchantEntity> merchant)
	{
		this.merchant = merchant;
	}

	public LotcoderuleDTO(String coderule, List<MerchantEntity> merchant)
	{
		super();
		this.coderule = coderule;
		this.merchant = merchant;
	}

	public LotcoderuleDTO()
	{
		super();
	}

	@Override
	public String toString()
	{
		return "LotcoderuleDTO [coderule=" + coderule + ", merchant="
				+ merchant + "]";
	}
}
