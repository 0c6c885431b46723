/*
 * Holds the payment details for joining: the join id, the chosen specification-group ID, the
 * quantity bought and the total price. Every value, including quantity and price, is kept as a
 * String, and the getters and setters store and return it without parsing or checks.
 */
package com.galrania.huhacity.datas.dto_v3;

public class PintuanPayInfoDTO {
	/**
	 * 参团id
	 */
	private String joinId;
	/**
	 * 选择的规格组合ID
	 */
	private String specificationGroup;
	/**
	 * 购买数量
	 */
	private String buyNum;
	/**
	 * 总价
	 */
	private String totalPrice;
	
	public String getJoinId() {
		return joinId;
	}
	public void setJoinId(String joinId) {
		this.joinId = joinId;
	}
	public String getSpecificationGroup() {
		return specificationGroup;
	}
	public void setSpecificationGroup(String specificationGroup) {
		this.specificationGroup = specificationGroup;
	}
	public String getBuyNum() {
		return buyNum;
	}
	public void setBuyNum(String buyNum) {
		this.buyNum = buyNum;
	}
	public String getTotalPrice() {
		return totalPrice;
	}
	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}
	@Override
	public String toString() {
		// Builds a one-line text naming all four fields with each value in single quotes; a field
		// never set prints as 'null'.
		return "PintuanPayInfoDTO{" +
				"joinId='" + joinId + '\'' +
				", specificationGroup='" + specificationGroup + '\'' +
				", buyNum='" + buyNum + '\'' +
				", totalPrice='" + totalPrice + '\'' +
				'}';
	}
}
