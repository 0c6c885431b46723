/*
 * Maps a province to the xUtils table _tb_area and lets it carry an in-memory list of cities, each
 * with its counties. The static save and saveAll methods walk that tree and copy each parent id
 * into its children. Cities and counties are written through their own entities, and getCities
 * reads a province's cities back by provinceid. Sorting compares provincecode strings.
 */
package com.galrania.huhacity.datas.entities;

import com.galrania.framework.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.ex.DbException;

/**
 * 省份, 带有城市和县
 * 
 */
@Table(name = "_tb_area")
public class AreaEntity implements Comparable<AreaEntity> {

	/**
	 * The primary key used for lookups. The same value is copied into each city's provinceid when
	 * the tree is saved.
	 */
	@Column(isId = true, name = "provinceid")
	private String provinceid;
	@Column(name = "engname")
	private String engname;
	@Column(name = "provincename")
	private String provincename;
	@Column(name = "provincepinyin")
	private String provincepinyin;
	@Column(name = "provincecode")
	private String provincecode;
	@Column(name = "ischina")
	private int ischina;
	private ArrayList<CityEntity> citys;

	/**
	 * Returns province rows only. In the returned objects, citys is left empty, so use
	 * getCities(db) to load a province's cities.
	 */
	public static List<AreaEntity> queryAll(DbManager db) throws DbException {
		return db.findAll(AreaEntity.class);
	}

	/**
	 * A null province is ignored. The province row is written first. Each city is then stamped
	 * with provinceid and its counties with cityid before either list is written. Counties, like
	 * the province and cities, use saveOrUpdate.
	 */
	public static void save(DbManager db, AreaEntity provinceEntity) throws DbException {
		if (provinceEntity == null) {
			return;
		}

		db.saveOrUpdate(provinceEntity);
		if (!CollectionUtils.isEmpty(provinceEntity.getCitys())) {
			for (CityEntity cityEntity : provinceEntity.getCitys()) {
				// The provinceid is set before the empty-county check, so a city with no counties
				// still gets linked to its province.
				cityEntity.setProvinceid(provinceEntity.getProvinceid());
				if (CollectionUtils.isEmpty(cityEntity.getCountys())) {
					continue;
				}

				for (CountyEntity countyEntity : cityEntity.getCountys()) {
					countyEntity.setCityid(cityEntity.getCityid());
				}

				db.saveOrUpdate(cityEntity.getCountys());
			}

			db.saveOrUpdate(provinceEntity.getCitys());
		}
	}

	/**
	 * Uses db.save rather than the saveOrUpdate calls in save(...). Order: all provinces first,
	 * then for each province its counties city by city, and then its cities list. A province with
	 * no cities is skipped after its own row is written.
	 */
	public static void saveAll(DbManager db, List<AreaEntity> provinceEntityList) throws DbException {
		if (CollectionUtils.isEmpty(provinceEntityList)) {
			return;
		}

		db.save(provinceEntityList);
		for (AreaEntity provinceEntity : provinceEntityList) {
			if (CollectionUtils.isEmpty(provinceEntity.getCitys())) {
				continue;
			}

			for (CityEntity cityEntity : provinceEntity.getCitys()) {
				cityEntity.setProvinceid(provinceEntity.getProvinceid());
				// This continue skips only the county write for this city. The city itself is
				// still written with the rest of the list below.
				if (CollectionUtils.isEmpty(cityEntity.getCountys())) {
					continue;
				}

				for (CountyEntity countyEntity : cityEntity.getCountys()) {
					countyEntity.setCityid(cityEntity.getCityid());
				}

				db.save(cityEntity.getCountys());
			}

			db.save(provinceEntity.getCitys());
		}
	}

	/**
	 * Queries the stored CityEntity rows whose provinceid equals this province's id. It works
	 * without the in-memory citys list, so it can be used on objects returned by queryAll.
	 */
	public List<CityEntity> getCities(DbManager db) throws DbException {
		return db.selector(CityEntity.class).where("provinceid", "=", provinceid).findAll();
	}

	public AreaEntity() {
	}

	/**
	 * Sets every field except engname, which stays null.
	 */
	public AreaEntity(String provinceid, String provincename, String provincepinyin, String provincecode, int ischina,
			ArrayList<CityEntity> citys) {
		this.provinceid = provinceid;
		this.provincename = provincename;
		this.provincepinyin = provincepinyin;
		this.provincecode = provincecode;
		this.ischina = ischina;
		this.citys = citys;
	}

	public String getEngname() {
		return engname;
	}

	public void setEngname(String engname) {
		this.engname = engname;
	}

	public String getProvinceid() {
		return provinceid;
	}

	public void setProvinceid(String provinceid) {
		this.provinceid = provinceid;
	}

	public String getProvincename() {
		return provincename;
	}

	public void setProvincename(String provincename) {
		this.provincename = provincename;
	}

	public String getProvincepinyin() {
		return provincepinyin;
	}

	public void setProvincepinyin(String provincepinyin) {
		this.provincepinyin = provincepinyin;
	}

	public String getProvincecode() {
		return provincecode;
	}

	public void setProvincecode(String provincecode) {
		this.provincecode = provincecode;
	}

	public int getIschina() {
		return ischina;
	}

	public void setIschina(int ischina) {
		this.ischina = ischina;
	}

	public ArrayList<CityEntity> getCitys() {
		return citys;
	}

	public void setCitys(ArrayList<CityEntity> citys) {
		this.citys = citys;
	}

	@Override
	public String toString() {
		return "AreaEntity [provinceid=" + provinceid + ", provincename=" + provincename + ", provincepinyin="
				+ provincepinyin + ", provincecode=" + provincecode + ", ischina=" + ischina + ", citys=" + citys + "]";
	}

	/**
	 * Orders provinces by plain String comparison of provincecode. For example, "110000" comes
	 * before "120000", and "9" comes after "10". A null provincecode on either side makes the call
	 * throw NullPointerException.
	 */
	@Override
	public int compareTo(AreaEntity another) {
		return this.provincecode.compareTo(another.provincecode);
	}
}
