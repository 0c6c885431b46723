/*
 * Plain holder of two String fields and one int field, each exposed by a getter and setter that
 * store the value unchanged.
 */
package com.galrania.huhacity.datas.dto_v3;

public class BusinessStatesEntryDTO {
    private String merchantgroupid;
    /**
     * Being an int, grouptype defaults to 0 when never set, while the two String fields default to
     * null.
     */
    private int grouptype;
    private String merchantname;

    public String getMerchantgroupid() {
        return merchantgroupid;
    }

    public void setMerchantgroupid(String merchantgroupid) {
        this.merchantgroupid = merchantgroupid;
    }

    public int getGrouptype() {
        return grouptype;
    }

    public void setGrouptype(int grouptype) {
        this.grouptype = grouptype;
    }

    public String getMerchantname() {
        return merchantname;
    }

    public void setMerchantname(String merchantname) {
        this.merchantname = merchantname;
    }
}
