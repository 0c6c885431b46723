/*
 * Maps category rows in the _tb_category table through xUtils and links them into a parent/child
 * tree through parentId. The static helpers wrap a DbManager for counting, deleting, loading and
 * saving. childcategorys is not a column: the query helpers fill it, and the save helpers write it
 * back after stamping each child's parentId with its parent's id. Parceling carries only
 * categoryid, categoryname and parentId, so indexicon, action and the child list are lost when an
 * instance is passed through a Parcel.
 */
package com.galrania.huhacity.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.galrania.framework.util.ListUtils;
import com.galrania.framework.util.StringUtils;

import java.io.Serializable;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.ex.DbException;

@Table(name = "_tb_category")
// 栏目分类Entity
public class CategoryEntity implements Parcelable, Serializable {

	/**
	 * Rebuilds instances through the Parcel constructor, which must read the fields in the order
	 * writeToParcel writes them.
	 */
	public static final Parcelable.Creator<CategoryEntity> CREATOR = new Creator<CategoryEntity>() {
		@Override
		public CategoryEntity createFromParcel(final Parcel in) {
			return new CategoryEntity(in);
		}

		@Override
		public CategoryEntity[] newArray(final int size) {
			return new CategoryEntity[size];
		}
	};

	private static final long serialVersionUID = 1L;

	/**
	 * Counts every row, parents and children alike.
	 */
	public static long count(final DbManager dbm) throws DbException {
		return dbm.selector(CategoryEntity.class).count();
	}

	/**
	 * Removes only the row with this primary key; rows whose parentId points at it stay in the
	 * table.
	 */
	public static void del(final DbManager dbm, final String categoyId) throws DbException {
		dbm.deleteById(CategoryEntity.class, categoyId);
	}

	public static void delAll(final DbManager dbm) throws DbException {
		dbm.delete(CategoryEntity.class);
	}

	/**
	 * Returns null when the id is empty by StringUtils or no row matches. Otherwise it attaches
	 * the direct children, one level deep, and sets the list even when it is empty.
	 */
	public static CategoryEntity query(final DbManager dbm, final String categoryId) throws DbException {
		CategoryEntity categoryEntity = null;
		if (!StringUtils.isEmpty(categoryId)) {
			categoryEntity = dbm.findById(CategoryEntity.class, categoryId);
			if (categoryEntity != null) {
				final List<CategoryEntity> childlist = dbm.selector(CategoryEntity.class).where("parentId", "=", categoryId).findAll();
				categoryEntity.setChildcategorys(childlist);
			}
		}
		return categoryEntity;
	}

	public static List<CategoryEntity> queryAllWithBindChildren(final DbManager dbm) throws DbException {
		// Top-level categories are the rows selected with a null parentId.
		final List<CategoryEntity> list = dbm.selector(CategoryEntity.class).where("parentId", "=", null).findAll();
		if (!ListUtils.isEmpty(list)) {
			for (final CategoryEntity categoryEntity : list) {
				// Runs one query per parent, so n parents cost n + 1 queries, and grandchildren
				// are not loaded.
				final List<CategoryEntity> childlist = dbm.selector(CategoryEntity.class).where("parentId", "=", categoryEntity.getCategoryid()).findAll();
				// Leaf parents keep a null childcategorys here, while query() sets a list even
				// when it is empty.
				if (!ListUtils.isEmpty(childlist)) {
					categoryEntity.setChildcategorys(childlist);
				}
			}
			return list;
		} else {
			// Both branches return the same list, so an empty result goes back to the caller
			// unchanged.
			return list;
		}
	}

	/**
	 * A null entity is ignored. The parent is written first, then its children; the children's own
	 * child lists are not saved.
	 */
	public static void save(final DbManager dbm, final CategoryEntity categoryEntity) throws DbException {
		if (categoryEntity != null) {
			dbm.saveOrUpdate(categoryEntity);
			if (!ListUtils.isEmpty(categoryEntity.getChildcategorys())) {
				for (final CategoryEntity child : categoryEntity.getChildcategorys()) {
					// Without this stamp a child would be stored with a stale or null parentId and
					// would then come back as a top-level row.
					child.setParentId(categoryEntity.getCategoryid());
				}
				dbm.saveOrUpdate(categoryEntity.getChildcategorys());
			}
		}
	}

