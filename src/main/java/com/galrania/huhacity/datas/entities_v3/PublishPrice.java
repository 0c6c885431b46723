/*
 * Holds advertisement prices for one-, three- and seven-day periods together with a currency
 * string. Each field is a plain float or string with a getter and setter. No price is derived from
 * another, so the three values are independent.
 */
package com.galrania.huhacity.datas.entities_v3;

/**
 * 优惠广告
 */
public class PublishPrice {
	private float dayprice; //一天的价格
	private float day3price ;//3天的价格
	private float day7price ;//7天的价格
	/**
	 * Kept as a plain string; nothing here checks it or ties it to the prices.
	 */
	private String currency ;
	
	public float getDayprice() {
		return dayprice;
	}
	public void setDayprice(float dayprice) {
		this.dayprice = dayprice;
	}
	public float getDay3price() {
		return day3price;
	}
	public void setDay3price(float day3price) {
		this.day3price = day3price;
	}
	public float getDay7price() {
		return day7price;
	}
	public void setDay7price(float day7price) {
		this.day7price = day7price;
	}
	public String getCurrency() {
		return currency;
	}
	public void setCurrency(String currency) {
		this.currency = currency;
	}
}
