/*
 * Holds one advertisement: its id, merchant id, image, click action, product id, H5 link and
 * title, all kept as Strings. It implements Serializable so instances can be written out whole. It
 * has no logic beyond reading and writing fields.
 */
package com.galrania.huhacity.datas.entities;

import java.io.Serializable;

/**
 * 广告实体
 *
 */
public class AdvertisementEntity implements Serializable {
	/**
	 * Pinned at 1L so that Java serialization treats saved and current instances as the same class
	 * version. If the field set changes in an incompatible way, this value must change too.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 广告id
	 */
	private String adsid;
	/**
	 * 商家id
	 */
	private String merchantid;
	/**
	 * 广告图片地址
	 */
	private String adsimage;
	/**
	 * 点击后的跳转方式
	 */
	private String action;
	/**
	 * 商品id
	 */
	private String productid;
	/**
	 * H5链接地址
	 */
	private String adslink;

	/**
	 * 广告标题
	 */
	private String adstitle;


	public AdvertisementEntity() {
		super();
	}

	/**
	 * The constructor takes six values and leaves adstitle unset. adstitle stays null until
	 * setAdstitle is called.
	 */
	public AdvertisementEntity(String adsid, String merchantid, String adsimage,
			String action, String productid, String adslink) {
		super();
		this.adsid = adsid;
		this.merchantid = merchantid;
		this.adsimage = adsimage;
		this.action = action;
		this.productid = productid;
		this.adslink = adslink;
	}

	public String getAdsid() {
		return adsid;
	}

	public void setAdsid(String adsid) {
		this.adsid = adsid;
	}

	public String getMerchantid() {
		return merchantid;
	}

	public void setMerchantid(String merchantid) {
		this.merchantid = merchantid;
	}

	public String getAdsimage() {
		return adsimage;
	}

	public void setAdsimage(String adsimage) {
		this.adsimage = adsimage;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getProductid() {
		return productid;
	}

	public void setProductid(String productid) {
		this.productid = productid;
	}

	public String getAdslink() {
		return adslink;
	}

	public void setAdslink(String adslink) {
		this.adslink = adslink;
	}

	public String getAdstitle() {
	    return adstitle;
	}

	public void setAdstitle(String adstitle) {
	    this.adstitle = adstitle;
	}
}
