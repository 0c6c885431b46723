/*
 * Pairs a rule text with a list of merchants, filled through the two-argument constructor or
 * through setters.
 */
package com.galrania.huhacity.dto;

import com.galrania.huhacity.entities.MerchantEntity;

import java.util.List;

public class LotcoderuleDTO {

	/**
	 * 规则
	 * */
	private String coderule;
	/**
	 * 商家列表
	 * */
	private List<MerchantEntity> merchant;

	public LotcoderuleDTO() {
		super();
	}
	
	public LotcoderuleDTO(String coderule, List<MerchantEntity> merchant) {
		super();
		this.coderule = coderule;
		this.merchant = merchant;
	}
	
	public String getCoderule() {
		return coderule;
	}

	public List<MerchantEntity> getMerchant() {
		return merchant;
	}

	public void setCoderule(String coderule) {
		this.coderule = coderule;
	}

	public void setMerchant(List<MerchantEntity> merchant) {
		this.merchant = merchant;
	}

	/**
	 * Prints the merchant list through its own toString, so each MerchantEntity appears in
	 * whatever form that class renders.
	 */
	@Override
	public String toString() {
		return "LotcoderuleDTO [coderule=" + coderule + ", merchant="
				+ merchant + "]";
	}
}
