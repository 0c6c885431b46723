/*
 * Shows three wheels side by side for province, city and county. setDataSource flattens the given
 * Cityinfo tree into a province list and two maps keyed by id: province id to its cities, and city
 * id to its counties. It then places the wheels on the entry matching a given id and fills them
 * through a CityDataProvider. The wheels are created in onFinishInflate for inflated views and in
 * the one-argument constructor otherwise. The getters read the stored ids and the wheels' visible
 * text.
 */
package com.galrania.huhacity.widgets.citypicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Three linked wheels for province, city and county. Nothing is built until setDataSource supplies
 * data, because areaList is still null when the constructors call buildData.
 */
public class CityPicker extends LinearLayout {
	ScrollerNumberPicker provincePicker;
	ScrollerNumberPicker cityPicker;
	ScrollerNumberPicker countyPicker;
	private List<Cityinfo> provinces;
	/**
	 * Maps a province id to its kept cities, meaning those with at least one county; countyMap
	 * maps a city id to its counties.
	 */
	HashMap<String, List<Cityinfo>> cityMap;
	HashMap<String, List<Cityinfo>> countyMap;
	private List<Cityinfo> areaList;

	OnSelectingListener onSelectingListener;

	String selectedCityId;
	String selectedCountyId;
	private String selectedCountry;

	/**
	 * These are positions in provinces, in the chosen province's city list and in the chosen
	 * city's county list, and setupPickers uses them as the wheel defaults.
	 */
	int provinceIndex = 0;
	int cityIndex = 0;
	int countyIndex = 0;
	CityDataProvider dataProvider;

