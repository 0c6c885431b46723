/*
 * Shows a paged two-column grid of discount offers for the current city, narrowed by tag,
 * category, county, a rank mode and a search keyword. initContent builds the floating rank
 * selector, the grid adapter and the three filter adapters, then queues one refreshList for when
 * the main thread is idle. Filter, rank and search changes all call refreshList, which cancels the
 * request held in pendingRequest and restarts the grid's refresh. onPullDownToRefresh resets
 * pageIndex to 0 and onPullUpToRefresh asks for the next page, both through requestYouhuiList.
 * Filter choices are kept as indexes into their adapters and are read back each time a request is
 * built.
 */
package com.galrania.huhacity.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.galrania.framework.utils.DensityUtils;
import com.galrania.framework.utils.StringUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaCityApplication;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.base.adapter.BaseListAdapter;
import com.galrania.huhacity.base.adapter.ViewHolder;
import com.galrania.huhacity.entities.CategoryEntity;
import com.galrania.huhacity.entities.CityEntity;
import com.galrania.huhacity.entities.CountyEntity;
import com.galrania.huhacity.entities.LocationEntity;
import com.galrania.huhacity.entities.TagEntity;
import com.galrania.huhacity.entities.UserEntity;
import com.galrania.huhacity.entities.YouhuiEntity;
import com.galrania.huhacity.tools.ApiHelper;
import com.galrania.huhacity.tools.CategoryPopup;
import com.galrania.huhacity.tools.GlideHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper.MyRequestParams;
import com.galrania.huhacity.ui.CenterTextView;
import com.galrania.huhacity.ui.SelectTypeView;
import com.galrania.huhacity.ui.autolayout.AutoLayoutHelper;
import com.galrania.huhacity.ui.pullrefresh.OnRefreshListener;
import com.galrania.huhacity.ui.pullrefresh.PullToRefreshBase;
import com.galrania.huhacity.ui.pullrefresh.PullToRefreshGridView;

import java.util.ArrayList;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 优惠列表
 */
@ContentView(R.layout.activity_youhui_list)
public class YouHuiListActivity extends ToolBarActivity implements OnRefreshListener<GridView> {

    /**
     * Rank-mode selector; attachSelectView moves it out of its layout parent onto the grid's
     * container, and the position of its expanded item becomes isDistinctRank.
     */
    @ViewInject(R.id.select_view)                   private SelectTypeView selectTypeView;
    @ViewInject(R.id.tv_location_info)              private TextView locationInfoText;
    @ViewInject(R.id.tv_option1)                    CenterTextView option1View;
    @ViewInject(R.id.tv_option2)                    CenterTextView option2View;
    @ViewInject(R.id.tv_option3)                    CenterTextView option3View;
    @ViewInject(R.id.refresh_gridview)              PullToRefreshGridView refreshGridView;
    /**
     * Handed to the CategoryPopup constructor in initLoaders.
     */
    @ViewInject(R.id.ll_classify)                   private View classifyLayout;

    /**
     * One popup serves all three filters; loadFilterOptions shows it with whichever adapter and
     * selected index match the tapped option.
     */
    private CategoryPopup dataLoader;

    /**
     * Filled on the first county tap from the current city's counties, with an all entry before
     * them and an elsewhere entry after them.
     */
    private BaseListAdapter<CountyEntity> countyAdapter;
    // 是否按排名
    int isDistinctRank = 0;
    // 页号
    int pageIndex = 0;
    // 数据集合
    BaseListAdapter<YouhuiEntity> youhuiAdapter;

    // 选项信息
    BaseListAdapter<TagEntity> tagAdapter;
    /**
     * Selected positions in tagAdapter, categoryAdapter and countyAdapter. All start at 0, which
     * is the all entry once an adapter is filled, and requestYouhuiList reads them only when the
     * matching adapter is non-empty.
     */
    int tagIndex = 0;
    BaseListAdapter<CategoryEntity> categoryAdapter;
    int categoryIndex = 0;
    int countyIndex = 0;

