/*
 * Lets the user pick a city from three sources: a letter-indexed list of domestic or foreign
 * cities, a flow layout of hot cities, or a prefix search. The pick is returned as a "city_id"
 * result. Once the main thread is idle, areas are read from the local database and shown straight
 * away. A request then posts the stored area version to the server. On success AreaRequestCallback
 * wipes the three local tables, saves the new area/city/county tree, stores the new version and
 * calls applyAreas again. groupCities rebuilds the shared hot, domestic and foreign lists, which
 * the list adapter, the search filter and the radio group all read. initHeaderView must run before
 * initCurrentCity, and initCurrentCity before loadAreas, because each uses views or lists the
 * previous one creates.
 */
package com.galrania.huhacity.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.galrania.framework.utils.CollectionUtils;
import com.galrania.framework.utils.StringUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaCityApplication;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.base.adapter.BaseListAdapter;
import com.galrania.huhacity.entities.AreaEntity;
import com.galrania.huhacity.entities.CityEntity;
import com.galrania.huhacity.entities.CountyEntity;
import com.galrania.huhacity.entities.JsonEntity;
import com.galrania.huhacity.tools.ActivityStack;
import com.galrania.huhacity.tools.PreferenceUtils;
import com.galrania.huhacity.tools.xutils.DBHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.ui.BladeView;
import com.galrania.huhacity.ui.PinnedSectionListView;
import com.galrania.huhacity.ui.flowlayout.AdapterFlowLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_city1)
public class CityActivity extends ToolBarActivity {
    @ViewInject(R.id.rb_city_sort_group)
    RadioGroup sortGroup;
    @ViewInject(R.id.listview)
    PinnedSectionListView cityListView;
    @ViewInject(R.id.search_city)
    private EditText searchEditText;

    @ViewInject(R.id.listview_search)
    ListView searchListView;

    /**
     * Not injected: it lives inside the list header and is looked up in initHeaderView, so it is
     * null until that method runs.
     */
    private TextView currentCityView;

    @ViewInject(R.id.all_country_blade)
    BladeView bladeView;
    /**
     * Also taken from the inflated header, so it scrolls with the city list and is dropped along
     * with the header in foreign mode.
     */
    AdapterFlowLayout hotCityLayout;
    private View headerView;

    /**
     * Index, in adapter positions without the header, of the last section whose letter sorted
     * below the letter findLetterPosition was last asked for; -1 when there is none.
     */
    private int currentSection = -1;

    /**
     * City id passed in by the caller; a pick that equals it finishes without setting a result.
     */
    String cityId;

    /**
     * These three lists are created once in initCurrentCity and refilled in place by groupCities,
     * so adapters built on them see the new contents.
     */
    private ArrayList<CityEntity> hotCities;
    ArrayList<CityEntity> domesticCities;//国内城市
    ArrayList<CityEntity> foreignCities;//国外城市
    /**
     * Handle of the pending area request: cleared in onFinished and cancelled in onDestroy if
     * still set.
     */
    Callback.Cancelable requestCallback;


    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        cityId = getIntent().getStringExtra("city_id");
        // Header first, because initCurrentCity writes into currentCityView, which only exists
        // after the header is inflated.
        initHeaderView();
        initCurrentCity();
        initSearchAndList();

