/*
 * Pairs the advertisements of one category with that category's merchants. The two lists are set
 * independently by setters on a default-constructed instance, and each stays null until set.
 */
package com.galrania.huhacity.dto;

import com.galrania.huhacity.entities.AdvertisementEntity;
import com.galrania.huhacity.entities.MerchantEntity;

import java.util.ArrayList;

/**
 * 获取分类下所有商家与广告
 * 
 *
 */
public class CategoryMerchantDTO {

	/**
	 * 分类下的广告
	 */
	private ArrayList<AdvertisementEntity> advs;
	
	/**
	 * 对应分类的商家
	 */
	private ArrayList<MerchantEntity> merchants;

	public ArrayList<AdvertisementEntity> getAdvs() {
		return advs;
	}

	public ArrayList<MerchantEntity> getMerchants() {
		return merchants;
	}

	public void setAdvs(ArrayList<AdvertisementEntity> advs) {
		this.advs = advs;
	}

	public void setMerchants(ArrayList<MerchantEntity> merchants) {
		this.merchants = merchants;
	}
}
