/*
 * Describes one exhibition in full: place, begin and end times, coordinates, pictures, number, its
 * MerchantEntity and the collected flag, all read through getters.
 */
package com.galrania.huhacity.datas.dto_v3;

import com.galrania.huhacity.datas.entities_v3.MerchantEntity;

public class ExhibitionDetailDTO {

    private String address;
    private String begtime;
    private int distance;
    private String endtime;
    private String exhibitionid;
    private String exhibitionnum;
    /**
     * Latitude and longitude are strings while distance is an int, so coordinates must be parsed
     * before any math.
     */
    private String latitude;
    private String longitude;
    private MerchantEntity merchant;
    private String pictures;
    private String title;
    private int iscollection;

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

    public String getExhibitionnum() {
        return exhibitionnum;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public MerchantEntity getMerchant() {
        return merchant;
    }

    public String getPictures() {
        return pictures;
    }

    public String getTitle() {
        return title;
    }

    public boolean isCollection() {
        // Only 1 reads as collected; 0, 2 or any other value reads as not collected.
        return iscollection == 1;
    }
}
