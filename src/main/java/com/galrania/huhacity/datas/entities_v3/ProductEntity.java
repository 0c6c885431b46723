/*
 * Describes one product with id, name, prices, logo, search key, coupon tag and two flags.
 * isGroupBuy compares the int flag with the constant GROUP_BUY, while isTick compares the string
 * istick with "1". Both flags are therefore recomputed from stored fields on every call.
 */
package com.galrania.huhacity.datas.entities_v3;

public class ProductEntity {
	private String productid ;
	private String productname ;
	/**
	 * Both prices are strings, so any arithmetic or ordering needs parsing first, and this class
	 * does no validation of their format.
	 */
	private String orgnlprice ;
	private String currentprice ;
	private int isgroupbuy ;
	private String logo ;
	/**
	 * The only value isGroupBuy accepts as true; the field default of 0 reads as false.
	 */
	public static final int GROUP_BUY = 1 ;
	private String searchkey ;
	private String couponstag ;
	private String istick ;
	
	public String getCurrentprice() {
		return currentprice;
	}
	public void setCurrentprice(String currentprice) {
		this.currentprice = currentprice;
	}
	public int getIsgroupbuy() {
		return isgroupbuy;
	}
	public void setIsgroupbuy(int isgroupbuy) {
		this.isgroupbuy = isgroupbuy;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getOrgnlprice() {
		return orgnlprice;
	}
	public void setOrgnlprice(String orgnlprice) {
		this.orgnlprice = orgnlprice;
	}
	public String getProductid() {
		return productid;
	}
	public void setProductid(String productid) {
		this.productid = productid;
	}
	public String getProductname() {
		return productname;
	}
	public void setProductname(String productname) {
		this.productname = productname;
	}
	/**
	 * For example, setIsgroupbuy(1) makes this true, while 0 or 2 make it false.
	 */
	public boolean isGroupBuy() {
		return isgroupbuy == GROUP_BUY ;
	}
	public String getSearchkey() {
		return searchkey;
	}
	public void setSearchkey(String searchkey) {
		this.searchkey = searchkey;
	}
	public String getCouponstag() {
		return couponstag;
	}
	public void setCouponstag(String couponstag) {
		this.couponstag = couponstag;
	}
	public String getIstick() {
		return istick;
	}
	public void setIstick(String istick) {
		this.istick = istick;
	}
	/**
	 * True only for the exact string "1"; null or any other text gives false without throwing.
	 */
	public boolean isTick() {
		return "1".equals(istick);
	}
}
