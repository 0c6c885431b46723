/*
 * Holds a circle's id, name, parent area id and tag name and passes them between Android
 * components as a Parcelable. writeToParcel and the private Parcel constructor must handle the
 * four strings in the same order, because Parcel reads are positional. Equality and hashing use
 * only the id and name, so two instances that differ only in parent area or tag count as equal and
 * share a hash.
 */
package com.galrania.huhacity.datas.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class CirclesEntity implements Parcelable {
	private String circleid;
	private String circlename;
	private String parentAreaId;
	private String tagName;

	public String getParentAreaId() {
		return parentAreaId;
	}
	public void setParentAreaId(String parentAreaId) {
		this.parentAreaId = parentAreaId;
	}
	public CirclesEntity() {
		super();
	}

	public CirclesEntity(String circleid, String circlename) {
		super();
		this.circleid = circleid;
		this.circlename = circlename;
	}

	public CirclesEntity(String circleid, String circlename, String tagName) {
		super();
		this.circleid = circleid;
		this.circlename = circlename;
		this.tagName = tagName;
	}

	public String getCircleid() {
		return circleid;
	}
	public void setCircleid(String circleid) {
		this.circleid = circleid;
	}
	public String getCirclename() {
		return circlename;
	}
	public void setCirclename(String circlename) {
		this.circlename = circlename;
	}
	 
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Android looks this static field up by name when it rebuilds instances; createFromParcel
	 * hands the Parcel to the private constructor below.
	 */
	public static final Creator<CirclesEntity> CREATOR = new Creator<CirclesEntity>() {

		@Override
		public CirclesEntity createFromParcel(Parcel source) {
			return new CirclesEntity(source);
		}

		@Override
		public CirclesEntity[] newArray(int size) {
			return new CirclesEntity[size];
		}

	};

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	/**
	 * Write order is circleid, circlename, parentAreaId, tagName. A new field must be appended
	 * here and read at the same position in the Parcel constructor.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(circleid);
		dest.writeString(circlename);
		dest.writeString(parentAreaId);
		dest.writeString(tagName);
	}
	/**
	 * Reads follow writeToParcel's order exactly; a mismatch would shift each value into the wrong
	 * field.
	 */
	private CirclesEntity(Parcel in) {
		circleid=in.readString();
		circlename=in.readString();
		parentAreaId=in.readString();
		tagName=in.readString();
	}
	/**
	 * Folds circleid and then circlename with the multiplier 31, counting null as 0; with both
	 * null the result is 31*(31*1+0)+0 = 961. It uses the same two fields as equals, so equal
	 * objects get equal hashes.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((circleid == null) ? 0 : circleid.hashCode());
		result = prime * result + ((circlename == null) ? 0 : circlename.hashCode());
		return result;
	}
	/**
	 * Objects match only when they have the same runtime class and both circleid and circlename
	 * are equal, where null equals only null.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		CirclesEntity other = (CirclesEntity) obj;
		if (circleid == null) {
			if (other.circleid != null)
				return false;
		} else if (!circleid.equals(other.circleid))
			return false;
		if (circlename == null) {
			if (other.circlename != null)
				return false;
		} else if (!circlename.equals(other.circlename))
			return false;
		return true;
	}
	
}
