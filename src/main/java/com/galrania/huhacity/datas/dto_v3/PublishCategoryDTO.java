/*
 * Wraps the list of PublishCategoryEntity and hands back the held list, not a copy.
 */
package com.galrania.huhacity.datas.dto_v3;

import com.galrania.huhacity.datas.entities_v3.PublishCategoryEntity;

import java.util.List;

public class PublishCategoryDTO {

    private List<PublishCategoryEntity> categorys;

    public List<PublishCategoryEntity> getCategorys() {
        return categorys;
    }
}
