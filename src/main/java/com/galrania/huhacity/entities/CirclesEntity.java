/*
 * Small value object holding a circle's id and name, which can be passed through Android Parcels.
 * writeToParcel and the package-private Parcel constructor move the two strings in the same order,
 * and CREATOR connects them. Equality and hashing both use the id and the name.
 */
package com.galrania.huhacity.entities;

import android.os.Parcel;
import android.os.Parcelable;

// 相关圈子实体类
public class CirclesEntity implements Parcelable {

	/**
	 * Rebuilds each instance from the Parcel in the order writeToParcel wrote it.
	 */
	public static final Parcelable.Creator<CirclesEntity> CREATOR = new Creator<CirclesEntity>() {
		@Override
		public CirclesEntity createFromParcel(final Parcel in) {
			return new CirclesEntity(in);
		}

		@Override
		public CirclesEntity[] newArray(final int size) {
			return new CirclesEntity[size];
		}
	};

	/**
	 * 圈子id
	 */
	private String circleid;
	/**
	 * 圈子名称
	 */
	private String circlename;

	public CirclesEntity() {
		super();
	}

	CirclesEntity(final Parcel in) {
		circleid = in.readString();
		circlename = in.readString();
	}

	public CirclesEntity(final String circleid, final String circlename) {
		super();
		this.circleid = circleid;
		this.circlename = circlename;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Two circles are equal when their ids and names are both equal, with null matching only null.
	 */
	@Override
	public boolean equals(final Object obj) {

		if (this == obj) { return true; }
		if (obj == null) { return false; }
		if (getClass() != obj.getClass()) { return false; }
		final CirclesEntity other = (CirclesEntity) obj;

		if (circleid == null) {
			if (other.circleid != null) { return false; }
		} else if (!circleid.equals(other.circleid)) { return false; }

		if (circlename == null) {
			if (other.circlename != null) { return false; }
		} else if (!circlename.equals(other.circlename)) { return false; }
		return true;
	}

	/**
	 * @return the circleid
	 */
	public String getCircleid() {
		return circleid;
	}

	/**
	 * @return the circlename
	 */
	public String getCirclename() {
		return circlename;
	}

	/**
	 * Hashes the two fields equals compares. For example, an id and name that are both null give
	 * 961.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (circleid == null ? 0 : circleid.hashCode());
		result = prime * result + (circlename == null ? 0 : circlename.hashCode());
		return result;
	}

	/**
	 * @param circleid
	 *            the circleid to set
	 */
	public void setCircleid(final String circleid) {
		this.circleid = circleid;
	}

	/**
	 * @param circlename
	 *            the circlename to set
	 */
	public void setCirclename(final String circlename) {
		this.circlename = circlename;
	}

	/**
	 * Writes the id first, then the name; the Parcel constructor reads them back in that order.
	 */
	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeString(circleid);
		dest.writeString(circlename);
	}
}
