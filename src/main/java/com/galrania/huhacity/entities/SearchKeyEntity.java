/*
 * Stores search history entries in a local table through the xUtils DbManager, and can also be
 * passed between components as a Parcelable. The static helpers take an open DbManager from the
 * caller and either delete one entry by its key, delete all entries, or read entries sorted by
 * date, either all of them or those of one type.
 */
package com.galrania.huhacity.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.ex.DbException;

@Table(name="_tb_search_recode")//设置表的名称
public class SearchKeyEntity implements Parcelable {


	/**
	 * The search text itself is the primary key, so two entries with the same text cannot exist as
	 * separate rows, and delete(db, id) expects that text.
	 */
	@Column(name="id",isId = true)
	private String key;//键
	@Column(name="type")
	private int type;//类型
	@Column(name="date")
	private long date;//日期


	public SearchKeyEntity(String key, int type, long date) {
		super();
		this.key = key;
		this.date = date;
		this.type = type;
	}
	public SearchKeyEntity() {
		super();
	}

	public long getDate() {
		return date;
	}
	public String getKey() {
		return key;
	}
	public int getType() {
		return type;
	}
	public void setDate(long date) {
		this.date = date;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public void setType(int type) {
		this.type = type;
	}


	/**
	 * 删除所有数据
	 * @param db
	 * @throws DbException
	 */
	public static void deleteAll(DbManager db) throws DbException{
		// Removes every row of the table, whatever its type.
		db.delete(SearchKeyEntity.class);
	}
	/**
	 * 根据id 删除
	 * @param db
	 * @param id
	 * @throws DbException
	 */
	public static void delete(DbManager db,String id) throws DbException{
		db.deleteById(SearchKeyEntity.class, id);
	}

	/**
	 * 查询全部
	 * @param db
	 * @return
	 * @throws DbException
	 */
	public static List<SearchKeyEntity> queryAll(DbManager db) throws DbException{
		// orderBy with true sorts in descending order, so the entry with the largest date comes
		// first.
		return db.selector(SearchKeyEntity.class).orderBy("date", true).findAll();
	}

	/**
	 * 根据类型查询
	 * @param db
	 * @return
	 * @throws DbException
	 */
	public static List<SearchKeyEntity> queryByType(DbManager db,int type) throws DbException{
		return db.selector(SearchKeyEntity.class)
				.where("type", "=", type)
				.orderBy("date", true)
				.findAll();
	}







	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes a string, then an int, then a long, and the Parcel constructor below must read
		// them in that same order.
		dest.writeString(this.key);
		dest.writeInt(this.type);
		dest.writeLong(this.date);
	}

	SearchKeyEntity(Parcel in) {
		this.key = in.readString();
		this.type = in.readInt();
		this.date = in.readLong();
	}

	public static final Creator<SearchKeyEntity> CREATOR = new Creator<SearchKeyEntity>() {
		public SearchKeyEntity createFromParcel(Parcel source) {
			return new SearchKeyEntity(source);
		}

		public SearchKeyEntity[] newArray(int size) {
			return new SearchKeyEntity[size];
		}
	};
}