    /**
     * Assigned in onCreateOptionsMenu, so both refresh callbacks that read it depend on the
     * options menu having been created first.
     */
    EditText searchInput;

    /**
     * Handle of the latest list request; cancelled before a new first-page load and in onDestroy.
     */
    Callback.Cancelable pendingRequest;

    // 获取联盟优惠
    private Callback.Cancelable requestYouhuiList(String keyword, int pageIdx) {
        // 默认地区
        CityEntity city = HuhaCityApplication.getInstance().getCity();
        // Builds the POST for one page of offers. cityid and the rank mode are always sent. userid
        // is sent only for non-guests and coordinates only for a valid location. Each filter id
        // and the keyword are sent only when non-empty.
        UserEntity user = HuhaCityApplication.getInstance().getUser();

        // 当前选中的标签、分类、地区
        final String tagId = tagAdapter.isEmpty() ? null :tagAdapter.getItem(tagIndex).getTagid();
        // An empty adapter means that filter list was never opened, which gives null. Once filled,
        // index 0 is the all entry with an empty id. Either way the id is left out below, so
        // tagIndex 0 sends no tagid.
        String categoryid = categoryAdapter.isEmpty() ? null : categoryAdapter.getItem(categoryIndex).getCategoryid();
        // Choosing the trailing elsewhere entry yields id "0", which is non-empty and is therefore
        // sent as areaid=0.
        final String countyId = countyAdapter.isEmpty() ? null :countyAdapter.getItem(countyIndex).getCountyid();

        MyRequestParams params = new MyRequestParams(ApiHelper.getUrl("v1/app/days"));
        params.addBodyParameter("cityid", city.getCityid());

        if (!user.isGuset()) {
            params.addBodyParameter("userid", user.getUserid());
        }
        // 是否按排名
        params.addBodyParameter("isdistinctrank", String.valueOf(isDistinctRank));

        // 坐标
        LocationEntity location = HuhaCityApplication.getInstance().getLocation();
        // Longitude and latitude are added only together, and only when the stored location
        // reports itself valid.
        if (location.isValid()) {
            params.addBodyParameter("longitude", String.valueOf(location.getLongitude()));
            params.addBodyParameter("latitude", String.valueOf(location.getLatitude()));
        }

        // 标签ID
        if (!StringUtils.isEmpty((CharSequence) tagId)) {
            params.addBodyParameter("tagid", tagId);
        }

        // 分类ID
        if (!StringUtils.isEmpty((CharSequence) categoryid)) {
            params.addBodyParameter("daycategoryid", categoryid);
        }

        // 地区ID
        if (!StringUtils.isEmpty((CharSequence) countyId)) {
            params.addBodyParameter("areaid", countyId);
        }

        // 搜索关键字
        if (!StringUtils.isEmpty((CharSequence) keyword)) {
            params.addBodyParameter("searchtext", keyword);
        }

        // 页码
        params.addBodyParameter("page", String.valueOf(pageIdx));
        // 每页条数
        params.addBodyParameter("num", String.valueOf(10));

        // youhuiAdapter and this activity go to RequestCallback, which handles the response. Each
        // page asks for 10 items, with page being the zero-based pageIndex. The callers keep the
        // returned Cancelable in pendingRequest so a newer load can cancel it.
        return HttpHelper.post(params, new HttpHelper.RequestCallback<YouhuiEntity>(youhuiAdapter, YouHuiListActivity.this) {
        });
    }

    /**
     * Shows the stored address, or a cannot-get-location message when it is empty. Called at start
     * and again when LocationActivity returns RESULT_OK.
     */
    private void showLocationInfo() {
        LocationEntity location = HuhaCityApplication.getInstance().getLocation();
        if (StringUtils.isEmpty((CharSequence) location.getAddress())) {
            locationInfoText.setText("无法获取当前位置信息...");
        } else {
            locationInfoText.setText(location.getAddress());
        }
    }

