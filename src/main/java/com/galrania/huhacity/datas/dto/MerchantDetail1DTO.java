/*
 * Carries only three advertisement lists, for products, merchants and banners. They use the same
 * field names and ArrayList types as the matching fields of MerchantDetail0DTO, so code that fills
 * one can fill the other the same way. With no declared constructor, all three start null.
 */
package com.galrania.huhacity.datas.dto;

import com.galrania.huhacity.datas.entities.AdvertisementEntity;
import com.galrania.huhacity.datas.entities.MerchantEntity;
import com.galrania.huhacity.datas.entities.ProductEntity;

import java.util.ArrayList;

/**
 * 商户明细第二次数据
 */
public class MerchantDetail1DTO {

	private ArrayList<ProductEntity> productadvs;
	private ArrayList<MerchantEntity> mercahntadvs;
	private ArrayList<AdvertisementEntity> bannertadvs;

	public ArrayList<ProductEntity> getProductadvs() {
		return productadvs;
	}

	public void setProductadvs(ArrayList<ProductEntity> productadvs) {
		this.productadvs = productadvs;
	}

	public ArrayList<MerchantEntity> getMercahntadvs() {
		return mercahntadvs;
	}

	public void setMercahntadvs(ArrayList<MerchantEntity> mercahntadvs) {
		this.mercahntadvs = mercahntadvs;
	}

	public ArrayList<AdvertisementEntity> getBannertadvs() {
		return bannertadvs;
	}

	public void setBannertadvs(ArrayList<AdvertisementEntity> bannertadvs) {
		this.bannertadvs = bannertadvs;
	}

}
