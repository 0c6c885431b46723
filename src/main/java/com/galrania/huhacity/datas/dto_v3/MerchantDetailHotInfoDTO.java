/*
 * Wraps one list of MerchantDetail_HotInfoEntity items, the element type ExhibitionDTO also keeps
 * in its infors list, behind a getter and setter.
 */
package com.galrania.huhacity.datas.dto_v3;

import com.galrania.huhacity.datas.entities_v3.MerchantDetail_HotInfoEntity;

import java.util.List;

public class MerchantDetailHotInfoDTO {
    private List<MerchantDetail_HotInfoEntity> infoslist;

    public List<MerchantDetail_HotInfoEntity> getInfoslist() {
        return infoslist;
    }

    public void setInfoslist(List<MerchantDetail_HotInfoEntity> infoslist) {
        this.infoslist = infoslist;
    }
}
