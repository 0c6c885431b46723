/*
 * Holds one member profile and implements Parcelable so instances can be packed into an Android
 * Parcel, for example inside an Intent or Bundle. writeToParcel and the Parcel constructor must
 * handle the same six fields in the same order. CREATOR is the static hook the platform uses to
 * rebuild instances.
 */
package com.galrania.huhacity.datas.entities_v3;

import android.os.Parcel;
import android.os.Parcelable;

public class MerchantDetail_EliteEntity implements Parcelable{

    private String groupmemberid;
    private String membername;
    private String mobilephone;
    private String usericon;
    private float avgcommentlevel;
    private String motto;

    public String getGroupmemberid() {
        return groupmemberid;
    }

    public void setGroupmemberid(String groupmemberid) {
        this.groupmemberid = groupmemberid;
    }

    public String getMembername() {
        return membername;
    }

    public void setMembername(String membername) {
        this.membername = membername;
    }

    public String getMobilephone() {
        return mobilephone;
    }

    public void setMobilephone(String mobilephone) {
        this.mobilephone = mobilephone;
    }

    public String getUsericon() {
        return usericon;
    }

    public void setUsericon(String usericon) {
        this.usericon = usericon;
    }

    public float getAvgcommentlevel() {
        return avgcommentlevel;
    }

    public void setAvgcommentlevel(float avgcommentlevel) {
        this.avgcommentlevel = avgcommentlevel;
    }

    public String getMotto() {
        return motto;
    }

    public void setMotto(String motto) {
        this.motto = motto;
    }

    /**
     * Parcelable needs this public static CREATOR; without it, reading the object back from a
     * Parcel fails at runtime.
     */
    public static final Creator<MerchantDetail_EliteEntity> CREATOR = new Creator<MerchantDetail_EliteEntity>() {
        @Override
        public MerchantDetail_EliteEntity createFromParcel(Parcel source) {
            return new MerchantDetail_EliteEntity(source);
        }

        @Override
        public MerchantDetail_EliteEntity[] newArray(int size) {
            return new MerchantDetail_EliteEntity[size];
        }
    };

    /**
     * Reads fields in the order writeToParcel writes them: four strings, one float, then motto;
     * swapping any two would shift every later value. It is the only declared constructor.
     */
    protected MerchantDetail_EliteEntity(Parcel in) {
        this.groupmemberid = in.readString();
        this.membername = in.readString();
        this.mobilephone = in.readString();
        this.usericon = in.readString();
        this.avgcommentlevel = in.readFloat();
        this.motto = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors, which matches writeToParcel writing only
        // strings and a float.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.groupmemberid);
        dest.writeString(this.membername);
        dest.writeString(this.mobilephone);
        dest.writeString(this.usericon);
        dest.writeFloat(this.avgcommentlevel);
        dest.writeString(this.motto);
    }
}
