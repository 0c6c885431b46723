/*
 * Pairs a list of AdvertisementEntity with a list of PintuanCategoryEntity from one response;
 * nothing ties the two together, so their lengths need not match.
 */
package com.galrania.huhacity.datas.dto_v3;

import com.galrania.huhacity.datas.entities.AdvertisementEntity;
import com.galrania.huhacity.datas.entities_v3.PintuanCategoryEntity;

import java.util.List;

public class PintuanAdAndCategotyDTO {

    private List<AdvertisementEntity> advertisements;
    private List<PintuanCategoryEntity> categorys;

    public List<AdvertisementEntity> getAdvertisements() {
        return advertisements;
    }

    public List<PintuanCategoryEntity> getCategorys() {
        return categorys;
    }
}
