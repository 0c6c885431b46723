/*
 * Wraps a list of categories with a version, filled through the constructor or through setters.
 */
package com.galrania.huhacity.dto;

import com.galrania.huhacity.entities.CategoryEntity;

import java.util.ArrayList;

/**
 * 获取所有分类
 * 
 *
 */
public class CategoryDTO {
	
	/**
	 * 分类集合
	 */
	private ArrayList<CategoryEntity> categorys;
	
	/**
	 * 版本号
	 */
	private String version;
	
	public CategoryDTO() {
		super();
	}
	
	/**
	 * Version here is a String, unlike the int version in AreasDTO, so the two cannot be compared
	 * directly.
	 */
	public CategoryDTO(String version, ArrayList<CategoryEntity> categorys) {
		super();
		this.version = version;
		this.categorys = categorys;
	}

	public ArrayList<CategoryEntity> getCategorys() {
		return categorys;
	}

	public String getVersion() {
		return version;
	}

	public void setCategorys(ArrayList<CategoryEntity> categorys) {
		this.categorys = categorys;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
