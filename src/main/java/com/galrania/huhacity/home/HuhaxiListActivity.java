/*
 * Shows a paged two-column grid of entries fetched from the server and filtered by the toolbar tab
 * (tagId), the sort chosen in the floating select view (distinctRank), the county picked in the
 * regional popup and the app's stored location. Pull-down resets pageIndex to 0 and replaces the
 * grid data, while pull-up advances pageIndex and appends. The fields pageIndex, request and
 * selectedCountyPosition are shared by the refresh callbacks, the filter handlers and the response
 * callbacks. Every filter change goes through reloadList, which cancels the outstanding request
 * before starting a fresh refresh. Returning from LocationActivity with RESULT_OK refreshes the
 * location text.
 */
package com.galrania.huhacity.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galrania.framework.utils.DensityUtils;
import com.galrania.framework.utils.StringUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaCityApplication;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.base.adapter.BaseListAdapter;
import com.galrania.huhacity.entities.CityEntity;
import com.galrania.huhacity.entities.CountyEntity;
import com.galrania.huhacity.entities.LocationEntity;
import com.galrania.huhacity.entities.UserEntity;
import com.galrania.huhacity.entities.YouhuiEntity;
import com.galrania.huhacity.tools.ApiHelper;
import com.galrania.huhacity.tools.CategoryPopup;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.ui.SelectTypeView;
import com.galrania.huhacity.ui.autolayout.AutoLayoutHelper;
import com.galrania.huhacity.ui.pullrefresh.OnRefreshListener;
import com.galrania.huhacity.ui.pullrefresh.PullToRefreshBase;
import com.galrania.huhacity.ui.pullrefresh.PullToRefreshGridView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_huhaxi_list)
public class HuhaxiListActivity extends ToolBarActivity implements OnRefreshListener<GridView> {
    /**
     * Sort flag sent as isdistinctrank: 1 after the select view's first tab is clicked, otherwise
     * 0.
     */
    int distinctRank = 0;
    @ViewInject(R.id.tv_location_info)
    private TextView locationText;
    @ViewInject(R.id.refresh_gridview)
    PullToRefreshGridView gridView;
    /**
     * Zero-based page last requested; pull-down sets it to 0, pull-up increments it, and a failed
     * later page steps it back.
     */
    int pageIndex = 0;
    BaseListAdapter<YouhuiEntity> youhuiAdapter;
    /**
     * Tab filter sent as tagid: 0 for the first radio option, 1 for the second.
     */
    private int tagId;
    @ViewInject(R.id.rb_option_01)
    private RadioButton option01Button;
    @ViewInject(R.id.rb_option_02)
    private RadioButton option02Button;
    @ViewInject(R.id.select_view)
    private SelectTypeView selectTypeView;
    private CategoryPopup categoryPopup;
    private BaseListAdapter<CountyEntity> countyAdapter;
    TextView regionalView;
    /**
     * Index into countyAdapter; 0 is the "全部" entry added first, so the default means no area
     * filter.
     */
    int selectedCountyPosition;
    /**
     * Latest list request, kept so it can be cancelled on reload, pull-down and destroy.
     */
    Callback.Cancelable request;

