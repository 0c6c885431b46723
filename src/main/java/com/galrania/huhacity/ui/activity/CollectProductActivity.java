/*
 * Shows the user's collected products in a two-column pull-to-refresh grid and lets one be picked
 * and returned. Pull-down reloads page 0 and pull-up loads the next page; both go through
 * requestData, which needs a current city and a logged-in user before posting. Responses replace
 * or extend the adapter depending on the page, and onFinished ends the refresh indicator and
 * decides whether more pages exist. Finish returns the checked product under "platform_entity".
 */
package com.galrania.huhacity.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.galrania.common.AppConfig;
import com.galrania.framework.utils.StringUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.entities.CityEntity;
import com.galrania.huhacity.datas.entities.LocationEntity;
import com.galrania.huhacity.datas.entities.ProductEntity;
import com.galrania.huhacity.datas.entities.UserEntity;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshBase;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshGridView;

import java.util.List;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.layout_gridview)
public class CollectProductActivity extends ToolBarActivity implements PullToRefreshBase.OnRefreshListener<GridView> {
    /**
     * Page size sent as num and used in onFinished to judge whether another page exists.
     */
    private static final int PAGE_COUNT = 10;
    @ViewInject(R.id.pulltorefershGridView)
    PullToRefreshGridView mPullToRefreshGridView;

