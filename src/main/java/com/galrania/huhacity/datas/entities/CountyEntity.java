/*
 * Maps a county row of the xUtils table _tb_county, keyed by countyid, with a cityid column that
 * points back to its CityEntity. CityEntity.save sets that cityid before it saves counties, and
 * CityEntity.query and getCounties select counties by it. getCity follows the link the other way.
 * The class is also Serializable.
 */
package com.galrania.huhacity.datas.entities;

import java.io.Serializable;

import org.xutils.DbManager;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.ex.DbException;

@Table(name="_tb_county")
public class CountyEntity implements Serializable {
	@Column(name="engname")
	private String engname;		
	/**
	 * CityEntity's selectors filter on the column name "cityid", so renaming this column breaks
	 * them.
	 */
	@Column(name="cityid")
	private String cityid;
	@Column(name="countyid",isId=true)
	private String countyid;
	@Column(name="countyname")
	private String countyname;
	@Column(name="countypinyin")
	private String countypinyin;
	@Column(name="countycode")
	private String countycode;
	
	/**
	 * Loads the parent city by id through findById alone. Because it does not go through
	 * CityEntity.query, the returned city's countys list is not filled.
	 */
	public CityEntity getCity(DbManager db)throws DbException{
		return db.findById(CityEntity.class, this.cityid);
	}
	
	public CountyEntity() {
		super();
	}

	/**
	 * Neither constructor sets cityid; CityEntity.save or setCityid supplies it before the county
	 * is linked.
	 */
	public CountyEntity(String countyid, String countyname) {
		super();
		this.countyid = countyid;
		this.countyname = countyname;
	}

	public CountyEntity(String countyid, String countyname,
			String countypinyin, String countycode) {
		super();
		this.countyid = countyid;
		this.countyname = countyname;
		this.countypinyin = countypinyin;
		this.countycode = countycode;
	}
	
	
	public String getEngname() {
		return engname;
	}
	public void setEngname(String engname) {
		this.engname = engname;
	}
	public String getCountyid() {
		return countyid;
	}
	public void setCountyid(String countyid) {
		this.countyid = countyid;
	}
	public String getCountyname() {
		return countyname;
	}
	public void setCountyname(String countyname) {
		this.countyname = countyname;
	}
	public String getCountypinyin() {
		return countypinyin;
	}
	public void setCountypinyin(String countypinyin) {
		this.countypinyin = countypinyin;
	}
	public String getCountycode() {
		return countycode;
	}
	public void setCountycode(String countycode) {
		this.countycode = countycode;
	}

	public String getCityid() {
		return cityid;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}
	
	@Override
	public String toString() {
		return "CountyEntity [countyid=" + countyid + ", countyname="
				+ countyname + ", countypinyin=" + countypinyin
				+ ", countycode=" + countycode + ", cityid=" + cityid + "]";
	}

}
