/*
 * Gathers the parts of one merchant listing: advertisement entities from the older entities
 * package, two separate lists of MerchantEntity items, a list of NamedMerchantEntity items and a
 * category name string. Every field starts null and has its own getter and setter.
 */
package com.galrania.huhacity.datas.dto_v3;

import com.galrania.huhacity.datas.entities.AdvertisementEntity;
import com.galrania.huhacity.datas.entities_v3.MerchantEntity;
import com.galrania.huhacity.datas.entities_v3.NamedMerchantEntity;

import java.util.List;

public class MerchantListDTO {
    private List<AdvertisementEntity> advs;
    /**
     * merchants and recmerchants share the MerchantEntity type but are distinct lists, so each
     * must be filled through its own setter.
     */
    private List<MerchantEntity> merchants;
    private List<MerchantEntity> recmerchants;
    /**
     * spos holds the same NamedMerchantEntity element type that CategoryNameMerchantDTO keeps in
     * its sponsorships list.
     */
    private List<NamedMerchantEntity> spos;
    private String categoryname;

    public List<AdvertisementEntity> getAdvs() {
        return advs;
    }

    public void setAdvs(List<AdvertisementEntity> advs) {
        this.advs = advs;
    }

    public List<MerchantEntity> getMerchants() {
        return merchants;
    }

    public void setMerchants(List<MerchantEntity> merchants) {
        this.merchants = merchants;
    }

    public List<MerchantEntity> getRecmerchants() {
        return recmerchants;
    }

    public void setRecmerchants(List<MerchantEntity> recmerchants) {
        this.recmerchants = recmerchants;
    }

    public List<NamedMerchantEntity> getSpos() {
        return spos;
    }

    public void setSpos(List<NamedMerchantEntity> spos) {
        this.spos = spos;
    }

    public String getCategoryname() {
        return categoryname;
    }

    public void setCategoryname(String categoryname) {
        this.categoryname = categoryname;
    }
}
