/*
 * Stores records in the _tb_search_recode table through the xUtils DbManager, with key as the id
 * column, and lets a record travel between Android components as a Parcel. The static helpers
 * delete one row by key, clear the table, or read rows sorted by date descending, optionally
 * filtered by type. Each helper passes DbException on to its caller.
 */
package com.galrania.huhacity.datas.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.ex.DbException;

/**
 * 搜索记录
 */
@Table(name = "_tb_search_recode")
public class SearchKeyEntity implements Parcelable {
	/**
	 * key is the id column, which deleteById in delete matches against.
	 */
	@Column(name = "id", isId = true)
	private String key;
	@Column(name = "type")
	private int type;
	@Column(name = "date")
	private long date;

	public SearchKeyEntity() {
	}

	public static void delete(DbManager dbManager, String key)
			throws DbException {
		dbManager.deleteById(SearchKeyEntity.class, key);
	}

	/**
	 * 删除所有记录
	 */
	public static void deleteAll(DbManager dbManager) throws DbException {
		dbManager.delete(SearchKeyEntity.class);
	}

	/**
	 * 查询某种类型的搜索记录
	 */
	public static List<SearchKeyEntity> queryByType(DbManager dbManager,
			int type) throws DbException {
		// Filters on the type column first, then sorts by date; the true flag asks for descending
		// order.
		return dbManager.selector(SearchKeyEntity.class)
				.where("type", "=", type).orderBy("date", true).findAll();
	}

	/**
	 * 查询所有的搜索记录
	 */
	public static List<SearchKeyEntity> queryAll(DbManager dbManager)
			throws DbException {
		return dbManager.selector(SearchKeyEntity.class).orderBy("date", true)
				.findAll();
	}

	public SearchKeyEntity(String key, int type, long date) {
		this.key = key;
		this.date = date;
		this.type = type;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order key, type, date must match the read order in the Parcel constructor;
		// changing one side alone shifts every later field.
		dest.writeString(this.key);
		dest.writeInt(this.type);
		dest.writeLong(this.date);
	}

	/**
	 * Reads the fields in the same order that writeToParcel wrote them.
	 */
	private SearchKeyEntity(Parcel in) {
		this.key = in.readString();
		this.type = in.readInt();
		this.date = in.readLong();
	}

	public static final Parcelable.Creator<SearchKeyEntity> CREATOR = new Parcelable.Creator<SearchKeyEntity>() {
		public SearchKeyEntity createFromParcel(Parcel source) {
			return new SearchKeyEntity(source);
		}

		public SearchKeyEntity[] newArray(int size) {
			return new SearchKeyEntity[size];
		}
	};
}
