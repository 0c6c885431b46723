/*
 * Groups a list of ChargeFlowEntity records with company and name strings and an int type;
 * getFlows returns the held list itself, not a copy.
 */
package com.galrania.huhacity.datas.dto_v3;

import com.galrania.huhacity.datas.entities_v3.ChargeFlowEntity;

import java.util.List;

public class ChargeFlowDTO {

    private String company;
    private List<ChargeFlowEntity> flows;
    private String name;
    private int type;

    public String getCompany() {
        return company;
    }

    public List<ChargeFlowEntity> getFlows() {
        return flows;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
