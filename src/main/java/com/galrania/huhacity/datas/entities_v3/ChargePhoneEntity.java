/*
 * Holds one price row keyed by an area string, with a separate float for each of six amounts named
 * ten through threehundred, read and written through plain getters and setters. Unlike several
 * other entities here, it does not implement Serializable.
 */
package com.galrania.huhacity.datas.entities_v3;

public class ChargePhoneEntity {
    private String area;
    /**
     * An amount that was never set reads as 0.0f, which looks the same as a price that really is
     * zero.
     */
    private float ten;
    private float twenty;
    private float thirty;
    private float fifty;

    private float onehundred;
    private float threehundred;

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public float getTen() {
        return ten;
    }

    public void setTen(float ten) {
        this.ten = ten;
    }

    public float getTwenty() {
        return twenty;
    }

    public void setTwenty(float twen) {
        this.twenty = twen;
    }

    public float getThirty() {
        return thirty;
    }

    public void setThirty(float thirty) {
        this.thirty = thirty;
    }

    public float getFifty() {
        return fifty;
    }

    public void setFifty(float fifty) {
        this.fifty = fifty;
    }

    public float getOnehundred() {
        return onehundred;
    }

    public void setOnehundred(float onehundred) {
        this.onehundred = onehundred;
    }

    public float getThreehundred() {
        return threehundred;
    }

    public void setThreehundred(float threehundred) {
        this.threehundred = threehundred;
    }
}
