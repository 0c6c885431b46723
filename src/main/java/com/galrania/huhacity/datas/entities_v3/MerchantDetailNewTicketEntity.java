/*
 * Holds a codeid and a ticketid, both read-only strings.
 */
package com.galrania.huhacity.datas.entities_v3;

public class MerchantDetailNewTicketEntity {

    private String codeid;
    private String ticketid;

    public String getCodeid() {
        return codeid;
    }

    public String getTicketid() {
        return ticketid;
    }
}
