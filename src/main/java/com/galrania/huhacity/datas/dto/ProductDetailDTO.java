/*
 * Describes one product for display: id, pictures, name, prices and counts as Strings, a
 * collection flag, a ticket title, a search key, a list of PocketEntity tickets and a
 * MerchantEntity. Both entity types come from the entities_v3 package, not the entities package
 * used by MerchantDTO. No constructor is declared, so references start null and iscollection
 * starts at 0.
 */
package com.galrania.huhacity.datas.dto;

import com.galrania.huhacity.datas.entities_v3.MerchantEntity;
import com.galrania.huhacity.datas.entities_v3.PocketEntity;

import java.util.List;

public class ProductDetailDTO {

	private String productid; // 产品id
	private String pictures; // 产品图
	private String productname; // 产品名称
	/**
	 * Prices are Strings, so comparing or adding them needs parsing outside this class.
	 */
	private String orgnlprice; // 原价
	private String currentprice; // 现价
	private String groupbuynum; // 团购数量
	private String joinnum; // 参与数量
	private int iscollection; // 是否收藏，1:收藏
	private String tickettitle; //票名
	private String searchkey; //搜索key
	public String getSearchkey() {
		return searchkey;
	}

	public void setSearchkey(String searchkey) {
		this.searchkey = searchkey;
	}

	// 票券
	private List<PocketEntity> tickets;
	
	public String getProductid() {
		return productid;
	}

	public void setProductid(String productid) {
		this.productid = productid;
	}

	public String getPictures() {
		return pictures;
	}

	public void setPictures(String pictures) {
		this.pictures = pictures;
	}

	public String getProductname() {
		return productname;
	}

	public void setProductname(String productname) {
		this.productname = productname;
	}

	public String getOrgnlprice() {
		return orgnlprice;
	}

	public void setOrgnlprice(String orgnlprice) {
		this.orgnlprice = orgnlprice;
	}

	public String getCurrentprice() {
		return currentprice;
	}

	public void setCurrentprice(String currentprice) {
		this.currentprice = currentprice;
	}

	public String getGroupbuynum() {
		return groupbuynum;
	}

	public void setGroupbuynum(String groupbuynum) {
		this.groupbuynum = groupbuynum;
	}

	public String getJoinnum() {
		return joinnum;
	}

	public void setJoinnum(String joinnum) {
		this.joinnum = joinnum;
	}

	public int getIscollection() {
		return iscollection;
	}

	public void setIscollection(int iscollection) {
		this.iscollection = iscollection;
	}

	public String getTickettitle() {
		return tickettitle;
	}

	public void setTickettitle(String tickettitle) {
		this.tickettitle = tickettitle;
	}

	/**
	 * Returns the stored list itself, so changes made through it alter this object's tickets.
	 */
	public List<PocketEntity> getTickets() {
		return tickets;
	}

	public void setTickets(List<PocketEntity> tickets) {
		this.tickets = tickets;
	}

	public MerchantEntity getMerchant() {
		return merchant;
	}

	public void setMerchant(MerchantEntity merchant) {
		this.merchant = merchant;
	}

	/**
	 * Declared after its accessors; Java resolves the field regardless of its position in the
	 * class.
	 */
	private MerchantEntity merchant;
	
	/**
	 * Equivalent to iscollection == 1: 1 gives true, while 0 or 2 give false.
	 */
	public boolean isCollection() {
		return iscollection==1?true:false;
	}
}
