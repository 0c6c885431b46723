/*
 * Wraps one list of MerchantEntity records; the getter returns the stored list itself, which is
 * null until set.
 */
package com.galrania.huhacity.datas.entities_v3;

import java.util.List;

public class ExhibitionJoinedDTO {
    private List<MerchantEntity> exhibitionjoins;

    public List<MerchantEntity> getExhibitionjoins() {
        return exhibitionjoins;
    }

    public void setExhibitionjoins(List<MerchantEntity> exhibitionjoins) {
        this.exhibitionjoins = exhibitionjoins;
    }
}