        //主线程空闲时候运行
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                loadAreas();
                // Returning false removes the idle handler, so the areas load once per activity
                // rather than on every idle pass.
                return false;
            }
        });
    }

    /**
     * 先显示本地地区数据，再向服务器请求更新
     */
    final void loadAreas() {
        // The dialog is closed by AreaRequestCallback on a server error, on a network error, or in
        // onFinished.
        showDialog(384);
        // Cached data is applied synchronously, so the list fills before the network answers; on
        // first run this yields empty lists.
        applyAreas(loadAreasFromDb());
        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(String.format("http://www.cityguide.example/tttc/%s", "v1/entry/areas"));
        // "0" is sent when no version is stored; the callback stores the version returned in the
        // response's reserved field after a successful save.
        params.addBodyParameter("version", PreferenceUtils.getString(context, "area_version", "0"));
        // Kept so onDestroy can cancel a request still in flight.
        requestCallback = HttpHelper.post(params, new AreaRequestCallback(this));
    }

    @Override
    public void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);
        // Adds the city top bar layout as a child of the toolbar after the base setup.
        getLayoutInflater().inflate(R.layout.layout_topbar_city, toolbar);
    }

    /**
     * 从数据库中加载地区信息
     */
    protected ArrayList<AreaEntity> loadAreasFromDb() {
        // Rebuilds the area → city → county tree from three tables. If a DbException is thrown
        // midway, every area has already been added, so the caller gets the areas with only some
        // of their cities or counties filled. Nothing is thrown to the caller.
        ArrayList<AreaEntity> areas = new ArrayList<>();
        try {
            List<AreaEntity> list = DBHelper.getInstance().findAll(AreaEntity.class);
            if (!CollectionUtils.isEmpty(list)) {
                areas.addAll(list);
                for (AreaEntity area : areas) {
                    // The cast assumes the database helper returns an ArrayList; a different List
                    // type would throw ClassCastException here.
                    ArrayList<CityEntity> citys = (ArrayList<CityEntity>) area.getCities(DBHelper.getInstance());
                    area.setCitys(citys);
                    for (CityEntity city : area.getCitys()) {
                        ArrayList<CountyEntity> counties = (ArrayList<CountyEntity>) city.getCounties(DBHelper.getInstance());
                        city.setCountys(counties);
                    }
                }
            }

        } catch (DbException e) {
            e.printStackTrace();
        }
        return areas;
    }

    /**
     * Clearing first matters because applyAreas runs twice, once with cached data and once with
     * server data; without it cities would appear twice. Hot cities come from both groups and keep
     * database/server order, while the domestic and foreign lists are sorted by CityEntity's own
     * ordering.
     */
    protected void groupCities(ArrayList<AreaEntity> areas) {
        hotCities.clear();
        domesticCities.clear();
        foreignCities.clear();
        if (!CollectionUtils.isEmpty(areas)) {
            for (AreaEntity area : areas) {
                // ischina equal to 0 marks a foreign area; any other value, not only 1, is treated
                // as domestic.
                if (area.getIschina() == 0) {
                    if (!CollectionUtils.isEmpty(area.getCitys())) {
                        for (CityEntity city : area.getCitys()) {
                            if (city.getIshot() == 1) {
                                hotCities.add(city);
                            }
                        }
                        foreignCities.addAll(area.getCitys());
                    }
                } else {
                    if (!CollectionUtils.isEmpty(area.getCitys())) {
                        for (CityEntity city : area.getCitys()) {
                            if (city.getIshot() == 1) {
                                hotCities.add(city);
                            }
                        }
                        domesticCities.addAll(area.getCitys());
                    }
                }
            }
            Collections.sort(foreignCities);
            Collections.sort(domesticCities);
        }
    }

    private void initCurrentCity() {
        // Lists are created here, before any load, so groupCities and the search filter never see
        // null.
        hotCities = new ArrayList<>();
        domesticCities = new ArrayList<>();
        foreignCities = new ArrayList<>();

        CityEntity currentCity = HuhaCityApplication.getInstance().getCurrentCity();

        if (currentCity != null) {
            currentCityView.setText(currentCity.getCityname());
        } else {
            // With no current city there is nothing to return to, so the Up arrow is hidden;
            // onBackPressed exits the app in the same case.
            currentCityView.setText(null);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
    }

    private void initHeaderView() {
        // Inflated without a parent. The header is added as not selectable, so taps on it never
        // reach onItemClick.
        headerView = getLayoutInflater().inflate(R.layout.layout_city_list_header, null);
        cityListView.addHeaderView(headerView, null, false);

        hotCityLayout = (AdapterFlowLayout) headerView.findViewById(R.id.flow_layout_hot_city);
        currentCityView = (TextView) headerView.findViewById(R.id.tv_current_city);

        bladeView.setOnItemClickListener(new BladeView.OnItemClickListener() {

            @Override
            public void onItemClick(String s) {
                // The arrow entry jumps to position 0, which is the header (current and hot
                // cities) while it is attached.
                if (s.equalsIgnoreCase("↑")) {
                    cityListView.setSelection(0);
                } else {
                    ListAdapter adapter;
                    // ListView wraps its adapter in a HeaderViewListAdapter when headers are
                    // present, so the sectioned adapter is unwrapped before searching its rows.
                    if (cityListView.getAdapter() instanceof HeaderViewListAdapter) {
                        HeaderViewListAdapter adapter1 = (HeaderViewListAdapter) cityListView.getAdapter();
                        adapter = adapter1.getWrappedAdapter();
                    } else {
                        adapter = cityListView.getAdapter();
                    }
                    // Example: sections A at 0, C at 5 and F at 9, with "D" tapped:
                    // findLetterPosition returns 5 and the list scrolls to 5 plus the header
                    // count.
                    int position = findLetterPosition((CityListAdapter) adapter, s);
                    // -1 means no section sorts at or before the letter, which also leaves
                    // currentSection at -1, so the selection does not move.
                    if (position == -1) {
                        if (currentSection != -1) {
                            cityListView.setSelection(currentSection + cityListView.getHeaderViewsCount());
                        }
                    } else {
                        // Adapter positions exclude header rows, so the header count is added to
                        // land on the right row.
                        cityListView.setSelection(position + cityListView.getHeaderViewsCount());
                    }
                }
            }

        });
    }

    private void initSearchAndList() {
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Clearing the text hides the search results and shows the sectioned list again.
                if (StringUtils.isEmpty(charSequence)) {
                    searchListView.setVisibility(View.GONE);
                } else {
                    searchListView.setVisibility(View.VISIBLE);
                    // The search scope follows the radio group: "all" searches domestic cities,
                    // any other choice searches foreign ones.
                    ArrayList<CityEntity> search = sortGroup.getCheckedRadioButtonId() == R.id.rb_all ? domesticCities : foreignCities;
                    ((SearchCityAdapter) searchListView.getAdapter()).loadItems(filterCities(charSequence, search));
                    ((SearchCityAdapter) searchListView.getAdapter()).notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The search adapter is set here, before any text can be typed, because onTextChanged
        // casts it unconditionally.
        searchListView.setAdapter(new SearchCityAdapter(this, context, R.layout.listview_item_city));
    }

    /**
     * Case-insensitive prefix match on either the city name or the city code. Example: typing "Sh"
     * becomes "sh" and keeps a city whose name or code starts with "sh". Empty input or an empty
     * city list yields an empty list. Cities with a null name or code would throw here.
     */
    protected List<CityEntity> filterCities(CharSequence charSequence, ArrayList<CityEntity> cities) {
        List<CityEntity> result = new ArrayList<>();

        String check = charSequence.toString().toLowerCase();
        if (StringUtils.isEmpty(check) || CollectionUtils.isEmpty(cities)) {
            return result;
        }
        for (CityEntity city : cities) {
            if (city.getCityname().toLowerCase().startsWith(check) ||
                    city.getCitycode().toLowerCase().startsWith(check)) {
                result.add(city);
            }
        }
        return result;
    }

    /**
     * Turns a city list already sorted by code into rows: a section row (type 0, null city,
     * uppercase first letter of the code) whenever the first letter changes, followed by a city
     * row (type 1). Example: codes bj, bd, cq give [B, bj, bd, C, cq]. Empty codes would make
     * substring throw.
     */
    private ArrayList<CityListItem> buildSectionedList(List<CityEntity> cities) {
        ArrayList<CityListItem> list = new ArrayList<>();
        for (int i = 0; i < cities.size(); i++) {
            CityEntity city = cities.get(i);
            if (i == 0) {
                list.add(new CityListItem(0,
                        null, city.getCitycode().substring(0, 1).toUpperCase()));
            } else {
                // Neighbours are compared on trimmed codes ignoring case, so "bj" and " Bd" stay
                // in one section.
                if (!cities.get(i - 1).getCitycode().trim().substring(0, 1).equalsIgnoreCase(city.getCitycode().trim().substring(0, 1))) {
                    list.add(new CityListItem(0,
                            null, city.getCitycode().substring(0, 1).toUpperCase()));
                }
            }
            list.add(new CityListItem(1, city, null));
        }

        return list;
    }

    /**
     * Called for both cached and server data. The list is always reset to domestic cities,
     * whichever radio button is checked.
     */
    private void applyAreas(ArrayList<AreaEntity> areas) {
        groupCities(areas);

        cityListView.setAdapter(new CityListAdapter(this, context, domesticCities));

        setHotCities(hotCities);
    }

    private void setHotCities(List<CityEntity> cities) {
        // A new adapter is built each time, so the hot cities shown follow the latest groupCities
        // pass.
        hotCityLayout.setAdapter(new HotCityAdapter(this, cities));
        hotCityLayout.setOnItemClickCallback(new AdapterFlowLayout.ItemClickCallback() {
            @Override
            public boolean onItemClick(View view, Object itemObject, int position) {
                CityEntity city = (CityEntity) itemObject;
                // The result is set only when the tapped city differs from the incoming city_id or
                // none was given; otherwise the caller gets the default result.
                if (StringUtils.isEmpty(cityId) || !cityId.equals(city.getCityid())) {//选择不同的城市
                    Intent intent = new Intent();
                    intent.putExtra("city_id", city.getCityid());
                    setResult(RESULT_OK, intent);
                }
                // Every tap closes the picker, whether or not a result was set.
                finish();
                return true;
            }

            @Override
            public boolean onItemLongClick(View view, Object itemObject, int position) {
                return false;
            }
        });
    }

    @Event(value = R.id.rb_city_sort_group, type = RadioGroup.OnCheckedChangeListener.class)
    private void onCheckedChanged(RadioGroup group, int checkedId) {
        // The adapter is detached first, so the header can be added or removed while the list has
        // no adapter.
        cityListView.setAdapter(null);
        switch (checkedId) {
            case R.id.rb_all:
                // The header (current and hot cities) only belongs to the domestic view and is
                // re-attached for it.
                cityListView.addHeaderView(headerView, null, false);
                cityListView.setAdapter(new CityListAdapter(this, context, domesticCities));
                break;
            case R.id.rb_foreign:
                cityListView.removeHeaderView(headerView);
                cityListView.setAdapter(new CityListAdapter(this, context, foreignCities));
                break;
        }
        // Clearing the text fires onTextChanged, which hides the results; the adapter is then
        // emptied so stale matches are not kept.
        searchEditText.setText("");
        searchListView.setVisibility(View.GONE);
        ((BaseListAdapter) searchListView.getAdapter()).clear();
    }

    @Event(value = {R.id.listview, R.id.listview_search}, type = AdapterView.OnItemClickListener.class)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CityEntity city = null;
        if (parent.getId() == R.id.listview) {
            // The main list's adapter is the header-wrapped one, whose getItem maps the clicked
            // position to the right CityListItem.
            city = ((CityListItem) cityListView.getAdapter().getItem(position)).city;
        } else if (parent.getId() == R.id.listview_search) {
            city = (CityEntity) searchListView.getAdapter().getItem(position);
        }

        // If the clicked row holds no city, no result is set, but the activity still finishes
        // below.
        if (city != null && (StringUtils.isEmpty(cityId) || !cityId.equals(city.getCityid()))) {//选择不同的城市
            Intent intent = new Intent();
            intent.putExtra("city_id", city.getCityid());
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // With no current city, backing out would leave the app without a city, so the whole app
        // is exited instead.
        if (HuhaCityApplication.getInstance().getCurrentCity() != null) {
            super.onBackPressed();
        } else {
            ActivityStack.getInstance().exitApp(context);
        }
    }

    /**
     * 请求回调
     */
    static class AreaRequestCallback implements Callback.CommonCallback<String> {
        /**
         * A weak reference, so a slow request cannot keep a finished activity alive; every
         * callback checks that the activity is still present and not destroyed before touching it.
         */
        WeakReference<CityActivity> cityActivityReference;

        AreaRequestCallback(CityActivity cityActivity) {
            this.cityActivityReference = new WeakReference<>(cityActivity);
        }

        @Override
        public void onSuccess(String result) {
            if (cityActivityReference.get() != null && !cityActivityReference.get().isDestroyed()) {
                //解析数据
                JsonEntity entity = JsonEntity.parse(result);
                if (entity.hasError()) {
                    cityActivityReference.get().dismissDialog();
                    cityActivityReference.get().showToast(entity.getMsg());
                } else {
                    // Local tables are wiped before the response is even parsed. If the parsed
                    // list is empty or null, the database stays empty and the stored version is
                    // not updated.
                    cityActivityReference.get().clearLocalData();
                    ArrayList<AreaEntity> areas = HttpHelper.getHttpGson().fromJson(entity.getObj(), new TypeToken<ArrayList<AreaEntity>>() {
                    }.getType());
                    if (!CollectionUtils.isEmpty(areas)) {
                        for (AreaEntity area : areas) {
                            // Each county gets its city id, and each city its area id and county
                            // list, so the save below writes the links between the three tables.
                            for (CityEntity city : area.getCitys()) {
                                for (CountyEntity county : city.getCountys()) {
                                    county.setCityId(city.getCityid());
                                }
                                city.setCountyList(city.getCountys());
                                city.setAreaId(area.getAreaid());
                            }

                            area.setCityList(area.getCitys());
                        }
                        try {
                            // The new version is stored only after a successful save, so a failed
                            // save makes the next request send the old version again.
                            DBHelper.getInstance().save(areas);
                            PreferenceUtils.putString(cityActivityReference.get().context, "area_version", entity.getReserved());
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                    // Applied even when the list is empty, which clears the shown cities.
                    cityActivityReference.get().applyAreas(areas);
                }
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // Network failures keep the cached cities already on screen and only show a toast.
            if (cityActivityReference.get() != null && !cityActivityReference.get().isDestroyed()) {
                cityActivityReference.get().dismissDialog();
                cityActivityReference.get().showToast(R.string.tip_network_error);
            }
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {

        }

        @Override
        public void onFinished() {
            if (cityActivityReference.get() != null && !cityActivityReference.get().isDestroyed()) {
                // Dropping the handle here means onDestroy will not cancel a request that has
                // already completed.
                cityActivityReference.get().requestCallback = null;
                cityActivityReference.get().dismissDialog();
            }
        }
    }

    /**
     * 清除本地数据内容
     */
    final void clearLocalData() {
        try {
            // Deletes every row of the three tables in this order. An exception stops at the
            // failing table and is only printed, so the tables may be left partly cleared.
            DBHelper.getInstance().delete(AreaEntity.class);
            DBHelper.getInstance().delete(CityEntity.class);
            DBHelper.getInstance().delete(CountyEntity.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops AreaRequestCallback from running after teardown beyond its own liveness
        // checks.
        if (requestCallback != null) {
            requestCallback.cancel();
            requestCallback = null;
        }
        super.onDestroy();
    }

    private int findLetterPosition(CityListAdapter adapter, String letter) {
        // Assumes section rows are in ascending letter order. The scan returns an exact match at
        // once. On the first section letter greater than the target it returns the last smaller
        // one. Otherwise it ends with the last section seen. Example: sections A, C and F with "Z"
        // returns F's index. An empty adapter returns -1.
        letter = letter.toUpperCase();
        currentSection = -1;
        if (adapter.isEmpty()) {
            return currentSection;
        }

        for (int i = 0; i < adapter.getCount(); i++) {
            CityListItem item = adapter.getItem(i);
            if (item.type == 0) {
                int compare = letter.compareTo(item.letter.toUpperCase());
                if (compare == 0) {
                    return i;
                } else if (compare < 0) {
                    // The target sorts before this section, so the nearest preceding section, or
                    // -1 if none, is the best match.
                    return currentSection;
                } else {
                    currentSection = i;
                }
            }
        }
        return currentSection;

    }

}
