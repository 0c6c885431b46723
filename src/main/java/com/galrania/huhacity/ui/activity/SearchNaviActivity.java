package com.galrania.huhacity.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galrania.framework.utils.CollectionUtils;
import com.galrania.framework.utils.DensityUtils;
import com.galrania.framework.utils.KeyboardUtils;
import com.galrania.framework.utils.StringUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaCityApplication;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.base.ConditionPopup;
import com.galrania.huhacity.base.adapter.BaseListAdapter;
import com.galrania.huhacity.entities.AdvertisementEntity;
import com.galrania.huhacity.entities.LocationEntity;
import com.galrania.huhacity.entities.SearchKeyEntity;
import com.galrania.huhacity.tools.ApiHelper;
import com.galrania.huhacity.tools.xutils.DBHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper.MyRequestParams;
import com.galrania.huhacity.ui.component.MulLevelViewPager;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_search_navi)
public class SearchNaviActivity extends ToolBarActivity {

    @ViewInject(R.id.listview_recode)
    private ListView recordListView;
    @ViewInject(R.id.tv_location)
    private TextView locationText;

    @ViewInject(R.id.mul_level_viewpager)
    MulLevelViewPager<AdvertisementEntity> viewPager;
    @ViewInject(R.id.tv_condition)
    TextView conditionText;
    @ViewInject(R.id.et_input)
    private EditText inputEditText;

    @ViewInject(R.id.ll_loading)
    View loadingView;

    private ConditionPopup conditionPopup;

    BaseListAdapter<SearchKeyEntity> historyAdapter;

    int searchType;

    Callback.Cancelable hotSearchCall;

    /**
     * One entry per search category; the history cap in loadSearchHistory is the per-category
     * maximum times this array's length.
     */
    int[] searchTypes = new int[]{1, 2, 3, 4};

    /**
     * Maps a search type to its label. Only types 1 to 4 have one; any other value returns null.
     */
    private String getTypeName(int type) {
        String name =null;
        switch (type) {
            case 1:
                name = getString(R.string.search_merchant);
                break;
            case 2:
                name = getString(R.string.search_product);
                break;
            case 3:
                name = getString(R.string.search_team);
                break;
            case 4:
                name = getString(R.string.search_infomation);
                break;
        }

        return name;
    }

    /**
     * 获取热搜关键词
     * @param cityId 城市id
     * */
    private Callback.Cancelable requestHotSearch(String cityId){
        MyRequestParams requestParams = new MyRequestParams(ApiHelper.buildUrl("v1/entry/hotsearch"));
        requestParams.addBodyParameter("cityid", cityId);

        return HttpHelper.post(requestParams, new HotSearchCallback(this));
    }

    private void initSearchHint() {
        if (getIntent().hasExtra("search_hint")) {
            inputEditText.setHint(getIntent().getStringExtra("search_hint"));
        }

        // Falls back to type 1 when the caller sent no "search_type" extra, so searchType always
        // has a value.
        int segType = getIntent().getIntExtra("search_type", 1);
        conditionText.setText(getTypeName(segType));
        searchType = segType;
    }

    private void showAdvertisements(List<AdvertisementEntity> advertisementEntities){

        viewPager.setOnMulLevelViewPagerCallback(new AdvertisementPageCallback(this));

        viewPager.setData(advertisementEntities, 3, 3);
    }

    /**
     * Builds the "clear history" footer and attaches the history adapter.
     */
    private void initHistoryFooter() {
        TextView textView = new TextView(context);
        textView.setText(R.string.history_search_clean);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setBackgroundResource(R.drawable.shape_solid_tr_stroke_c9_w1_corners_5);
        textView.setTextColor(getResources().getColorStateList(R.color.selector_color_c9_c9p));

        int padding = DensityUtils.dip2px(context, 10);
        textView.setPadding(padding * 2, padding, padding * 2, padding);

        LinearLayout footerLlt = new LinearLayout(context);
        footerLlt.addView(textView);
        footerLlt.setGravity(Gravity.CENTER);
        footerLlt.setPadding(0, DensityUtils.dip2px(context, 30), 0, DensityUtils.dip2px(context, 10));
        textView.setOnClickListener(new ClearHistoryListener(this));

        // Added before setAdapter because older ListView versions reject a footer added after the
        // adapter. With isSelectable false, the footer never triggers onItemClick, so clicks only
        // ever reach adapter rows.
        recordListView.addFooterView(footerLlt, null, false);
        historyAdapter = new SearchHistoryAdapter(this, context, R.layout.listview_item_search_recode);
        recordListView.setAdapter(historyAdapter);
    }

