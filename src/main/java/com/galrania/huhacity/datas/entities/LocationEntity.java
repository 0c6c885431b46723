package com.galrania.huhacity.datas.entities;

import org.xutils.DbManager;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

import java.util.List;

/**
 * 定位信息，同时作为定位历史记录保存在数据库中
 */
@Table(name = "_tb_location")
public class LocationEntity {

    /**
     * Generated on insert, so queryAll can order by it instead of by the date column.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;

    @Column(name = "address")
    private String address;

    @Column(name = "latitude")
    private double latitude;

    @Column(name = "longitude")
    private double longitude;

    /**
     * 定位时间(毫秒)
     */
    @Column(name = "date")
    private long date;

    public LocationEntity() {
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setDate(long date) {
        this.date = date;
    }

    /**
     * 是否已有经纬度
     */
    public boolean isValid() {
        // Either nonzero coordinate is enough: latitude 0 with longitude 120.5 is valid, but
        // exactly 0,0 is not.
        return latitude != 0 || longitude != 0;
    }

    /**
     * 保存为一条历史记录，同一地址只保留最新一条
     */
    public void save(DbManager db) throws DbException {
        // Deleting before saving keeps one row per address: saving the same address twice leaves a
        // single row holding the newer values.
        delete(db, address);
        db.save(this);
    }

    public static void delete(DbManager db, String address) throws DbException {
        db.delete(LocationEntity.class, WhereBuilder.b("address", "=", address));
    }

    /**
     * 全部历史记录，最新的在前
     */
    public static List<LocationEntity> queryAll(DbManager db) throws DbException {
        // The true argument to orderBy requests descending order.
        return db.selector(LocationEntity.class).orderBy("id", true).findAll();
    }
}
