/*
 * Carries only the three promotion lists, banner ads, promoted merchants and recommended products,
 * using the same field names and ArrayList types as MerchantDetail0DTO so values can move between
 * the two by matching getters and setters. No constructor is declared, so each list stays null
 * until its setter runs.
 */
package com.galrania.huhacity.dto;

import com.galrania.huhacity.entities.AdvertisementEntity;
import com.galrania.huhacity.entities.MerchantEntity;
import com.galrania.huhacity.entities.ProductEntity;

import java.util.ArrayList;

public class MerchantDetail1DTO {

	private ArrayList<AdvertisementEntity> bannertadvs;//banner广告列表
	private ArrayList<MerchantEntity> mercahntadvs;//商家推广列表信息
	private ArrayList<ProductEntity> productadvs;//精品推荐列表信息
	public ArrayList<AdvertisementEntity> getBannertadvs() {
		return bannertadvs;
	}
	public ArrayList<MerchantEntity> getMercahntadvs() {
		return mercahntadvs;
	}
	public ArrayList<ProductEntity> getProductadvs() {
		return productadvs;
	}
	public void setBannertadvs(ArrayList<AdvertisementEntity> bannertadvs) {
		this.bannertadvs = bannertadvs;
	}
	public void setMercahntadvs(ArrayList<MerchantEntity> mercahntadvs) {
		this.mercahntadvs = mercahntadvs;
	}
	public void setProductadvs(ArrayList<ProductEntity> productadvs) {
		this.productadvs = productadvs;
	}
	
}
