/*
 * Wraps a package-private list of ConvenienceEntity items named infs, stored and returned by
 * reference through its accessors.
 */
package com.galrania.huhacity.datas.dto_v3;

import com.galrania.huhacity.datas.entities_v3.ConvenienceEntity;

import java.util.List;

public class NewspaperConvenienceDTO {
    List<ConvenienceEntity> infs;

    public List<ConvenienceEntity> getInfs() {
        return infs;
    }

    public void setInfs(List<ConvenienceEntity> infs) {
        this.infs = infs;
    }
}
