/*
 * Shows a merchant's products in a two-column pull-to-refresh grid that loads page by page. init
 * reads the merchant id, styles the title bar, builds the adapters and layout manager, then loads
 * page 0 behind a progress dialog. The scroll listener reloads page 0 on pull and asks for mPage +
 * 1 at the bottom. requestData appends results, clearing first for page 0, and advances mPage only
 * when a page arrives with a body. Tapping a product opens ProductDetailActivity with its id.
 */
package com.galrania.huhacity.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.HeaderSpanSizeLookup;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.orhanobut.logger.Logger;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.BaseFragment;
import com.galrania.huhacity.base.adapter.QuickRecyclerAdapter;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.dto_v3.ProductEntityDTO;
import com.galrania.huhacity.datas.entities_v3.ProductEntity;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.ui.activity.MerchantDetailActivity;
import com.galrania.huhacity.ui.activity.ProductDetailActivity;
import com.galrania.huhacity.widgets.component.MerchantDetailProductLayout;

import org.xutils.common.Callback;

public class MerchantDetailProductFragment extends BaseFragment<MerchantDetailActivity> {

    @Bind(R.id.pull_refresh_view)
    LRecyclerView mPullRefreshView;

    private String mMerchantId;
    /**
     * Starts at 0. Refresh resets it to 0 and each successfully loaded page sets it.
     */
    private int mPage;
    /**
     * Items requested per page, sent as "num".
     */
    private static final int DEFAULT_COUNT = 4;

    private QuickRecyclerAdapter<ProductEntity> mAdapter;

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_merchant_detail_product;
    }

    @Override
    protected void init(View v, Bundle savedInstanceState) {
        // Requires non-null arguments.
        mMerchantId = getArguments().getString("key_merchant_id");
        Logger.d("mMerchantId = " + mMerchantId);
        getActivityCallback().getMerchantTitleBar().setBackgroundColor(Color.argb(255, 255, 255, 255));
        getActivityCallback().getMerchantTitleBar().changeToolbarStyle(true);

        setGridView();

        requestData(mPage, true);
    }

    private void setGridView() {
        // Each row's itemView is cast to MerchantDetailProductLayout, so the item layout's root
        // must be that view.
        mAdapter = new QuickRecyclerAdapter<ProductEntity>(R.layout.layout_item_merchant_detail_product, mContext) {
            @Override
            protected void convert(RecyclerView.ViewHolder holder, ProductEntity item) {
                MerchantDetailProductLayout productLayout = (MerchantDetailProductLayout) holder.itemView;
                productLayout.setData(item);
            }
        };

        // Wraps the product adapter so LRecyclerView can add its refresh header; item clicks
        // arrive through this wrapper.
        final LRecyclerViewAdapter adapter = new LRecyclerViewAdapter(mContext, mAdapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent in = new Intent(mContext, ProductDetailActivity.class);
                in.putExtra("key_is_merchant", true);
                ProductEntity entity = mAdapter.getData().get(position);
                String productId = entity.getProductid();
                Logger.d("productId = " + productId);
                in.putExtra("key_product_id", productId);
                startActivity(in);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        mPullRefreshView.setPullRefreshEnabled(true);
        mPullRefreshView.setAdapter(adapter);

        GridLayoutManager mLayoutManager = new GridLayoutManager(mContext, 2);
        // HeaderSpanSizeLookup lets header and footer rows span both columns while each product
        // takes one.
        mLayoutManager.setSpanSizeLookup(new HeaderSpanSizeLookup((LRecyclerViewAdapter) mPullRefreshView.getAdapter(), mLayoutManager.getSpanCount()));

        mPullRefreshView.setLayoutManager(mLayoutManager);
        mPullRefreshView.setLScrollListener(mSListener);
    }

    private void requestData(final int page, final boolean showProgress) {

        // Only the initial load shows the dialog; pull and bottom loads pass false.
        if (showProgress) {
            showProgressDialog();
        }
        // Starting a request cancels the one in flight, so a refresh can drop a pending bottom
        // load.
        cancelRequest();
        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(
                AppHelper.buildUrl("v3/app/merchantdetailproducts"));
        params.addBodyParameter("merchantid", mMerchantId);
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("num", String.valueOf(DEFAULT_COUNT));
        mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<ProductEntityDTO>>() {


            @Override
            public void onSuccess(BaseType<ProductEntityDTO> result) {


                handleProductList(result);
            }

            /**
             * 处理产品类表
             */
            private void handleProductList(BaseType<ProductEntityDTO> result) {

                if (result != null) {
                    // Not-found shows the no-more-data toast and leaves mPage unchanged, so the
                    // next bottom scroll asks for the same page number again.
                    if (result.isNotFound()) {

                        ToastUtils.show(mContext, R.string.toast_not_more_data);
                    } else {
                        ProductEntityDTO entityDTO = result.getObject();
                        if (entityDTO != null) {
                            // Page 0 replaces the list and later pages append. For example, after
                            // pages 0 and 1 with 4 items each, the adapter holds 8.
                            if (page == 0) {
                                mAdapter.clear();
                            }
                            mAdapter.addAll(entityDTO.getProductslist());
                            mPage = page;
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                ToastUtils.show(mContext, R.string.data_load_fail);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

                cancelRequest();
            }

            @Override
            public void onFinished() {

                // A pull refresh (page 0 without a dialog) ends the refresh animation, bottom
                // loads end nothing here, and the initial load dismisses the dialog.
                if (!showProgress) {
                    if (page == 0) {
                        mPullRefreshView.refreshComplete();
                    }
                } else {
                    dismissProgressDialog();
                }
            }
        });

    }


    private LRecyclerView.LScrollListener mSListener = new LRecyclerView.LScrollListener() {


        @Override
        public void onScrolled(int distanceX, int distanceY) {

        }


        @Override
        public void onScrollUp() {

        }


        @Override
        public void onScrollDown() {

        }


        @Override
        public void onRefresh() {

            // Resets paging so the response clears the adapter before adding items.
            mPage = 0;
            requestData(mPage, false);
        }


        @Override
        public void onBottom() {

            // Asks for the page after the last one loaded successfully.
            requestData(mPage + 1, false);
        }

    };
}
