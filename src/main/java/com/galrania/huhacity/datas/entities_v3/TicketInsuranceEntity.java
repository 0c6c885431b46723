/*
 * Holds an order's insurance fee, policy count and policy id as strings, and makes the object
 * Parcelable so it can pass through an Android Parcel. writeToParcel writes strings in a fixed
 * order, and CREATOR rebuilds the object through the protected Parcel constructor, which reads
 * them back in that same order.
 */
package com.galrania.huhacity.datas.entities_v3;

import android.os.Parcel;
import android.os.Parcelable;

public class TicketInsuranceEntity implements Parcelable {
    private String total;//订单的保险费用
    private String protectnum;//投保保险份数(票数)
    private String protectid; //:投保保险ID

    public String getTotal() {
        return total;
    }
    public void setTotal(String total) {
        this.total = total;
    }
    public String getProtectid() {
        return protectid;
    }
    public String getProtectnum() {
        return protectnum;
    }
    public void setProtectnum(String protectnum) {
        this.protectnum = protectnum;
    }

    public void setProtectid(String protectid) {
        this.protectid = protectid;
    }


    /**
     * Reads protectid first and then total, matching the write order. Swapping the two reads would
     * put each value into the other field.
     */
    protected TicketInsuranceEntity(Parcel in) {
        protectid = in.readString();
        total = in.readString();
    }

    public static final Creator<TicketInsuranceEntity> CREATOR = new Creator<TicketInsuranceEntity>() {
        @Override
        public TicketInsuranceEntity createFromParcel(Parcel in) {
            return new TicketInsuranceEntity(in);
        }

        @Override
        public TicketInsuranceEntity[] newArray(int size) {
            return new TicketInsuranceEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means none of the parceled contents is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(protectid);
        parcel.writeString(total);
    }

}
