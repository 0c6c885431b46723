/*
 * Pairs one PintuanDetailEntity, the same type PintuanDetailDTO keeps in speGroupMsg, with a list
 * of PintuanParamsParentEntity items.
 */
package com.galrania.huhacity.datas.dto_v3;

import com.galrania.huhacity.datas.entities_v3.PintuanDetailEntity;
import com.galrania.huhacity.datas.entities_v3.PintuanParamsParentEntity;

import java.util.List;

public class PintuanParamsDTO {
    private PintuanDetailEntity speGroupMsg;
    /**
     * Each field has its own setter, so either can be set without the other, and any field left
     * unset stays null.
     */
    private List<PintuanParamsParentEntity> pubSpecification;

    public PintuanDetailEntity getSpeGroupMsg() {
        return speGroupMsg;
    }

    public void setSpeGroupMsg(PintuanDetailEntity speGroupMsg) {
        this.speGroupMsg = speGroupMsg;
    }

    public List<PintuanParamsParentEntity> getPubSpecification() {
        return pubSpecification;
    }

    public void setPubSpecification(List<PintuanParamsParentEntity> pubSpecification) {
        this.pubSpecification = pubSpecification;
    }
}
