/*
 * Holds one team entry of a group-buy list as plain fields with getters and setters, plus two
 * boolean views over string flags. isLocal and isSuccess are computed from the string fields
 * isLocal and isSuccess each time they are called. No separate boolean is stored, so setting the
 * string is the only way to change what they return.
 */
package com.galrania.huhacity.datas.entities_v3;

/**
 * 拼团首页 团队列表
 */
public class PintuanTabTeamListEntity {
	private String spellGroupId ;
	private String coverPicture ;
	private String title ;
	private int joinNum ;
	/**
	 * originalPrice and spellPrice are floats, so decimal prices are held in binary floating point
	 * and may not be exact when compared or formatted.
	 */
	private float originalPrice ;
	private String merchantId ;
	private float spellPrice ;
	private String isLocal ;
	private String joinId ;
	private String isSuccess ;
	
	public String getSpellGroupId() {
		return spellGroupId;
	}
	public void setSpellGroupId(String spellGroupId) {
		this.spellGroupId = spellGroupId;
	}
	public String getCoverPicture() {
		return coverPicture;
	}
	public void setCoverPicture(String coverPicture) {
		this.coverPicture = coverPicture;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getJoinNum() {
		return joinNum;
	}
	public void setJoinNum(int joinNum) {
		this.joinNum = joinNum;
	}
	public float getOriginalPrice() {
		return originalPrice;
	}
	public void setOriginalPrice(float originalPrice) {
		this.originalPrice = originalPrice;
	}
	public String getMerchantId() {
		return merchantId;
	}
	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}
	public float getSpellPrice() {
		return spellPrice;
	}
	public void setSpellPrice(float spellPrice) {
		this.spellPrice = spellPrice;
	}
	public String getIsLocal() {
		return isLocal;
	}
	public void setIsLocal(String isLocal) {
		this.isLocal = isLocal;
	}
	/**
	 * Returns true only for the exact string "1". Null, "0", " 1" and any other text give false,
	 * and because equals is called on the literal a null field never throws.
	 */
	public boolean isLocal() {
		return "1".equals(isLocal);
	}
	public String getJoinId() {
		return joinId;
	}
	public void setJoinId(String joinId) {
		this.joinId = joinId;
	}
	public String getIsSuccess() {
		return isSuccess;
	}
	public void setIsSuccess(String isSuccess) {
		this.isSuccess = isSuccess;
	}
	/**
	 * Same rule as isLocal: true only when isSuccess is exactly "1", false for null or any other
	 * text.
	 */
	public boolean isSuccess() {
		return "1".equals(isSuccess);
	}
	
}
