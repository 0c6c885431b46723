/*
 * Pairs a category id string with a list of NamedMerchantEntity items; both fields start null and
 * are set independently through their own setters.
 */
package com.galrania.huhacity.datas.dto_v3;

import com.galrania.huhacity.datas.entities_v3.NamedMerchantEntity;

import java.util.List;

public class CategoryNameMerchantDTO {
    private String categoryid;
    private List<NamedMerchantEntity> sponsorships;

    public String getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(String categoryid) {
        this.categoryid = categoryid;
    }

    public List<NamedMerchantEntity> getSponsorships() {
        return sponsorships;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through
     * getSponsorships.
     */
    public void setSponsorships(List<NamedMerchantEntity> sponsorships) {
        this.sponsorships = sponsorships;
    }
}
