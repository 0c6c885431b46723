/*
 * Carries the data for the first-level home page: top categories, notice titles, the search box
 * hint, banner ads and videos, each set by its own setter. It implements Serializable so an
 * instance can pass through Java serialization, which also requires every stored list element to
 * be serializable.
 */
package com.galrania.huhacity.dto;

import com.galrania.huhacity.entities.AdvertisementEntity;
import com.galrania.huhacity.entities.CategoryEntity;
import com.galrania.huhacity.entities.NoticeEntity;
import com.galrania.huhacity.entities.VideoEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一级首页接口
 * 
 *
 */
public class HomePage0DTO implements Serializable {

	/**
	 * Fixed at 1 so that serialized forms stay readable after compatible changes, and changing it
	 * makes earlier serialized instances fail to load.
	 */
	private static final long serialVersionUID = 1L;
	
	/***
	 * 首页顶部分类信息
	 */
	private ArrayList<CategoryEntity> categorys;
	
	/***
	 * 公告标题
	 */
	private ArrayList<NoticeEntity> noticetitles;
	
	/**
	 * 头部搜索框提示
	 */
	private String searchtext;

	/***
	 * 首页banner
	 */
	private ArrayList<AdvertisementEntity> topadvs;
	
	/***
	 * 首页视频
	 */
	private ArrayList<VideoEntity> videos;

	public ArrayList<CategoryEntity> getCategorys() {
		return categorys;
	}

	public ArrayList<NoticeEntity> getNoticetitles() {
		return noticetitles;
	}

	public String getSearchtext() {
		return searchtext;
	}

	public ArrayList<AdvertisementEntity> getTopadvs() {
		return topadvs;
	}
	
	public ArrayList<VideoEntity> getVideos() {
		return videos;
	}

	public void setCategorys(ArrayList<CategoryEntity> categorys) {
		this.categorys = categorys;
	}

	public void setNoticetitles(ArrayList<NoticeEntity> noticetitles) {
		this.noticetitles = noticetitles;
	}
	
	public void setSearchtext(String searchtext) {
		this.searchtext = searchtext;
	}

	public void setTopadvs(ArrayList<AdvertisementEntity> topadvs) {
		this.topadvs = topadvs;
	}

	public void setVideos(ArrayList<VideoEntity> videos) {
		this.videos = videos;
	}
}
