/*
 * Holds a merchant id with a sponsorship name and picture, and is marked Serializable so it can be
 * passed through Java serialization, for example in an Intent extra. No serialVersionUID is
 * declared, so the JVM computes one from the class shape, and adding or renaming a field changes
 * it and stops older serialized copies from reading back.
 */
package com.galrania.huhacity.datas.entities_v3;

import java.io.Serializable;

public class NamedMerchantEntity implements Serializable {

	private String merchantid;

	private String sponsorshipname;

	private String sponsorshippic;

	public String getMerchantid() {
		return merchantid;
	}

	public void setMerchantid(String merchantid) {
		this.merchantid = merchantid;
	}

	public String getSponsorshipname() {
		return sponsorshipname;
	}

	public void setSponsorshipname(String sponsorshipname) {
		this.sponsorshipname = sponsorshipname;
	}

	public String getSponsorshippic() {
		return sponsorshippic;
	}

	public void setSponsorshippic(String sponsorshippic) {
		this.sponsorshippic = sponsorshippic;
	}

}
