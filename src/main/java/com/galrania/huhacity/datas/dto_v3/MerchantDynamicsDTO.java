/*
 * Wraps a single list of MerchantDynamicsEntity items.
 */
package com.galrania.huhacity.datas.dto_v3;

import com.galrania.huhacity.datas.entities_v3.MerchantDynamicsEntity;

import java.util.List;

public class MerchantDynamicsDTO {
    private List<MerchantDynamicsEntity> dynamics;

    /**
     * The accessors are named getDynamicslist and setDynamicslist while the field is dynamics;
     * both read and write that one field.
     */
    public List<MerchantDynamicsEntity> getDynamicslist() {
        return dynamics;
    }

    public void setDynamicslist(List<MerchantDynamicsEntity> dynamics) {
        this.dynamics = dynamics;
    }
}
