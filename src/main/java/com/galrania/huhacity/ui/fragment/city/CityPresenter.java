/*
 * Turns the repository's area list into two grouped city lists and an index-letter list, then
 * feeds them to the city-picker view. start() fires the asynchronous load, shows the current city
 * and location text, and registers for LocationChangeEvent. end() unregisters and cancels the
 * load, so the two must be called as a pair. buildCityLists fills allCities, domesticCities and
 * indexLetters. The viewListener callbacks then read those lists, together with cityType, for
 * searching, switching type, index-bar scrolling and choosing a city. Until a load succeeds those
 * lists are still null.
 */
package com.galrania.huhacity.ui.fragment.city;

import android.content.Context;
import android.content.Intent;

import com.galrania.framework.utils.CollectionUtils;
import com.galrania.framework.utils.StringUtils;
import com.galrania.huhacity.events.LocationChangeEvent;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.datas.HuhaRepository;
import com.galrania.huhacity.datas.entities.AreaEntity;
import com.galrania.huhacity.datas.entities.CityEntity;
import com.galrania.huhacity.datas.entities.LocationEntity;
import com.galrania.huhacity.tools.xutils.TaskHelper;
import com.galrania.huhacity.ui.enums.CityType;
import com.galrania.huhacity.ui.interfaces.CityContract;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;
import rx.functions.Action1;

public class CityPresenter implements CityContract.Presenter {

    Context context;

    CityContract.View view;

    HuhaRepository repository;

    /**
     * Current list type, changed only by doFilterCityDataWithType. It picks the list shown when
     * the search text is cleared and the list that doBladeSelect scans.
     */
    CityType cityType = CityType.ALL;

    /**
     * 初始化列表数据
     */
    private ArrayList<AreaEntity> allCities, domesticCities;

    /**
     * 首字母
     */
    private List<String> indexLetters;

    /**
     * Result of the last doBladeSelect: the position of the first matching area, or -1 when
     * nothing matched. A -1 is still passed to scrollToPosition.
     */
    private int bladeIndex = -1;
    /**
     * Held so end() can cancel a load that is still running.
     */
    private Subscription loadSubscription;
    /**
     * Id of the last city passed to doSelectCity, used to tell a repeated choice from a new one.
     */
    private String selectedCityId;

    @Inject
    public CityPresenter(Context context, CityContract.View view, HuhaRepository repository) {
        this.context = context;
        this.view = view;
        this.repository = repository;
    }

    /**
     * Rebuilds all three lists from areas, reusing and clearing existing instances so that a
     * repeated load does not append duplicates. Every area needs a non-empty provincepinyin, since
     * its first character becomes an index letter. allCities and domesticCities share the same
     * AreaEntity objects, and the domestic list keeps only areas whose ischina is 0. With null or
     * empty input both lists stay empty and indexLetters holds only "#".
     */
    protected void buildCityLists(List<AreaEntity> areas) {
        if (null == allCities) allCities = new ArrayList<>();
        else allCities.clear();

        if (null == domesticCities) domesticCities = new ArrayList<>();
        else domesticCities.clear();

        if (null == indexLetters) indexLetters = new ArrayList<>();
        else indexLetters.clear();

        // 热门城市
        AreaEntity hotArea = new AreaEntity("", "热门城市", "#", "-1", 0, new ArrayList<CityEntity>());
        // Two hot-city groups under index "#": hotArea gets every city with ishot 1, and
        // hotChinaArea gets only those from areas whose ischina is 0. Each group is prepended only
        // if it ends up non-empty.
        AreaEntity hotChinaArea = new AreaEntity("", "热门城市", "#", "-1", 1, new ArrayList<CityEntity>());
        // "#" always leads the index, even when neither hot group gets added.
        indexLetters.add("#");

        if (!CollectionUtils.isEmpty(areas)) {
            Collections.sort(areas);
            for (AreaEntity area : areas) {
                // Letters follow the sorted area order without repeats. For example, provinces
                // anhui, aomen and beijing in that order give "#", "A", "B".
                String index = String.valueOf(area.getProvincepinyin().charAt(0)).toUpperCase();
                // 添加未包含的首字母data
                if (!indexLetters.contains(index)) indexLetters.add(index);
                for (CityEntity city : area.getCitys()) {
                    // 热门城市
                    if (city.getIshot() == 1) {
                        hotArea.getCitys().add(city);
                        if (area.getIschina() == 0) hotChinaArea.getCitys().add(city);
                    }
                }

                // 添加国内城市
                if (area.getIschina() == 0) domesticCities.add(area);
            }
            Collections.sort(areas);
            // Sorting domesticCities before prepending hotChinaArea keeps the hot group at
            // position 0.
            Collections.sort(domesticCities);
            if (hotArea.getCitys().size() > 0) allCities.add(0, hotArea);
            allCities.addAll(areas);
            if (hotChinaArea.getCitys().size() > 0) domesticCities.add(0, hotChinaArea);
        }
    }

