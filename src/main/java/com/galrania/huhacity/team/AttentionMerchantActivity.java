/*
 * Shows a paged, pull-to-refresh list of merchants fetched by POST, narrowed to one product when a
 * product_id extra is given. Pulling down reloads page 0 and pulling up asks for the next page.
 * loadPage cancels any request still pending before sending a new one, and MerchantPageCallback
 * gets each reply with its page number. With a product id, a hidden header sits above the list,
 * bindHeader shows or hides it, and onItemClick shifts positions by one for it. Tapping a row or
 * the header opens the merchant detail screen.
 */
package com.galrania.huhacity.team;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaCityApplication;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.base.adapter.BaseListAdapter;
import com.galrania.huhacity.category.MerchantDetailActivity;
import com.galrania.huhacity.entities.LocationEntity;
import com.galrania.huhacity.entities.MerchantEntity;
import com.galrania.huhacity.tools.ApiHelper;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.ui.pullrefresh.OnRefreshListener;
import com.galrania.huhacity.ui.pullrefresh.PullToRefreshBase;
import com.galrania.huhacity.ui.pullrefresh.PullToRefreshListView;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.layout_pulltorefersh_listview)
public class AttentionMerchantActivity extends ToolBarActivity implements AdapterView.OnItemClickListener, OnRefreshListener<ListView> {
    /**
     * Last page requested: reset to 0 on pull-down and advanced before each pull-up request.
     */
    int pageIndex;
    /**
     * Non-null only when the screen was opened with a product id. It then adds the productid
     * parameter and the header view.
     */
    String productId;

    @ViewInject(R.id.pulltorefreshlistview)
    PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    BaseListAdapter<MerchantEntity> merchantAdapter;

    private View headerView;
    MerchantHeaderHolder headerHolder;
    /**
     * Merchant behind the header row, read when position 0 is tapped.
     */
    MerchantEntity headerMerchant;

    /**
     * Handle of the pending request, kept so that a newer request or onDestroy can cancel it.
     */
    private Callback.Cancelable requestCallback;

    private void setupAdapter() {
        merchantAdapter = new MerchantListAdapter(this, context, R.layout.listview_item_youhui_merchant);
        listView.setAdapter(merchantAdapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * A pending request is cancelled first, so only the latest page request is left running.
     */
    private void loadPage(int page) {
        if (requestCallback != null && !requestCallback.isCancelled()) {
            requestCallback.cancel();
        }

        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(ApiHelper.getApiUrl("v1/app/attentionmerchants"));
        // City and user ids are always sent. Coordinates are added only when the app's stored
        // location is valid.
        params.addBodyParameter("cityid", HuhaCityApplication.getInstance().getCurrentCity().getCityid());

        params.addBodyParameter("userid", HuhaCityApplication.getInstance().getUser().getUserid());
        if (productId != null) {
            params.addBodyParameter("productid", productId);
        }

        LocationEntity location = HuhaCityApplication.getInstance().getLocation();
        if (location.isValid()) {
            params.addBodyParameter("longitude", String.valueOf(location.getLongitude()));
            params.addBodyParameter("latitude", String.valueOf(location.getLatitude()));
        }

        params.addBodyParameter("page", String.valueOf(page));
        // Page size is fixed at 10 rows.
        params.addBodyParameter("num", String.valueOf(10));

        requestCallback = HttpHelper.post(params, new MerchantPageCallback(this, page));
    }

    @Override
    @SuppressLint("InflateParams")
    protected void initData(@Nullable Bundle savedInstanceState) {
        productId = getIntent().getStringExtra("product_id");
        pullToRefreshListView.startRefreshing(true, 0L);
        pullToRefreshListView.setOnRefreshListener(this);
        listView = pullToRefreshListView.getRefreshableView();
        pullToRefreshListView.setPullLoadEnabled(true);

        if (productId != null) { // 从商品中进入 需要在顶部添加 头部视图
            // Inflated without a parent and added before setupAdapter sets the adapter. It stays
            // hidden until bindHeader gets a merchant.
            headerView = LayoutInflater.from(context).inflate(R.layout.ui_attention_merchant_header, null);
            headerHolder = new MerchantHeaderHolder(this);
            headerHolder.bindView(headerView);
            listView.addHeaderView(headerView);
            headerView.setVisibility(View.GONE);
        }
        setupAdapter();
    }

    /**
     * Null hides the header. Otherwise the method fills in the name, logo, three counts, category,
     * area and distance. It expects headerView to exist, which holds only when a product id was
     * given.
     */
    protected void bindHeader(MerchantEntity merchant) {
        if (merchant == null) {
            headerView.setVisibility(View.GONE);
        } else {
            headerView.setVisibility(View.VISIBLE);
            if (headerHolder != null) {

                headerHolder.nameText.setText(merchant.getMerchantname());
                BitmapHelper.bind(headerHolder.logoImage, ApiHelper.getImageUrl(merchant.getLogo()));

                // Each count is placed into its own format string resource.
                headerHolder.pageviewText.setText(String.format(getString(R.string.pageview_num), merchant.getLooknum()));
                headerHolder.attentionText.setText(String.format(getString(R.string.attention_num), merchant.getAttentionnum()));
                headerHolder.subscriptionText.setText(String.format(getString(R.string.subscription_num), merchant.getSubscriptionnum()));

                headerHolder.categoryText.setText(merchant.getCategoryname());
                headerHolder.locationView.setLocation(merchant.getAreaname(), merchant.getLongitude(), merchant.getLatitude());
                headerHolder.locationView.setDistance(merchant.getDistance());
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageIndex = 0;
        loadPage(pageIndex);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The index advances before the request, so after pages 0 and 1 the next pull-up asks for
        // page 2.
        loadPage(++pageIndex);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, R.id.cancel, Menu.NONE, R.string.cancel).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Cancels and drops the pending request before the activity goes away.
        if (requestCallback != null) {
            requestCallback.cancel();
            requestCallback = null;
        }
        super.onDestroy();
    }

    @Override

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(context, MerchantDetailActivity.class);
        if (productId != null) { // 从商品中进入 需要检测 头部视图点击
            // With a header, ListView position 0 is the header and adapter rows start at 1, so
            // position 3 maps to adapter item 2.
            if (position == 0) {
                intent.putExtra("key_merchant_id", headerMerchant.getMerchantid());
            } else {
                intent.putExtra("key_merchant_id", merchantAdapter.getItem(position - 1).getMerchantid());
            }
        } else {
            intent.putExtra("key_merchant_id", merchantAdapter.getItem(position).getMerchantid());
        }
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The cancel item closes the screen without setting a result.
        if (item.getItemId() == R.id.cancel) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
