/*
 * Carries a tag id and tag name that can pass between Android components as a Parcelable and be
 * compared by value. writeToParcel writes tagid then tagname, and the Parcel constructor reads
 * them back in the same order, so the two must change together. equals and hashCode use the same
 * two fields, with two nulls counted as equal, so tags behave consistently as keys in hash-based
 * collections.
 */
package com.galrania.huhacity.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class TagEntity implements Parcelable {
	private String tagid;
	private String tagname;

	public TagEntity() {
		super();
	}

	/**
	 * Package-private and used by CREATOR. The reads must follow the order of the writes in
	 * writeToParcel.
	 */
	TagEntity(Parcel in) {
		this.tagid = in.readString();
		this.tagname = in.readString();
	}

	public TagEntity(String tagid, String tagname) {
		super();
		this.tagid = tagid;
		this.tagname = tagname;
	}

	public static final Creator<TagEntity> CREATOR = new Creator<TagEntity>() {

		@Override
		public TagEntity createFromParcel(Parcel source) {
			return new TagEntity(source);
		}

		@Override
		public TagEntity[] newArray(int size) {
			return new TagEntity[size];
		}
	};

	@Override
	public int describeContents() {
		// Returns 0 because only two strings are written, with no file descriptors.
		return 0;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		TagEntity other = (TagEntity) obj;
		if (tagid == null) {
			if (other.tagid != null)
				return false;
		} else if (!tagid.equals(other.tagid))
			return false;
		if (tagname == null) {
			if (other.tagname != null)
				return false;
		} else if (!tagname.equals(other.tagname))
			return false;
		return true;
	}

	public String getTagid() {
		return tagid;
	}

	public String getTagname() {
		return tagname;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((tagid == null) ? 0 : tagid.hashCode());
		result = prime * result + ((tagname == null) ? 0 : tagname.hashCode());
		return result;
	}

	public void setTagid(String tagid) {
		this.tagid = tagid;
	}

	public void setTagname(String tagname) {
		this.tagname = tagname;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(tagid);
		dest.writeString(tagname);
	}

}
