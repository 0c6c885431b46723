/*
 * Holds a single list of MerchantDetailNewTicketEntity items in the tics field, exposed by a
 * getter and setter that do not copy it.
 */
package com.galrania.huhacity.datas.dto_v3;

import com.galrania.huhacity.datas.entities_v3.MerchantDetailNewTicketEntity;

import java.util.List;

public class MerchantDetailNewTicketDTO {
    private List<MerchantDetailNewTicketEntity> tics;

    public List<MerchantDetailNewTicketEntity> getTics() {
        return tics;
    }

    public void setTics(List<MerchantDetailNewTicketEntity> tics) {
        this.tics = tics;
    }
}
