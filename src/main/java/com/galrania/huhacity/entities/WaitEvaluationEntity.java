/*
 * Holds one item awaiting review: the id of the coupon use code, the merchant's id and name, a use
 * time and a title. Each is a string set and read back through plain accessors with no conversion.
 */
package com.galrania.huhacity.entities;

/**
 * 等待评论实体
 */
public class WaitEvaluationEntity {
	/** codeid: 优惠券使用码id merchantid: 店铺id merchantname: 店铺名称 usetime: 时间 title: 标题 */
	private String codeid;
	private String merchantid;
	private String merchantname;
	/**
	 * Kept as text exactly as set. Nothing here parses or formats it.
	 */
	private String usetime;
	private String title;

	public String getCodeid() {
		return codeid;
	}

	public String getMerchantid() {
		return merchantid;
	}

	public String getMerchantname() {
		return merchantname;
	}

	public String getTitle() {
		return title;
	}

	public String getUsetime() {
		return usetime;
	}

	public void setCodeid(String codeid) {
		this.codeid = codeid;
	}

	public void setMerchantid(String merchantid) {
		this.merchantid = merchantid;
	}

	public void setMerchantname(String merchantname) {
		this.merchantname = merchantname;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUsetime(String usetime) {
		this.usetime = usetime;
	}

}
