/*
 * Gathers in one object everything held for a merchant's detail: a page number, a comment count
 * with a single EvaluationEntity, the merchant's MerchantDetailDTO, and lists of activities,
 * products and information items. It also carries three advertisement lists whose names and types
 * match those in MerchantDetail1DTO, so the same advertisement data can be supplied in either
 * object. No constructor is declared, so the implicit one leaves page and commentnum at 0 and
 * every reference null until setters fill them.
 */
package com.galrania.huhacity.datas.dto;

import com.galrania.huhacity.datas.entities.ActivityEntity;
import com.galrania.huhacity.datas.entities.AdvertisementEntity;
import com.galrania.huhacity.datas.entities.EvaluationEntity;
import com.galrania.huhacity.datas.entities.InformationEntity;
import com.galrania.huhacity.datas.entities.MerchantEntity;
import com.galrania.huhacity.datas.entities.ProductEntity;

import java.util.ArrayList;

/**
 * 商户明细第一次的数据类型。
 */
public class MerchantDetail0DTO {

	/**
	 * page is a plain int that defaults to 0; nothing here checks its range.
	 */
	private int page;
	private int commentnum;
	/**
	 * comments holds one EvaluationEntity, not a list. commentnum is a separate int, and nothing
	 * in this class keeps the two in step.
	 */
	private EvaluationEntity comments;
	private MerchantDetailDTO merchant;
	/**
	 * These lists are typed as ArrayList, so the setters accept only ArrayList instances, not
	 * other List implementations.
	 */
	private ArrayList<ActivityEntity> activitys;
	private ArrayList<ProductEntity> merchantproducts;
	private ArrayList<InformationEntity> merchantinfors;
	private ArrayList<ProductEntity> productadvs;
	private ArrayList<MerchantEntity> mercahntadvs;
	private ArrayList<AdvertisementEntity> bannertadvs;

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getCommentnum() {
		return commentnum;
	}

	public void setCommentnum(int commentnum) {
		this.commentnum = commentnum;
	}

	public EvaluationEntity getComments() {
		return comments;
	}

	public void setComments(EvaluationEntity comments) {
		this.comments = comments;
	}

	public MerchantDetailDTO getMerchant() {
		return merchant;
	}

	public void setMerchant(MerchantDetailDTO merchant) {
		this.merchant = merchant;
	}

	public ArrayList<ActivityEntity> getActivitys() {
		return activitys;
	}

	public void setActivitys(ArrayList<ActivityEntity> activitys) {
		this.activitys = activitys;
	}

	public ArrayList<ProductEntity> getMerchantproducts() {
		return merchantproducts;
	}

	public void setMerchantproducts(ArrayList<ProductEntity> merchantproducts) {
		this.merchantproducts = merchantproducts;
	}

	public ArrayList<InformationEntity> getMerchantinfors() {
		return merchantinfors;
	}

	public void setMerchantinfors(ArrayList<InformationEntity> merchantinfors) {
		this.merchantinfors = merchantinfors;
	}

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
