/*
 * Wraps a list of areas with an integer version number, filled through the constructor or through
 * setters.
 */
package com.galrania.huhacity.dto;

import com.galrania.huhacity.entities.AreaEntity;

import java.util.ArrayList;

/**
 * 获取所有区域
 * 
 *
 */
public class AreasDTO {

	/**
	 * 区域集合
	 */
	private ArrayList<AreaEntity> areas;
	
	/**
	 * 版本号
	 */
	private int version;

	public AreasDTO() {
		super();
	}

	/**
	 * The parameter order is version first, then the area list, which is the reverse of the field
	 * order.
	 */
	public AreasDTO(int version, ArrayList<AreaEntity> areas) {
		super();
		this.version = version;
		this.areas = areas;
	}

	public ArrayList<AreaEntity> getAreas() {
		return areas;
	}

	public int getVersion() {
		return version;
	}

	public void setAreas(ArrayList<AreaEntity> areas) {
		this.areas = areas;
	}

	public void setVersion(int version) {
		this.version = version;
	}
}
