/*
 * Holds a single list of MerchantDetail_JutuanEntity items in the agglist field, stored and handed
 * back by reference through plain accessors.
 */
package com.galrania.huhacity.datas.dto_v3;

import com.galrania.huhacity.datas.entities_v3.MerchantDetail_JutuanEntity;

import java.util.List;

public class MerchantDetailJutuanDTO {
    private List<MerchantDetail_JutuanEntity> agglist;

    public List<MerchantDetail_JutuanEntity> getAgglist() {
        return agglist;
    }

    public void setAgglist(List<MerchantDetail_JutuanEntity> agglist) {
        this.agglist = agglist;
    }
}
