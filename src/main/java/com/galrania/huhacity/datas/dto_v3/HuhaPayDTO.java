/*
 * Holds the string fields of a payment order: app, partner and prepay ids, nonce, package, sign,
 * timestamp and order, plus fields named one and two. All of them are read-only, and no method
 * here derives one field from another.
 */
package com.galrania.huhacity.datas.dto_v3;

public class HuhaPayDTO {

    private String appid;
    private String noncestr;
    private String one;
    private String order;
    private String package2;
    private String partnerid;
    private String prepayid;
    private String sign;
    private String timestamp;
    private String two;

    public String getAppid() {
        return appid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getOne() {
        return one;
    }

    public String getOrder() {
        return order;
    }

    public String getPackage2() {
        return package2;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getTwo() {
        return two;
    }
}
