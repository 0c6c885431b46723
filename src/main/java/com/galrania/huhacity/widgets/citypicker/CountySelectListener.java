/*
 * When the county wheel stops on a new index, records the index and county id and posts a refresh
 * message. Settling on the same index does nothing.
 */
package com.galrania.huhacity.widgets.citypicker;

/**
 * 选了区县
 */
class CountySelectListener implements ScrollerNumberPicker.OnSelectListener {

    private final CityPicker picker;

    CountySelectListener(CityPicker picker) {
        this.picker = picker;
    }

    @Override
    public void endSelect(int id, String text) {
        if (id == picker.countyIndex) {
            return;
        }
        picker.countyIndex = id;
        picker.selectedCountyId = picker.dataProvider.getCountyIds().get(id);
        picker.handler.sendEmptyMessage(CityPickerHandler.REFRESH_VIEW);
    }

    @Override
    public void selecting(int id, String text) {
    }
}
