/*
 * Holds an exhibition list item with id, title, pictures, address, times, string coordinates and
 * an int distance. It carries a subset of ExhibitionDetailDTO's fields and lacks the merchant, the
 * number and the collected flag.
 */
package com.galrania.huhacity.datas.entities_v3;

public class ExhibitionEntity {

    private String address;
    private String begtime;
    /**
     * An int, unlike the string latitude and longitude beside it.
     */
    private int distance;
    private String endtime;
    private String exhibitionid;
    private String latitude;
    private String longitude;
    private String pictures;
    private String title;

    public String getAddress() {
        return address;
    }

    public String getBegtime() {
        return begtime;
    }

    public int getDistance() {
        return distance;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getExhibitionid() {
        return exhibitionid;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getPictures() {
        return pictures;
    }

    public String getTitle() {
        return title;
    }
}
