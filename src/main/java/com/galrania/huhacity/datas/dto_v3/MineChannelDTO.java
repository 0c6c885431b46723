/*
 * Wraps a list of ChannelCategoryEntity items, taken from the older entities package rather than
 * entities_v3, under the field name categorys.
 */
package com.galrania.huhacity.datas.dto_v3;

import com.galrania.huhacity.datas.entities.ChannelCategoryEntity;

import java.util.List;

public class MineChannelDTO {
    private List<ChannelCategoryEntity> categorys;

    public List<ChannelCategoryEntity> getCategorys() {
        return categorys;
    }

    public void setCategorys(List<ChannelCategoryEntity> categorys) {
        this.categorys = categorys;
    }
}
