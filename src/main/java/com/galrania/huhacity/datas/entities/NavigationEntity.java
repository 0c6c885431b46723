/*
 * Plain holder for a title and an icon address, both public fields set directly or through the
 * two-argument constructor.
 */
package com.galrania.huhacity.datas.entities;

public class NavigationEntity {
	/**
	 * 标题
	 */
	public String title;
	/**
	 * 图标地址
	 */
	public String icon;

	public NavigationEntity() {
		super();
	}

	public NavigationEntity(String title, String icon) {
		super();
		this.title = title;
		this.icon = icon;
	}
}