    @Override
    public void loadCityData() {
        view.setLoadingViewVisible(true);
        // On success the callback always shows allCities and the index bar, whatever cityType is.
        // On failure the loading view is hidden before the error view is shown.
        loadSubscription = repository.loadCity(true, "0").subscribe(new Action1<List<AreaEntity>>() {
            @Override
            public void call(List<AreaEntity> areas) {
                buildCityLists(areas);
                view.displayCityList(allCities);
                view.displayBladeView(indexLetters);

                view.setLoadingViewVisible(false);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                view.setLoadingViewVisible(false);
                view.showErrorView(throwable);
            }
        });
    }

    /**
     * Matches the key as a case-insensitive prefix of the city name, pinyin, English name or city
     * code, skipping null fields; for key "Be", a city with pinyin "beijing" matches. The hot
     * group holds the same CityEntity objects as their areas, so the contains check keeps such a
     * city from being listed twice. An empty key or empty data gives an empty list.
     */
    private List<CityEntity> filterCities(CharSequence filterKey, List<AreaEntity> targetData) {
        List<CityEntity> result = new ArrayList<>();
        String key = filterKey.toString().toLowerCase();
        if (!StringUtils.isEmpty(key) && !CollectionUtils.isEmpty(targetData)) {
            for (AreaEntity area : targetData) {
                for (CityEntity city : area.getCitys()) {
                    String cityName = city.getCityname();
                    String cityPinyin = city.getCitypinyin();
                    String eName = city.getEngname();
                    String code = city.getCitycode();
                    if (null != cityName && cityName.toLowerCase().startsWith(key)
                            || null != cityPinyin && cityPinyin.toLowerCase().startsWith(key)
                            || null != eName && eName.toLowerCase().startsWith(key)
                            || null != code && code.toLowerCase().startsWith(key)) {
                        // 添加筛选项中未包含的元素
                        if (!result.contains(city)) result.add(city);
                    }
                }
            }
        }
        return result;
    }

    @Override
    public CityEntity getDefaultCity() {
        return HuhaApp.getmApp().getCurrentCity();
    }

    @Override
    public String getCurrentLocation() {
        String address = HuhaApp.get(context).getLocationEntity().getAddress();
        // Falls back to a fixed placeholder text when no address is known.
        return StringUtils.isEmpty(address) ? "无法获取当前位置信息..." : address;
    }

    @Override
    public CityContract.ViewClickListener getViewListener() {
        return viewListener;
    }

    /**
     * Order of steps: start the load, then show the current city, hiding the back button when
     * there is none. Next show the address or a "locating" placeholder, and finally register for
     * location events, which end() must unregister.
     */
    @Override
    public void start() {
        loadCityData();

        CityEntity city = HuhaApp.get(context).getCurrentCity();
        if (city == null) view.hideBackButton();
        view.showDefaultCity(city);

        LocationEntity currentLocationEntity = HuhaApp.get(context).getLocationEntity();
        if (currentLocationEntity != null && !StringUtils.isEmpty(currentLocationEntity.getAddress())) {
            view.displayLocation(currentLocationEntity.getAddress());
        } else {
            view.displayLocation("正在定位...");
        }

        String address = HuhaApp.get(context).getLocationEntity().getAddress();
        if (!StringUtils.isEmpty(address)) view.displayLocation(address);

        EventBus.getDefault().register(this);
    }

