/*
 * Wraps a single list of ChannelEntity items, stored and returned by reference through its getter
 * and setter.
 */
package com.galrania.huhacity.datas.dto_v3;

import com.galrania.huhacity.datas.entities_v3.ChannelEntity;

import java.util.List;

public class ChannelListDTO {
    private List<ChannelEntity> infoslist;

    public List<ChannelEntity> getInfoslist() {
        return infoslist;
    }

    public void setInfoslist(List<ChannelEntity> infoslist) {
        this.infoslist = infoslist;
    }
}
