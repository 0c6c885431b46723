/*
 * Describes a front-end category or tag. It can hold child categories, display images, a parent
 * id, a tag name and sponsoring merchants. It implements both Parcelable and Serializable. The
 * Parcel form carries only the id, name and parent id, and CREATOR rebuilds an entity from those
 * three values. Equality and hashing use only the id and name, so entities that differ in other
 * fields still count as the same category.
 */
package com.galrania.huhacity.datas.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.galrania.huhacity.datas.entities_v3.NamedMerchantEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 获取前台分类(一级分类和分类标签)
 * 
 * 
 */
public class CategoryEntity implements Parcelable, Serializable {
	/**
	 * Pinned so that Java serialization sees instances of this class as one version across builds.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 标签id
	 */
	private String categoryid;
	/**
	 * 标签名称
	 */
	private String categoryname;
	/**
	 * 分类图标
	 */
	private String indexicon;
	/**
	 * 点击后的跳转方式
	 */
	private String action;
	/**
	 * 子分类标签
	 */
	private List<CategoryEntity> childcategorys;
	/**
	 * btn背景图片
	 */
	private String categorypic;
	/**
	 * 启用时小图标
	 */
	private String activateicon;

	/**
	 * 父分类id
	 */
	private String parentId;

    /**
     * There is no setter for this field. It can only be set through the three-argument
     * constructor.
     */
    private String tagName;

    private List<NamedMerchantEntity> sponsorships;

	/**
	 * Returns null for entities built by any constructor other than the one that takes tagName.
	 */
	public String getTagName() {
		return tagName;
	}

	public List<NamedMerchantEntity> getSponsorships() {
		return sponsorships;
	}

	public void setSponsorships(List<NamedMerchantEntity> sponsorships) {
			this.sponsorships = sponsorships;
	}

	public CategoryEntity() {
	}

	public CategoryEntity(String categoryid, String categoryname, String indexicon, String action,
			List<CategoryEntity> childcategorys) {
		this.categoryid = categoryid;
		this.categoryname = categoryname;
		this.indexicon = indexicon;
		this.action = action;
		this.childcategorys = childcategorys;
	}

	public CategoryEntity(String categoryid, String categoryname, String tagName) {
		this.categoryid = categoryid;
		this.categoryname = categoryname;
		this.tagName = tagName;
	}

    /**
     * This matches the three-argument constructor without tagName, which is left null.
     */
    @Deprecated
	public CategoryEntity(String categoryid, String categoryname) {
		this.categoryid = categoryid;
		this.categoryname = categoryname;
	}

	public CategoryEntity(String categoryid, String categoryname, List<CategoryEntity> childcategorys) {
		this.categoryid = categoryid;
		this.categoryname = categoryname;
		this.childcategorys = childcategorys;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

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

	public String getIndexicon() {
		return indexicon;
	}

	public void setIndexicon(String indexicon) {
		this.indexicon = indexicon;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public List<CategoryEntity> getChildcategorys() {
		return childcategorys;
	}

	public void setChildcategorys(List<CategoryEntity> childcategorys) {
		this.childcategorys = childcategorys;
	}

	public String getCategorypic() {
		return categorypic;
	}

	public String getActivateicon() {
		return activateicon;
	}

	public void setActivateicon(String activateicon) {
		this.activateicon = activateicon;
	}

	public void setCategorypic(String categorypic) {
		this.categorypic = categorypic;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes only categoryid, categoryname and parentId, in that order. After a Parcel round trip,
	 * icons, action, pictures, children, tagName and sponsorships are all null.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(categoryid);
		out.writeString(categoryname);
		out.writeString(parentId);
	}

	/**
	 * Must read the fields in the same order writeToParcel writes them. A mismatch would put the
	 * name into the id field and so on.
	 */
	private CategoryEntity(Parcel in) {
		categoryid = in.readString();
		categoryname = in.readString();
		parentId = in.readString();
	}

	/**
	 * Combines categoryid and categoryname with multiplier 31, counting a null field as 0. For
	 * example, with both fields null the result is 31*(31*1+0)+0 = 961. This uses the same fields
	 * as equals, so equal objects always hash alike.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((categoryid == null) ? 0 : categoryid.hashCode());
		result = prime * result + ((categoryname == null) ? 0 : categoryname.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Requires the exact same runtime class, so an instance of a subclass never equals a plain
		// CategoryEntity.
		if (getClass() != obj.getClass()) {
			return false;
		}
		CategoryEntity other = (CategoryEntity) obj;
		if (categoryid == null) {
			if (other.categoryid != null) {
				return false;
			}
		} else if (!categoryid.equals(other.categoryid)) {
			return false;
		}
		if (categoryname == null) {
			if (other.categoryname != null) {
				return false;
			}
		} else if (!categoryname.equals(other.categoryname)) {
			return false;
		}
		// Reached when both id and name match, with null counting as equal to null. Two entities
		// that differ only in parentId or child lists are equal, so a HashSet keeps just one of
		// them.
		return true;
	}

	/**
	 * Android calls this static CREATOR to rebuild entities and arrays from a Parcel through the
	 * private Parcel constructor.
	 */
	public static final Parcelable.Creator<CategoryEntity> CREATOR = new Parcelable.Creator<CategoryEntity>() {
		@Override
		public CategoryEntity[] newArray(int size) {
			return new CategoryEntity[size];
		}

		@Override
		public CategoryEntity createFromParcel(Parcel in) {
			return new CategoryEntity(in);
		}
	};
}
