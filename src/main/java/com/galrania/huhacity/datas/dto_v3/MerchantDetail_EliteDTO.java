/*
 * Carries a list of MerchantDetail_EliteEntity items, the same element type as attr07 in
 * MerchantDetailDTO, under the field name groupchatlist.
 */
package com.galrania.huhacity.datas.dto_v3;

import com.galrania.huhacity.datas.entities_v3.MerchantDetail_EliteEntity;

import java.util.List;

public class MerchantDetail_EliteDTO {
    private List<MerchantDetail_EliteEntity> groupchatlist;

    public List<MerchantDetail_EliteEntity> getGroupchatlist() {
        return groupchatlist;
    }

    public void setGroupchatlist(List<MerchantDetail_EliteEntity> groupchatlist) {
        this.groupchatlist = groupchatlist;
    }
}
