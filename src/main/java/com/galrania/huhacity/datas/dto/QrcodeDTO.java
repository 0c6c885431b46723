/*
 * Read-only holder for an id, a status, a title and a type, all strings; nothing in the class
 * assigns them.
 */
package com.galrania.huhacity.datas.dto;

public class QrcodeDTO {

    private String id;
    private String status;
    private String title;
    private String type;

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}
