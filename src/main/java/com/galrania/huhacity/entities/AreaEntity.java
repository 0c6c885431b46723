/*
 * Maps a province-level area to the local _tb_area table through xUtils and saves the area's
 * nested cities and counties into their own tables. Before saving, it copies each parent's id into
 * its children, provinceid into cities and cityid into counties, so stored rows can later be found
 * by parent id; getCities reads cities back that way. The citys list has no @Column, so it is not
 * part of the area row and exists only in memory.
 */
package com.galrania.huhacity.entities;

import com.galrania.framework.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.ex.DbException;

@Table(name = "_tb_area")
public class AreaEntity {

    @Column(name = "provinceid", isId = true)
    private String provinceid; // 区域id

    @Column(name = "provincename")
    private String provincename; // 区域名称

    @Column(name = "provincepinyin")
    private String provincepinyin; // 拼音

    @Column(name = "provincecode")
    private String provincecode; // 标示

    @Column(name = "ischina")
    private int ischina; // 是否中国

    private ArrayList<CityEntity> citys; // 列表

    public AreaEntity() {
        super();
    }

    public AreaEntity(String provinceid, String provincename, String provincepinyin,
            String provincecode, int ischina, ArrayList<CityEntity> citys) {
        super();
        this.provinceid = provinceid;
        this.provincename = provincename;
        this.provincepinyin = provincepinyin;
        this.provincecode = provincecode;
        this.ischina = ischina;
        this.citys = citys;
    }

    public static List<AreaEntity> queryAll(DbManager dbManager) throws DbException {
        return dbManager.findAll(AreaEntity.class);
    }

    /**
     * A null entity is ignored. The area row is written with saveOrUpdate first, and if the area
     * has no cities the method stops there.
     */
    public static void save(DbManager dbManager, AreaEntity entity) throws DbException {
        if (entity == null) {
            return;
        }
        dbManager.saveOrUpdate(entity);
        if (CollectionUtils.isEmpty(entity.getCitys())) {
            return;
        }
        // Each city gets its provinceid before being saved, and each county gets its cityid before
        // its list is saved, so the stored rows carry their parent links.
        for (CityEntity city : entity.getCitys()) {
            city.setProvinceid(entity.getProvinceid());
            if (CollectionUtils.isEmpty(city.getCountys())) {
                continue;
            }
            for (CountyEntity county : city.getCountys()) {
                county.setCityid(city.getCityid());
            }
            // Counties are written with save, whereas the area and its cities go through
            // saveOrUpdate.
            dbManager.save(city.getCountys());
        }
        // Cities are written in one call after the loop, once every city carries the provinceid.
        dbManager.saveOrUpdate(entity.getCitys());
    }

    /**
     * Null or empty input does nothing. Unlike save, this writes the areas with save rather than
     * saveOrUpdate, then saves each area's cities after their counties.
     */
    public static void saveAll(DbManager dbManager, ArrayList<AreaEntity> areas)
            throws DbException {
        if (CollectionUtils.isEmpty(areas)) {
            return;
        }
        dbManager.save(areas);
        for (AreaEntity area : areas) {
            if (CollectionUtils.isEmpty(area.getCitys())) {
                continue;
            }
            for (CityEntity city : area.getCitys()) {
                city.setProvinceid(area.getProvinceid());
                if (CollectionUtils.isEmpty(city.getCountys())) {
                    continue;
                }
                for (CountyEntity county : city.getCountys()) {
                    county.setCityid(city.getCityid());
                }
                dbManager.save(city.getCountys());
            }
            dbManager.save(area.getCitys());
        }
    }

    /**
     * Queries the city table by this area's provinceid instead of returning the in-memory citys
     * list, so the result reflects what is stored, not what was set.
     */
    public List<CityEntity> getCities(DbManager dbManager) throws DbException {
        return dbManager.selector(CityEntity.class).where("provinceid", "=", provinceid)
                .findAll();
    }

    public ArrayList<CityEntity> getCitys() {
        return citys;
    }

    public int getIschina() {
        return ischina;
    }

    public String getProvincecode() {
        return provincecode;
    }

    public String getProvinceid() {
        return provinceid;
    }

    public String getProvincename() {
        return provincename;
    }

    public String getProvincepinyin() {
        return provincepinyin;
    }

    public void setCitys(ArrayList<CityEntity> citys) {
        this.citys = citys;
    }

    public void setIschina(int ischina) {
        this.ischina = ischina;
    }

    public void setProvincecode(String provincecode) {
        this.provincecode = provincecode;
    }

    public void setProvinceid(String provinceid) {
        this.provinceid = provinceid;
    }

    public void setProvincename(String provincename) {
        this.provincename = provincename;
    }

    public void setProvincepinyin(String provincepinyin) {
        this.provincepinyin = provincepinyin;
    }

    @Override
    public String toString() {
        return "AreaEntity [provinceid=" + provinceid + ", provincename=" + provincename
                + ", provincepinyin=" + provincepinyin + ", provincecode=" + provincecode
                + ", ischina=" + ischina + ", citys=" + citys + "]";
    }

}
