/*
 * Groups one page of list data: the current page number, advertisement entries, a participant
 * count, categories and love entries. Each field is independent, with a plain getter and setter.
 * Here lovepeoplenum is a String, unlike the int count in the detail record, so a caller must
 * parse it before doing arithmetic with it.
 */
package com.galrania.huhacity.datas.dto_v3;

import com.galrania.huhacity.datas.entities.AdvertisementEntity;
import com.galrania.huhacity.datas.entities_v3.PublicWelfareCategoryEntity;
import com.galrania.huhacity.datas.entities_v3.PublicWelfareLoveEntity;

import java.util.List;

public class PublicWelfareListDTO {
	private int curPage;
	private List<AdvertisementEntity> advs;
	private String lovepeoplenum;
	private List<PublicWelfareCategoryEntity> categorys;
	private List<PublicWelfareLoveEntity> loves;
	public int getCurPage() {
		return curPage;
	}
	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}
	public List<AdvertisementEntity> getAdvs() {
		return advs;
	}
	public void setAdvs(List<AdvertisementEntity> advs) {
		this.advs = advs;
	}
	public String getLovepeoplenum() {
		return lovepeoplenum;
	}
	public void setLovepeoplenum(String lovepeoplenum) {
		this.lovepeoplenum = lovepeoplenum;
	}
	public List<PublicWelfareCategoryEntity> getCategorys() {
		return categorys;
	}
	public void setCategorys(List<PublicWelfareCategoryEntity> categorys) {
		this.categorys = categorys;
	}
	public List<PublicWelfareLoveEntity> getLoves() {
		return loves;
	}
	public void setLoves(List<PublicWelfareLoveEntity> loves) {
		this.loves = loves;
	}
	
}