    private QuickAdapter<ProductEntity> mAdapter;
    private GridView mGridView;
    // 当前页
    private int mPage = 0;

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        // Triggers the first load as a pull-down refresh, which reaches onPullDownToRefresh and so
        // requests page 0.
        mPullToRefreshGridView.doPullRefreshing(true, 100);
        mPullToRefreshGridView.setOnRefreshListener(this);
        mPullToRefreshGridView.setPullLoadEnabled(true);
        mGridView = mPullToRefreshGridView.getRefreshableView();
        // Single choice mode lets the grid itself remember the one checked product; the adapter
        // only reads that state.
        mGridView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);//单选
        mGridView.setNumColumns(2);//两列
        mAdapter = new QuickAdapter<ProductEntity>(mContext, R.layout.listview_item_product_edit, null) {

            @Override
            protected void convert(AdapterViewHolder adapterViewHolder, ProductEntity entity) {
                // The checkbox mirrors the grid's checked state for this position, so it is right
                // only after the adapter redraws; the click listener below forces that redraw.
                adapterViewHolder.setChecked(R.id.cb, mGridView.isItemChecked(adapterViewHolder.getPosition()));
                adapterViewHolder.setVisible(R.id.cb, true);

                adapterViewHolder.setImageUrl(R.id.iv_picture, entity.getLogo());
                adapterViewHolder.setText(R.id.tv_title, entity.getProductname());
                TextView tvOringnalPrice = (TextView) adapterViewHolder.getView(R.id.tv_original_price);
                String orgnlprice = entity.getOrgnlprice();
                // An empty price or one containing the negotiable text shows no original price;
                // any other value is struck through.
                if (StringUtils.isEmpty(orgnlprice) || orgnlprice.contains(getString(R.string.price_negotiable))) {
                    tvOringnalPrice.setText(null);
                } else {
                    // Strike-through with anti-aliasing marks the old price; setFlags replaces the
                    // paint's previous flags.
                    tvOringnalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    tvOringnalPrice.setText(getString(R.string.price, orgnlprice));
                }
                adapterViewHolder.setText(R.id.tv_now_price, AppHelper.formatPrice(mContext, entity.getCurrentprice()));
                adapterViewHolder.setText(R.id.tv_distance, AppHelper.formatDistance(entity.getDistance()));
                // Red icon for group-buy products, blue otherwise.
                adapterViewHolder.setImageResource(R.id.img, entity.isGroupbuy() ? R.drawable.ic_ju_red_56 : R.drawable.ic_ju_bule_56);

            }
        };
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The grid has already moved its checked item when this runs; redrawing rebinds
                // every visible checkbox, clearing the old tick.
                mAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        // Pull-down always restarts from page 0, whose result replaces the adapter contents.
        mPage = 0;
        requestData(mPage);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        // Advance before requesting; onError steps mPage back so a failed page is asked for again
        // on the next pull-up.
        mPage++;
        requestData(mPage);
    }

    //请求数据
    private void requestData(final int page) {
        // Drops the previous request through the base class before building a new one; the new
        // request is stored in mPost below.
        cancelRequest();
        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(String.format(AppConfig.baseUrl, "v1/app/products"));
        CityEntity entity = HuhaApp.getmApp().getCurrentCity();
        // Without a current city the user is sent to the city list and the indicator is stopped
        // here, as no request callback will run when nothing is posted.
        if (entity == null) {
            ToastUtils.show(mContext, "当前城市为空，请重新选择城市");
            startActivity(new Intent(mContext, CityActivity.class));
            completeRefresh(page);
            return;
        }
        params.addBodyParameter("cityid", entity.getCityid());

        UserEntity userEntity = HuhaApp.getmApp().getUserEntity();
        // Same early exit for a missing login: open LoginActivity and stop the refresh indicator.
        if (userEntity == null) {
            ToastUtils.show(mContext, "您还未登录，选择登陆");
            startActivity(new Intent(mContext, LoginActivity.class));
            completeRefresh(page);
            return;
        }
        params.addBodyParameter("userid", userEntity.getUserid());
        LocationEntity locationEntity = HuhaApp.getmApp().getLocationEntity();
        // Coordinates are sent only for a valid location; the request still goes out without them.
        if (locationEntity != null && locationEntity.isValid()) {
            params.addBodyParameter("longitude", String.valueOf(locationEntity.getLongitude()));
            params.addBodyParameter("latitude", String.valueOf(locationEntity.getLatitude()));
        }
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("num", String.valueOf(PAGE_COUNT));
        params.addBodyParameter("iscollection", "1");
        params.addBodyParameter("ismerchant", "1");

        mPost = HttpHelper.post(params, new CommonCallback<BaseType<List<ProductEntity>>>() {
            @Override
            public void onSuccess(BaseType<List<ProductEntity>> result) {
                handleProductsResponse(result);
            }


            public void handleProductsResponse(BaseType<List<ProductEntity>> result) {
                List<ProductEntity> products = result.getObject();
                // A not-found result means no products: on page 0 the toast says there are none,
                // on later pages that there is no more data, and the adapter is left as it is.
                if (result.isNotFound()) {
                    if (page == 0) {
                        ToastUtils.show(mContext, R.string.toast_null_for_product);
                    } else {
                        ToastUtils.show(mContext, R.string.toast_not_more_data);
                    }
                } else {
                    // Page 0 replaces the list, so a pull-down drops old items; later pages
                    // append.
                    if (page == 0) {
                        mAdapter.replaceAll(products);
                    } else {
                        mAdapter.addAll(products);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                AppHelper.showRequestError(mContext, throwable);
                // Undoes the increment from onPullUpToRefresh; page 0 is never lowered below zero.
                if (mPage > 0) {
                    mPage--;
                }
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                // The captured page, not mPage, decides which indicator to stop.
                if (page > 0) {
                    mPullToRefreshGridView.onPullUpRefreshComplete();
                } else {
                    mPullToRefreshGridView.onPullDownRefreshComplete();
                }
                // More data is assumed while the adapter holds at least (mPage + 1) * 10 items:
                // with mPage 1 that is 20, so 20 items allow another pull-up and 17 disable it.
                int pageNum = (mPage + 1) * PAGE_COUNT;
                mPullToRefreshGridView.setHasMoreData(mAdapter.getCount() >= pageNum);
            }
        });
    }

    /**
     * Stops the indicator for the direction that started the request when requestData returns
     * before posting.
     */
    private void completeRefresh(int page) {
        if (page > 0) {
            mPullToRefreshGridView.onPullUpRefreshComplete();
        } else {
            mPullToRefreshGridView.onPullDownRefreshComplete();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, R.id.finish, Menu.NONE, R.string.finish).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * 返回选中的产品
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean boo;
        if (item.getItemId() == R.id.finish) {
            ProductEntity checkedEntity = null;
            // Scans every position; in single choice mode at most one is checked, and if none is
            // the extra below is null.
            for (int i = 0; i < mGridView.getCount(); i++) {
                if (mGridView.isItemChecked(i)) {
                    checkedEntity = mAdapter.getItem(i);
                }
            }
            Intent intent = new Intent();
            intent.putExtra("platform_entity", checkedEntity);
            setResult(RESULT_OK, intent);
            finish();
            boo = true;
        } else {
            boo = super.onOptionsItemSelected(item);
        }
        return boo;
    }
}
