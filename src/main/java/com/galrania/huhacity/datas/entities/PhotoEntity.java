/*
 * Carries a photo's uri and an int flag telling whether it is reduced, and is Parcelable so
 * Android components can pass it to each other. writeToParcel and the private Parcel constructor
 * must keep the same order: uri first, then isReduce.
 */
package com.galrania.huhacity.datas.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class PhotoEntity implements Parcelable {
	public static int IS_REDUCE = 1;
	public static int DID_NOT_REDUCE = 0;
	private String uri;
	/**
	 * Defaults to 0, the same value as DID_NOT_REDUCE.
	 */
	private int isReduce = 0;

	public static final Creator<PhotoEntity> CREATOR = new Creator<PhotoEntity>() {

		@Override
		public PhotoEntity[] newArray(int size) {
			return new PhotoEntity[size];
		}

		@Override
		public PhotoEntity createFromParcel(Parcel source) {
			return new PhotoEntity(source);
		}
	};

	private PhotoEntity(Parcel parcel) {
		this.uri = parcel.readString();
		this.isReduce = parcel.readInt();
	}

	public PhotoEntity(String uri, int isReduce) {
		super();
		this.uri = uri;
		this.isReduce = isReduce;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public boolean isReduce() {
		// True only when the flag equals IS_REDUCE, so any value other than 1 reads as not
		// reduced.
		return isReduce == IS_REDUCE;
	}
	
	public int getIsReduce() {
		return isReduce;
	}

	public void setReduce(int isReduce) {
		this.isReduce = isReduce;
	}

	@Override
	public String toString() {
		return "PhotoEntity [uri=" + uri + ", isReduce=" + isReduce + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flag) {
		dest.writeString(uri);
		dest.writeInt(isReduce);
	}

}
