/*
 * Holds a ticket type id and its name, both read-only.
 */
package com.galrania.huhacity.datas.entities_v3;

public class MerchantDetail_TicketTypeEntity {

    private String typeid;
    private String typename;

    public String getTypeid() {
        return typeid;
    }

    public String getTypename() {
        return typename;
    }
}
