/*
 * Holds three string fields, one, order and two, as a plain bean whose getters and setters store
 * and return the values without any checks.
 */
package com.galrania.huhacity.dto;

public class AlipayDTO {
	
	private String one;
	private String order;
	private String two;
	public String getOne() {
		return one;
	}
	public String getOrder() {
		return order;
	}
	public String getTwo() {
		return two;
	}
	public void setOne(String one) {
		this.one = one;
	}
	public void setOrder(String order) {
		this.order = order;
	}
	public void setTwo(String two) {
		this.two = two;
	}
}
