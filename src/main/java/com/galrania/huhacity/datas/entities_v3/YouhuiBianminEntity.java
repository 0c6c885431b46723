/*
 * Holds one discount or convenience listing with its merchant, address, coordinates, pictures,
 * price text, limit count and distance, as a Serializable bean of getters and setters. Coordinates
 * are kept as strings, while distance and limit count are ints, and nothing here converts between
 * them. Two int flags have boolean helpers, hasTicket and isMerchant, and each treats only the
 * value 1 as true.
 */
package com.galrania.huhacity.datas.entities_v3;

import java.io.Serializable;

/**
 * Serializable works here because every field is a String or an int, so the whole object can be
 * written with Java serialization.
 */
public class YouhuiBianminEntity implements Serializable {
    private String discountid;
    private int type;
    private String title;
    private String tagname;
    private String merchantname;
    private String merchantlogo;
    private String address;
    private int isticket;
    /**
     * Longitude and latitude stay as strings, so any arithmetic on them needs a parse first. A
     * null or non-numeric value is stored and returned unchanged.
     */
    private String longitude;
    private String latitude;

    private String pictures;

    /**
     * ismerchant starts at 1, so isMerchant() is true on a freshly constructed instance until
     * setIsmerchant changes it.
     */
    private int ismerchant=1;

    private int limitcount;
    private int distance;
    private String priceinfo;

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsmerchant() {
        return ismerchant;
    }

    public void setIsmerchant(int ismerchant) {
        this.ismerchant = ismerchant;
    }

    public String getDiscountid() {
        return discountid;
    }

    public void setDiscountid(String discountid) {
        this.discountid = discountid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTagname() {
        return tagname;
    }

    public void setTagname(String tagname) {
        this.tagname = tagname;
    }

    public String getMerchantname() {
        return merchantname;
    }

    public void setMerchantname(String merchantname) {
        this.merchantname = merchantname;
    }

    public String getMerchantlogo() {
        return merchantlogo;
    }

    public void setMerchantlogo(String merchantlogo) {
        this.merchantlogo = merchantlogo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getIsticket() {
        return isticket;
    }

    public void setIsticket(int isticket) {
        this.isticket = isticket;
    }
    public int getLimitcount() {
        return limitcount;
    }

    public void setLimitcount(int limitcount) {
        this.limitcount = limitcount;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public String getPriceinfo() {
        return priceinfo;
    }

    public void setPriceinfo(String priceinfo) {
        this.priceinfo = priceinfo;
    }

    public String getPictures() {
        return pictures;
    }

    public void setPictures(String pictures) {
        this.pictures = pictures;
    }

    /**
     * Only isticket equal to 1 gives true. The int default of 0 means a new instance reports no
     * ticket.
     */
    public boolean hasTicket(){
        return isticket==1;
    }
    /**
     * With the field's initial value of 1, this returns true until set otherwise.
     * setIsmerchant(0), or any value other than 1, makes it false.
     */
    public boolean isMerchant(){
        return ismerchant==1;
    }
}
