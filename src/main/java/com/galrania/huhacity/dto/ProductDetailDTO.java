/*
 * Carries one product's details: strings for ids, picture, name, prices and counts, int flags for
 * group buy, collection and chain, and a MerchantEntity. Fields are filled either all at once by
 * the twelve-argument constructor or one by one through setters. Two of the int flags also have
 * boolean views.
 */
package com.galrania.huhacity.dto;

import com.galrania.huhacity.entities.MerchantEntity;

public class ProductDetailDTO {
	private String productid;
	private String pictures;
	private String productname;
	/**
	 * Stored as an int so the raw value is kept; isgroupbuy() reads only the value 1 as true.
	 */
	private int isgroupbuy;
	/**
	 * Prices and counts are kept as strings, so this class does no arithmetic and no format checks
	 * on them.
	 */
	private String orgnlprice;
	private String currentprice;
	private String groupbuynum;
	private String joinnum;
	private int iscollection;
	/**
	 * ischain has no boolean view, so callers compare the int themselves; chainid is a separate
	 * string and nothing here links the two.
	 */
	private int ischain;
	private String chainid;
	private MerchantEntity merchant;

	
	public ProductDetailDTO() {
		super();
	}

	/**
	 * Arguments are positional and eight of them are String, so swapping two adjacent ones, such
	 * as orgnlprice and currentprice, still compiles and silently stores the values in the wrong
	 * fields.
	 */
	public ProductDetailDTO(String productid, String pictures,
			String productname, int isgroupbuy, String orgnlprice,
			String currentprice, String groupbuynum, String joinnum,
			int iscollection, int ischain, String chainid,
			MerchantEntity merchant) {
		super();
		this.productid = productid;
		this.pictures = pictures;
		this.productname = productname;
		this.isgroupbuy = isgroupbuy;
		this.orgnlprice = orgnlprice;
		this.currentprice = currentprice;
		this.groupbuynum = groupbuynum;
		this.joinnum = joinnum;
		this.iscollection = iscollection;
		this.ischain = ischain;
		this.chainid = chainid;
		this.merchant = merchant;
	}

	public String getChainid() {
		return chainid;
	}

	public String getCurrentprice() {
		return currentprice;
	}

	public String getGroupbuynum() {
		return groupbuynum;
	}

	public int getIschain() {
		return ischain;
	}

	public int getIscollection() {
		return iscollection;
	}

	public int getIsgroupbuy() {
		return isgroupbuy;
	}

	public String getJoinnum() {
		return joinnum;
	}

	public MerchantEntity getMerchant() {
		return merchant;
	}

	public String getOrgnlprice() {
		return orgnlprice;
	}

	public String getPictures() {
		return pictures;
	}

	public String getProductid() {
		return productid;
	}

	public String getProductname() {
		return productname;
	}

	/**
	 * Maps the int flag to a boolean: iscollection 1 gives true, while 0 or any other number, like
	 * 2, gives false.
	 */
	public boolean iscollection() {
		return iscollection == 1;
	}

	public boolean isgroupbuy() {
		return isgroupbuy == 1;
	}

	public void setChainid(String chainid) {
		this.chainid = chainid;
	}

	public void setCurrentprice(String currentprice) {
		this.currentprice = currentprice;
	}

	public void setGroupbuynum(String groupbuynum) {
		this.groupbuynum = groupbuynum;
	}

	public void setIschain(int ischain) {
		this.ischain = ischain;
	}

	public void setIscollection(int iscollection) {
		this.iscollection = iscollection;
	}

	public void setIsgroupbuy(int isgroupbuy) {
		this.isgroupbuy = isgroupbuy;
	}

	public void setJoinnum(String joinnum) {
		this.joinnum = joinnum;
	}

	public void setMerchant(MerchantEntity merchant) {
		this.merchant = merchant;
	}

	public void setOrgnlprice(String orgnlprice) {
		this.orgnlprice = orgnlprice;
	}

	public void setPictures(String pictures) {
		this.pictures = pictures;
	}

	public void setProductid(String productid) {
		this.productid = productid;
	}

	public void setProductname(String productname) {
		this.productname = productname;
	}

	@Override
	public String toString() {
		return "ProductDetailDTO [productid=" + productid + ", pictures="
				+ pictures + ", productname=" + productname + ", isgroupbuy="
				+ isgroupbuy + ", orgnlprice=" + orgnlprice
				+ ", currentprice=" + currentprice + ", groupbuynum="
				+ groupbuynum + ", joinnum=" + joinnum + ", iscollection="
				+ iscollection + ", ischain=" + ischain + ", chainid="
				+ chainid + ", merchant=" + merchant + "]";
	}

	
}
