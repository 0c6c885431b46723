/*
 * Shows recommended products as a paged two-column list inside a product detail pager, four
 * products per request. updateData or a pull-up triggers requestData, which cancels any running
 * request, posts city, user, location and paging fields, and feeds the returned products to the
 * adapter. mPage is shared between the pull-up handler, the error handler and the has-more check,
 * so page counting and the list's load-more state move together. The adapter exists only after
 * init found a product id, and startRefresh must wait for init to finish, which updateData
 * arranges through a one-shot callback.
 */
package com.galrania.huhacity.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;

import com.orhanobut.logger.Logger;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.adapters.RecommendAdapter;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.ProductViewPagerFragment;
import com.galrania.huhacity.base.ViewPagerFragment;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.entities.CityEntity;
import com.galrania.huhacity.datas.entities.LocationEntity;
import com.galrania.huhacity.datas.entities.UserEntity;
import com.galrania.huhacity.datas.entities_v3.ProductEntity;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.ui.activity.ProductDetailActivity;
import com.galrania.huhacity.widgets.component.MerchantDetailProductLayout;
import com.galrania.huhacity.widgets.pullrefresh.PullToLoadListView;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshBase;

import java.util.List;

import org.xutils.common.Callback;

public class ProductDetailRecommendFragment extends ProductViewPagerFragment implements PullToRefreshBase.OnRefreshListener<ListView> {


    @Bind(R.id.pull_refresh_view)
    PullToLoadListView mPullRefreshView;

    private String productId;

    /**
     * Page size sent as num; it is also the unit of the has-more check, so changing it changes
     * both.
     */
    private static final int DEFAULT_COUNT = 4;
    /**
     * Index of the last requested page: reset to 0 by startRefresh, incremented before each
     * pull-up request and stepped back when that page fails.
     */
    private int mPage;

