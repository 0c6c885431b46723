/*
 * Maps a city row of the xUtils table _tb_city, keyed by cityid, and links it to county rows
 * through their cityid column and to an AreaEntity through provinceid. The countys list has no
 * @Column annotation, so save and query move it through the county table. save writes the city,
 * stamps each county with this city's id and then saves them. query reads the city back and
 * refills the list. Cities sort by citypinyin, with null pinyin first.
 */
package com.galrania.huhacity.datas.entities;

import com.galrania.framework.utils.CollectionUtils;
import com.galrania.framework.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.ex.DbException;

@Table(name = "_tb_city")
public class CityEntity implements Serializable,Comparable<CityEntity> {
	@Column(name = "engname")
	private String engname;
	@Column(name = "provinceid")
	private String provinceid;
	@Column(isId = true, name = "cityid")
	private String cityid;
	@Column(name = "cityname")
	private String cityname;
	@Column(name = "citypinyin")
	private String citypinyin;
	@Column(name = "citycode")
	private String citycode;
	@Column(name = "ishot")
	private int ishot;
	/**
	 * Not a column; filled by query or the full constructor and written out by save through the
	 * county table.
	 */
	private ArrayList<CountyEntity> countys;
	
	/**
	 * Runs a fresh selector each time for counties whose cityid column equals this city's id, and
	 * leaves the countys field unchanged.
	 */
	public List<CountyEntity> getCounties(DbManager db) throws DbException{
		return db.selector(CountyEntity.class).where("cityid", "=", this.cityid).findAll();
	}
	/**
	 * Looks up the AreaEntity whose id is this city's provinceid. getParentProvince does the same
	 * lookup but catches the DbException instead of passing it on.
	 */
	public AreaEntity getArea(DbManager db) throws DbException{
		return db.findById(AreaEntity.class, this.provinceid);
	}
	/**
	 * The city row is saved first. Then every county's cityid is overwritten with this city's id,
	 * so the link holds even for counties built without one, and the whole list goes to a single
	 * saveOrUpdate call. With a null or empty list, only the city row is written.
	 */
	public void save(DbManager db) throws DbException{
		db.saveOrUpdate(this);
		if(!CollectionUtils.isEmpty(this.getCountys())){
			for(CountyEntity entity:this.getCountys()){
				entity.setCityid(this.getCityid());
			}
			db.saveOrUpdate(this.getCountys());
		}
	}
	/**
	 * Returns null when cityid is empty or no city row matches. Otherwise the city comes back with
	 * countys loaded from the county table by the same id.
	 */
	public static CityEntity query(DbManager db,String cityid) throws DbException{
		CityEntity result = null;
		if(!StringUtils.isEmpty(cityid)){
			result = db.findById(CityEntity.class, cityid);
			if(result != null){
				List<CountyEntity> counties = db.selector(CountyEntity.class).where("cityid", "=", cityid).findAll();
				result.setCountys((ArrayList<CountyEntity>) counties);
			}
		}
		return result;
	}
	public CityEntity() {
		super();
	}

	public CityEntity(String cityid, String cityname) {
		super();
		this.cityname = cityname;
		this.cityid = cityid;
	}

	public CityEntity(String cityid, String cityname, String citypinyin,
			String citycode, int ishot, ArrayList<CountyEntity> countys) {
		super();
		this.cityid = cityid;
		this.cityname = cityname;
		this.citypinyin = citypinyin;
		this.citycode = citycode;
		this.ishot = ishot;
		this.countys = countys;
	}

	
	public String getEngname() {
		return engname;
	}

	public void setEngname(String engname) {
		this.engname = engname;
	}

	public String getCityid() {
		return cityid;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	public String getCityname() {
		return cityname;
	}

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}

	public String getCitypinyin() {
		return citypinyin;
	}

	public void setCitypinyin(String citypinyin) {
		this.citypinyin = citypinyin;
	}

	public String getCitycode() {
		return citycode;
	}

	public void setCitycode(String citycode) {
		this.citycode = citycode;
	}

	public int getIshot() {
		return ishot;
	}

	public void setIshot(int ishot) {
		this.ishot = ishot;
	}

	public ArrayList<CountyEntity> getCountys() {
		return countys;
	}

	public void setCountys(ArrayList<CountyEntity> countys) {
		this.countys = countys;
	}

	public String getProvinceid() {
		return provinceid;
	}

	public void setProvinceid(String provinceid) {
		this.provinceid = provinceid;
	}

	/**
	 * Catches DbException, prints its trace and returns null, so a null result means either no
	 * matching row or a failed query.
	 */
	public AreaEntity getParentProvince(DbManager db){
		try {
			return db.findById(AreaEntity.class, this.getProvinceid());
		} catch (DbException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * When either pinyin is null, the result is (this non-null ? 1 : 0) minus (other non-null ? 1
	 * : 0): both null gives 0, and null against "beijing" gives -1, so null sorts first. Otherwise
	 * it uses String.compareTo, which is case-sensitive.
	 */
	@Override
	public int compareTo(CityEntity another) {
		if (this.citypinyin == null || another.citypinyin == null)
			return (this.citypinyin == null ? 0 : 1) - (another.citypinyin == null ? 0 : 1);
		return this.citypinyin.compareTo(another.citypinyin);
	}
	@Override
	public String toString() {
		return "CityEntity [cityid=" + cityid + ", cityname=" + cityname
				+ ", citypinyin=" + citypinyin + ", citycode=" + citycode
				+ ", ishot=" + ishot + ", provinceid=" + provinceid
				+ ", countys=" + countys + "]";
	}
	
}
