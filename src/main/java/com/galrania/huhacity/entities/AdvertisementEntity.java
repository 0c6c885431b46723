/*
 * Holds one advertisement: its image, id, title, merchant and product references, an action value
 * and a link. It implements Serializable so whole instances can be written out and read back;
 * apart from that it has only getters and setters.
 */
package com.galrania.huhacity.entities;

import java.io.Serializable;

public class AdvertisementEntity implements Serializable {
    /**
     * Fixed version id, so the serialization runtime does not compute a new one from the class
     * shape and reject data written before a compatible field change.
     */
    private static final long serialVersionUID = 1L;
    private String adsimage;
    private String adsid;
    private String adstitle;
    private String merchantid;
    private String action;
    private String productid;
    private String adslink;

    public AdvertisementEntity() {
        super();
    }

    /**
     * Sets every field except adstitle, which stays null until setAdstitle is called; note the
     * order puts adsid before merchantid and adsimage.
     */
    public AdvertisementEntity(String adsid, String merchantid, String adsimage, String action, String productid,
            String adslink) {
        super();
        this.adsid = adsid;
        this.merchantid = merchantid;
        this.adsimage = adsimage;
        this.action = action;
        this.productid = productid;
        this.adslink = adslink;
    }

    public String getAction() {
        return action;
    }

    public String getAdsid() {
        return adsid;
    }

    public String getAdsimage() {
        return adsimage;
    }

    public String getAdslink() {
        return adslink;
    }

    public String getAdstitle() {
        return adstitle;
    }

    public String getMerchantid() {
        return merchantid;
    }

    public String getProductid() {
        return productid;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setAdsid(String adsid) {
        this.adsid = adsid;
    }

    public void setAdsimage(String adsimage) {
        this.adsimage = adsimage;
    }

    public void setAdslink(String adslink) {
        this.adslink = adslink;
    }

    public void setAdstitle(String adstitle) {
        this.adstitle = adstitle;
    }

    public void setMerchantid(String merchantid) {
        this.merchantid = merchantid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

}
