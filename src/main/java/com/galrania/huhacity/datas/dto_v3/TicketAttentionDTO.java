/*
 * Pairs an advertisement list (advs) with a MerchantEntity list; both getters return the held
 * lists, so changes made to them show in this object.
 */
package com.galrania.huhacity.datas.dto_v3;

import com.galrania.huhacity.datas.entities.AdvertisementEntity;
import com.galrania.huhacity.datas.entities_v3.MerchantEntity;

import java.util.List;

public class TicketAttentionDTO {

    private List<AdvertisementEntity> advs;
    private List<MerchantEntity> merchants;

    public List<AdvertisementEntity> getAdvs() {
        return advs;
    }

    public List<MerchantEntity> getMerchants() {
        return merchants;
    }
}
