/*
 * Shows a merchant's elite team members in a list, loaded from the
 * "v3/app/merchantdetailgroupmembers" endpoint ten per page, with pull-down refresh and pull-up
 * loading. baseInit reads the merchant id and merchant info from the launching intent, sends the
 * first request with a progress dialog and wires the refresh listener on the list it gets from
 * BaseRefreshListAcitivity. Each response goes through handleResponse, which creates the adapter
 * on the first usable payload, clears it for page 0 and appends for later pages. mPage is shared
 * by the refresh handlers and the callback: pull-up raises it before requesting, and a failed
 * later page lowers it again.
 */
package com.galrania.huhacity.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;

import com.orhanobut.logger.Logger;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.dto_v3.MerchantDetail_EliteDTO;
import com.galrania.huhacity.datas.entities_v3.MerchantDetail_EliteEntity;
import com.galrania.huhacity.datas.entities_v3.MerchantDetail_MerchantInfoEntity;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.widgets.component.MerchantTeamEliteLayout;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshBase;

import org.xutils.common.Callback;

import java.util.List;

/**
 * 商家详情——全部精英队伍
 */
public class AllEliteTeamActivity extends BaseRefreshListAcitivity {

    //每页默认数量
    private static final int DEFAULT_COUNT = 10;
    /**
     * Zero-based index of the last page asked for: pull-down resets it to 0, pull-up raises it
     * before the request, and onError lowers it again for pages after 0.
     */
    private int mPage = 0;
    /**
     * Sent as "merchantid"; it stays "" only when there is no intent, because getStringExtra
     * returns null when the extra is absent.
     */
    private String mMerchantId = "";
    //适配器
    private QuickAdapter<MerchantDetail_EliteEntity> mAdapter;
    //商家信息
    private MerchantDetail_MerchantInfoEntity mMerchantInfoEntity;
    //弹出登录框的接口回调
    private MerchantTeamEliteLayout.OnShowGuestDialogListener mListener = new MerchantTeamEliteLayout.OnShowGuestDialogListener() {
        @Override
        public void onShowGuestDialog() {
            // Every row layout gets this listener in convert, so any row can make the activity
            // show its login dialog.
            showLoginDialog();//弹出登录框
        }
    };

    @Override
    protected void baseInit(@Nullable Bundle savedInstanceState) {
        mTitle.setText(R.string.merchant_detail_team_elite);
        Intent intent = getIntent();
        if (null != intent) {
            mMerchantId = intent.getStringExtra("key_merchant_id");
            mMerchantInfoEntity = intent.getParcelableExtra("key_merchant_detail_entity");
        }
        // The first load passes progress=true, so onFinished dismisses the dialog and leaves the
        // list's refresh state alone.
        requestData(0, true);
        mList.setPullLoadEnabled(true);
        mList.setOnRefreshListener(this);
        // No list divider is drawn because the row layout has its own, and convert hides it on the
        // first row.
        mList.getRefreshableView().setDividerHeight(0);
    }

    /**
     * progress=true shows a modal dialog for the initial load; false means a pull gesture started
     * the request, so onFinished must complete the matching refresh header or footer.
     */
    private void requestData(final int page, final boolean progress) {
        if (progress) showProgressDialog();
        cancelRequest();
        Logger.d("mMerchantId = " + mMerchantId);
        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(
                AppHelper.buildUrl("v3/app/merchantdetailgroupmembers"));
        params.addBodyParameter("merchantid", mMerchantId);
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("num", String.valueOf(DEFAULT_COUNT));
        mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<MerchantDetail_EliteDTO>>() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Logger.d(ex);
                AppHelper.showRequestError(mContext, ex);
                // Undoes the increment from onUpRefresh, so the next pull-up asks for the same
                // page again; page 0 is never lowered, so this path never takes mPage below 0.
                if (page != 0) mPage--;
            }

            @Override
            public void onFinished() {
                // Runs on success and failure alike. Example for hasMoreData: after page 2 the
                // list should hold at least 10 * 3 = 30 rows; if page 2 brought only 7, the count
                // is 27 < 30 and loading stops. Page 0 never changes hasMoreData.
                if (!progress) {
                    if (page == 0) mList.onPullDownRefreshComplete();
                    else mList.onPullUpRefreshComplete();
                    if (page != 0 && mAdapter != null)
                        mList.setHasMoreData(mAdapter.getCount() >= DEFAULT_COUNT * (page + 1));
                } else {
                    dismissProgressDialog();
                }
            }

            @Override
            public void onSuccess(BaseType<MerchantDetail_EliteDTO> result) {
                handleResponse(result);
            }

            public void handleResponse(BaseType<MerchantDetail_EliteDTO> baseType) {
                if (baseType != null) {
                    // A not-found answer only shows a toast, so rows already in the adapter stay
                    // visible.
                    if (baseType.isNotFound()) {
                        ToastUtils.show(mContext, "暂无精英团队数据~");
                    } else {//获取数据成功

                        MerchantDetail_EliteDTO dto = baseType.getObject();
                        if (dto != null) {
                            List<MerchantDetail_EliteEntity> entities = dto.getGroupchatlist();
                            // The adapter is created lazily, so before the first good payload the
                            // list has none and onFinished skips the hasMoreData check.
                            if (mAdapter == null) {
                                mAdapter = new QuickAdapter<MerchantDetail_EliteEntity>(mContext, R.layout.merchant_detail_elite_team_view) {
                                    @Override
                                    protected void convert(AdapterViewHolder holder, MerchantDetail_EliteEntity item) {
                                        MerchantTeamEliteLayout layout = (MerchantTeamEliteLayout) holder.getView();
                                        layout.setData(item, mMerchantInfoEntity, item.getGroupmemberid(), mListener);
                                        if (holder.getPosition() == 0) layout.setDividerVibility(View.GONE);
                                    }
                                };
                                mList.setAdapter(mAdapter);
                            }
                            // Page 0 replaces the rows (a refresh); any later page appends to
                            // them.
                            if (page == 0) {
                                mAdapter.clear();
                            }
                            mAdapter.addAll(entities);
                        }
                    }
                }
            }
        });
    }


    /**
     * 下拉刷新 重写方法
     */
    @Override
    protected void onDownRefresh(PullToRefreshBase<ListView> view) {
        mPage = 0;
        requestData(0, false);
    }

    /**
     * 上拉刷新 重写方法
     */
    @Override
    protected void onUpRefresh(PullToRefreshBase<ListView> view) {
        // Pre-increment: the page after the current one is requested, and onError undoes the step
        // if it fails.
        requestData(++mPage, false);
    }
}
