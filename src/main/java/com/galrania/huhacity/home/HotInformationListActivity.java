/*
 * Shows a paged list of information items for the current city. The list supports pull-down
 * refresh to page 0 and pull-up to load the next page of 10, filtered by an optional category and
 * a sort mode. The sort selector and the subscription button are moved out of the layout into the
 * FrameLayout that holds the list, so they float over its bottom corners. requestCallback tracks
 * the latest request: pull-down refresh, refreshFromTop and onDestroy cancel it. Responses are
 * handled by InfoRequestCallback, category loading and picking by CategoryLoadCallback and
 * CategorySelectedCallback, and sort taps by InfoSortClickListener. Each is given this activity.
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
import android.widget.ListView;
import android.widget.TextView;

import com.galrania.framework.utils.DensityUtils;
import com.galrania.framework.utils.StringUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaCityApplication;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.base.adapter.BaseListAdapter;
import com.galrania.huhacity.base.adapter.ListItemViewHolder;
import com.galrania.huhacity.category.InformationDetailActivity;
import com.galrania.huhacity.entities.CategoryEntity;
import com.galrania.huhacity.entities.LocationEntity;
import com.galrania.huhacity.entities.UserEntity;
import com.galrania.huhacity.entities.ZiXunEntity;
import com.galrania.huhacity.person.MineSubscriptionActivity;
import com.galrania.huhacity.tools.ApiHelper;
import com.galrania.huhacity.tools.CityPickerHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.ui.SelectTypeView;
import com.galrania.huhacity.ui.pullrefresh.OnRefreshListener;
import com.galrania.huhacity.ui.pullrefresh.PullToRefreshBase;
import com.galrania.huhacity.ui.pullrefresh.PullToRefreshListView;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_hot_information_list)
public class HotInformationListActivity extends ToolBarActivity implements OnRefreshListener<ListView> {

    @ViewInject(R.id.select_view)
    private SelectTypeView selectTypeView;

    @ViewInject(R.id.refreshview_listview)
    PullToRefreshListView refreshListView;

    BaseListAdapter<ZiXunEntity> infoAdapter;
    @ViewInject(R.id.tv_mine_subscript)
    private TextView subscribeView;
    TextView categoryView;

    /**
     * Created lazily on the first category tap and reused afterwards.
     */
    CityPickerHelper categoryDialog;
    /**
     * Selected category; null or an empty id means no category filter is sent.
     */
    CategoryEntity category;

    Callback.Cancelable requestCallback;

    /**
     * 1 adds ishotrank=1, 2 adds isdistinctrank=1, and any other value sends neither flag.
     */
    int sortMode = 0;
    /**
     * Zero-based page number sent with each request; reset on pull-down and advanced on pull-up.
     */
    int pageIndex = 0;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        initSelectView();

        // Must run after the view injection, which has already placed subscribeView in the layout;
        // it is re-parented here.
        moveSubscribeButton();

        initList();
        //主线程空闲时候运行
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                // Returning false runs this once. It starts the first load through the list's own
                // pull-down refresh rather than calling requestInfos directly.
                refreshListView.doPullRefreshing(true, 200L);
                return false;
            }
        });
    }

    @Override
    public void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);
        // The category menu text gets id R.id.category so the @Event handler onClickCategory
        // receives its clicks.
        categoryView = addTextMenu(context, getMenuContainer(toolbar),
                getResources().getDrawable(R.drawable.ic_arrow_24_white_bottom),
                MenuGravity.RIGHT, getString(R.string.category));
        categoryView.setCompoundDrawablePadding(DensityUtils.dp2px(context, 2));
        categoryView.setId(R.id.category);
    }

    private Callback.Cancelable requestInfos(int page) {
        // Builds the request from app-wide state at call time, so a changed city, login or
        // location applies to the next page. It assumes a current city is set, otherwise
        // getCurrentCity() returns null and this throws.
        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(ApiHelper.buildUrl("v1/app/infors"));

        params.addBodyParameter("cityid", HuhaCityApplication.getInstance().getCurrentCity().getCityid());

        UserEntity userEntity = HuhaCityApplication.getInstance().getUser();
        // Guests send no user id.
        if (!userEntity.isGuset()) {
            params.addBodyParameter("userid", userEntity.getUserid());
        }

        LocationEntity locationEntity = HuhaCityApplication.getInstance().getLocation();
        // Coordinates are sent only when the stored location is valid.
        if (locationEntity.isValid()) {
            params.addBodyParameter("longitude", String.valueOf(locationEntity.getLongitude()));
            params.addBodyParameter("latitude", String.valueOf(locationEntity.getLatitude()));
        }

        if (category != null && !StringUtils.isEmpty(category.getCategoryid())) {
            params.addBodyParameter("categoryid", category.getCategoryid());
        }

        if (sortMode == 1) {
            params.addBodyParameter("ishotrank", "1");
        } else if (sortMode == 2) {
            params.addBodyParameter("isdistinctrank", "1");
        }

        params.addBodyParameter("page", String.valueOf(page));
        // Page size is fixed at 10 items.
        params.addBodyParameter("num", String.valueOf(10));

        return HttpHelper.post(params, new InfoRequestCallback(this));
    }

    private void moveSubscribeButton() {
        // A view that already has a parent cannot be added to another ViewGroup, so it is detached
        // first.
        ViewGroup parent = (ViewGroup) subscribeView.getParent();
        if (parent != null) {
            parent.removeView(subscribeView);
        }
        // Assumes the refreshable ListView sits directly in a FrameLayout; the cast throws
        // otherwise.
        FrameLayout container = (FrameLayout) refreshListView.getRefreshableView().getParent();
        // -2 is WRAP_CONTENT for both width and height.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
        // Bottom-left, opposite the sort selector, which initSelectView places bottom-right.
        params.gravity = Gravity.BOTTOM | Gravity.LEFT;
        params.bottomMargin = DensityUtils.dp2px(context, 5);
        params.rightMargin = DensityUtils.dp2px(context, 5);
        container.addView(subscribeView, params);
    }

    private void initList() {
        refreshListView.setPullRefreshEnabled(true);
        refreshListView.setPullLoadEnabled(true);
        refreshListView.setOnRefreshListener(this);

        // The same adapter instance is kept in infoAdapter, so onItemClick reads items by the same
        // positions the list shows.
        infoAdapter = new InfoListAdapter(this, context, R.layout.listview_item_infomation);

        refreshListView.getRefreshableView().setAdapter(infoAdapter);
    }

    private void initSelectView() {
        ViewGroup parent = (ViewGroup) selectTypeView.getParent();
        if (parent != null) {
            parent.removeView(selectTypeView);
        }
        FrameLayout container = (FrameLayout) refreshListView.getRefreshableView().getParent();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        params.bottomMargin = DensityUtils.dp2px(context, 5);
        params.rightMargin = DensityUtils.dp2px(context, 5);
        container.addView(selectTypeView, params);

        selectTypeView.setExpandItemClickListener(new InfoSortClickListener(this));

    }

    final void refreshFromTop() {
        // The old request is cancelled so its response cannot land after the list restarts from
        // page 0.
        if (requestCallback != null) {
            requestCallback.cancel();
            requestCallback = null;
        }
        refreshListView.getRefreshableView().setSelection(0);
        // The list's pull-down refresh runs again, which reloads from the first page.
        refreshListView.doPullRefreshing(true, 200L);
    }


    @Event(value = R.id.category)
    private void onClickCategory(View view) {
        if (categoryDialog == null) {
            // The picker is anchored to the toolbar, and categories are loaded for the current
            // city only on this first tap; later taps reuse what was loaded.
            categoryDialog = new CityPickerHelper(context, toolbarHelper.getToolbar());
            categoryDialog.setOnSelectListener(new CategorySelectedCallback(this));
            categoryDialog.loadCategories(HuhaCityApplication.getInstance().getCurrentCity().getCityid(), new CategoryLoadCallback(this));
        } else {
            categoryDialog.show();
        }
    }

    @Event(value = 2131165229, type = AdapterView.OnItemClickListener.class)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is marked read and its title greyed through the row's view holder, so the
        // change shows without rebinding the list.
        infoAdapter.getItem(position).read();
        ((ListItemViewHolder) view.getTag()).setTextColorRes(R.id.tv_title, R.color.app_c5_gray);

        Intent intent = new Intent(context, InformationDetailActivity.class);
        // The detail screen receives only the information id.
        intent.putExtra("key_information_id", infoAdapter.getItem(position).getInfoid());
        startActivity(intent);
    }

    @Event(value = 2131165398)
    private void onMineSubscript(View view) {
        startActivity(new Intent(context, MineSubscriptionActivity.class));
    }

    @Override
    public void onPullDownRefresh(PullToRefreshBase<ListView> refreshView) {
        // Any in-flight page request is cancelled so a late response cannot mix with the new first
        // page.
        if (requestCallback != null) {
            requestCallback.cancel();
            requestCallback = null;
        }
        pageIndex = 0;
        requestCallback = requestInfos(pageIndex);
    }

    @Override
    public void onPullUpRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page advances before the request, so successive pulls ask for pages 1, 2, 3 and so
        // on. The previous handle is replaced without being cancelled.
        pageIndex += 1;
        requestCallback = requestInfos(pageIndex);
    }

    @Override
    protected void onDestroy() {
        // Cancelling on destroy keeps InfoRequestCallback from working on a torn-down screen.
        if (requestCallback != null) {
            requestCallback.cancel();
            requestCallback = null;
        }
        super.onDestroy();
    }
}
