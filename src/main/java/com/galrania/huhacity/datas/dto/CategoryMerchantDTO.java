/*
 * Groups a merchant list with an advertisement list for one category; both are ArrayLists stored
 * by reference and null until their setters run. It uses the MerchantEntity from the entities
 * package, not the one in entities_v3.
 */
package com.galrania.huhacity.datas.dto;

import com.galrania.huhacity.datas.entities.AdvertisementEntity;
import com.galrania.huhacity.datas.entities.MerchantEntity;

import java.util.ArrayList;

public class CategoryMerchantDTO {
    private ArrayList<MerchantEntity> merchants;
    private ArrayList<AdvertisementEntity> advs;

    public ArrayList<MerchantEntity> getMerchants() {
        return merchants;
    }

    public void setMerchants(ArrayList<MerchantEntity> merchants) {
        this.merchants = merchants;
    }

    public ArrayList<AdvertisementEntity> getAdvs() {
        return advs;
    }

    public void setAdvs(ArrayList<AdvertisementEntity> advs) {
        this.advs = advs;
    }
}
