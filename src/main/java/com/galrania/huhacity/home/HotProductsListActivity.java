/*
 * Shows a paged, two-column grid of products for the current city, with the user's address shown
 * above it. The grid supports pull-down refresh to page 0 and pull-up to load the next page of 10,
 * filtered by an optional category and a sort mode. The sort selector is moved into the grid's
 * FrameLayout so it floats bottom-right. Tapping the location opens LocationActivity, and a
 * successful result only refreshes the address text. requestCallback tracks the latest request:
 * pull-down refresh, refreshFromTop and onDestroy cancel it. Responses go to ProductListCallback,
 * category loading to CategoryLoadCallback2 and picks to CategoryPickCallback.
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
import android.widget.TextView;

import com.galrania.framework.utils.DensityUtils;
import com.galrania.framework.utils.StringUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaCityApplication;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.base.adapter.BaseListAdapter;
import com.galrania.huhacity.category.ProductDetailActivity;
import com.galrania.huhacity.entities.CategoryEntity;
import com.galrania.huhacity.entities.LocationEntity;
import com.galrania.huhacity.entities.ProductEntity;
import com.galrania.huhacity.entities.UserEntity;
import com.galrania.huhacity.tools.ApiHelper;
import com.galrania.huhacity.tools.CityPickerHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.ui.SelectTypeView;
import com.galrania.huhacity.ui.pullrefresh.OnRefreshListener;
import com.galrania.huhacity.ui.pullrefresh.PullToRefreshBase;
import com.galrania.huhacity.ui.pullrefresh.PullToRefreshGridView;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_hot_products)
public class HotProductsListActivity extends ToolBarActivity implements OnRefreshListener<GridView> {

    @ViewInject(R.id.tv_location)
    private TextView locationView;
    @ViewInject(R.id.select_view)
    private SelectTypeView selectTypeView;
    @ViewInject(R.id.refreshview_gridview)
    PullToRefreshGridView refreshGridView;

    TextView categoryView;
    /**
     * Built on the first category tap and reused, so categories are fetched once per screen.
     */
    CityPickerHelper categoryDialog;
    BaseListAdapter<ProductEntity> productAdapter;

    /**
     * Selected category; null or an empty id means no category filter is sent.
     */
    CategoryEntity category;
    Callback.Cancelable requestCallback;

    /**
     * 2 adds istime=1, 1 adds isdistinctrank=1, and any other value adds neither. The mapping
     * differs from the information list, where 1 means ishotrank.
     */
    int sortMode = 0;
    /**
     * Zero-based page number; reset on pull-down and incremented on pull-up.
     */
    int pageIndex = 0;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The address text is filled first so it shows before any product loads.
        updateLocationText();
        initSelectView();
        initGridView();

        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                // Runs once when the main thread is idle, starting the first load through the
                // grid's own pull-down refresh.
                refreshGridView.doPullRefreshing(true, 200L);
                return false;
            }
        });
    }

    @Override
    public void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);
        categoryView = addTextMenu(context, getMenuContainer(toolbar),
                getResources().getDrawable(R.drawable.ic_arrow_24_white_bottom),
                MenuGravity.RIGHT, getString(R.string.category));
        categoryView.setCompoundDrawablePadding(DensityUtils.dp2px(context, 2));
        // The id lets the @Event handler onClickCategory receive taps on this menu text.
        categoryView.setId(R.id.category);
    }

    private void updateLocationText() {
        LocationEntity locationEntity = HuhaCityApplication.getInstance().getLocation();
        // An empty address shows a fixed notice in place of the location text.
        if (StringUtils.isEmpty(locationEntity.getAddress())) {
            locationView.setText("无法获取当前位置信息...");
        } else {
            locationView.setText(locationEntity.getAddress());
        }

    }

    private void initSelectView() {
        // The selector is detached from its inflated parent because a view cannot be added to two
        // ViewGroups.
        ViewGroup parent = (ViewGroup) selectTypeView.getParent();
        if (parent != null) {
            parent.removeView(selectTypeView);
        }
        // Assumes the grid's direct parent is a FrameLayout; the cast throws otherwise.
        FrameLayout container = (FrameLayout) refreshGridView.getRefreshableView().getParent();
        // -2 is WRAP_CONTENT; with these params the selector sits bottom-right with 5 dp margins.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        params.bottomMargin = DensityUtils.dp2px(context, 5);
        params.rightMargin = DensityUtils.dp2px(context, 5);
        container.addView(selectTypeView, params);

        selectTypeView.setExpandItemClickListener(new ProductSortClickListener(this));

    }

    private void initGridView() {
        refreshGridView.setOnRefreshListener(this);
        // Two columns; pull-down and pull-up are both enabled, and this activity receives both
        // events.
        refreshGridView.getRefreshableView().setNumColumns(2);
        refreshGridView.setPullRefreshEnabled(true);
        refreshGridView.setPullLoadEnabled(true);
        productAdapter = new ProductGridAdapter(this, context, R.layout.listview_item_goods);
        refreshGridView.getRefreshableView().setAdapter(productAdapter);
    }

    final void refreshFromTop() {
        // The old request is cancelled so its response cannot arrive after the grid restarts from
        // page 0.
        if (requestCallback != null) {
            requestCallback.cancel();
            requestCallback = null;
        }
        refreshGridView.getRefreshableView().setSelection(0);
        refreshGridView.doPullRefreshing(true, 200L);
    }

    private Callback.Cancelable requestProducts(int pageIndex) {
        // Reads the city, user and location fresh from the application on every call. It assumes a
        // current city exists, because getCurrentCity() is dereferenced directly.
        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(ApiHelper.buildUrl("v1/app/products"));

        params.addBodyParameter("cityid", HuhaCityApplication.getInstance().getCurrentCity().getCityid());
        UserEntity userEntity = HuhaCityApplication.getInstance().getUser();
        // Guests send no user id.
        if (!userEntity.isGuset()) {//登录用户
            params.addBodyParameter("userid", userEntity.getUserid());
        }

        LocationEntity locationEntity = HuhaCityApplication.getInstance().getLocation();
        // Coordinates are sent only when the stored location is valid.
        if (locationEntity.isValid()) {
            params.addBodyParameter("longitude", String.valueOf(locationEntity.getLongitude()));
            params.addBodyParameter("latitude", String.valueOf(locationEntity.getLatitude()));
        }

        if (sortMode == 2) {
            params.addBodyParameter("istime", "1");
        } else if (sortMode == 1) {
            params.addBodyParameter("isdistinctrank", "1");
        }

        if (category != null && !StringUtils.isEmpty(category.getCategoryid())) {
            params.addBodyParameter("categoryid", category.getCategoryid());
        }

        params.addBodyParameter("page", String.valueOf(pageIndex));
        // Page size is fixed at 10 products.
        params.addBodyParameter("num", String.valueOf(10));

        return HttpHelper.post(params, new ProductListCallback(this));
    }

    @Event(value = 2131165857)
    private void onResetLocation(View view) {
        // Request code 136 is the one onActivityResult checks to refresh the address text.
        startActivityForResult(new Intent(context, LocationActivity.class), 136);
    }

    @Event(value = R.id.category)
    private void onClickCategory(View view) {
        if (categoryDialog == null) {
            // The picker is anchored to the toolbar, and categories for the current city are
            // loaded only on the first tap.
            categoryDialog = new CityPickerHelper(context, toolbarHelper.getToolbar());
            categoryDialog.setOnSelectListener(new CategoryPickCallback(this));
            categoryDialog.loadCategories(HuhaCityApplication.getInstance().getCurrentCity().getCityid(), new CategoryLoadCallback2(this));
        } else {
            categoryDialog.show();
        }
    }


    @Event(value = 2131165229, type = AdapterView.OnItemClickListener.class)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(context, ProductDetailActivity.class);
        // The grid has no header, so the click position indexes productAdapter directly.
        intent.putExtra("key_product_id", productAdapter.getItem(position).getProductid());
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 136:
                // Only a confirmed result refreshes the address text; the product grid itself is
                // not reloaded.
                if (resultCode == RESULT_OK) {
                    updateLocationText();
                }
                break;
            default:
                // Any other request code is passed to the base class.
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPullDownRefresh(PullToRefreshBase<GridView> refreshView) {
        // Any in-flight page request is cancelled so a stale response cannot mix with the new
        // first page.
        if (requestCallback != null) {
            requestCallback.cancel();
            requestCallback = null;
        }
        pageIndex = 0;
        requestCallback = requestProducts(pageIndex);
    }

    @Override
    public void onPullUpRefresh(PullToRefreshBase<GridView> refreshView) {
        // The page advances before the request, so pulls ask for pages 1, 2, 3 and so on. The
        // previous handle is overwritten, not cancelled.
        pageIndex += 1;
        requestCallback = requestProducts(pageIndex);
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops ProductListCallback from being driven by a request that outlives
        // the screen.
        if (requestCallback != null) {
            requestCallback.cancel();
            requestCallback = null;
        }
        super.onDestroy();
    }
}