    private RecommendAdapter mAdapter;

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_recommend_product;
    }

    /**
     * Builds the two-slot row adapter and wires the list to auto-load on scroll, use this fragment
     * as the pull listener and show no dividers. Called only from init, and only when a product id
     * was supplied.
     */
    private void setGridView() {
        mAdapter = new RecommendAdapter(mContext, R.layout.layout_item_recommend_product) {

            @Override
            public void convert(AdapterViewHolder holder, ProductEntity firstProduct, ProductEntity secondProduct) {

                MerchantDetailProductLayout leftLayout = (MerchantDetailProductLayout) holder.getView(R.id.product_left);
                if (firstProduct == null) {
                    leftLayout.setVisibility(View.GONE);
                } else {
                    leftLayout.setVisibility(View.VISIBLE);
                    leftLayout.setData(firstProduct);
                    leftLayout.setOnClickListener(new ProductClickListener(firstProduct));
                }

                MerchantDetailProductLayout rightLayout = (MerchantDetailProductLayout) holder.getView(R.id.product_right);
                if (secondProduct == null) {
                    rightLayout.setVisibility(View.GONE);
                } else {
                    rightLayout.setVisibility(View.VISIBLE);
                    rightLayout.setData(secondProduct);
                    rightLayout.setOnClickListener(new ProductClickListener(secondProduct));
                }

            }
        };
        mPullRefreshView.setAutoScrollLoadEnabled(true);
        mPullRefreshView.setOnRefreshListener(this);
        mPullRefreshView.getRefreshableView().setDividerHeight(0);
        mPullRefreshView.setAdapter(mAdapter);
    }

    @Override
    public void showFragmentUIVisibility(boolean isShow) {
        // Toggles the inner ListView rather than the pull-to-refresh wrapper.
        mPullRefreshView.getRefreshableView().setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Opens the product detail screen for one product, setting key_is_merchant to true and passing
     * the product id under key_product_id.
     */
    private class ProductClickListener implements View.OnClickListener {


        private ProductEntity product;

        public ProductClickListener(ProductEntity product) {
            this.product = product;

        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(mContext, ProductDetailActivity.class);
            intent.putExtra("key_is_merchant", true);
            String productId = product.getProductid();

            Logger.d("productId = " + productId);

            intent.putExtra("key_product_id", productId);

            startActivity(intent);
        }
    }

    /**
     * Posts one page request. A forced refresh shows a blocking progress dialog and skips the pull
     * indicators; otherwise onFinished closes the pull-down or pull-up indicator for that page.
     */
    private void requestData(final int page, final boolean isForceRefresh) {
        if (isForceRefresh) {
            showProgressDialog();
        }

        // Drops any earlier request so a response from an old page cannot land after a new one
        // starts; mPost keeps the new handle for the next cancel.
        cancelRequest();

        final HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(AppHelper.buildUrl("v1/app/products"));
        CityEntity city = HuhaApp.get(mContext).getCurrentCity();
        if (city != null) {
            params.addBodyParameter("cityid", city.getCityid());

        }

        UserEntity userEntity = HuhaApp.get(mContext).getUserEntity();
        // Guest users send no user id, just as city and location are sent only when known.
        if (!userEntity.isGuest()) {
            params.addBodyParameter("userid", userEntity.getUserid());
        }
        LocationEntity locationEntity = HuhaApp.get(mContext).getLocationEntity();
        if (locationEntity.isValid()) {
            // 经度
            params.addBodyParameter("longitude", String.valueOf(locationEntity.getLongitude()));
            // 纬度
            params.addBodyParameter("latitude", String.valueOf(locationEntity.getLatitude()));
        }
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("num", String.valueOf(DEFAULT_COUNT));

        mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<List<ProductEntity>>>() {

            public void handleProducts(final BaseType<List<ProductEntity>> baseType) {
                // A null response, a not-found status (shown as no more data) or a null list
                // leaves the adapter untouched.
                if (baseType == null) {
                    return;
                }

                if (baseType.isNotFound()) {
                    // 没有更多商品加载了
                    ToastUtils.show(mContext, R.string.toast_not_more_data);
                    return;
                }

                List<ProductEntity> products = baseType.getObject();

                if (products == null) {
                    return;
                }
                if (page == 0) {  // 第一页需要清空列表
                    mAdapter.clear();
                }

                mAdapter.setProduct(products);
            }


            @Override
            public void onSuccess(BaseType<List<ProductEntity>> result) {

                handleProducts(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed pull-up page is requested again on the next pull.
                if (page > 0 && page == mPage) {
                    mPage--;
                }
                ToastUtils.show(mContext, R.string.data_load_fail);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                cancelRequest();
            }

            @Override
            public void onFinished() {

                // Runs after success, error or cancel, so the dialog or the pull indicator is
                // closed in each case.
                if (!isForceRefresh) {
                    if (page == 0) { // 第一页刷新
                        mPullRefreshView.onPullDownRefreshComplete();
                    } else {
                        mPullRefreshView.onPullUpRefreshComplete();
                        // More data is assumed while the list holds at least full pages up to
                        // mPage: with mPage 2 it needs 4 × 3 = 12 products, so with 10 the footer
                        // reports no more data and auto-load is turned off.
                        boolean hasMore = mAdapter.getProductList().size() >= DEFAULT_COUNT * (mPage + 1);
                        mPullRefreshView.setHasMoreData(hasMore);
                        mPullRefreshView.setAutoScrollLoadEnabled(hasMore);
                    }
                } else {
                    dismissProgressDialog();
                }
            }
        });
    }

    @Override
    protected void init(View view, final Bundle savedInstanceState) {

        Bundle bundle = getArguments();
        // productId stays null when the key is absent, and then no adapter is created.
        if (bundle.containsKey("key_product_id")) productId = bundle.getString("key_product_id");
        if (productId != null) {
            Logger.d("mMerchantId = " + productId);

            setGridView();

        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {


    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

        // mPage is advanced before the call, so the first pull-up after a refresh asks for page 1.
        requestData(++mPage, false);
    }

    @Override
    public void updateData(boolean isForceRefresh) {
        // Reloads when forced, when init has not finished yet, or when the loaded list is empty; a
        // list that already has products is kept on a non-forced call.
        if (isForceRefresh || isNeedUpdate()) {
            if (isInitFinish()) {
                startRefresh();
            } else {
                // Until the view is ready the refresh is deferred; the callback removes itself
                // after firing so it runs only once.
                setInitFinishCallback(new ViewPagerFragment.InitFinishCallback() {
                    @Override
                    public void initFinish() {

                        startRefresh();

                        setInitFinishCallback(null);
                    }
                });
            }
        }
    }

    private void startRefresh() {
        // Scrolls to the top, resets paging and re-enables load-more before asking for page 0 as a
        // forced refresh, which clears the adapter on success.
        mPullRefreshView.getRefreshableView().setSelection(0);
        mPage = 0;
        mPullRefreshView.setHasMoreData(true);
        mPullRefreshView.setAutoScrollLoadEnabled(true);
        requestData(0, true);
    }

    private boolean isNeedUpdate() {
        // mAdapter is null when no product id was given, in which case only an unfinished init
        // counts as needing an update.
        return  !isInitFinish() || (mAdapter != null && mAdapter.getDatas().size() == 0);
    }

    /**
     * The bundle should carry key_product_id, which init reads from these arguments.
     */
    public static ProductViewPagerFragment newInstance(Bundle bundle) {
        ProductDetailRecommendFragment fragment = new ProductDetailRecommendFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
