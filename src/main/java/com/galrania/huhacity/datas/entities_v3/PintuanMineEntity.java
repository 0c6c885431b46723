/*
 * Holds one of the current user's group-buy entries as mutable getter and setter pairs. myStatus
 * is the raw status code, and getStatus maps it to a PinStatus constant by matching the code
 * strings. isLocal counts only the exact text "1" as true.
 */
package com.galrania.huhacity.datas.entities_v3;

public class PintuanMineEntity {

	private String spellGroupId;
	private String joinId;
	private String coverPicture;
	private String title;
	private int joinNum;
	private float originalPrice;
	private String merchantId;
	private float spellPrice;
	private String isLocal;

	private String myStatus;
    
	/**
	 * Each constant carries the status code string that getStatus matches against myStatus.
	 */
	public static enum PinStatus {
		
		
		/**
		 * Codes "1" to "6" are distinct, so at most one constant matches a given status string.
		 */
		COMPLETE("1"), FAIL("2"), FINISH("3"), UNPAY("4"), ING("5"), GO("6");
		String type;
		
		private PinStatus(String type){
			this.type = type;
		}
		
		public String getType(){
			return this.type;
		}
	}
	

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
	
	public boolean isLocal(){
		return "1".equals(isLocal);
	}

	public String getJoinId() {
		return joinId;
	}

	public void setJoinId(String joinId) {
		this.joinId = joinId;
	}

	/**
	 * Returns the raw code, which may be null or outside "1" to "6"; getStatus gives the mapped
	 * enum.
	 */
	public String getMyStatus() {
		return myStatus;
	}

	/**
	 * Checks each constant in declaration order and returns the first whose code equals myStatus.
	 * For example, "3" returns FINISH. If myStatus is null or unknown, such as "7", nothing
	 * matches and the method returns GO, so GO stands for both code "6" and any unmatched value.
	 */
	public PinStatus getStatus() {
		for(PinStatus pin : PinStatus.values()){
			// Calls equals on the constant's code, so a null myStatus just fails to match instead
			// of throwing.
			if(pin.getType().equals(myStatus)){
				return pin;
			}
		}
		return PinStatus.GO;
	}

	public void setMyStatus(String myStatus) {
		this.myStatus = myStatus;
	}
	
	

}
