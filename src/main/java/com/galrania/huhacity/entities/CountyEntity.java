package com.galrania.huhacity.entities;

import org.xutils.DbManager;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.ex.DbException;

/**
 * 区县表字段：
 * countyid 区县代码 主键
 * countyname 区县名称
 * countypinyin 拼字
 * countycode 邮编
 * cityid 市编码
 */
@Table(name = "_tb_county")
public class CountyEntity {
	/**
	 * countyid is the primary key. cityid links a county to its row in _tb_city and is filled by
	 * CityEntity.save.
	 */
	@Column(name = "countyid", isId = true) private String countyid;
	@Column(name = "countyname") private String countyname;
	@Column(name = "countypinyin") private String countypinyin;
	@Column(name = "countycode") private String countycode;
	@Column(name = "cityid") private String cityid;

	public CountyEntity() {
	}

	/**
	 * Neither constructor sets cityid. It stays null until setCityid or CityEntity.save is called.
	 */
	public CountyEntity(final String countyid, final String countyname) {
		super();
		this.countyid = countyid;
		this.countyname = countyname;
	}

	public CountyEntity(final String countyid, final String countyname, final String countypinyin, final String countycode) {
		super();
		this.countyid = countyid;
		this.countyname = countyname;
		this.countypinyin = countypinyin;
		this.countycode = countycode;
	}

	/**
	 * Looks up the owning city by cityid. The returned city's countys list is not filled.
	 */
	public CityEntity getCity(final DbManager dbm) throws DbException {
		return dbm.findById(CityEntity.class, cityid);
	}

	/**
	 * @return the cityid
	 */
	public String getCityid() {
		return cityid;
	}

	/**
	 * 邮编
	 * 
	 * @return the countycode
	 */
	public String getCountycode() {
		return countycode;
	}

	/**
	 * 区县代码
	 * 
	 * @return the countyid
	 */
	public String getCountyid() {
		return countyid;
	}

	/**
	 * 区县名称
	 * 
	 * @return the countyname
	 */
	public String getCountyname() {
		return countyname;
	}

	/**
	 * 拼字
	 * 
	 * @return the countypinyin
	 */
	public String getCountypinyin() {
		return countypinyin;
	}

	/**
	 * @param cityid
	 *            the cityid to set
	 */
	public void setCityid(final String cityid) {
		this.cityid = cityid;
	}

	/**
	 * 邮编
	 * 
	 * @param countycode
	 *            the countycode to set
	 */
	public void setCountycode(final String countycode) {
		this.countycode = countycode;
	}

	/**
	 * 区县代码
	 * 
	 * @param countyid
	 *            the countyid to set
	 */
	public void setCountyid(final String countyid) {
		this.countyid = countyid;
	}

	/**
	 * 区县名称
	 * 
	 * @param countyname
	 *            the countyname to set
	 */
	public void setCountyname(final String countyname) {
		this.countyname = countyname;
	}

	/**
	 * 拼字
	 * 
	 * @param countypinyin
	 *            the countypinyin to set
	 */
	public void setCountypinyin(final String countypinyin) {
		this.countypinyin = countypinyin;
	}

	@Override
	public String toString() {
		return "CountyEntity [countyid=" + countyid + ", countyname=" + countyname + ", countypinyin=" + countypinyin + ", countycode=" + countycode + ", cityid=" + cityid + "]";
	}

}
