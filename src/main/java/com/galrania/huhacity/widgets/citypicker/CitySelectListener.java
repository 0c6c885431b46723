/*
 * When the city wheel stops on a new index, records the index and city id, loads that city's
 * counties into the county wheel, selects the first county, and then posts a refresh message.
 */
package com.galrania.huhacity.widgets.citypicker;

/**
 * 选了城市：区县滚轮换成该市的区县
 */
class CitySelectListener implements ScrollerNumberPicker.OnSelectListener {

    private final CityPicker picker;

    CitySelectListener(CityPicker picker) {
        this.picker = picker;
    }

    @Override
    public void endSelect(int id, String text) {
        // Settling again on the same city changes nothing, so the county choice is kept.
        if (id == picker.cityIndex) {
            return;
        }
        picker.cityIndex = id;
        CityDataProvider provider = picker.dataProvider;
        // id indexes the city ids filled by the last getCities call, which match the wheel's rows.
        picker.selectedCityId = provider.getCityIds().get(id);
        picker.countyPicker.setData(provider.getCounties(picker.countyMap, picker.selectedCityId));
        picker.countyPicker.setDefault(0);
        picker.countyIndex = 0;
        // With no counties, selectedCountyId keeps its previous value.
        if (!provider.getCountyIds().isEmpty()) {
            picker.selectedCountyId = provider.getCountyIds().get(0);
        }
        picker.handler.sendEmptyMessage(CityPickerHandler.REFRESH_VIEW);
    }

    @Override
    public void selecting(int id, String text) {
    }
}