    /**
     * Runs on the main thread. Events without a LocationEntity are ignored, and an empty address
     * is shown as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubscribe(LocationChangeEvent event) {
        LocationEntity entity = event.getLocationEntity();
        if (entity != null)
            view.displayLocation(entity.getAddress());
    }

    @Override
    public void end() {
        EventBus.getDefault().unregister(this);
        // Cancelling keeps a late load result from reaching the view after end().
        if (null != loadSubscription && !loadSubscription.isUnsubscribed())
            loadSubscription.unsubscribe();
    }

    /**
     * Shares the presenter's lists, cityType, selectedCityId and bladeIndex, so every callback
     * acts on whatever the last load built.
     */
    CityContract.ViewClickListener viewListener = new CityContract.ViewClickListener() {
        @Override
        public void doSearchCityWithKey(CharSequence key, CityType type) {
            List<CityEntity> result;
            // A non-empty key filters the list picked by the type argument, not by the stored
            // cityType.
            if (key.length() > 0) {
                if (type == CityType.ALL) result = filterCities(key, allCities);
                else result = filterCities(key, domesticCities);

                view.displaySearchResult(result);
            }
            // 若清除所有搜索字符串，则按当前类型显示城市列表
            else {
                if (cityType == CityType.ALL)
                    view.displayCityList(allCities);
                else view.displayCityList(domesticCities);
            }
        }

        @Override
        public void doSearchViewFocusChange(boolean isFocused, String searchkey) {
            // Focus hides the index bar. Losing focus brings it back after 500 ms, but only if the
            // search key is empty; otherwise it stays hidden.
            if (isFocused) view.setBladeViewVisible(false);
            else if (StringUtils.isEmpty(searchkey))
                TaskHelper.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setBladeViewVisible(true);
                    }
                }, 500);
        }

        @Override
        public void doFilterCityDataWithType(CityType type) {
            ArrayList<AreaEntity> targetData = (type == CityType.ALL) ? allCities : domesticCities;
            view.displayCityList(targetData);
            view.clearSearchText();
            // Stored after the list is shown, so later clearing and index-bar lookups use the new
            // type.
            cityType = type;
        }

        @Override
        public void doSelectCity(CityEntity city) {
            Intent intent = new Intent();
            // Extras are added only for a city that differs from the last one chosen. For example,
            // choosing id 12 twice delivers extras once and an empty Intent the second time. A
            // null city delivers nothing and leaves selectedCityId unchanged.
            if (null != city && (StringUtils.isEmpty(selectedCityId) || !selectedCityId.equals(city.getCityid()))) {
                intent.putExtra("city_id", city.getCityid());
                intent.putExtra("city_entity", city);
            }
            if (null != city) {
                selectedCityId = city.getCityid();
                view.doDelivery(intent);
            }
        }

        @Override
        public void doBladeSelect(String indexString) {
            if (StringUtils.isEmpty(indexString)) return;
            // Reset on each call, so a letter with no matching area scrolls to -1 rather than to a
            // previous position. An empty letter or empty list returns without scrolling.
            bladeIndex = -1;
            List<AreaEntity> targetData;
            if (cityType == CityType.ALL) targetData = allCities;
            else targetData = domesticCities;

            if (CollectionUtils.isEmpty(targetData)) return;
            for (AreaEntity area : targetData) {
                // Takes the first area in the current list whose provincepinyin starts with the
                // letter, ignoring case.
                if (area.getProvincepinyin().toLowerCase().startsWith(indexString.toLowerCase())) {
                    bladeIndex = targetData.indexOf(area);
                    break;
                }
            }
            view.scrollToPosition(bladeIndex);
        }

        @Override
        protected Object clone() throws CloneNotSupportedException {
            return super.clone();
        }
    };
}
