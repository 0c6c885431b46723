/*
 * Lets the user pick one collected product from a two-column, pull-to-refresh grid and returns it
 * to the caller. Pages are fetched by POST with the iscollection and ismerchant flags set to 1.
 * Any request still pending is cancelled first, and ProductPageCallback handles each reply with
 * its page number. The finish menu item returns the checked product, or null when none is checked,
 * under the platform_entity extra with RESULT_OK.
 */
package com.galrania.huhacity.team;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.GridView;

import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaCityApplication;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.base.adapter.BaseListAdapter;
import com.galrania.huhacity.entities.LocationEntity;
import com.galrania.huhacity.entities.ProductEntity;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.ui.pullrefresh.OnRefreshListener;
import com.galrania.huhacity.ui.pullrefresh.PullToRefreshBase;
import com.galrania.huhacity.ui.pullrefresh.PullToRefreshGridView;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.layout_gridview)
public class CollectProductActivity extends ToolBarActivity implements OnRefreshListener<GridView> {

    @ViewInject(R.id.pulltorefershGridView)
    PullToRefreshGridView pullToRefreshGridView;
    GridView gridView;

    BaseListAdapter<ProductEntity> productAdapter;

    /**
     * Last page requested: reset on pull-down and advanced on pull-up.
     */
    int pageIndex = 0;
    private Callback.Cancelable requestCallback;

    /**
     * Cancelling the previous request first leaves at most one page request pending.
     */
    private void loadPage(int page) {
        if (requestCallback != null && !requestCallback.isCancelled()) {
            requestCallback.cancel();
        }

        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(String.format("http://www.api.example/tttc/%s",
                "v1/app/products"));
        params.addBodyParameter("cityid", HuhaCityApplication.getInstance().getCurrentCity().getCityid());
        params.addBodyParameter("userid", HuhaCityApplication.getInstance().getUser().getUserid());

        // Coordinates are added only when the app's stored location is valid.
        LocationEntity location = HuhaCityApplication.getInstance().getLocation();
        if (location.isValid()) {
            params.addBodyParameter("longitude", String.valueOf(location.getLongitude()));
            params.addBodyParameter("latitude", String.valueOf(location.getLatitude()));
        }

        // Each page holds 10 items.
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("num", String.valueOf(10));
        params.addBodyParameter("iscollection", "1");
        params.addBodyParameter("ismerchant", "1");

        requestCallback = HttpHelper.post(params, new ProductPageCallback(this, page));
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        pullToRefreshGridView.startRefreshing(true, 100L);
        pullToRefreshGridView.setOnRefreshListener(this);
       pullToRefreshGridView.setPullLoadEnabled(true);
        gridView = pullToRefreshGridView.getRefreshableView();
        // Single choice mode keeps at most one cell checked, and onOptionsItemSelected relies on
        // this to pick the result.
        gridView.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
        gridView.setNumColumns(2);

        productAdapter = new ProductGridAdapter(this, context, R.layout.listview_item_product_edit, null);
        gridView.setAdapter(productAdapter);
        gridView.setOnItemClickListener(new ProductItemClickListener(this));
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        pageIndex = 0;
        loadPage(pageIndex);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        // Pre-increment: the first pull-up after a refresh asks for page 1.
        loadPage(++pageIndex);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, R.id.finish, Menu.NONE, R.string.finish).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        if (requestCallback != null) {
            requestCallback.cancel();
            requestCallback = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.finish) {
            ProductEntity product = null;
            // Scans every cell and the last checked one wins. With nothing checked, product stays
            // null but RESULT_OK is still set.
            for (int i = 0; i < gridView.getCount(); i++) {
                if (gridView.isItemChecked(i)) {
                    product = productAdapter.getItem(i);
                }
            }

            Intent intent = new Intent();
            intent.putExtra("platform_entity", product);
            setResult(RESULT_OK, intent);
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
