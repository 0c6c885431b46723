/*
 * Pairs a detailed address string with the located city. The city is a CityEntity from the
 * datas.entities package, not the entities package that the other DTOs use.
 */
package com.galrania.huhacity.dto;

import com.galrania.huhacity.datas.entities.CityEntity;

/**
 * 地图定位数据用
 * 
 *
 */
public class LocationCityDTO {

	/**
	 * 详细地址
	 */
	private String address;
	
	/**
	 * 定位所在城市
	 */
	private CityEntity city;

	
	public LocationCityDTO() {
		super();
	}

	public LocationCityDTO(String address, CityEntity city) {
		super();
		this.address = address;
		this.city = city;
	}

	public String getAddress() {
		return address;
	}

	public CityEntity getCity() {
		return city;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCity(CityEntity city) {
		this.city = city;
	}
	
}
