/*
 * Holds a merchant's registration state along with its id, name, logo, category, address, phone
 * and string coordinates, all read-only.
 */
package com.galrania.huhacity.datas.entities_v3;

public class BusinessStatesEntity {

    /**
     * Kept as an int and exposed only through the boolean method below.
     */
    private int isfinishregister;
    private String address;
    private String categoryname;
    private String latitude;
    private String logo;
    private String longitude;
    private String merchantid;
    private String merchantname;
    private String mobilephone;

    public String getAddress() {
        return address;
    }

    public String getCategoryname() {
        return categoryname;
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

    /**
     * 商家是否已完成注册
     */
    public boolean isfinishregister() {
        // Only a stored 1 counts as registered; 0 or any other value returns false.
        return isfinishregister == 1;
    }
}
