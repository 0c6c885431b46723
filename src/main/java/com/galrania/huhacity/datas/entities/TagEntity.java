/*
 * Two-String value type that can be sent through a Parcel and is compared by value. equals and
 * hashCode both use tagid and tagname, so two instances with the same pair behave as one key in
 * hash sets and maps.
 */
package com.galrania.huhacity.datas.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class TagEntity implements Parcelable{
	private String tagid;
	private String tagname;

	public TagEntity() {
	}

	public TagEntity(String tagid, String tagname) {
		this.tagid = tagid;
		this.tagname = tagname;
	}

	public String getTagid() {
		return tagid;
	}

	public void setTagid(String tagid) {
		this.tagid = tagid;
	}

	public String getTagname() {
		return tagname;
	}

	public void setTagname(String tagname) {
		this.tagname = tagname;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// tagid is written before tagname, and the Parcel constructor reads them back in that
		// order.
		dest.writeString(this.tagid);
		dest.writeString(this.tagname);
	}

	private TagEntity(Parcel in) {
		this.tagid = in.readString();
		this.tagname = in.readString();
	}

	public static final Parcelable.Creator<TagEntity> CREATOR = new Parcelable.Creator<TagEntity>() {
		public TagEntity createFromParcel(Parcel source) {
			return new TagEntity(source);
		}

		public TagEntity[] newArray(int size) {
			return new TagEntity[size];
		}
	};
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null field adds 0, matching equals, which treats two nulls as equal; with both fields
		// null the result is 31*(31*1+0)+0 = 961.
		result = prime * result + ((tagid == null) ? 0 : tagid.hashCode());
		result = prime * result + ((tagname == null) ? 0 : tagname.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Compares the exact runtime class, so an instance of a subclass never equals a TagEntity,
		// even with the same fields.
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
	

}
