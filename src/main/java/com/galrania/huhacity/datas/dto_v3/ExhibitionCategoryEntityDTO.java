/*
 * Wraps one list of ExhibitionCategoryEntity items in a package-private field, reached through a
 * getter and setter that hold the reference unchanged.
 */
package com.galrania.huhacity.datas.dto_v3;

import com.galrania.huhacity.datas.entities_v3.ExhibitionCategoryEntity;

import java.util.List;

public class ExhibitionCategoryEntityDTO {
    List<ExhibitionCategoryEntity> categorys;

    public List<ExhibitionCategoryEntity> getCategorys() {
        return categorys;
    }

    public void setCategorys(List<ExhibitionCategoryEntity> categorys) {
        this.categorys = categorys;
    }
}
