/*
 * Lists a merchant's hot information items with pull-down refresh and pull-up paging, opening an
 * information detail screen on tap. baseInit reads the merchant id and starts the first load for
 * page 0. Refresh and paging both go through requestData, and the shared mPage counter tracks the
 * last requested page. The adapter is created lazily on the first successful response. Each later
 * page is appended to it, while page 0 replaces its contents.
 */
package com.galrania.huhacity.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.dto_v3.MerchantDetailHotInfoDTO;
import com.galrania.huhacity.datas.entities_v3.MerchantDetail_HotInfoEntity;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.widgets.autolayout.AutoLayoutHelper;
import com.galrania.huhacity.widgets.component.MerchantDetailHotInfosLayout;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshBase;

import java.util.List;

import org.xutils.common.Callback;

public class MerchantDetailHotInfosActivity extends BaseRefreshListAcitivity implements AdapterView.OnItemClickListener {
    private static final int DEFAULT_COUNT = 10;
    private QuickAdapter<MerchantDetail_HotInfoEntity> mAdapter;
    /**
     * The last page requested. onUpRefresh advances it before sending, and onError on a later page
     * steps it back so the next pull asks for the same page again.
     */
    private int mPage = 0;
    private String mMerchantId = "";

    @Override
    protected void baseInit(@Nullable Bundle savedInstanceState) {
        mTitle.setText(R.string.title_hot_info);
        Intent intent = getIntent();
        if (intent != null) {
            // If the extra is absent, getStringExtra yields null and that value is sent as
            // merchantid.
            mMerchantId = intent.getStringExtra("key_merchant_id");
        }
        requestData(0, true);
        mList.setPullLoadEnabled(true);
        mList.setOnRefreshListener(this);
        mList.getRefreshableView().setOnItemClickListener(this);
        mList.getRefreshableView().setHeaderDividersEnabled(true);
        // A blank header view, combined with header dividers, puts a divider above the first item.
        // It also shifts item positions by one, which onItemClick undoes.
        mList.getRefreshableView().addHeaderView(new View(this));
        mList.getRefreshableView().setDividerHeight(AutoLayoutHelper.getInstance().scale(20, true, true));
    }

    /**
     * isFirstTime selects the feedback style: a blocking progress dialog for the initial load, and
     * pull indicators for user-driven refreshes.
     */
    private void requestData(final int page, final boolean isFirstTime) {
        if (isFirstTime) {
            showProgressDialog();
        }
        // Dropping the previous call keeps a late page from an earlier pull from landing after a
        // newer request.
        cancelRequest();
        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(AppHelper.buildUrl("v3/app/merchantdetailinfors"));
        params.addBodyParameter("merchantid", mMerchantId);
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("num", String.valueOf(DEFAULT_COUNT));
        mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<MerchantDetailHotInfoDTO>>() {
            @Override
            public void onSuccess(BaseType<MerchantDetailHotInfoDTO> result) {
                showHotInfos(result);
            }

            public void showHotInfos(BaseType<MerchantDetailHotInfoDTO> baseType) {
                com.orhanobut.logger.Logger.d(baseType.getObject());
                // A not-found response only shows a toast. The adapter and mPage stay as they
                // were.
                if (baseType.isNotFound()) {
                    ToastUtils.showToast(mContext, R.string.toast_not_more_data);
                    return;
                }
                List<MerchantDetail_HotInfoEntity> doList = baseType.getObject().getInfoslist();
                // The adapter is attached only once data first arrives, so before then the list
                // has no adapter.
                if (mAdapter == null) {
                    mAdapter = new QuickAdapter<MerchantDetail_HotInfoEntity>(mContext, R.layout.listview_item_merchant_detail_hot_info) {
                        @Override
                        protected void convert(AdapterViewHolder helper, MerchantDetail_HotInfoEntity item) {
                            MerchantDetailHotInfosLayout view = (MerchantDetailHotInfosLayout) helper.getView();
                            view.setData(item);

                        }
                    };
                    mList.setAdapter(mAdapter);
                }
                // Page 0 means refresh, so old rows are dropped; any other page is appended after
                // them.
                if (page == 0) {
                    mAdapter.clear();
                }
                mAdapter.addAll(doList);
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                com.orhanobut.logger.Logger.d(throwable);
                AppHelper.showRequestError(mContext, throwable);
                // Undoes the increment made in onUpRefresh. For example, a failed page 3 sets
                // mPage back to 2, and the next pull retries 3.
                if (page != 0) {
                    mPage--;
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                if (!isFirstTime) {
                    mList.onPullDownRefreshComplete();
                    mList.onPullUpRefreshComplete();
                    // More data is assumed while the adapter holds at least a full set of pages.
                    // For example, page 2 with 10 per page needs 30 rows: 30 keeps paging on, 25
                    // turns it off. After page 0 the flag is not touched.
                    if (page!=0 && mAdapter != null){
                        mList.setHasMoreData(mAdapter.getCount()>=(page+1)*DEFAULT_COUNT);
                    }
                }else {
                    dismissProgressDialog();
                }
            }
        });
    }

    @Override
    protected void onDownRefresh(PullToRefreshBase<ListView> refreshView) {
        mPage = 0;
        requestData(mPage, false);
    }

    @Override
    protected void onUpRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pre-increment, so the request is for the page after the last one loaded.
        requestData(++mPage, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this,InformationDetailActivity.class);
        // Subtracts the header count. With the single blank header, tapping list position 1 opens
        // item 0.
        intent.putExtra("key_information_id",mAdapter.getItem(position-mList.getRefreshableView().getHeaderViewsCount()).getInfoid());
        startActivity(intent);
    }
}
