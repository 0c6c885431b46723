/*
 * Shows a merchant's dynamics as a list beneath a merchant title bar, with pull-down to reload.
 * init takes the merchant id, name, logo URL and attention flag from the intent and passes them to
 * the title bar. It then runs the first request with a progress dialog. Every successful response
 * replaces the whole list, since the request carries only the merchant id and no page. Pull-up is
 * accepted by the listener but does nothing.
 */
package com.galrania.huhacity.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;

import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.BaseActivity;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.dto_v3.MerchantDynamicsDTO;
import com.galrania.huhacity.datas.entities_v3.MerchantDynamicsEntity;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.widgets.component.MerchantDetailTitleBar;
import com.galrania.huhacity.widgets.component.MerchantDynamicsLayout;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshBase;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_layout_merchant_dynamics)
public class MerchantDynamicsActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView> {
    @Bind(R.id.merchant_title_bar)
    MerchantDetailTitleBar mMerchantTitleBar;
    @Bind(R.id.pull_refresh_list)
    PullToRefreshListView mList;
    private QuickAdapter<MerchantDynamicsEntity> mAdapter;
    private String mMerchantId = "";
    private String mMerchantName = "";
    private String mMerchantLogoUrl = "";
    /**
     * Defaults to false when the intent lacks key_merchant_has_attention.
     */
    private boolean mHasAttention;

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        mMerchantId = intent.getStringExtra("key_merchant_id");
        mMerchantName = intent.getStringExtra("key_merchant_name");
        mMerchantLogoUrl = intent.getStringExtra("key_merchant_logo_url");
        mHasAttention = intent.getBooleanExtra("key_merchant_has_attention",false);
        // The title bar's toolbar becomes the action bar before the bar is filled and restyled.
        setSupportActionBar(mMerchantTitleBar.getToolbar());
        mMerchantTitleBar.setData(mMerchantId,mMerchantName,mMerchantLogoUrl,mHasAttention,this);
        mMerchantTitleBar.setBackgroundColor(Color.WHITE);
        mMerchantTitleBar.changeToolbarStyle(true);
        mList.setOnRefreshListener(this);
        // The list draws no dividers of its own; each row shows or hides its own divider in
        // convert.
        mList.getRefreshableView().setDivider(null);
        mList.getRefreshableView().setDividerHeight(0);
        startRefresh();
    }

    private void startRefresh() {
        requestData(mMerchantId,true);
    }

    /**
     * isFirstTime picks between the blocking progress dialog and the pull-down indicator, the same
     * pattern used by the hot info screen.
     */
    private void requestData(String id,final boolean isFirstTime) {
        if (isFirstTime) {
            showProgressDialog();
        }
        // Drops any in-flight load so a slower earlier response cannot overwrite a newer pull.
        cancelRequest();
        HttpHelper.MyRequestParams paramsDynamics = new HttpHelper.MyRequestParams(AppHelper.buildUrl("v3/entry/merchantdynamics"));
        paramsDynamics.addBodyParameter("merchantid", id);
        mPost = HttpHelper.post(paramsDynamics, new Callback.CommonCallback<BaseType<MerchantDynamicsDTO>>() {
            @Override
            public void onSuccess(BaseType<MerchantDynamicsDTO> result) {
                showDynamics(result);
            }

            public void showDynamics(BaseType<MerchantDynamicsDTO> baseType) {
                com.orhanobut.logger.Logger.d(baseType.getObject());
                if (baseType.isNotFound()) {
                    ToastUtils.showToast(mContext, R.string.toast_not_more_data);
                    return;
                }
                final List<MerchantDynamicsEntity> doList = baseType.getObject().getDynamicslist();
                // Created on the first successful response and attached once; later responses
                // reuse it.
                if (mAdapter == null) {
                    mAdapter = new QuickAdapter<MerchantDynamicsEntity>(mContext, R.layout.listview_item_merchant_dynamics) {
                        @Override
                        protected void convert(AdapterViewHolder helper, MerchantDynamicsEntity item) {
                            MerchantDynamicsLayout view = (MerchantDynamicsLayout) helper.getView();
                            view.setData(item);
                            // Hides the divider on the final row only. With 5 items, positions 0
                            // to 3 show it and position 4 gets INVISIBLE, which keeps the row's
                            // height unchanged.
                            int dividerVisibility = helper.getPosition() == getCount() - 1 ? View.INVISIBLE : View.VISIBLE;
                            view.setDividerVibility(dividerVisibility);
                        }
                    };
                    mList.setAdapter(mAdapter);
                }
                // Each response is the full list, so old rows are cleared before the new ones are
                // added.
                mAdapter.clear();
                mAdapter.addAll(doList);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                com.orhanobut.logger.Logger.d(throwable);
                AppHelper.showRequestError(mContext, throwable);
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                // A pull-down load completes only the pull-down indicator; the initial load only
                // dismisses its dialog.
                if (!isFirstTime) {
                    mList.onPullDownRefreshComplete();
                }else {
                    dismissProgressDialog();
                }
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        requestData(mMerchantId,false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

}
