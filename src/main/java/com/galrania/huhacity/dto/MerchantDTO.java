/*
 * Bundles a merchant list with an advertisement list for one response. Its only constructor takes
 * both lists, so callers supply both, possibly null, at creation; either list can be swapped later
 * through its setter, and toString prints both using each list's own text.
 */
package com.galrania.huhacity.dto;

import com.galrania.huhacity.entities.AdvertisementEntity;
import com.galrania.huhacity.entities.MerchantEntity;

import java.util.List;

public class MerchantDTO {

	private List<MerchantEntity> merchants;
	private List<AdvertisementEntity> advs;
	public MerchantDTO(List<MerchantEntity> merchants,
			List<AdvertisementEntity> advs) {
		super();
		this.merchants = merchants;
		this.advs = advs;
	}
	public List<AdvertisementEntity> getAdvs() {
		return advs;
	}
	public List<MerchantEntity> getMerchants() {
		return merchants;
	}
	public void setAdvs(List<AdvertisementEntity> advs) {
		this.advs = advs;
	}
	public void setMerchants(List<MerchantEntity> merchants) {
		this.merchants = merchants;
	}
	@Override
	public String toString() {
		return "MerchantDTO [merchants=" + merchants + ", advs=" + advs + "]";
	}
	
}