    /**
     * flag picks the filter: 1 is tag, 2 is category, 3 is county. Picking an item stores its
     * position, reloads from the top through refreshList, and marks the matching option header as
     * selected.
     */
    private void loadFilterOptions(int flag) {
        switch (flag) {
            case 1:
                dataLoader.show(tagAdapter, tagIndex, new CategoryPopup.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        tagIndex = position;
                        refreshList();
                        option1View.selected();
                    }
                });
                break;
            case 2:
                dataLoader.show(categoryAdapter, categoryIndex, new CategoryPopup.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        categoryIndex = position;
                        refreshList();
                        option2View.selected();
                    }
                });
                break;
            case 3:
                dataLoader.show(countyAdapter, countyIndex, new CategoryPopup.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        countyIndex = position;
                        refreshList();
                        option3View.selected();
                    }
                });
                break;
        }
    }

    /**
     * The selector must be removed from its current parent first, because a view that still has a
     * parent cannot be added to another. The cast requires the grid's refreshable view to sit
     * inside a FrameLayout. The selector is pinned bottom-right with 5dp margins so it floats over
     * the grid.
     */
    private void attachSelectView() {
        ViewGroup vg = (ViewGroup) selectTypeView.getParent();
        if (vg != null) {
            vg.removeView(selectTypeView);
        }
        FrameLayout fl = (FrameLayout) refreshGridView.getRefreshableView().getParent();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        lp.bottomMargin = DensityUtils.dpToPx(context, 5);
        lp.rightMargin = DensityUtils.dpToPx(context, 5);
        fl.addView(selectTypeView, lp);

        // The expanded item's position is sent as isdistinctrank, so position 1 sends
        // isdistinctrank=1, and the list reloads. Collapsing changes nothing.
        selectTypeView.setExpandItemClickListener(new SelectTypeView.OnExpandItemClickListener() {
            @Override
            public void onExpandItemClick(int position) {
                isDistinctRank = position;
                refreshList();
            }

            @Override
            public void onCollapseClick() {

            }
        });
    }

    /**
     * The three filter adapters share one item layout and differ only in the name they show. They
     * start empty, and the option click handlers use that emptiness to decide whether data must be
     * loaded first.
     */
    private void initLoaders() {
        dataLoader = new CategoryPopup(context, classifyLayout);
        countyAdapter = new BaseListAdapter<CountyEntity>(this, R.layout.gridview_item_textview) {
            @Override
            public void convert(ViewHolder helper, CountyEntity item, int index) {
                helper.setText(R.id.filter_text_view, item.getCountyname());
            }
        };
        categoryAdapter = new BaseListAdapter<CategoryEntity>(this, R.layout.gridview_item_textview) {
            @Override
            public void convert(ViewHolder helper, CategoryEntity item, int index) {
                helper.setText(R.id.filter_text_view, item.getCategoryname());
            }
        };
        tagAdapter = new BaseListAdapter<TagEntity>(this, R.layout.gridview_item_textview) {
            @Override
            public void convert(ViewHolder helper, TagEntity item, int index) {
                helper.setText(R.id.filter_text_view, item.getTagname());
            }
        };
    }

    /**
     * Enables pulling in both directions with this activity as the listener. Sets two columns,
     * each sized from 320 scaled units, with vertical spacing scaled from 20.
     */
    private void initGridView() {
        refreshGridView.setPullLoadEnabled(true);
        refreshGridView.setPullRefreshEnabled(true);
        refreshGridView.setOnRefreshListener(this);

        refreshGridView.getRefreshableView().setNumColumns(2);
        refreshGridView.getRefreshableView().setGravity(Gravity.CENTER_HORIZONTAL);
        refreshGridView.getRefreshableView().setVerticalSpacing(AutoLayoutHelper.getInstance().scale(20, true, false));
        refreshGridView.getRefreshableView().setStretchMode(GridView.STRETCH_SPACING);
        refreshGridView.getRefreshableView().setColumnWidth(AutoLayoutHelper.getInstance().scale(320, true, false));
        youhuiAdapter = new BaseListAdapter<YouhuiEntity>(context, R.layout.layout_item_youhui) {
            @Override
            public void convert(ViewHolder helper, YouhuiEntity item, int index) {
                helper.setText(R.id.item_title_view, item.getDiscounttitle());
                // The store-count text is set only when the offer has at least one store.
                if (item.getShopcount() > 0) {
                    helper.setText(R.id.item_store_number, "共" + item.getShopcount() + "家门店");
                }
                // 剩余数量视图
                TextView remainCountView = helper.getView(R.id.remaining_number);
                // 赋值
                remainCountView.setVisibility(View.VISIBLE);
                // Remaining amount is sent count minus taken count; for example, 50 sent and 12
                // taken shows 38.
                String remainText = getString(R.string.remaining_counts_template, item.getSendcount() - item.getGetcount());
                remainCountView.setText(remainText);
                GlideHelper.loadImageFast(context, item.getImageurl(), R.drawable.youhui_logo_default, helper.getView(R.id.item_picture_view));
                // Without a category name only the distance is shown; otherwise the name and
                // distance are joined by a space.
                if (StringUtils.isEmpty((CharSequence) item.getCategoryname())) {
                    helper.setText(R.id.item_cate_distance, item.getDistance());
                } else {
                    StringBuilder sb = new StringBuilder();
                    sb.append(item.getCategoryname()).append(" ").append(item.getDistance());
                    helper.setText(R.id.item_cate_distance, sb.toString());
                }
                // Each cell's view is tagged with the offer it displays.
                helper.getConvertView().setTag(item);
            }
        };
        refreshGridView.setAdapter(youhuiAdapter);
    }

    /**
     * Called for every filter, rank and search change. It cancels the in-flight request for the
     * old query and scrolls the grid back to the first item. It then leaves the reload to the
     * grid's autoRefresh(true, 200L) rather than calling requestYouhuiList itself.
     */
    final void refreshList() {
        if (pendingRequest != null) {
            pendingRequest.cancel();
            pendingRequest = null;
        }
        refreshGridView.getRefreshableView().setSelection(0);
        refreshGridView.autoRefresh(true, 200L);
    }

    /**
     * Adds the all entry first, then asks v1/app/daycategorys for the current city's categories,
     * with categoryAdapter handed to RequestCallback. On success the category popup opens. Dialog
     * 384 is dismissed in both onSuccess and onFinished.
     */
    private void loadCategories() {
        showDialog(384);

        // 第一项为全部
        categoryAdapter.add(new CategoryEntity("", "全部"));

        CityEntity city = HuhaCityApplication.getInstance().getCity();
        MyRequestParams params = new MyRequestParams(ApiHelper.getUrl("v1/app/daycategorys"));
        params.addBodyParameter("cityid", city.getCityid());

        // 分类列表
        HttpHelper.post(params, new HttpHelper.RequestCallback<CategoryEntity>(categoryAdapter) {
            @Override
            public void onSuccess(JSONObject dataObj) {
                super.onSuccess(dataObj);
                loadFilterOptions(2);
                dismissDialog(384);
            }

            @Override
            public void onFinished() {
                dismissDialog(384);
            }
        });
    }

    /**
     * Same flow as loadCategories, but for tags. The v1/app/daytages request carries no city id,
     * and success opens the tag popup.
     */
    private void loadTags() {
        showDialog(384);

        // 标签列表
        tagAdapter.add(new TagEntity("", "全部"));
        MyRequestParams params = new MyRequestParams(ApiHelper.getUrl("v1/app/daytages"));
        HttpHelper.post(params, new HttpHelper.RequestCallback<TagEntity>(tagAdapter) {
            @Override
            public void onSuccess(JSONObject dataObj) {
                super.onSuccess(dataObj);
                loadFilterOptions(1);
                dismissDialog(384);
            }

            @Override
            public void onFinished() {
                dismissDialog(384);
            }
        });
    }

    // 选择标签
    @Event(R.id.tv_option1)
    private void onOption1Click(View view) {
        // The all entry is added before the tag request is sent. A second tap while the list is
        // still loading therefore finds the adapter non-empty and opens the popup directly.
        if (tagAdapter.isEmpty()) {
            loadTags();
        } else {
            loadFilterOptions(1);
        }
    }

    // 选择分类
    @Event(R.id.tv_option2)
    private void onOption2Click(View view) {
        if (categoryAdapter.isEmpty()) {
            loadCategories();
        } else {
            loadFilterOptions(2);
        }
    }

    // 选择地区
    @Event(R.id.tv_option3)
    private void onOption3Click(View view) {
        // 地区列表
        if (countyAdapter.isEmpty()) {
            // Built only once and without a network call. The order is: the all entry with an
            // empty id, the city's counties, then an elsewhere entry with id "0".
            ArrayList<CountyEntity> counties = HuhaCityApplication.getInstance().getCity().getCountys();
            countyAdapter.add(new CountyEntity("", "全部"));
            countyAdapter.addAll(counties);
            countyAdapter.add(new CountyEntity("0", "外地"));
        }
        loadFilterOptions(3);
    }

    // 优惠详情
    @Event(type = AdapterView.OnItemClickListener.class, value = R.id.refresh_gridview)
    private void onYouhuiItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(context, YouHuiDetailActivity.class);
        // The grid position is used directly as the adapter index to fetch the offer id, which is
        // passed as youhui_id.
        intent.putExtra("youhui_id", youhuiAdapter.getItem(position).getDiscountid());
        startActivity(intent);
    }

    // 发布优惠
    @Event(R.id.tv_publish_youhui)
    private void publishYouhui(View view) {
        Intent intent = new Intent(context, PublishGuideActivity.class);
        intent.putExtra("publish_type", 1);
        startActivity(intent);
    }

    // 切换地理位置
    @Event(R.id.ll_loc_info)
    private void resetLocation(View view) {
        Intent intent = new Intent(context, LocationActivity.class);
        // Request code 0x88 is matched in onActivityResult, which refreshes the address text.
        startActivityForResult(intent, 0x88);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        // Order matters: youhuiAdapter and the filter adapters must exist before any request is
        // built. The first refreshList waits in an idle handler. Returning false removes that
        // handler after one run, so the initial load starts once, when the main queue has no
        // pending work.
        attachSelectView();
        initGridView();
        initLoaders();

        showLocationInfo();
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                refreshList();
                return false;
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        // A pull-down always starts over from page 0 and drops any in-flight request. The keyword
        // is used only while the search field is on screen.
        if (pendingRequest != null) {
            pendingRequest.cancel();
            pendingRequest = null;
        }
        String keyword = searchInput.isShown() ? searchInput.getText().toString() : null;
        pageIndex = 0;
        pendingRequest = requestYouhuiList(keyword, pageIndex);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        // Asks for the next page without cancelling pendingRequest. pageIndex is advanced before
        // the call, so after page 0 this requests page 1.
        String keyword = searchInput.isShown() ? searchInput.getText().toString() : null;
        pendingRequest = requestYouhuiList(keyword, ++pageIndex);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 0x88:
                if (resultCode == RESULT_OK) {
                    showLocationInfo();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Builds the toolbar search view. Both the search button and the keyboard's search action
        // reload through refreshList, and losing focus hides the keyboard. The menu item is always
        // shown and collapses its action view.
        View searchView = getLayoutInflater().inflate(R.layout.ui_searchview, null);
        searchInput = (EditText) searchView.findViewById(R.id.et_input);
        searchView.findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshList();
            }
        });

        searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus)
                    setKeyboardHide(v);
            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    refreshList();
                    setKeyboardHide(searchInput);
                    return true;
                }
                return false;
            }
        });

        menu.add(0, R.id.search, 1, getString(R.string.search))
                .setIcon(R.drawable.ic_search_white).setActionView(searchView)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS
                        | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Cancels the outstanding list request before the activity is torn down.
        if (pendingRequest != null) {
            pendingRequest.cancel();
            pendingRequest = null;
        }
        super.onDestroy();
    }
}
