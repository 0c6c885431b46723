/*
 * Holds a priced item with an id, two label strings and two float prices, and is Serializable so
 * instances can be written out with Java serialization; toString renders every field as text.
 */
package com.galrania.huhacity.datas.entities_v3;

import java.io.Serializable;

public class ChargeFlowEntity implements Serializable
{
    private String id;
    private String p; // 产品名称
    private String v; // 产品级别

    private float inprice; //结算价
    private float acprice;

    /**
     * Sets only p, inprice and v; id stays null and acprice stays 0.0f until their setters are
     * called.
     */
    public ChargeFlowEntity(String p, float inprice, String v)
    {
        this.p = p;
        this.inprice = inprice;
        this.v = v;
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getP()
    {
        return p;
    }

    public void setP(String p)
    {
        this.p = p;
    }

    public String getV()
    {
        return v;
    }

    public void setV(String v)
    {
        this.v = v;
    }

    public float getInprice()
    {
        return inprice;
    }

    public void setInprice(float inprice)
    {
        this.inprice = inprice;
    }

    public float getAcprice() {
        return acprice;
    }

    public void setAcprice(float acprice) {
        this.acprice = acprice;
    }

    /**
     * Every value is wrapped in single quotes, floats included, so an inprice of 9.5 prints as
     * inprice='9.5' and a null id prints as id='null'.
     */
    @Override
    public String toString() {
        return "ChargeFlowEntity{" +
                "id='" + id + '\'' +
                ", p='" + p + '\'' +
                ", v='" + v + '\'' +
                ", inprice='" + inprice + '\'' +
                ", acprice='" + acprice + '\'' +
                '}';
    }
}
