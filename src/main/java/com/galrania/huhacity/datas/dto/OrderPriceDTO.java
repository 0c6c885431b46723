/*
 * Holds an order's name, price, time window, currency and a validity flag; only the name and price
 * have setters, and the other fields are only read here.
 */
package com.galrania.huhacity.datas.dto;

public class OrderPriceDTO {

	private String ordername;
	private double orderprice;
	private String begtime;
	private String endtime;
	private String currency;
	/**
	 * 1: the order's start time is not yet past.
	 */
	private int isvalid;
	public String getBegtime() {
		return begtime;
	}
	public String getEndtime() {
		return endtime;
	}
	public String getCurrency() {
		return currency;
	}
	/**
	 * True only when isvalid equals 1; the int default 0, or any other value, gives false.
	 */
	public boolean isValid() {
		return isvalid == 1;
	}
	public String getOrdername() {
		return ordername;
	}
	public double getOrderprice() {
		return orderprice;
	}
	public void setOrdername(String ordername) {
		this.ordername = ordername;
	}
	public void setOrderprice(double orderprice) {
		this.orderprice = orderprice;
	}
	
}
