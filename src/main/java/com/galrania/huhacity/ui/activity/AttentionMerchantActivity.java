/*
 * Shows a list of merchants from the "v1/app/attentionmerchants" endpoint, ten per page, filtered
 * by the current city and user and, when given, a product id. When the product_id extra is
 * present, the first merchant of page 0 is taken out of the list data and shown in a separate
 * header view, so onItemClick must shift positions by one. init asks the list to start a pull
 * refresh; the two refresh callbacks are the only callers of requestMerchants, which builds the
 * request and then replaces rows (page 0) or appends them. An options item labelled cancel closes
 * the screen.
 */
package com.galrania.huhacity.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrania.framework.utils.CollectionUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.entities.CityEntity;
import com.galrania.huhacity.datas.entities.LocationEntity;
import com.galrania.huhacity.datas.entities.MerchantEntity;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.tools.xutils.ViewHelper;
import com.galrania.huhacity.widgets.component.LocationAndContactComponent;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshBase;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的关注商家列表
 */
@ContentView(R.layout.layout_pulltorefersh_listview)
public class AttentionMerchantActivity extends ToolBarActivity
    implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {

    /**
     * Intent extra key; a non-null value turns on header mode, which affects the request, the
     * header view and the click positions.
     */
    public static final String PRODUCT_ID = "product_id";
    private static final int PAGE_COUNT = 10;

    @ViewInject(R.id.pulltorefreshlistview)
    PullToRefreshListView mPullToRefreshListView;

    /**
     * Zero-based index of the last requested page: pull-down sets it to 0, pull-up raises it
     * first, and onError lowers it for later pages.
     */
    private int mPage;
    private QuickAdapter<MerchantEntity> mAdapter;
    private ListView mListView;
    private String mProductId;
    private View mHeaderView;
    private HeaderViewHolder mWrapContent;
    /**
     * Set only when page 0 returns a non-empty list in header mode; onItemClick reads it for
     * position 0, and updateContactInfo reads it for the contact fields.
     */
    private MerchantEntity mHeaderEntity;

    @Override
    @SuppressLint("InflateParams")
    protected void init(@Nullable Bundle savedInstanceState) {

        mProductId = getIntent().getStringExtra(PRODUCT_ID);
        // Starts a pull-down refresh on open; data is loaded only through the refresh callbacks.
        mPullToRefreshListView.doPullRefreshing(true, 0);
        mPullToRefreshListView.setOnRefreshListener(this);
        mListView = mPullToRefreshListView.getRefreshableView();
        mPullToRefreshListView.setPullLoadEnabled(true);
        // The header exists only in header mode and stays hidden until a page-0 result fills it.
        if (mProductId != null) {
            mHeaderView = LayoutInflater.from(mContext)
                .inflate(R.layout.ui_attention_merchant_header, null);
            mWrapContent = new HeaderViewHolder();
            mWrapContent.bindView(mHeaderView);
            mListView.addHeaderView(mHeaderView);
            mHeaderView.setVisibility(View.GONE);
        }

        // Called after addHeaderView because older Android ListView versions reject header views
        // added after setAdapter.
        initListView();
    }

    private void requestMerchants(final int page) {

        cancelRequest();
        //地区ID      剩余参数（经度、纬度、页码、每页数量）

        HttpHelper.MyRequestParams params =
            new HttpHelper.MyRequestParams(AppHelper.buildUrl("v1/app/attentionmerchants"));
        //从全局变量里获取该信息，设置当前用户所在城市、和用户ID
        CityEntity mCityEntity = HuhaApp.getmApp().getCurrentCity();
        // Without a current city, the no-city dialog is shown and nothing is sent.
        if (mCityEntity != null) {
            params.addBodyParameter("cityid", mCityEntity.getCityid());
            params.addBodyParameter("userid", HuhaApp.getmApp().getUserEntity().getUserid());
        }else {
            AppHelper.openNoCityDialog(this);
            return;
        }
        if(mProductId != null){
            params.addBodyParameter("productid", mProductId);
        }
        LocationEntity mLocationEntity = HuhaApp.getmApp().getLocationEntity();
        //设置经度、纬度
        if (mLocationEntity.isValid()) {
            params.addBodyParameter("longitude", String.valueOf(mLocationEntity.getLongitude()));
            params.addBodyParameter("latitude", String.valueOf(mLocationEntity.getLatitude()));
        }
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("num", String.valueOf(PAGE_COUNT));

        mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<ArrayList<MerchantEntity>>>() {
            /**
             *请求被取消
             */
            @Override
            public void onCancelled(Callback.CancelledException cancelledException) {

            }

            /**
             *网络错误的返回
             */
            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                AppHelper.showRequestError(mContext, throwable);
                // Reverts the increment made by onPullUpToRefresh so the failed page is asked for
                // again on the next pull-up.
                if (page != 0) {
                    mPage--;
                }
            }

            /**
             * 无论成功还是失败都会执行的方法
             */
            @Override
            public void onFinished() {
                // This screen has no progress dialog, so each request ends by completing the pull
                // header or footer. Example: after page 1, hasMoreData stays on only if the
                // adapter holds at least (1 + 1) * 10 = 20 rows.
                if (page == 0) {
                    mPullToRefreshListView.onPullDownRefreshComplete();
                } else {
                    mPullToRefreshListView.onPullUpRefreshComplete();
                    mPullToRefreshListView
                        .setHasMoreData(mAdapter.getCount() >= (mPage + 1) * PAGE_COUNT);
                }
            }

            /**
             *数据成功的返回
             */
            @Override
            public void onSuccess(BaseType<ArrayList<MerchantEntity>> res) {
                handleResponse(res);
            }

            //从返回值中 拿到需要数据
            public void handleResponse(BaseType<ArrayList<MerchantEntity>> type) {
                // mForce is true for page 0, which replaces the list instead of appending.
                boolean mForce = page == 0;
                // Not found on a later page shows a "no more data" toast and stops; on page 0 it
                // shows a toast and falls through, so the list is still replaced with whatever
                // object came back.
                if (type.isNotFound()) {//如果是NotFound的情况，提示此地区无商家
                    if (!mForce) {
                        ToastUtils.show(mContext, getString(R.string.toast_not_more_data));
                        return;
                    } else {
                        ToastUtils.show(mContext, getString(R.string.toast_check_merchant));
                    }
                }

                ArrayList<MerchantEntity> entitys = type.getObject();

                if (!mForce) {
                    mAdapter.addAll(entitys);
                } else {
                    // Header mode with data: the first merchant is removed from the list and shown
                    // as the header. Example: 10 merchants give 1 header plus 9 rows.
                    if (!CollectionUtils.isEmpty(entitys) && mProductId != null) {
                        MerchantEntity headerEntity = entitys.remove(0);
                        mHeaderEntity = headerEntity;
                        // mHeaderEntity is assigned before this call because updateContactInfo
                        // reads the field, not the argument.
                        updateHeaderView(headerEntity);
                        mWrapContent.updateContactInfo();
                    }
                    mAdapter.replaceAll(entitys);
                }
            }
        });
    }

    /**
     * A null merchant hides the header. mHeaderView exists only in header mode, so callers use
     * this only when mProductId is set.
     */
    protected void updateHeaderView(MerchantEntity headerEntity) {
        if (headerEntity == null) {
            mHeaderView.setVisibility(View.GONE);
            return;
        }
        mHeaderView.setVisibility(View.VISIBLE);
        if (mWrapContent != null) {
            mWrapContent.nameView.setText(headerEntity.getMerchantname());
            BitmapHelper.bind(mWrapContent.logoView, AppHelper.orDefaultMerchantLogo(headerEntity.getLogo()));
            mWrapContent.pageViewNumView
                .setText(String.format(getString(R.string.pageview_num), headerEntity.getLooknum()));
            mWrapContent.attentionNumView.setText(
                String.format(getString(R.string.attention_num), headerEntity.getAttentionnum()));
            mWrapContent.subscriptionNumView.setText(
                String.format(getString(R.string.subscription_num),
                    headerEntity.getSubscriptionnum()));
            mWrapContent.categoryView.setText(headerEntity.getCategoryname());
            mWrapContent.locationContactView.setFragmentManager(getSupportFragmentManager());
            mWrapContent.locationContactView
                .setAddress(headerEntity.getAreaname(), headerEntity.getLongitude(),
                    headerEntity.getLatitude());
            mWrapContent.locationContactView.setDistance(headerEntity.getDistance());
        }
    }

    private void initListView() {
        // Each bind sets every field of the row, so a recycled row view never shows the previous
        // merchant's data.
        mAdapter = new QuickAdapter<MerchantEntity>(mContext, R.layout.listview_item_youhui_merchant) {
            @Override
            protected void convert(AdapterViewHolder holder, MerchantEntity merchant) {

                holder.setText(R.id.tv_name, merchant.getMerchantname());
                holder.setImage(R.id.iv_logo, AppHelper.orDefaultMerchantLogo(merchant.getLogo()));
                holder.setText(R.id.tv_page_view, getString(R.string.pageview_num, merchant.getLooknum()));
                holder.setText(R.id.tv_attention_num, getString(R.string.attention_num, merchant.getAttentionnum()));
                holder.setText(R.id.tv_subscription_num, getString(R.string.subscription_num, merchant.getSubscriptionnum()));
                holder.setText(R.id.tv_category, merchant.getCategoryname());

                LocationAndContactComponent component =
                    (LocationAndContactComponent) holder.getView(R.id.location_contact_view);

                component.setFragmentManager(getSupportFragmentManager());
                component.setMobilePhone(merchant.getMobilephone());
                component.setTelephone(merchant.getTelephone());
                component.setOtherPhone(merchant.getOtherphone());
                component.setAddress(merchant.getAreaname(), merchant.getLongitude(),
                    merchant.getLatitude());
                component.setDistance(merchant.getDistance());
            }
        };


        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

    }

    /**
     * The cancel item is always shown in the action bar.
     */
    @Override public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem cancel = menu.add(0, R.id.cancel, 0, R.string.cancel);
        cancel.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // Cancel closes the screen; the item is still passed to super afterwards.
        if (item.getItemId() == R.id.cancel) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        mPage = 0;
        requestMerchants(0);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pre-increment: the next page is requested, and onError reverts this on failure.
        requestMerchants(++mPage);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent mIntent = new Intent(mContext, MerchantDetailActivity.class);
        if (mProductId != null) {
            // In header mode, position 0 is the header and list rows sit one higher than their
            // adapter index. Example: tapping position 3 opens adapter item 2.
            if (position == 0) {
                mIntent.putExtra("key_merchant_id", mHeaderEntity.getMerchantid());
            } else {
                mIntent.putExtra("key_merchant_id", mAdapter.getItem(position - 1).getMerchantid());
            }

        } else {
            mIntent.putExtra("key_merchant_id", mAdapter.getItem(position).getMerchantid());
        }
        startActivity(mIntent);
    }

    class HeaderViewHolder {
        @ViewInject(R.id.iv_logo)
        ImageView logoView;

        @ViewInject(R.id.tv_name)
        TextView nameView;

        @ViewInject(R.id.tv_page_view)
        TextView pageViewNumView;

        @ViewInject(R.id.tv_attention_num)
        TextView attentionNumView;

        @ViewInject(R.id.tv_subscription_num)
        TextView subscriptionNumView;

        @ViewInject(R.id.tv_category)
        TextView categoryView;

        @ViewInject(R.id.location_contact_view)
        private LocationAndContactComponent locationContactView;

        public void bindView(View view) {
            ViewHelper.inject(this, view);
        }

        /**
         * Reads the outer mHeaderEntity, so it must run after that field is set for the current
         * page-0 result.
         */
        public void updateContactInfo() {
            locationContactView.setMobilePhone(mHeaderEntity.getMobilephone());
            locationContactView.setTelephone(mHeaderEntity.getTelephone());
            locationContactView.setOtherPhone(mHeaderEntity.getOtherphone());
            locationContactView
                .setAddress(mHeaderEntity.getAreaname(), mHeaderEntity.getLongitude(),
                    mHeaderEntity.getLatitude());
            locationContactView.setDistance(mHeaderEntity.getDistance());
            locationContactView
                .setMerchantInfo(AppHelper.orDefaultMerchantLogo(mHeaderEntity.getLogo()),
                    mHeaderEntity.getMerchantname());
        }
    }
}
