/*
 * Holds a picker option: an id, a display name and the id of the city it belongs to. writeToParcel
 * writes the three strings in the order pickerid, pickername, cityid. The private Parcel
 * constructor reads them back in that same order, and CREATOR uses that constructor to rebuild
 * instances and to size arrays.
 */
package com.galrania.huhacity.datas.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class PickerEntity implements Parcelable {

	private String pickerid;
	private String pickername;
	private String cityid;

	public String getPickerid() {
		return pickerid;
	}

	public void setPickerid(String pickerid) {
		this.pickerid = pickerid;
	}

	public String getPickername() {
		return pickername;
	}
	
	public String getCityid() {
		return cityid;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	public void setPickername(String pickername) {
		this.pickername = pickername;
	}

	public PickerEntity(String pickerid, String pickername, String cityid) {
		super();
		this.pickerid = pickerid;
		this.pickername = pickername;
		this.cityid = cityid;
	}

	public PickerEntity() {
		super();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(pickerid);
		dest.writeString(pickername);
		dest.writeString(cityid);
	}
	
	/**
	 * All three fields are strings, so swapping two readString calls would not fail; it would
	 * quietly swap the values.
	 */
	private PickerEntity(Parcel in) {
		this.pickerid = in.readString();
		this.pickername = in.readString();
		this.cityid = in.readString();
	}
  
	public static final Parcelable.Creator<PickerEntity> CREATOR = new Creator<PickerEntity>() {

		@Override
		public PickerEntity[] newArray(int size) {
			return new PickerEntity[size];
		}

		@Override
		public PickerEntity createFromParcel(Parcel in) {
			return new PickerEntity(in);
		}
	};

	@Override
	public String toString() {
		return "PickerEntity [pickerid=" + pickerid + ", pickername="
				+ pickername + ", cityid=" + cityid + "]";
	}
}
