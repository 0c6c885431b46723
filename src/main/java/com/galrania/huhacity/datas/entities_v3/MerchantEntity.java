package com.galrania.huhacity.datas.entities_v3;

import java.util.List;

public class MerchantEntity {

    private String address;
    private String areaname;
    private String categoryname;
    private String circlename;
    private String collectionnum;
    private int distance;
    private String latitude;
    private String logo;
    private String longitude;
    private String merchantid;
    private String merchantname;
    private String mobilephone;
    private String otherphone;
    private String qqnumber;
    private int reputation;
    private List<NamedMerchantEntity> sponsorships;
    private String telephone;
    private List<PocketEntity> tickets;
    private String tickettitle;
    private int topnum;
    private String wechat;
    private boolean comment;
    private boolean attention;
    private boolean businesslicense;
    private boolean our;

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

    public String getCollectionnum() {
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

    public int getReputation() {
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

    public boolean isComment() {
        return comment;
    }

    public boolean isAttention() {
        return attention;
    }

    public void setAttention(boolean attention) {
        this.attention = attention;
    }

    public boolean isBusinesslicense() {
        return businesslicense;
    }

    public boolean isOur() {
        return our;
    }
}
