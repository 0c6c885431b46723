/*
 * Carries the second-level home page's two advertisement lists, banner ads and block ads. Both
 * hold the same entity type and are set independently through setters.
 */
package com.galrania.huhacity.dto;

import com.galrania.huhacity.entities.AdvertisementEntity;

import java.util.ArrayList;

/**
 * 二级首页接口
 * 
 *
 */
public class HomePage1DTO {

	/***
	 * 首页banner
	 */
	private ArrayList<AdvertisementEntity> banneradvs;
	
	/***
	 * 醒目块状广告
	 */
	private ArrayList<AdvertisementEntity> blockadvs;

	public ArrayList<AdvertisementEntity> getBanneradvs() {
		return banneradvs;
	}

	public ArrayList<AdvertisementEntity> getBlockadvs() {
		return blockadvs;
	}

	public void setBanneradvs(ArrayList<AdvertisementEntity> banneradvs) {
		this.banneradvs = banneradvs;
	}

	public void setBlockadvs(ArrayList<AdvertisementEntity> blockadvs) {
		this.blockadvs = blockadvs;
	}
}
