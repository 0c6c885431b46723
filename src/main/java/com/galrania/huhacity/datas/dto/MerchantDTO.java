/*
 * Bundles a list of merchants with a list of advertisements for one result. Both are set together
 * by the only declared constructor and can be replaced later through the setters.
 */
package com.galrania.huhacity.datas.dto;

import com.galrania.huhacity.datas.entities.AdvertisementEntity;
import com.galrania.huhacity.datas.entities.MerchantEntity;

import java.util.List;

public class MerchantDTO {

	private List<MerchantEntity> merchants; // 商户
	private List<AdvertisementEntity> advs; // 广告

	public List<MerchantEntity> getMerchants() {
		return merchants;
	}

	public void setMerchants(List<MerchantEntity> merchants) {
		this.merchants = merchants;
	}

	public List<AdvertisementEntity> getAdvs() {
		return advs;
	}

	public void setAdvs(List<AdvertisementEntity> advs) {
		this.advs = advs;
	}

	@Override
	public String toString() {
		return "MerchantDTO [merchants=" + merchants + ", advs=" + advs + "]";
	}

	/**
	 * Because this constructor is declared, the class has no no-argument constructor. Both lists
	 * are stored as passed, including null.
	 */
	public MerchantDTO(List<MerchantEntity> merchants,
			List<AdvertisementEntity> advs) {
		super();
		this.merchants = merchants;
		this.advs = advs;
	}

}
