/*
 * Service entry of three strings (id, info text, name) that implements Parcelable, so it can
 * travel inside a Bundle or Intent. writeToParcel writes the strings, and the Parcel constructor
 * reads them back.
 */
package com.galrania.huhacity.datas.entities_v3;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 拼团服务说明，经 Parcel 传给 PintuanPolicyDialog
 */
public class PintuanDetailServiceEntity implements Parcelable {

    private String serviceId;
    private String serviceInfo;
    private String serviceName;

    /**
     * Reads the strings in the same order that writeToParcel writes them: id, info, name. Changing
     * one order without the other swaps the fields.
     */
    protected PintuanDetailServiceEntity(Parcel in) {
        serviceId = in.readString();
        serviceInfo = in.readString();
        serviceName = in.readString();
    }

    /**
     * CREATOR is the static field Android looks up to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<PintuanDetailServiceEntity> CREATOR = new Creator<PintuanDetailServiceEntity>() {
        @Override
        public PintuanDetailServiceEntity createFromParcel(Parcel in) {
            return new PintuanDetailServiceEntity(in);
        }

        @Override
        public PintuanDetailServiceEntity[] newArray(int size) {
            return new PintuanDetailServiceEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(serviceId);
        dest.writeString(serviceInfo);
        dest.writeString(serviceName);
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getServiceInfo() {
        return serviceInfo;
    }

    public String getServiceName() {
        return serviceName;
    }
}
