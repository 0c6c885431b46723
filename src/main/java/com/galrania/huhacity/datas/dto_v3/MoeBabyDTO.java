/*
 * Wraps a package-private list of MoeBabyEntity items, read and replaced by reference through a
 * getter and setter.
 */
package com.galrania.huhacity.datas.dto_v3;

import com.galrania.huhacity.datas.entities_v3.MoeBabyEntity;

import java.util.List;

public class MoeBabyDTO {
    List<MoeBabyEntity> babys;

    public List<MoeBabyEntity> getBabys() {
        return babys;
    }

    public void setBabys(List<MoeBabyEntity> babys) {
        this.babys = babys;
    }
}
