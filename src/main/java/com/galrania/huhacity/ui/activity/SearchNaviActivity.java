/*
 * Runs the search entry screen: it shows the current address, the search history grouped by
 * category, and hot-search keywords that load once the UI is idle. The search category starts from
 * the launching intent's "search_type" extra and can be changed in a popup. Both toolbar searches
 * and history taps write a SearchKeyEntity to the database and open a result screen with request
 * code 17. onResume reloads history from the database each time, so the adapter built in init must
 * exist first. The nested static classes share state only through the SearchNaviActivity reference
 * each one is given.
 */
package com.galrania.huhacity.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.ViewGroup;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.galrania.common.Type;
import com.galrania.framework.util.InputMethodUtils;
import com.galrania.framework.utils.CollectionUtils;
import com.galrania.framework.utils.DensityUtils;
import com.galrania.framework.utils.StringUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.entities.AdvertisementEntity;
import com.galrania.huhacity.datas.entities.CityEntity;
import com.galrania.huhacity.datas.entities.LocationEntity;
import com.galrania.huhacity.datas.entities.SearchKeyEntity;
import com.galrania.huhacity.interfaces.OnMulLevelViewPagerCallback;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.xutils.DBHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper.MyRequestParams;
import com.galrania.huhacity.widgets.component.MulLevelViewPager;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_search_navi)
public class SearchNaviActivity extends ToolBarActivity {

    /**
     * Lists the saved keywords. A non-selectable "clear history" footer sits below the adapter
     * rows.
     */
    @ViewInject(R.id.listview_recode)
    private ListView recordListView;
    @ViewInject(R.id.tv_location)
    private TextView locationText;

    /**
     * Shows the hot-search keywords. Its items are built by AdvertisementPageCallback once the
     * hot-search request succeeds.
     */
    @ViewInject(R.id.mul_level_viewpager)
    MulLevelViewPager<AdvertisementEntity> viewPager;
    @ViewInject(R.id.tv_condition)
    TextView conditionText;
    @ViewInject(R.id.et_input)
    private EditText inputEditText;

    @ViewInject(R.id.ll_loading)
    View loadingView;

    /**
     * Created on the first tap of the category label and reused after that, so the category rows
     * are only added once.
     */
    private SearchConditionPopup conditionPopup;

    /**
     * Null until initHistoryFooter runs; loadSearchHistory and onItemClick dereference it.
     */
    SearchHistoryAdapter historyAdapter;

    /**
     * The category used by the next toolbar search. initSearchHint sets it first, and
     * SearchConditionPopup changes it afterwards.
     */
    int searchType;

    /**
     * Holds the in-flight hot-search request. HotSearchCallback.onFinished clears it, and
     * onDestroy cancels it if it is still set.
     */
    Callback.Cancelable hotSearchCall;

    /**
     * One entry per search category; the history cap in loadSearchHistory is the per-category
     * maximum times this array's length.
     */
    int[] searchTypes = new int[]{Type.SearchType.TYPE_MERCHANT, Type.SearchType.TYPE_PRODUCT, Type.SearchType.TYPE_TEAM, Type.SearchType.TYPE_INFOMATION};