	/**
	 * Writes all parents in one call, then each parent's children. For example, a parent with id
	 * "1" holding B and C gives both B and C the parentId "1" before they are saved.
	 */
	public static void saveAll(final DbManager dbm, final List<CategoryEntity> categoryEntitys) throws DbException {
		if (!ListUtils.isEmpty(categoryEntitys)) {
			dbm.saveOrUpdate(categoryEntitys);
			for (final CategoryEntity p : categoryEntitys) {
				if (!ListUtils.isEmpty(p.getChildcategorys())) {
					for (final CategoryEntity c : p.getChildcategorys()) {
						c.setParentId(p.getCategoryid());
					}
					dbm.saveOrUpdate(p.getChildcategorys());
				}
			}
		}
	}

	// 分类id
	@Column(name = "categoryid", isId = true) private String categoryid;
	// 分类名称
	@Column(name = "categoryname") private String categoryname;
	// 对应的父分类
	@Column(name = "parentId") private String parentId;

	// 分类图标
	private String indexicon;

	// 点击进入分页后的动作
	private String action;

	/**
	 * Not persisted; it is filled by query, queryAllWithBindChildren or a constructor.
	 */
	private List<CategoryEntity> childcategorys;

	public CategoryEntity() {
	}

	/**
	 * Reads id, name and parentId in writeToParcel's order.
	 */
	CategoryEntity(final Parcel in) {
		categoryid = in.readString();
		categoryname = in.readString();
		parentId = in.readString();
	}

	public CategoryEntity(final String categoryid, final String categoryname) {
		super();
		this.categoryid = categoryid;
		this.categoryname = categoryname;
	}

	public CategoryEntity(final String categoryid, final String categoryname, final String indexicon, final String action, final List<CategoryEntity> childcategorys) {
		super();
		this.categoryid = categoryid;
		this.categoryname = categoryname;
		this.indexicon = indexicon;
		this.action = action;
		this.childcategorys = childcategorys;
	}

	public CategoryEntity(final String categoryid, final String categoryname, final List<CategoryEntity> childcategorys) {
		super();
		this.categoryid = categoryid;
		this.categoryname = categoryname;
		this.childcategorys = childcategorys;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Only the id and the name count, so two entries with the same id and name but different
	 * parents or children are equal.
	 */
	@Override
	public boolean equals(final Object obj) {

		if (this == obj) { return true; }
		if (obj == null) { return false; }
		if (getClass() != obj.getClass()) { return false; }
		final CategoryEntity other = (CategoryEntity) obj;

		if (categoryid == null) {
			if (other.categoryid != null) { return false; }
		} else if (!categoryid.equals(other.categoryid)) { return false; }

		if (categoryname == null) {
			if (other.categoryname != null) { return false; }
		} else if (!categoryname.equals(other.categoryname)) { return false; }
		return true;
	}

	public String getAction() {
		return action;
	}

	/**
	 * @return the categoryid
	 */
	public String getCategoryid() {
		return categoryid;
	}

	/**
	 * @return the categoryname
	 */
	public String getCategoryname() {
		return categoryname;
	}

	/**
	 * @return the childcategorys
	 */
	public List<CategoryEntity> getChildcategorys() {
		return childcategorys;
	}

	/**
	 * Runs a fresh query each time and does not store the result in childcategorys.
	 */
	public List<CategoryEntity> getChildren(final DbManager dbm) throws DbException {
		return dbm.selector(CategoryEntity.class).where("parentId", "=", categoryid).findAll();
	}

	public String getIndexicon() {
		return indexicon;
	}

	public CategoryEntity getParent(final DbManager dbm) throws DbException {
		return dbm.findById(CategoryEntity.class, parentId);
	}

	public String getParentId() {
		return parentId;
	}

	/**
	 * Hashes the same two fields that equals compares. With both fields null the result is 31 ×
	 * (31 × 1 + 0) + 0 = 961.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (categoryid == null ? 0 : categoryid.hashCode());
		result = prime * result + (categoryname == null ? 0 : categoryname.hashCode());
		return result;
	}

	public void setAction(final String action) {
		this.action = action;
	}

	/**
	 * @param categoryid
	 *            the categoryid to set
	 */
	public void setCategoryid(final String categoryid) {
		this.categoryid = categoryid;
	}

	/**
	 * @param categoryname
	 *            the categoryname to set
	 */
	public void setCategoryname(final String categoryname) {
		this.categoryname = categoryname;
	}

	/**
	 * @param childcategorys
	 *            the childcategorys to set
	 */
	public void setChildcategorys(final List<CategoryEntity> childcategorys) {
		this.childcategorys = childcategorys;
	}

	public void setIndexicon(final String indexicon) {
		this.indexicon = indexicon;
	}

	public void setParentId(final String parentId) {
		this.parentId = parentId;
	}

	/**
	 * The write order here (id, name, parentId) must match the order the Parcel constructor reads.
	 */
	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeString(categoryid);
		dest.writeString(categoryname);
		dest.writeString(parentId);
	}
}
