/*
 * Maps city rows in the _tb_city table through xUtils; their counties live in _tb_county and point
 * back through cityid. query loads a city together with its counties into the countys list, and
 * save writes the city and then its counties after stamping each one with the city id. Instances
 * sort by the pinyin of the city name. getArea, getCounties and the static query need a DbManager.
 */
package com.galrania.huhacity.entities;

import com.galrania.framework.util.ListUtils;
import com.galrania.framework.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.ex.DbException;

/**
 * 城市表字段：
 * cityid 市编码 主键
 * cityname 市名称
 * citypinyin 拼音 按拼音排序用
 * citycode 电话区号
 * ishot 是否热门
 * provinceid 省份编号
 */
@Table(name = "_tb_city")
public class CityEntity implements Comparable<CityEntity> {

	/**
	 * Returns null for an id that StringUtils reports empty or for an id with no row; otherwise it
	 * attaches the counties whose cityid matches.
	 */
	public static CityEntity query(final DbManager dbm, final String cityId) throws DbException {
		CityEntity cityEntity = null;
		if (!StringUtils.isEmpty(cityId)) {
			cityEntity = dbm.findById(CityEntity.class, cityId);
			if (cityEntity != null) {
				final ArrayList<CountyEntity> countys = (ArrayList<CountyEntity>) dbm.selector(CountyEntity.class).where("cityid", "=", cityId).findAll();
				cityEntity.setCountys(countys);
			}
		}
		return cityEntity;
	}

	@Column(name = "cityid", isId = true) private String cityid;
	@Column(name = "cityname") private String cityname;
	@Column(name = "citypinyin") private String citypinyin;
	@Column(name = "citycode") private String citycode;
	@Column(name = "ishot") private int ishot;
	@Column(name = "provinceid") private String provinceid;

	// 区县信息
	private ArrayList<CountyEntity> countys;

	public CityEntity() {
	}

	/**
	 * Does not set provinceid, so getArea has nothing to look up until setProvinceid is called.
	 */
	public CityEntity(final String cityid, final String cityname, final String citypinyin, final String citycode, final int ishot, final ArrayList<CountyEntity> countys) {
		super();
		this.cityid = cityid;
		this.cityname = cityname;
		this.citypinyin = citypinyin;
		this.citycode = citycode;
		this.ishot = ishot;
		this.countys = countys;
	}

	/**
	 * Plain String ordering, so "beijing" sorts before "shanghai". Both cities need a non-null
	 * citypinyin, or a NullPointerException is thrown.
	 */
	@Override
	public int compareTo(final CityEntity another) { // 按照名称的拼音进行排序
		return citypinyin.compareTo(another.citypinyin);
	}

	/**
	 * Looks up the AreaEntity whose primary key equals this city's provinceid.
	 */
	public AreaEntity getArea(final DbManager dbm) throws DbException {
		return dbm.findById(AreaEntity.class, provinceid);
	}

	// 电话区号
	public String getCitycode() {
		return citycode;
	}

	// 市id
	public String getCityid() {
		return cityid;
	}

	// 城市名称
	public String getCityname() {
		return cityname;
	}

	// 城市名称拼音
	public String getCitypinyin() {
		return citypinyin;
	}

	/**
	 * Runs a fresh query each time and does not update the countys field.
	 */
	public List<CountyEntity> getCounties(final DbManager dbm) throws DbException {
		return dbm.selector(CountyEntity.class).where("cityid", "=", cityid).findAll();
	}

	// 获取区县列表
	public ArrayList<CountyEntity> getCountys() {
		return countys;
	}

	public int getIshot() {
		return ishot;
	}

	public String getProvinceid() {
		return provinceid;
	}

	/**
	 * 保存/修改当前城市实体 并同时保存/修改下属区县信息
	 */
	public void save(final DbManager dbm) throws DbException {
		// The city row is written before its counties. An empty or null county list saves only the
		// city.
		dbm.saveOrUpdate(this);
		if (!ListUtils.isEmpty(getCountys())) {
			for (final CountyEntity cinty : getCountys()) {
				// Stamping cityid ties each county to this city so that query and getCounties can
				// find it again.
				cinty.setCityid(getCityid());
			}
			dbm.saveOrUpdate(getCountys());
		}
	}

	/**
	 * 城市编码
	 * 
	 * @param citycode
	 *            the citycode to set
	 */
	public void setCitycode(final String citycode) {
		this.citycode = citycode;
	}

	public void setCityid(final String cityid) {
		this.cityid = cityid;
	}

	/**
	 * 城市名称
	 * 
	 * @param cityname
	 *            the cityname to set
	 */
	public void setCityname(final String cityname) {
		this.cityname = cityname;
	}

	/**
	 * 城市名称拼音
	 * 
	 * @param citypinyin
	 *            the citypinyin to set
	 */
	public void setCitypinyin(final String citypinyin) {
		this.citypinyin = citypinyin;
	}

	public void setCountys(final ArrayList<CountyEntity> countys) {
		this.countys = countys;
	}

	public void setIshot(final int ishot) {
		this.ishot = ishot;
	}

	/**
	 * 省份编号
	 * 
	 * @param provinceid
	 *            the provinceid to set
	 */
	public void setProvinceid(final String provinceid) {
		this.provinceid = provinceid;
	}

	@Override
	public String toString() {
		return "CityEntity [cityid=" + cityid + ", cityname=" + cityname + ", citypinyin=" + citypinyin + ", citycode=" + citycode + ", ishot=" + ishot + ", provinceid=" + provinceid + ", countys=" + countys + "]";
	}

}
