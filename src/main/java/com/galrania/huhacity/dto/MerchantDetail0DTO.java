/*
 * Gathers what a merchant page needs in one object: the nested MerchantDetailDTO profile, banner,
 * merchant and product promotion lists, activities, one EvaluationEntity for comments, the
 * merchant's products and ZiXunEntity items, plus a comment count and a page code. No constructor
 * is declared, so all references start null and both ints 0 until setters run. The list fields are
 * typed as ArrayList, so setters accept only that class, not other List implementations.
 */
package com.galrania.huhacity.dto;

import com.galrania.huhacity.entities.ActivityEntity;
import com.galrania.huhacity.entities.AdvertisementEntity;
import com.galrania.huhacity.entities.EvaluationEntity;
import com.galrania.huhacity.entities.MerchantEntity;
import com.galrania.huhacity.entities.ProductEntity;
import com.galrania.huhacity.entities.ZiXunEntity;

import java.util.ArrayList;

public class MerchantDetail0DTO {

	private MerchantDetailDTO merchant;// 商家基本信息
	private ArrayList<AdvertisementEntity> bannertadvs;// banner广告列表
	private ArrayList<MerchantEntity> mercahntadvs;// 商家推广列表信息
	private ArrayList<ProductEntity> productadvs;// 精品推荐列表信息
	private ArrayList<ActivityEntity> activitys;// 活动信息
	/**
	 * A single EvaluationEntity, not a list; commentnum is stored separately and nothing here
	 * keeps the two in step.
	 */
	private EvaluationEntity comments;// 商家评论情况
	private ArrayList<ProductEntity> merchantproducts;// 商家相关产品
	private ArrayList<ZiXunEntity> merchantinfors;// 商家咨讯
	private int commentnum;// 该商家的评论数，
	/**
	 * Unset, it stays at the int default 0; setPage stores any int without checking it against the
	 * two codes.
	 */
	private int page;// 评论页面的页码， =0，首页网络请求，=1，评论页

	public ArrayList<ActivityEntity> getActivitys() {
		return activitys;
	}

	public ArrayList<AdvertisementEntity> getBannertadvs() {
		return bannertadvs;
	}

	public int getCommentnum() {
		return commentnum;
	}

	public EvaluationEntity getComments() {
		return comments;
	}

	public ArrayList<MerchantEntity> getMercahntadvs() {
		return mercahntadvs;
	}

	/**
	 * Returns the nested profile object itself, so changes made through it alter this object's
	 * content too.
	 */
	public MerchantDetailDTO getMerchant() {
		return merchant;
	}

	public ArrayList<ZiXunEntity> getMerchantinfors() {
		return merchantinfors;
	}

	public ArrayList<ProductEntity> getMerchantproducts() {
		return merchantproducts;
	}

	public int getPage() {
		return page;
	}

	public ArrayList<ProductEntity> getProductadvs() {
		return productadvs;
	}

	public void setActivitys(ArrayList<ActivityEntity> activitys) {
		this.activitys = activitys;
	}

	public void setBannertadvs(ArrayList<AdvertisementEntity> bannertadvs) {
		this.bannertadvs = bannertadvs;
	}

	public void setCommentnum(int commentnum) {
		this.commentnum = commentnum;
	}

	public void setComments(EvaluationEntity comments) {
		this.comments = comments;
	}

	public void setMercahntadvs(ArrayList<MerchantEntity> mercahntadvs) {
		this.mercahntadvs = mercahntadvs;
	}

	public void setMerchant(MerchantDetailDTO merchant) {
		this.merchant = merchant;
	}

	public void setMerchantinfors(ArrayList<ZiXunEntity> merchantinfors) {
		this.merchantinfors = merchantinfors;
	}

	public void setMerchantproducts(ArrayList<ProductEntity> merchantproducts) {
		this.merchantproducts = merchantproducts;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setProductadvs(ArrayList<ProductEntity> productadvs) {
		this.productadvs = productadvs;
	}

}
