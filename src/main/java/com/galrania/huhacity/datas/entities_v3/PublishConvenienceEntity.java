/*
 * A published convenience post: title, address, city, logo, start and end time strings, an integer
 * status and an integer paid flag.
 */
package com.galrania.huhacity.datas.entities_v3;

public class PublishConvenienceEntity {

    private String address;
    private String begtime;
    private String cityname;
    private String convenienceid;
    private String endtime;
    private String logo;
    private int status;
    private String title;
    private int haspay;

    public String getAddress() {
        return address;
    }

    public String getBegtime() {
        return begtime;
    }

    public String getCityname() {
        return cityname;
    }

    public String getConvenienceid() {
        return convenienceid;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getLogo() {
        return logo;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Status is the only field with a setter, so a caller can change one item's status in place.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    /**
     * True only when haspay equals 1.
     */
    public boolean hasPay() {
        return haspay == 1;
    }
}
