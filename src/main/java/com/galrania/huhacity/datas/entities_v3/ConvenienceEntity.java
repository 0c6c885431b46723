/*
 * Holds a convenience listing: id, title, logo, address, city name and begin and end times, all
 * strings and read-only; the times are not parsed here.
 */
package com.galrania.huhacity.datas.entities_v3;

public class ConvenienceEntity {

    private String address;
    private String begtime;
    private String cityname;
    private String convenienceid;
    private String endtime;
    private String logo;
    private String title;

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

    public String getTitle() {
        return title;
    }
}
