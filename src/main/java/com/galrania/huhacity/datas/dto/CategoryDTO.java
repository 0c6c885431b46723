/*
 * Holds a category list with its version string and an optional list of sponsoring merchants. The
 * only constructor sets version and categories, so sponsorships stays null until setSponsorships
 * is called.
 */
package com.galrania.huhacity.datas.dto;

import com.galrania.huhacity.datas.entities.CategoryEntity;
import com.galrania.huhacity.datas.entities_v3.NamedMerchantEntity;

import java.util.ArrayList;
import java.util.List;

public class CategoryDTO {
    private String version;
    private List<NamedMerchantEntity> sponsorships;//赞助商家名称
    private List<CategoryEntity> categorys;

    public CategoryDTO(String version, List<CategoryEntity> categorys) {
        super();
        this.version = version;
        this.categorys = categorys;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public List<CategoryEntity> getCategorys() {
        return categorys;
    }

    /**
     * Accepts only an ArrayList though the getter returns List; through the constructor the field
     * may still hold any List.
     */
    public void setCategorys(ArrayList<CategoryEntity> categorys) {
        this.categorys = categorys;
    }

    public List<NamedMerchantEntity> getSponsorships() {
        return sponsorships;
    }

    public void setSponsorships(List<NamedMerchantEntity> sponsorships) {
        this.sponsorships = sponsorships;
    }
}
