/*
 * Read-only help entry with an id and a title, both strings, exposing getters only.
 */
package com.galrania.huhacity.datas.entities_v3;

public class TicketHelperEntity {

    private String helpid;
    private String title;

    public String getHelpid() {
        return helpid;
    }

    public String getTitle() {
        return title;
    }
}