    /**
     * Maps a search type to its label. Only types 1 to 4 have one; any other value returns null.
     */
    private String getTypeName(int type) {
        String name =null;
        switch (type) {
            case Type.SearchType.TYPE_MERCHANT:
                name = getString(R.string.search_merchant);
                break;
            case Type.SearchType.TYPE_PRODUCT:
                name = getString(R.string.search_product);
                break;
            case Type.SearchType.TYPE_TEAM:
                name = getString(R.string.search_team);
                break;
            case Type.SearchType.TYPE_INFOMATION:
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
        // Posts the city id as "cityid" and hands the result to HotSearchCallback. The returned
        // handle lets onDestroy cancel the request. cityId may be null when the app has no current
        // city.
        MyRequestParams requestParams = new MyRequestParams(AppHelper.buildUrl("v1/entry/hotsearch"));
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

        // Sets the callback before the data so that item views can be built as soon as the pager
        // has its items.
        viewPager.setOnMulLevelViewPagerCallback(new AdvertisementPageCallback(this));

        viewPager.setData(advertisementEntities, 3, 3);
    }

    /**
     * Builds the "clear history" footer and attaches the history adapter.
     */
    private void initHistoryFooter() {
        // The footer text view uses the same background and color selector as the hot-search tags.
        // Horizontal padding is twice the vertical padding, for example 20dp by 10dp.
        TextView textView = new TextView(mContext);
        textView.setText(R.string.history_search_clean);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setBackgroundResource(R.drawable.shape_solid_tr_stroke_c9_w1_corners_5);
        textView.setTextColor(getResources().getColorStateList(R.color.selector_color_c9_c9p));

        int padding = DensityUtils.dip2px(mContext, 10);
        textView.setPadding(padding * 2, padding, padding * 2, padding);

        LinearLayout footerLlt = new LinearLayout(mContext);
        footerLlt.addView(textView);
        footerLlt.setGravity(Gravity.CENTER);
        footerLlt.setPadding(0, DensityUtils.dip2px(mContext, 30), 0, DensityUtils.dip2px(mContext, 10));
        textView.setOnClickListener(new ClearHistoryListener(this));

        // Added before setAdapter because older ListView versions reject a footer added after the
        // adapter. With isSelectable false, the footer never triggers onItemClick, so clicks only
        // ever reach adapter rows.
        recordListView.addFooterView(footerLlt, null, false);
        historyAdapter = new SearchHistoryAdapter(this, mContext, R.layout.listview_item_search_recode);
        recordListView.setAdapter(historyAdapter);
    }

    private void refreshLocation() {
        // Reads the location kept by the application object. init calls this, and so does
        // onActivityResult after the location screen returns RESULT_OK.
        LocationEntity locationEntity = HuhaApp.get(mContext).getLocationEntity();
        // Shows a fixed placeholder when the address is empty rather than leaving the previous
        // text.
        if (StringUtils.isEmpty(locationEntity.getAddress())) {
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
            // Loads every saved keyword from the database. The list is trimmed when it passes the
            // cap and then handed to the adapter.
            List<SearchKeyEntity> historyList = SearchKeyEntity.queryAll(DBHelper.getInstance());
            // 只保留某些条
            if (!CollectionUtils.isEmpty(historyList)) {
                // For example, if the resource holds 5, the cap is 5 × 4 = 20 records across all
                // categories.
                int sizeLimit = getResources().getInteger(R.integer.single_condition_search_record_max_num) * searchTypes.length;
                // Trimming happens only when the count exceeds the cap. With a cap of 20 and 25
                // records, maxIndex is 24 and the range [20, 24) is deleted, leaving 21 rows in
                // the list.
                if (historyList.size() > sizeLimit) {
                    int maxIndex = historyList.size() - 1;
                    // subList is a view of historyList, so clearing it after the delete also
                    // removes these rows from the list the adapter receives.
                    List<SearchKeyEntity> deleteList = historyList.subList(Math.min(maxIndex, sizeLimit), maxIndex);

                    // Rows are deleted from the database first, and only then removed from the
                    // in-memory list. If the delete throws, the catch below skips setItems, so the
                    // adapter keeps its previous contents.
                    DBHelper.getInstance().delete(deleteList);
                    deleteList.removeAll(deleteList);
                }
            }

            // Also runs when the list is empty, so clearing the history empties the adapter.
            historyAdapter.setItems(historyList);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Event(R.id.tv_condition)
    private void onConditionChoice(View v) {
        // conditionText's parent is used as the anchor, so the popup drops below the whole row
        // rather than just the label.
        if(conditionPopup == null){
            conditionPopup = new SearchConditionPopup(this, (View) conditionText.getParent(), LayoutInflater.from(mContext).inflate(R.layout.pop_search_condition_content, null), mContext);
        }

        conditionPopup.show();
    }

    @Event(type = AdapterView.OnItemClickListener.class, value = R.id.listview_recode)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position maps straight onto adapter rows because the footer is the only extra row and it
        // cannot be clicked.
        SearchKeyEntity searchKeyEntity = historyAdapter.getItem(position);
        // Refreshing the timestamp keeps a reused keyword counted as recent.
        searchKeyEntity.setDate(System.currentTimeMillis());

        try {
            DBHelper.getInstance().saveOrUpdate(searchKeyEntity);
        } catch (DbException e) {
            e.printStackTrace();
        }

        // The saved keyword's own type picks the screen: the merchant type opens the merchant
        // list, and any other type opens the generic detail screen.
        Intent detail = new Intent(mContext, searchKeyEntity.getType() == Type.SearchType.TYPE_MERCHANT ? MerchantListActivity.class : SearchDetailActivity.class);
        detail.putExtra("search_key", searchKeyEntity);
        detail.putExtra(MerchantListActivity.KEY_SEARCH_TEXT, searchKeyEntity.getKey());

        // Request code 17 is handled in onActivityResult, which refocuses the input when the
        // detail screen returns RESULT_OK.
        startActivityForResult(detail, 17);
    }

    @Event(R.id.tv_reset_location)
    private void onResetLocation(View v) {
        // Request code 18 is handled in onActivityResult, which reloads the address text on
        // RESULT_OK.
        Intent intent = new Intent(mContext, LocationActivity.class);
        startActivityForResult(intent, 18);
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        // The hint and the category label come from the intent extras before the rest of the
        // screen is set up.
        initSearchHint();

        refreshLocation();

        // 历史搜索记录
        initHistoryFooter();

        // Defers the remaining setup until the main message queue is idle, so first layout is not
        // held up.
        Looper.myQueue().addIdleHandler(new InitIdleHandler(this));
    }

    @Override
    public void onCreateCustomToolBar(Toolbar toolbar) {
        super.onCreateCustomToolBar(toolbar);
        getLayoutInflater().inflate(R.layout.layout_search_toolbar_content, toolbar);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only requests 17 and 18 have their own handling here; any other request code goes to the
        // base class.
        switch (requestCode) {
            case 17:
                if (resultCode == RESULT_OK) {
                    // 从SearchDetialActivity 返回
                    inputEditText.requestFocus();
                    // Reopens the keyboard so the user can type a new search right after coming
                    // back.
                    InputMethodUtils.showSoftInput(inputEditText, mContext);
                }
                break;

            // This case has no break, so after the location refresh it continues into default and
            // also passes request 18 to the base class.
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
        // Adds the search action, which onOptionsItemSelected handles. SHOW_AS_ACTION_ALWAYS keeps
        // it in the toolbar instead of the overflow menu.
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

            // The entity is built with the currently selected category and the current time. The
            // same object is saved and passed to the next screen.
            final SearchKeyEntity searchKeyEntity = new SearchKeyEntity(key, searchType, System.currentTimeMillis());

            // Empty input is not saved to history, but the detail screen still opens with it.
            if (!StringUtils.isEmpty(key)) {
                // save
                try {
                    DBHelper.getInstance().saveOrUpdate(searchKeyEntity);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }

            // Category 1 opens the merchant list, and every other category opens the detail
            // screen. Both get the entity and the raw text.
            Intent detail = new Intent(mContext, searchType == 1 ? MerchantListActivity.class : SearchDetailActivity.class);
            detail.putExtra("search_key", searchKeyEntity);
            detail.putExtra(MerchantListActivity.KEY_SEARCH_TEXT, key);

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

    // 延迟初始化：界面空闲后再请求热搜
    static class InitIdleHandler implements MessageQueue.IdleHandler {
        /**
         * Holds a strong reference to the activity, which is released once the handler has run and
         * been removed from the queue.
         */
        private final SearchNaviActivity activity;

        InitIdleHandler(SearchNaviActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean queueIdle() {
            // The city can be null, and the request is then sent with a null city id. The loading
            // view is shown before the request and hidden in onFinished.
            CityEntity city = HuhaApp.get(activity).getCurrentCity();
            activity.loadingView.setVisibility(View.VISIBLE);
            activity.hotSearchCall = activity.requestHotSearch(city == null ? null : city.getCityid());
            // Returning false removes this handler from the queue, so the hot-search request is
            // made only once per init.
            return false;
        }
    }

    // 热搜关键词请求结果
    static class HotSearchCallback implements Callback.CommonCallback<BaseType<ArrayList<AdvertisementEntity>>> {
        private final SearchNaviActivity activity;

        HotSearchCallback(SearchNaviActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(BaseType<ArrayList<AdvertisementEntity>> result) {
            // A null result or an empty list leaves the pager untouched, so no keywords are shown.
            if (result != null && !CollectionUtils.isEmpty(result.getObject())) {
                activity.showAdvertisements(result.getObject());
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // Errors are reported through AppHelper. Cancellation, for example from onDestroy,
            // reports nothing.
            AppHelper.showRequestError(activity, ex);
        }

        @Override
        public void onCancelled(CancelledException cex) {
        }

        @Override
        public void onFinished() {
            // xUtils calls onFinished after success, error or cancellation alike, so the handle is
            // cleared and the loading view hidden in every case.
            activity.hotSearchCall = null;
            activity.loadingView.setVisibility(View.GONE);
        }
    }

    // 热搜标签：每个关键词一个文字标签，点击按广告处理
    static class AdvertisementPageCallback implements OnMulLevelViewPagerCallback<AdvertisementEntity> {
        private final SearchNaviActivity activity;

        AdvertisementPageCallback(SearchNaviActivity activity) {
            this.activity = activity;
        }

        @Override
        public View getView(ViewGroup parent, int pageIndex, int position, AdvertisementEntity item) {
            // Builds a new single-line tag for each item on every call. Views are not reused, and
            // the wrap-content margin params let the pager lay the tags out itself.
            TextView textView = new TextView(activity);
            textView.setText(item.getAdstitle());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine();
            textView.setBackgroundResource(R.drawable.shape_solid_tr_stroke_c9_w1_corners_5);
            textView.setTextColor(activity.getResources().getColorStateList(R.color.selector_color_c9_c9p));
            int padding = DensityUtils.dip2px(activity, 5);
            textView.setPadding(padding, padding, padding, padding);
            textView.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return textView;
        }

        @Override
        public void onItemClick(View v, int position, AdvertisementEntity data) {
            // A tapped keyword is handled as an advertisement click, not as a search in this
            // screen.
            AppHelper.handleAdvertisementClick(data, activity);
        }
    }

    // 清空搜索记录
    static class ClearHistoryListener implements View.OnClickListener {
        private final SearchNaviActivity activity;

        ClearHistoryListener(SearchNaviActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            try {
                // Clears the whole table, not just the current category. The reload that follows
                // empties the list shown on screen.
                SearchKeyEntity.deleteAll(DBHelper.getInstance());
            } catch (DbException e) {
                e.printStackTrace();
            }
            activity.loadSearchHistory();
        }
    }

    // 搜索记录列表：关键词和它的搜索类别
    static class SearchHistoryAdapter extends QuickAdapter<SearchKeyEntity> {
        private final SearchNaviActivity activity;

        SearchHistoryAdapter(SearchNaviActivity activity, android.content.Context context, int layoutResId) {
            super(context, layoutResId);
            this.activity = activity;
        }

        /**
         * Copies the items into the adapter's own data list. A null list leaves the adapter empty
         * rather than failing.
         */
        void setItems(List<SearchKeyEntity> items) {
            data.clear();
            if (items != null) {
                data.addAll(items);
            }
            notifyDataSetChanged();
        }

        @Override
        protected void convert(AdapterViewHolder helper, SearchKeyEntity item) {
            helper.setText(R.id.tv_search_key, item.getKey());
            // Each row shows its category label. getTypeName returns null for a type outside the
            // four known ones.
            helper.setText(R.id.tv_title, activity.getTypeName(item.getType()));
        }
    }

    // 搜索类别选择弹窗：每个类别一行，选中后更新搜索类别
    static class SearchConditionPopup implements View.OnClickListener {
        private final SearchNaviActivity activity;
        private final View anchor;
        private final PopupWindow popupWindow;

        SearchConditionPopup(SearchNaviActivity activity, View anchor, View contentView, android.content.Context context) {
            this.activity = activity;
            this.anchor = anchor;
            // The inflated root must be a ViewGroup, or this cast throws. Vertical orientation is
            // forced only when the root is a LinearLayout.
            ViewGroup group = (ViewGroup) contentView;
            if (group instanceof LinearLayout) {
                ((LinearLayout) group).setOrientation(LinearLayout.VERTICAL);
            }
            int padding = DensityUtils.dip2px(context, 10);
            // Adds one row per entry in searchTypes, in the same order. Each row's tag stores its
            // type, which onClick reads back.
            for (int type : activity.searchTypes) {
                TextView item = new TextView(context);
                item.setText(activity.getTypeName(type));
                item.setTag(type);
                item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                item.setPadding(padding * 2, padding, padding * 2, padding);
                item.setOnClickListener(this);
                group.addView(item);
            }
            // The popup is focusable, and a background drawable is set so that outside touches
            // dismiss it on older platform versions.
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(Color.WHITE));
            popupWindow.setOutsideTouchable(true);
        }

        void show() {
            popupWindow.showAsDropDown(anchor);
        }

        @Override
        public void onClick(View v) {
            // The tag was set to an int, which autoboxes to Integer, so this unboxing cast matches
            // it. The choice affects only the next toolbar search, not the history list.
            int type = (Integer) v.getTag();
            activity.searchType = type;
            activity.conditionText.setText(activity.getTypeName(type));
            popupWindow.dismiss();
        }
    }
}