    @Override
    protected void onInit(Bundle savedInstanceState) {
        initTabLabels();

        setupSelectView();

        setupGridView();

        updateLocation();

        // Defers the first load until the main queue is idle, after onInit's setup has run;
        // returning false removes the handler, so this fires only once.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                gridView.doPullRefreshing(true, 200L);
                return false;
            }
        });
    }

    @Override
    public void onCreateToolbar(Toolbar toolBar) {
        super.onCreateToolbar(toolBar);
        getLayoutInflater().inflate(R.layout.layout_topbar_radiogroup, toolBar);

        // Adds the region menu text with a down-arrow drawable to the right of the toolbar, next
        // to the inflated radio group.
        regionalView = addMenuText(context, getMenuContainer(toolBar), getResources().
                        getDrawable(R.drawable.ic_arrow_24_white_bottom),
                MenuGravity.RIGHT, getString(R.string.regional));
        regionalView.setCompoundDrawablePadding(DensityUtils.dip2px(context, 2));
        // Giving the view the id R.id.regional ties it to onClickCategory, whose event annotation
        // names that id.
        regionalView.setId(R.id.regional);
    }

    /**
     * The pageIndex parameter is final and captured by the callback, so it shadows the field: the
     * callback knows which page it fetched even after the field has moved on.
     */
    private Callback.Cancelable requestList(String tip, final int pageIndex) {
        CityEntity cityEntity = HuhaCityApplication.getInstance().getCity();
        UserEntity userEntity = HuhaCityApplication.getInstance().getUser();
        String countyId = null;
        // Before the popup is first opened countyAdapter is null, so no area is sent.
        if (!isCountyEmpty()) {
            CountyEntity regionalEntity = countyAdapter.getItem(selectedCountyPosition);
            countyId = regionalEntity.getCountyid();
        }

        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(ApiHelper.getApiUrl("v2/app/huhadays"));
        params.addBodyParameter("cityid", cityEntity.getCityid());

        if (!userEntity.isGuset())
            params.addBodyParameter("userid", userEntity.getUserid());

        params.addBodyParameter("isdistinctrank", String.valueOf(distinctRank));

        LocationEntity locationEntity = HuhaCityApplication.getInstance().getLocation();
        // Coordinates are sent only when the stored location reports itself valid; otherwise the
        // server gets no position at all.
        if (locationEntity.isValid()) {
            params.addBodyParameter("longitude", String.valueOf(locationEntity.getLongitude()));
            params.addBodyParameter("latitude", String.valueOf(locationEntity.getLatitude()));
        }

        params.addBodyParameter("tagid", String.valueOf(tagId));

        // The "全部" entry has an empty id and adds no areaid, while "外地" has id "0" and sends
        // areaid=0.
        if (!StringUtils.isEmpty((CharSequence) countyId))
            params.addBodyParameter("areaid", countyId);

        if (!StringUtils.isEmpty((CharSequence) tip))
            params.addBodyParameter("searchtext", tip);
        params.addBodyParameter("page", String.valueOf(pageIndex));
        // Fixed page size of 10 items per request.
        params.addBodyParameter("num", String.valueOf(10));

        return HttpHelper.post(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {
                try {
                    JSONArray youhuis = json.getJSONArray("washinfo");
                    ArrayList<YouhuiEntity> youhuiEntities = new ArrayList<YouhuiEntity>();
                    for (int i = 0; i < youhuis.length(); i++) {
                        YouhuiEntity youhui = new YouhuiEntity();
                        youhui.parseFromJson(youhuis.optJSONObject(i));
                        youhuiEntities.add(youhui);
                    }
                    // 第一页替换数据，后续页追加
                    if (pageIndex == 0) {
                        youhuiAdapter.setData(youhuiEntities);
                    } else {
                        youhuiAdapter.addAll(youhuiEntities);
                    }
                } catch (JSONException e) {
                    ToastUtils.show(context, R.string.errordata);
                }
            }

            @Override
            public void onFinished() {
                // Runs after success and failure alike, so the refresh indicator always stops.
                gridView.onRefreshComplete();
            }

            @Override
            public void onError(Throwable error, boolean isCancel) {
                // Step back so the next pull-up asks for the same page again.
                if (pageIndex > 0 && HuhaxiListActivity.this.pageIndex == pageIndex)
                    HuhaxiListActivity.this.pageIndex--;
                // Cancellation is silent; a toast only follows a genuine failure.
                if (!isCancel)
                    ToastUtils.show(context, R.string.errordata);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }
        });
    }

    private void initTabLabels() {
        setTitle(null);
        option02Button.setText(R.string.huhaxiyi);
        option01Button.setText(R.string.huhaxiche);
    }

    private void updateLocation() {
        LocationEntity locationEntity = HuhaCityApplication.getInstance().getLocation();
        if (StringUtils.isEmpty((CharSequence) locationEntity.getAddress()))
            locationText.setText("无法获取当前位置信息...");
        else
            locationText.setText(locationEntity.getAddress());
    }

    private void setupSelectView() {
        // Detaches the select view from its layout parent so it can be moved into the grid's
        // container.
        ViewGroup parent = (ViewGroup) selectTypeView.getParent();
        if (parent != null)
            parent.removeView(selectTypeView);

        FrameLayout frameLayout = (FrameLayout) gridView.getRefreshableView().getParent();
        // Wrap-content params pinned bottom-right with 5dp margins, so the view floats over the
        // grid.
        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
        ((FrameLayout.LayoutParams) params).gravity = (Gravity.BOTTOM | Gravity.RIGHT);
        ((FrameLayout.LayoutParams) params).bottomMargin = DensityUtils.dip2px(context, 5);
        ((FrameLayout.LayoutParams) params).rightMargin = DensityUtils.dip2px(context, 5);
        frameLayout.addView(selectTypeView, params);

        selectTypeView.setExpandItemClickListener(new SelectTypeView.ExpandItemClickListener() {
            @Override
            public void onItemToTop(View v) {
                // Removing and re-adding puts the view last in the FrameLayout's child order,
                // which draws it above the grid; it keeps its existing layout params, so its
                // position does not change.
                FrameLayout frameLayout = (FrameLayout) selectTypeView.getParent();
                frameLayout.removeView(selectTypeView);
                frameLayout.addView(selectTypeView);
            }

            @Override
            public void onItemClick(View v) {
                // Only the first tab turns distinct ranking on; any other item turns it off.
                if (v.getId() == R.id.fl_merchant_tab01)
                    distinctRank = 1;
                else
                    distinctRank = 0;
                reloadList();
            }
        });
    }

    private void setupGridView() {
        gridView.setPullLoadEnabled(true);
        gridView.setPullRefreshEnabled(true);
        gridView.setOnRefreshListener(this);
        // Two columns with scaled spacing and column width; STRETCH_SPACING spreads the leftover
        // width into the gaps instead of widening the columns.
        gridView.getRefreshableView().setNumColumns(2);
        gridView.getRefreshableView().setGravity(Gravity.CENTER_HORIZONTAL);
        gridView.getRefreshableView().setVerticalSpacing(AutoLayoutHelper.getInstance().scale(20, true, false));
        gridView.getRefreshableView().setStretchMode(GridView.STRETCH_SPACING);
        gridView.getRefreshableView().setColumnWidth(AutoLayoutHelper.getInstance().scale(320, true, false));
        youhuiAdapter = new BaseListAdapter<YouhuiEntity>(context, R.layout.layout_item_youhui) {
            @Override
            protected void bindView(AdapterView<?> adapterView, View view, int
                    position, YouhuiEntity item, ViewHolderHelper holderHelper) {
                ImageView datuImage = holderHelper.getView(R.id.image_datu);
                // Cover images use the memory cache and show a centred placeholder while loading.
                x.image().bind(datuImage,
                        item.getCoverurl(),
                        new ImageOptions.Builder()
                                .setLoadingDrawableId(R.drawable.placeholder)
                                .setPlaceholderScaleType(ImageView.ScaleType.CENTER_INSIDE)
                                .setUseMemCache(true).build());

                holderHelper.setText(R.id.address, item.getName());
                holderHelper.setText(R.id.shop_info, item.getTitle());
            }
        };
        gridView.setAdapter(youhuiAdapter);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        // Cancels any in-flight request so a late response cannot overwrite the fresh first page.
        if (request != null) {
            request.cancel();
            request = null;
        }
        pageIndex = 0;
        request = requestList(null, pageIndex);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        // Advances before requesting; if this page fails, onError steps the counter back so the
        // same page is requested again.
        pageIndex++;
        request = requestList(null, pageIndex);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // 136 matches the request code used in resetLocation; only RESULT_OK means a new
            // location was stored.
            case 136:
                if (resultCode == RESULT_OK) {
                    updateLocation();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private boolean isCountyEmpty() {
        // True when no county list has been built yet, meaning requests carry no area filter.
        return countyAdapter == null ? true : countyAdapter.isEmpty();
    }

    final void reloadList() {
        if (request != null) {
            request.cancel();
            request = null;
        }
        // Scrolls to the top before the refresh, so the new first page is shown from its start.
        gridView.getRefreshableView().setSelection(0);
        gridView.doPullRefreshing(true, 200L);
    }

    @Event(R.id.regional)
    private void onClickCategory(View v) {
        // Popup and county adapter are created lazily on the first tap and reused afterwards.
        if (categoryPopup == null)
            categoryPopup = new CategoryPopup(context, regionalView);
        if (countyAdapter == null) {
            countyAdapter = new BaseListAdapter<CountyEntity>(this, R.layout.gridview_item_textview) {
                @Override
                protected void bindView(AdapterView<?> adapterView, View view, int position, CountyEntity item, ViewHolderHelper holderHelper) {
                    holderHelper.setText(R.id.item_view, item.getCountyname());
                }
            };
        }

        // Filled only once: position 0 is "全部" with an empty id, the city's counties follow, and
        // "外地" with id "0" is last.
        if (countyAdapter.isEmpty()) {
            ArrayList<CountyEntity> countyList = HuhaCityApplication.getInstance().getCity().getCountys();
            countyAdapter.add(new CountyEntity("", "全部"));
            countyAdapter.addAll(countyList);
            countyAdapter.add(new CountyEntity("0", "外地"));
        }

        categoryPopup.show(countyAdapter, selectedCountyPosition, new CategoryPopup.ContentClickListener() {
            @Override
            public void onTopViewClick(View v) {
            }

            @Override
            public void onGridViewClick(int position) {
                // The stored position is read by requestList on the next load and passed back when
                // the popup is shown again.
                selectedCountyPosition = position;

                CountyEntity countyEntity = countyAdapter.getItem(position);
                regionalView.setText(countyEntity.getCountyname());
                reloadList();
            }
        });
    }

    @Event(type = RadioGroup.OnCheckedChangeListener.class, value = R.id.rg_title_contener)
    private void onRadioGroupCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_option_01:
                // Any other checked id leaves tagId unchanged.
                tagId = 0;
                break;
            case R.id.rb_option_02:
                tagId = 1;
                break;
        }

        //重置区域选择
        selectedCountyPosition = 0;
        regionalView.setText(R.string.regional);

        //重新加载数据
        reloadList();
    }

    @Override
    protected void onDestroy() {
        // Cancels the outstanding list request so its callbacks do not touch the grid after the
        // activity is gone.
        if (request != null) {
            request.cancel();
            request = null;
        }
        super.onDestroy();
    }

    @Event(value = R.id.gridview, type = AdapterView.OnItemClickListener.class)
    private void onYouhuiItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Opens the detail screen for the tapped entry, passing its discount id under "youhui_id".
        Intent intent = new Intent(context, YouHuiDetailActivity.class);
        YouhuiEntity youhui = youhuiAdapter.getItem(position);
        intent.putExtra("youhui_id", youhui.getDiscountid());
        startActivity(intent);
    }

    @Event(R.id.btn_right_action)
    private void publishYouhui(View v) {
        Intent intent = new Intent(context, PublishGuideActivity.class);
        // Opens the publish guide with publish_type 1.
        intent.putExtra("publish_type", 1);
        startActivity(intent);

    }

    @Event(R.id.btn_adjust_location)
    private void resetLocation(View v) {
        // Starts location editing with request code 136, which onActivityResult checks to refresh
        // the location text.
        startActivityForResult(new Intent(context, LocationActivity.class), 136);
    }
}
