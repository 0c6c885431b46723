/*
 * Wraps a list of zone entries. Each ZoneInfo holds an id, a zone name and a sort key, and can be
 * passed through an Android Parcel. AllZoneEntity itself is not Parcelable; only its entries are.
 * Entries are rebuilt from a Parcel through CREATOR, which reads the fields in the same order that
 * writeToParcel writes them.
 */
package com.galrania.huhacity.datas.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 获取全国热点列表
 *
 *
 */
public class AllZoneEntity {
	/**
	 * Starts as null, so getZoneList() returns null until a list is set. Callers must check for
	 * null before iterating.
	 */
	private List<ZoneInfo> zoneList = null;

	public AllZoneEntity() {
		super();
	}

	public AllZoneEntity(List<ZoneInfo> zoneList) {
		super();
		this.zoneList = zoneList;
	}

	public List<ZoneInfo> getZoneList() {
		return zoneList;
	}

	public void setZoneList(List<ZoneInfo> zoneList) {
		this.zoneList = zoneList;
	}

	public static class ZoneInfo implements Parcelable {
		/**
		 * id and mZone default to an empty String, but sortKey defaults to null.
		 */
		private String id                          = "";
		private String mZone                       = "";
		private String sortKey;

		public ZoneInfo() {
			super();
		}

		/**
		 * Reads id, then mZone, then sortKey, which is the exact order writeToParcel uses.
		 * Changing the order on one side alone would put values into the wrong fields.
		 */
		private ZoneInfo(Parcel in) {
			this.id = in.readString();
			this.mZone = in.readString();
			this.sortKey = in.readString();
		}

		/**
		 * Assigns all three values directly, so passing null replaces the empty-String defaults.
		 */
		public ZoneInfo(String id, String zone, String sortKey) {
			super();
			this.id = id;
			this.sortKey = sortKey;
			this.mZone = zone;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getSortKey() {
			return sortKey;
		}

		public void setSortKey(String sortKey) {
			this.sortKey = sortKey;
		}

		public String getmZone() {
			return mZone;
		}

		public void setmZone(String mZone) {
			this.mZone = mZone;
		}

		/**
		 * Android uses this static CREATOR to rebuild ZoneInfo objects and arrays when reading
		 * from a Parcel.
		 */
		public static final Parcelable.Creator<ZoneInfo> CREATOR = new Parcelable.Creator<ZoneInfo>() {
			@Override
			public ZoneInfo[] newArray(int size) {
				return new ZoneInfo[size];
			}

			@Override
			public ZoneInfo createFromParcel(Parcel in) {
				return new ZoneInfo(in);
			}
		};

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel out, int flag) {
			out.writeString(this.id);
			out.writeString(this.mZone);
			out.writeString(this.sortKey);
		}
	}

}
