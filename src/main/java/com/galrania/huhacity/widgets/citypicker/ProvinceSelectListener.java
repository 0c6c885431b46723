/*
 * When the province wheel stops on a new index, loads that province's cities into the city wheel
 * and selects the first one. If that city exists, it loads its counties and selects the first
 * county. A refresh message is then posted.
 */
package com.galrania.huhacity.widgets.citypicker;

import java.util.ArrayList;

/**
 * 选了省份：城市滚轮换成该省的城市，区县滚轮换成第一个城市的区县
 */
class ProvinceSelectListener implements ScrollerNumberPicker.OnSelectListener {

    private final CityPicker picker;

    ProvinceSelectListener(CityPicker picker) {
        this.picker = picker;
    }

    @Override
    public void endSelect(int id, String text) {
        if (id == picker.provinceIndex) {
            return;
        }
        picker.provinceIndex = id;
        CityDataProvider provider = picker.dataProvider;
        // getCities must run before getCityIds is read, because it refills that list.
        ArrayList<String> cities = provider.getCities(picker.cityMap, provider.getProvinceIds().get(id));
        picker.cityPicker.setData(cities);
        picker.cityPicker.setDefault(0);
        picker.cityIndex = 0;
        // The county wheel and selectedCityId are updated only when the province has cities;
        // otherwise they keep their previous contents.
        if (!provider.getCityIds().isEmpty()) {
            picker.selectedCityId = provider.getCityIds().get(0);
            picker.countyPicker.setData(provider.getCounties(picker.countyMap, picker.selectedCityId));
            picker.countyPicker.setDefault(0);
            picker.countyIndex = 0;
            if (!provider.getCountyIds().isEmpty()) {
                picker.selectedCountyId = provider.getCountyIds().get(0);
            }
        }
        picker.handler.sendEmptyMessage(CityPickerHandler.REFRESH_VIEW);
    }

    @Override
    public void selecting(int id, String text) {
    }
}
