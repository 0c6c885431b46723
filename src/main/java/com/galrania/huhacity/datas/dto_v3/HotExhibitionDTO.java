/*
 * Wraps one list of ExhibitionEntity; the getter returns the held list itself, not a copy.
 */
package com.galrania.huhacity.datas.dto_v3;

import com.galrania.huhacity.datas.entities_v3.ExhibitionEntity;

import java.util.List;

public class HotExhibitionDTO {

    private List<ExhibitionEntity> exhibitions;

    public List<ExhibitionEntity> getExhibitions() {
        return exhibitions;
    }
}
