/*
 * Groups three lists in one object: AdvertisementEntity items from the older entities package,
 * ExhibitionCategoryEntity items and MerchantDetail_HotInfoEntity items. Each list has its own
 * getter and setter, and setting one leaves the others as they were.
 */
package com.galrania.huhacity.datas.dto_v3;

import com.galrania.huhacity.datas.entities.AdvertisementEntity;
import com.galrania.huhacity.datas.entities_v3.ExhibitionCategoryEntity;
import com.galrania.huhacity.datas.entities_v3.MerchantDetail_HotInfoEntity;

import java.util.List;

public class ExhibitionDTO {
    /**
     * The fields have package-private access, so code in the same package can read or replace them
     * without going through the accessors.
     */
    List<AdvertisementEntity> advs;
    List<ExhibitionCategoryEntity> categorys;
    List<MerchantDetail_HotInfoEntity> infors;

    public List<AdvertisementEntity> getAdvs() {
        return advs;
    }

    public void setAdvs(List<AdvertisementEntity> advs) {
        this.advs = advs;
    }

    public List<ExhibitionCategoryEntity> getCategorys() {
        return categorys;
    }

    public void setCategorys(List<ExhibitionCategoryEntity> categorys) {
        this.categorys = categorys;
    }

    public List<MerchantDetail_HotInfoEntity> getInfors() {
        return infors;
    }

    public void setInfors(List<MerchantDetail_HotInfoEntity> infors) {
        this.infors = infors;
    }
}
