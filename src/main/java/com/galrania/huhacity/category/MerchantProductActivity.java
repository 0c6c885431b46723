/*
 * Shows one merchant's products in a two-column pull-to-refresh grid and pages them from the
 * merchantproducts API, ten per request. initViews needs the merchant_id extra, wires up the grid
 * and adapter, and then queues an idle handler. Pull-down restarts at page 0 and pull-up asks for
 * the next page, both through requestProducts. That method keeps its cancelable handle in
 * requestCallback so onDestroy can cancel it. Tapping a cell opens ProductDetailActivity for that
 * product, with the merchant flag set.
 */
package com.galrania.huhacity.category;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.base.adapter.BaseListAdapter;
import com.galrania.huhacity.entities.ProductEntity;
import com.galrania.huhacity.tools.ApiHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.ui.pullrefresh.OnRefreshListener;
import com.galrania.huhacity.ui.pullrefresh.PullToRefreshBase;
import com.galrania.huhacity.ui.pullrefresh.PullToRefreshGridView;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 类描述：商家所有的商品
 */
@ContentView(R.layout.layout_gridview)
public class MerchantProductActivity extends ToolBarActivity implements OnRefreshListener<GridView> {

    @ViewInject(R.id.pulltorefershGridView)
    PullToRefreshGridView refreshGridView;

    private String merchantId;
    BaseListAdapter<ProductEntity> productAdapter;
    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // Without a merchant id the activity shows a toast and closes before any grid setup or
        // request, so merchantId is never null when a refresh runs.
        if (!getIntent().hasExtra("merchant_id")) {
            ToastUtils.show(context, "参数不合法！");
            finish();
        } else {
            merchantId = getIntent().getStringExtra("merchant_id");
            setupGridView();
            // deferred until the message queue is idle
            Looper.myQueue().addIdleHandler(new ProductListIdleHandler(this));
        }
    }

    private void setupGridView() {
        refreshGridView.setOnRefreshListener(this);
        refreshGridView.setPullRefreshEnabled(true);
        refreshGridView.setPullLoadEnabled(true);
        ((GridView) refreshGridView.getRefreshableView()).setNumColumns(2);
        // The adapter must exist before a tap, because the item click handler reads the tapped
        // product from it by position.
        productAdapter = new ProductGridAdapter(this, context, R.layout.listview_item_goods);
        refreshGridView.setAdapter(productAdapter);
    }

    /**
     * Opens the detail screen with the tapped product's id and key_is_merchant set to true.
     */
    @Event(value = R.id.refresh_listview, type = AdapterView.OnItemClickListener.class)
    private void onItemClickEvent(AdapterView<?> parent, View v, int position, long id) {
        Intent intent = new Intent(context, ProductDetailActivity.class);
        intent.putExtra("key_product_id", productAdapter.getItem(position).getProductid());
        intent.putExtra("key_is_merchant", true);
        context.startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        // Pull-down always restarts paging, so a later pull-up continues from page 1.
        pageIndex = 0;
        requestCallback = requestProducts(pageIndex, merchantId);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        // Each pull-up advances one page. After a refresh and two pull-ups the request carries
        // page 2 with num 10.
        pageIndex++;
        requestCallback = requestProducts(pageIndex, merchantId);
    }

    int pageIndex = 0;
    Callback.Cancelable requestCallback;

    /**
     * Posts merchantid, the page number and a fixed page size of 10. The handle is stored in the
     * field as well as returned, so only the latest request is tracked for cancellation.
     */
    private Callback.Cancelable requestProducts(int page, String merchantId) {
        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(ApiHelper.buildApiUrl("v1/app/merchantproducts"));
        params.addBodyParameter("merchantid", merchantId);
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("num", String.valueOf(10));
        requestCallback = HttpHelper.post(params, new ProductListCallback(this));
        return requestCallback;
    }
    @Override
    protected void onDestroy() {
        // Cancels only the most recently started request and drops its reference before the
        // activity is torn down.
        if (requestCallback != null) {
            requestCallback.cancel();
            requestCallback = null;
        }
        super.onDestroy();
    }
}
