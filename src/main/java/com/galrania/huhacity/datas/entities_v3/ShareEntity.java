/*
 * Share record holding an id and the URL to be shared.
 */
package com.galrania.huhacity.datas.entities_v3;

public class ShareEntity {

    private String shareid;
    private String url;

    public String getShareid() {
        return shareid;
    }

    public String getUrl() {
        return url;
    }
}