	public CityPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		buildData();
	}

	/**
	 * The code-only constructor builds the provider and wheels itself, because onFinishInflate is
	 * called only for views inflated from XML.
	 */
	public CityPicker(Context context) {
		super(context);
		buildData();
		dataProvider = new CityDataProvider();
		addView(provincePicker = new ScrollerNumberPicker(getContext()), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(cityPicker = new ScrollerNumberPicker(getContext()), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(countyPicker = new ScrollerNumberPicker(getContext()), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	/**
	 * Copies only names and ids, pruning empty branches: a province P with city A (counties x, y)
	 * and city B (no counties) gives provinces [P], cityMap {P: [A]} and countyMap {A: [x, y]}.
	 */
	private void buildData() {
		if (areaList != null) {
			provinces = new ArrayList<Cityinfo>();
			cityMap = new HashMap<String, List<Cityinfo>>();
			countyMap = new HashMap<String, List<Cityinfo>>();
			Cityinfo province = null;
			Cityinfo city = null;
			Cityinfo county = null;
			List<Cityinfo> listcity = null;
			List<Cityinfo> listcounty = null;
			for (Cityinfo provinceEntity : areaList) {
				province = new Cityinfo();
				province.setCity_name(provinceEntity.getCity_name());
				province.setId(provinceEntity.getId());
				listcity = new ArrayList<Cityinfo>();
				List<Cityinfo> cities = provinceEntity.getChild();
				// A province without cities gets no map entry and is not listed.
				if (cities == null || cities.size() == 0) {
					continue;
				}
				boolean hasChild = false;
				for (Cityinfo cityEntity : cities) {
					city = new Cityinfo();
					city.setCity_name(cityEntity.getCity_name());
					city.setId(cityEntity.getId());
					listcounty = new ArrayList<Cityinfo>();
					List<Cityinfo> countys = cityEntity.getChild();
					// Skipping here, before hasChild is set, keeps a city without counties out of
					// both the city list and countyMap.
					if (countys == null || countys.size() == 0) {
						continue;
					}
					hasChild = true;
					for (Cityinfo countyEntity : countys) {
						county = new Cityinfo();
						county.setCity_name(countyEntity.getCity_name());
						county.setId(countyEntity.getId());
						listcounty.add(county);
					}
					listcity.add(city);
					// If two cities share an id, the later county list replaces the earlier one in
					// the HashMap.
					countyMap.put(city.getId(), listcounty);
				}
				if (listcity.size() > 0) {
					cityMap.put(province.getId(), listcity);
				}
				if (hasChild) {
					provinces.add(province);
				}
			}
		}
	}

	/**
	 * Level 2 finds a city id in any province's list and sets cityIndex and provinceIndex,
	 * returning on the first match. Level 3 finds a county and sets countyIndex, then looks up its
	 * city at level 2. For county y above, countyIndex becomes 1, then city A gives cityIndex 0
	 * and provinceIndex 0. An id that matches nothing leaves the indices unchanged.
	 */
	private void selectPosition(int level, String id) {
		switch (level) {
		case 2:// 通过市区id定位
			Set<Entry<String, List<Cityinfo>>> cityentrys = cityMap.entrySet();
			for (Entry<String, List<Cityinfo>> cityentry : cityentrys) {
				List<Cityinfo> cities = cityentry.getValue();
				for (Cityinfo cityinfo : cities) {
					if (cityinfo.getId().equals(id)) {
						cityIndex = cities.indexOf(cityinfo);
						String key = cityentry.getKey();
						for (Cityinfo province : provinces) {
							if (province.getId().equals(key)) {
								provinceIndex = provinces.indexOf(province);
								return;
							}
						}
					}
				}
			}
			break;
		case 3:// 通过区县id定位
			// An id that is itself a city key is resolved as a city, and countyIndex keeps its
			// current value.
			if (countyMap.containsKey(id)) {// 直接定位到市区
				selectPosition(2, id);
				return;
			}
			Set<Entry<String, List<Cityinfo>>> countyentrys = countyMap
					.entrySet();
			for (Entry<String, List<Cityinfo>> cityentry : countyentrys) {
				List<Cityinfo> counties = cityentry.getValue();
				for (Cityinfo countyinfo : counties) {
					if (countyinfo.getId().equals(id)) {
						countyIndex = counties.indexOf(countyinfo);
						selectPosition(2, cityentry.getKey());
					}
				}
			}
			break;
		}
	}

	/**
	 * Does nothing until buildData has produced the lists, as during onFinishInflate before any
	 * data source is set. Each wheel's index is applied to both the provider's name list and its
	 * id list, so names and ids must share positions.
	 */
	private void setupPickers() {
		if (provinces != null && cityMap != null && countyMap != null) {
			ArrayList<String> provinceList = dataProvider
					.getProvinceNames(provinces);
			provincePicker.setData(provinceList);
			provincePicker.setDefault(provinceIndex);
			ArrayList<String> cityList = dataProvider.getCities(cityMap,
					dataProvider.getProvinceIds().get(provinceIndex));
			cityPicker.setData(cityList);
			cityPicker.setDefault(cityIndex);
			// getSelectedCityId and getSelectedCountryId return these stored fields.
			selectedCityId = dataProvider.getCityIds().get(cityIndex);
			ArrayList<String> countyList = dataProvider.getCounties(countyMap,
					dataProvider.getCityIds().get(cityIndex));
			countyPicker.setData(countyList);
			countyPicker.setDefault(countyIndex);
			selectedCountyId = dataProvider.getCountyIds().get(countyIndex);
			provincePicker.setOnSelectListener(new ProvinceSelectListener(this));
			cityPicker.setOnSelectListener(new CitySelectListener(this));
			countyPicker.setOnSelectListener(new CountySelectListener(this));
		}
	}

	/**
	 * buildData must run before selectPosition, which reads the maps and list it builds.
	 */
	public void setDataSource(List<Cityinfo> areas, String areaId) {
		this.areaList = areas;
		buildData();
		// Resetting clears indices left from an earlier source, so an unmatched id selects the
		// first entry of each wheel.
		provinceIndex = cityIndex = countyIndex = 0;
		selectPosition(3, areaId);
		setupPickers();
		requestLayout();
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new CityPickerHandler(this);

	public String getSelectedCityId() {
		return selectedCityId;
	}

	/**
	 * Joins the three visible texts with no separator, for example "P" + "A" + "y" gives "PAy",
	 * and caches the result in selectedCountry.
	 */
	public String getSelectedCountry() {
		selectedCountry = provincePicker.getSelectedText()
				+ cityPicker.getSelectedText() + countyPicker.getSelectedText();
		return selectedCountry;
	}

	public String getSelectedCountryId() {
		return selectedCountyId;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// The three wheels share the width equally.
		dataProvider = new CityDataProvider();
		addView(provincePicker = new ScrollerNumberPicker(getContext()), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(cityPicker = new ScrollerNumberPicker(getContext()), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(countyPicker = new ScrollerNumberPicker(getContext()), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		// At this point the wheels usually stay empty, because areaList is still null for an
		// inflated view until setDataSource is called.
		setupPickers();
	}

	public void setOnSelectingListener(OnSelectingListener onSelectingListener) {
		this.onSelectingListener = onSelectingListener;
	}
}
