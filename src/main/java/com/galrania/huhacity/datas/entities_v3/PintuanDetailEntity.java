/*
 * Holds one group-buy offer's details as mutable getter and setter pairs. Prices are floats,
 * counts are ints and the remaining time is a long. isLocal() and isSuccess() read the String
 * flags, counting only the exact text "1" as true. Each of those flags has the same name as its
 * boolean method; Java tells them apart because a method call has parentheses and a field access
 * does not.
 */
package com.galrania.huhacity.datas.entities_v3;

public class PintuanDetailEntity {

	private String spellGroupId;
	private String title;
	private String coverPicture;
	private String showPictures;
	/**
	 * maxQuotaNum, joinNum and joinedNum are three independent ints; nothing here keeps the joined
	 * counts at or below the quota or derives any of them from the others.
	 */
	private int maxQuotaNum;
	private int joinNum;
	/**
	 * The end moment is kept twice in different forms, endTime as text and restTime as a long; the
	 * class never checks that they agree.
	 */
	private String endTime;
	/**
	 * Prices are floats, so values like 0.1 are not exact; format or round them before display or
	 * comparison.
	 */
	private float originalPrice;
	private float spellPrice;
	private String service;
	private String spellRule;
	private String spellIntro;
	private int joinedNum;
	private String isLocal;
	private long restTime;
	private String isSuccess;

	public String getSpellGroupId() {
		return spellGroupId;
	}

	public void setSpellGroupId(String spellGroupId) {
		this.spellGroupId = spellGroupId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCoverPicture() {
		return coverPicture;
	}

	public void setCoverPicture(String coverPicture) {
		this.coverPicture = coverPicture;
	}

	public String getShowPictures() {
		return showPictures;
	}

	public void setShowPictures(String showPictures) {
		this.showPictures = showPictures;
	}

	public int getMaxQuotaNum() {
		return maxQuotaNum;
	}

	public void setMaxQuotaNum(int maxQuotaNum) {
		this.maxQuotaNum = maxQuotaNum;
	}

	public int getJoinNum() {
		return joinNum;
	}

	public void setJoinNum(int joinNum) {
		this.joinNum = joinNum;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public float getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(float originalPrice) {
		this.originalPrice = originalPrice;
	}

	public float getSpellPrice() {
		return spellPrice;
	}

	public void setSpellPrice(float spellPrice) {
		this.spellPrice = spellPrice;
	}

	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}

	public String getSpellRule() {
		return spellRule;
	}

	public void setSpellRule(String spellRule) {
		this.spellRule = spellRule;
	}

	public String getSpellIntro() {
		return spellIntro;
	}

	public void setSpellIntro(String spellIntro) {
		this.spellIntro = spellIntro;
	}

	public int getJoinedNum() {
		return joinedNum;
	}

	public void setJoinedNum(int joinedNum) {
		this.joinedNum = joinedNum;
	}

	/**
	 * Returns the raw flag text, which may be null; isLocal() below gives the boolean reading.
	 */
	public String getIsLocal() {
		return isLocal;
	}

	public void setIsLocal(String isLocal) {
		this.isLocal = isLocal;
	}

	/**
	 * Only the exact text "1" gives true; null, "0" or "yes" all give false.
	 */
	public boolean isLocal() {
		return "1".equals(isLocal);
	}

	public long getRestTime() {
		return restTime;
	}

	public void setRestTime(long restTime) {
		this.restTime = restTime;
	}

	public String getIsSuccess() {
		return isSuccess;
	}

	public void setIsSuccess(String isSuccess) {
		this.isSuccess = isSuccess;
	}

	/**
	 * Only the exact text "1" gives true, so a null isSuccess field reads as not successful
	 * without throwing.
	 */
	public boolean isSuccess() {
		return "1".equals(isSuccess);
	}

}
