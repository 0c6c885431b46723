/*
 * Holds a codeid string and an int status, both read-only.
 */
package com.galrania.huhacity.datas.dto_v3;

public class TakeTicketDTO {

    private String codeid;
    private int status;

    public String getCodeid() {
        return codeid;
    }

    public int getStatus() {
        return status;
    }
}
