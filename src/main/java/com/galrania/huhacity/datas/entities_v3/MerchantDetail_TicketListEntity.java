/*
 * Holds one ticket offer: a float amount, a string limit amount, description, title, ids, end
 * time, status and a got flag. Only codeid and status have setters, so they are the fields a
 * caller can update in place.
 */
package com.galrania.huhacity.datas.entities_v3;

public class MerchantDetail_TicketListEntity {

    /**
     * amt is a float but limitamt is a String, so comparing the two needs parsing first.
     */
    private float amt;
    private String codeid;
    private String endtime;
    private String limitamt;
    private String orgtickettype;
    private int status;
    private String ticdesc;
    private String tid;
    private String title;
    private String typeid;
    private int hasget;

    public float getAmt() {
        return amt;
    }

    public String getCodeid() {
        return codeid;
    }

    public void setCodeid(String codeid) {
        this.codeid = codeid;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getLimitamt() {
        return limitamt;
    }

    public String getOrgtickettype() {
        return orgtickettype;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTicdesc() {
        return ticdesc;
    }

    public String getTid() {
        return tid;
    }

    public String getTitle() {
        return title;
    }

    public String getTypeid() {
        return typeid;
    }

    public boolean hasGet() {
        // Only 1 means got; 0 or any other value reads as false.
        return hasget == 1;
    }
}
