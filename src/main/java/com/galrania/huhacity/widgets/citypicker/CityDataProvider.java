/*
 * Turns lists of Cityinfo into name lists for the province, city and county wheels. On each call
 * it refills that level's id list in the same order, so a wheel index selects both the name and
 * the id. Each call replaces the ids for its level, so the select listeners must read ids only
 * after the matching getter has run for the current parent.
 */
package com.galrania.huhacity.widgets.citypicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 给三个滚轮提供名称列表，同时记下与名称一一对应的id列表
 */
public class CityDataProvider {

    private ArrayList<String> provinceIds = new ArrayList<String>();
    private ArrayList<String> cityIds = new ArrayList<String>();
    private ArrayList<String> countyIds = new ArrayList<String>();

    public ArrayList<String> getProvinceNames(List<Cityinfo> provinces) {
        return fill(provinces, provinceIds);
    }

    /** 某省的城市名称，provinceId在cityMap里没有时为空 **/
    public ArrayList<String> getCities(HashMap<String, List<Cityinfo>> cityMap, String provinceId) {
        // A provinceId missing from the map gives null from HashMap.get, which fill turns into
        // empty names and ids.
        return fill(cityMap.get(provinceId), cityIds);
    }

    /** 某市的区县名称 **/
    public ArrayList<String> getCounties(HashMap<String, List<Cityinfo>> countyMap, String cityId) {
        return fill(countyMap.get(cityId), countyIds);
    }

    public ArrayList<String> getProvinceIds() {
        return provinceIds;
    }

    public ArrayList<String> getCityIds() {
        return cityIds;
    }

    public ArrayList<String> getCountyIds() {
        return countyIds;
    }

    private ArrayList<String> fill(List<Cityinfo> infos, ArrayList<String> ids) {
        // The name list is new on each call, but the id list is the same instance, so getter
        // results always show the latest fill.
        ArrayList<String> names = new ArrayList<String>();
        // Cleared even when infos is null, so a stale id can't stay behind after an empty load.
        ids.clear();
        if (infos != null) {
            for (Cityinfo info : infos) {
                names.add(info.getCity_name());
                ids.add(info.getId());
            }
        }
        return names;
    }
}
