package com.galrania.huhacity.datas.entities;

public class LocationEntity {

    private String address;
    private String latitude;
    private String longitude;
    private boolean valid;
    private String date;

    public LocationEntity() {
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public boolean isValid() {
        return valid;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
