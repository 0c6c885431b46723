/*
 * Describes a merchant: identity, contact numbers and handles, address with string coordinates,
 * category and area, counts, a float reputation, sponsorship and ticket lists, and several 0/1
 * flags read as booleans. Only the attention flag can be changed, through setAttention. The class
 * is Serializable, and serializing it succeeds only if the NamedMerchantEntity and PocketEntity
 * list elements serialize too.
 */
package com.galrania.huhacity.datas.entities_v3;

import java.io.Serializable;
import java.util.List;

public class MerchantEntity implements Serializable {

    private String address;
    private String areaname;
    private String categoryname;
    private String circlename;
    private int collectionnum;
    private int distance;
    private String latitude;
    private String logo;
    private String longitude;
    private String merchantid;
    private String merchantname;
    private String mobilephone;
    private String otherphone;
    private String qqnumber;
    /**
     * A float, so it can hold fractional scores such as 4.5.
     */
    private float reputation;
    /**
     * Both lists are returned as held, not copied, so edits made through the getters change this
     * merchant.
     */
    private List<NamedMerchantEntity> sponsorships;
    private String telephone;
    private List<PocketEntity> tickets;
    private String tickettitle;
    private int topnum;
    private String wechat;
    /**
     * The four int flags from here on are read only through boolean methods, where 1 means true
     * and any other value means false.
     */
    private int hascomment;
    private int isattention;
    private int isbusinesslicense;
    private int isour;

    public String getAddress() {
        return address;
    }

    public String getAreaname() {
        return areaname;
    }

    public String getCategoryname() {
        return categoryname;
    }

    public String getCirclename() {
        return circlename;
    }

    public int getCollectionnum() {
        return collectionnum;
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

    public String getMerchantname() {
        return merchantname;
    }

    public String getMobilephone() {
        return mobilephone;
    }

    public String getOtherphone() {
        return otherphone;
    }

    public String getQqnumber() {
        return qqnumber;
    }

    public float getReputation() {
        return reputation;
    }

    public List<NamedMerchantEntity> getSponsorships() {
        return sponsorships;
    }

    public String getTelephone() {
        return telephone;
    }

    public List<PocketEntity> getTickets() {
        return tickets;
    }

    public String getTickettitle() {
        return tickettitle;
    }

    public int getTopnum() {
        return topnum;
    }

    public String getWechat() {
        return wechat;
    }

    public boolean hasComment() {
        return hascomment == 1;
    }

    public boolean isAttention() {
        return isattention == 1;
    }

    public void setAttention(boolean attention) {
        // Writes 1 or 0, so isAttention reads back exactly what was set: setAttention(true)
        // followed by isAttention() gives true.
        this.isattention = attention ? 1 : 0;
    }

    public boolean isBusinesslicense() {
        return isbusinesslicense == 1;
    }

    public boolean isOur() {
        return isour == 1;
    }
}
