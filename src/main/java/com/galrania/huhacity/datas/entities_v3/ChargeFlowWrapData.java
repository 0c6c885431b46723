/*
 * Holds a product id, name, two float prices and an integer charge type as mutable fields, and is
 * Serializable so instances can be written out with Java serialization.
 */
package com.galrania.huhacity.datas.entities_v3;

import java.io.Serializable;

/**
 * 在充值时充值的对象
 */
public class ChargeFlowWrapData implements Serializable {
    private String pName;

    private String pId;
    private float inPrice;
    private float acPrice;
    private int chargeType;

    /**
     * Fills every field except pName, which stays null until setpName is called.
     */
    public ChargeFlowWrapData(String pId, float inPrice, float acPrice, int chargeType) {
        this.pId = pId;
        this.inPrice = inPrice;
        this.acPrice = acPrice;
        this.chargeType = chargeType;
    }

    public String getPName() {
        return pName;
    }

    public void setpName(String pName) {
        this.pName = pName;
    }

    /**
     * The no-argument form leaves both strings null, both prices 0.0f and chargeType 0.
     */
    public ChargeFlowWrapData() {
    }

    public String getpId() {
        return pId;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }

    public float getInPrice() {
        return inPrice;
    }

    public void setInPrice(float inPrice) {
        this.inPrice = inPrice;
    }

    public float getAcPrice() {
        return acPrice;
    }

    public void setAcPrice(float acPrice) {
        this.acPrice = acPrice;
    }

    public int getChargeType() {
        return chargeType;
    }

    public void setChargeType(int chargeType) {
        this.chargeType = chargeType;
    }
}
