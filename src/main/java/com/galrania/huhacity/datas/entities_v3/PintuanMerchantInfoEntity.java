/*
 * Merchant details for a group-deal page: address, coordinates, contact phones, logo, reputation
 * score and distance, plus four integer flags read through boolean has… methods. Coordinates are
 * stored as strings, so callers must parse them before any numeric use. Only the collection count
 * has a setter, which lets a page adjust it locally.
 */
package com.galrania.huhacity.datas.entities_v3;

public class PintuanMerchantInfoEntity {

    private String address;
    private int collectionnum;
    private int distance;
    private String latitude;
    private String logo;
    private String longitude;
    private String merchantid;
    private String mobilephone;
    private String otherphone;
    private float reputation;
    private String telephone;
    private int hasAttention;
    private int hasCollection;
    private int hasComment;
    private int hasLicense;

    public String getAddress() {
        return address;
    }

    public int getCollectionnum() {
        return collectionnum;
    }

    public void setCollectionnum(int collectionnum) {
        this.collectionnum = collectionnum;
    }

    public int getDistance() {
        return distance;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLogo() {
        return logo;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getMerchantid() {
        return merchantid;
    }

    public String getMobilephone() {
        return mobilephone;
    }

    public String getOtherphone() {
        return otherphone;
    }

    public float getReputation() {
        return reputation;
    }

    public String getTelephone() {
        return telephone;
    }

    /**
     * Each has… method returns true only when its integer field equals exactly 1; 0 or any other
     * value reads as false.
     */
    public boolean hasAttention() {
        return hasAttention == 1;
    }

    public boolean hasCollection() {
        return hasCollection == 1;
    }

    public boolean hasComment() {
        return hasComment == 1;
    }

    public boolean hasLicense() {
        return hasLicense == 1;
    }
}
