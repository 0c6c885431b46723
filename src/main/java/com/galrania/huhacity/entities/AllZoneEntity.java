/*
 * Wraps a list of zones, each a ZoneInfo holding an id, a zone name and a sort key. ZoneInfo
 * implements Parcelable so single entries can be passed between Android components: writeToParcel
 * writes the three strings in a fixed order, and the Parcel constructor, reached through CREATOR,
 * reads them back in that same order. The outer class only stores and returns the list.
 */
package com.galrania.huhacity.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AllZoneEntity {

    public static class ZoneInfo implements Parcelable {
        /**
         * Android finds this static field by name to rebuild ZoneInfo objects; createFromParcel
         * delegates to the Parcel constructor and newArray returns an array of nulls of the
         * requested size.
         */
        public static final Parcelable.Creator<ZoneInfo> CREATOR = new Parcelable.Creator<ZoneInfo>() {
            @Override
            public ZoneInfo createFromParcel(Parcel source) {
                return new ZoneInfo(source);
            }

            @Override
            public ZoneInfo[] newArray(int size) {
                return new ZoneInfo[size];
            }
        };

        /**
         * Reads id, zone and sortKey in exactly the order writeToParcel writes them; changing one
         * order without the other shifts values between fields. Field initializers run before this
         * body, so the values read replace the "" defaults, even when a null was written.
         */
        ZoneInfo(Parcel source) {
            id = source.readString();
            mZone = source.readString();
            sortKey = source.readString();
        }

        /**
         * id and mZone start as "" while sortKey starts as null, so the no-arg constructor leaves
         * sortKey null.
         */
        private String id = "";
        private String mZone = "";
        private String sortKey;

        public ZoneInfo() {
            super();
        }

        public ZoneInfo(String id, String zone, String sortKey) {
            super();
            this.id = id;
            this.sortKey = sortKey;
            mZone = zone;
        }

        @Override
        public int describeContents() {
            // Returns 0 because only strings are written, with no file descriptors.
            return 0;
        }

        public String getId() {
            return id;
        }

        public String getSortKey() {
            return sortKey;
        }

        public String getmZone() {
            return mZone;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setSortKey(String sortKey) {
            this.sortKey = sortKey;
        }

        public void setmZone(String mZone) {
            this.mZone = mZone;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(mZone);
            dest.writeString(sortKey);
        }

    }

    /**
     * Null until set, so getZoneList returns null on an object built with the no-arg constructor.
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

}
