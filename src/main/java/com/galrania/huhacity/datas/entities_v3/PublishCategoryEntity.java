/*
 * Represents a category node that may hold a list of child categories of the same type, forming a
 * tree. It can travel through an Android Parcel and through Java serialization. The Parcel
 * constructor and writeToParcel must handle the fields in the same order and with the same types,
 * and nested children are written and read recursively through CREATOR.
 */
package com.galrania.huhacity.datas.entities_v3;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 分类，可含子分类
 */
public class PublishCategoryEntity implements Parcelable, Serializable{
	private String categoryid ;
	private String categoryname ;
	private String icon ;
	private int categorytype ;
	/**
	 * May be null. A null list comes back as null after a parcel round trip, because
	 * writeTypedList marks a null list and createTypedArrayList reads that mark back as null.
	 */
	private ArrayList<PublishCategoryEntity> childcategorys ;
	
	/**
	 * Leaves every field null or 0 for setters or deserialization to fill.
	 */
	public PublishCategoryEntity() {
        super();
    }

	/**
	 * Reads string, string, int, string, then the child list. Changing this order without matching
	 * writeToParcel would misread every field after the change.
	 */
	protected PublishCategoryEntity(Parcel in) {
        categoryid = in.readString();
        categoryname = in.readString();
        categorytype = in.readInt();
        icon = in.readString();
        // Passing CREATOR makes each child be built by this same constructor, so a tree of any
        // depth is rebuilt level by level.
        childcategorys = in.createTypedArrayList(CREATOR);
    }

    /**
     * Android looks up a public static final field with exactly this name to rebuild objects from
     * a Parcel; renaming it breaks unparcelling.
     */
    public static final Creator<PublishCategoryEntity> CREATOR = new Creator<PublishCategoryEntity>() {
        @Override
        public PublishCategoryEntity createFromParcel(Parcel in) {
            return new PublishCategoryEntity(in);
        }

        @Override
        public PublishCategoryEntity[] newArray(int size) {
            return new PublishCategoryEntity[size];
        }
    };

    public String getCategoryid() {
		return categoryid;
	}
	public void setCategoryid(String categoryid) {
		this.categoryid = categoryid;
	}
	public String getCategoryname() {
		return categoryname;
	}
	public void setCategoryname(String categoryname) {
		this.categoryname = categoryname;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public int getCategorytype() {
		return categorytype;
	}
	public void setCategorytype(int categorytype) {
		this.categorytype = categorytype;
	}
	public ArrayList<PublishCategoryEntity> getChildcategorys() {
		return childcategorys;
	}
	public void setChildcategorys(ArrayList<PublishCategoryEntity> childcategorys) {
		this.childcategorys = childcategorys;
	}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // same order and format as the Parcel constructor reads
        dest.writeString(categoryid);
        dest.writeString(categoryname);
        dest.writeInt(categorytype);
        dest.writeString(icon);
        // Calls writeToParcel on each child in turn, so every nested level is written before this
        // call returns.
        dest.writeTypedList(childcategorys);
    }
}