    private void refreshLocation() {
        LocationEntity locationEntity = HuhaCityApplication.getInstance().getLocation();
        // Shows a fixed placeholder when the address is empty rather than leaving the previous
        // text.
        if (StringUtils.isEmpty((CharSequence) locationEntity.getAddress())) {
            locationText.setText("无法获取当前位置信息...");
        } else {
            locationText.setText(locationEntity.getAddress());
        }
    }

    /**
     * 查询搜索记录
     * */
    final void loadSearchHistory() {
        try {
            List<SearchKeyEntity> historyList = SearchKeyEntity.queryAll(DBHelper.getInstance());
            // 只保留某些条
            if (!CollectionUtils.isEmpty(historyList)) {
                // For example, if the resource holds 5, the cap is 5 × 4 = 20 records across all
                // categories.
                int sizeLimit = getResources().getInteger(R.integer.single_condition_search_record_max_num) * searchTypes.length;
                if (historyList.size() > sizeLimit) {
                    int maxIndex = historyList.size() - 1;
                    // subList is a view of historyList, so clearing it after the delete also
                    // removes these rows from the list the adapter receives.
                    List<SearchKeyEntity> deleteList = historyList.subList(Math.min(maxIndex, sizeLimit), maxIndex);

                    DBHelper.getInstance().delete(deleteList);
                    deleteList.removeAll(deleteList);
                }
            }

            historyAdapter.setItems(historyList);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Event(R.id.tv_condition)
    private void onConditionChoice(View v) {
        if(conditionPopup == null){
            conditionPopup = new SearchConditionPopup(this, (View) conditionText.getParent(), LayoutInflater.from(context).inflate(R.layout.pop_search_condition_content, null), context);
        }

        conditionPopup.show();
    }

    @Event(type = AdapterView.OnItemClickListener.class, value = R.id.listview_recode)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SearchKeyEntity searchKeyEntity = historyAdapter.getItem(position);
        // Refreshing the timestamp keeps a reused keyword counted as recent.
        searchKeyEntity.setDate(System.currentTimeMillis());

        try {
            DBHelper.getInstance().saveOrUpdate(searchKeyEntity);
        } catch (DbException e) {
            e.printStackTrace();
        }

        Intent detail = new Intent(context, SearchDetailActivity.class);
        detail.putExtra("search_key", searchKeyEntity);

        // Request code 17 is handled in onActivityResult, which refocuses the input when the
        // detail screen returns RESULT_OK.
        startActivityForResult(detail, 17);
    }

    @Event(2131165857)
    private void onResetLocation(View v) {
        Intent intent = new Intent(context, LocationActivity.class);
        startActivityForResult(intent, 18);
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {

        initSearchHint();

        refreshLocation();

        // 历史搜索记录
        initHistoryFooter();

        // Defers the remaining setup until the main message queue is idle, so first layout is not
        // held up.
        Looper.myQueue().addIdleHandler(new InitIdleHandler(this));
    }

    @Override
    public void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);
        getLayoutInflater().inflate(R.layout.layout_search_toolbar_content, toolbar);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case 17:
                if (resultCode == RESULT_OK) {
                    // 从SearchDetialActivity 返回
                    inputEditText.requestFocus();
                    // Reopens the keyboard so the user can type a new search right after coming
                    // back.
                    KeyboardUtils.showSoftInput(inputEditText, context);
                }
                break;

            case 18:
                if (resultCode == RESULT_OK) {
                    refreshLocation();
                }

            default:
                super.onActivityResult(requestCode, resultCode, intent);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, R.id.search, 1, getString(R.string.search)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending hot-search request so its callback does not run against a destroyed
        // activity.
        if (hotSearchCall != null) {
            hotSearchCall.cancel();
            hotSearchCall = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        if (item.getItemId() == R.id.search) {
            // 搜索
            String key = inputEditText.getText().toString();

            final SearchKeyEntity searchKeyEntity = new SearchKeyEntity(key, searchType, System.currentTimeMillis());

            // Empty input is not saved to history, but the detail screen still opens with it.
            if (!StringUtils.isEmpty((CharSequence) key)) {
                // save
                try {
                    DBHelper.getInstance().saveOrUpdate(searchKeyEntity);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }

            Intent detail = new Intent(context, SearchDetailActivity.class);
            detail.putExtra("search_key", searchKeyEntity);

            startActivityForResult(detail, 17);

            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume so keywords saved by searches or list clicks appear when the
        // user comes back.
        loadSearchHistory();
    }
}
