/*
 * Lists the current user's group-buy joins in a pull-to-refresh list, ten rows per page. A pull
 * down or updateData reloads page 1 and replaces the rows, while a pull up fetches the next page
 * and appends it. mPage and hasRequestData are shared by the loaders and updateData. Each row
 * opens payment for an unpaid join or opens the detail screen, and returning from the detail
 * screen reloads the list.
 */
package com.galrania.huhacity.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;

import com.galrania.common.Type.PayType;
import com.galrania.framework.utils.CollectionUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.ViewPagerFragment;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.datas.ResultSubscriber;
import com.galrania.huhacity.datas.entities_v3.PintuanMineEntity;
import com.galrania.huhacity.ui.activity.MineTeamActivity;
import com.galrania.huhacity.ui.activity.PayForActivity;
import com.galrania.huhacity.ui.activity.PintuanDetailActivity;
import com.galrania.huhacity.widgets.component.PintuanListComponent;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshBase;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;

import java.util.List;

/**
 * 描述: TIPS：拼团列表
 */
public class MineTeamPintuanFragment extends ViewPagerFragment<MineTeamActivity> implements PullToRefreshBase.OnRefreshListener<ListView> {

    /**
     * Page size sent to the server, also used in onFinish to judge whether more pages may exist.
     */
    private static final int PAGE_SIZE = 10;

    private static final int REQUEST_CODE_PINTUAN_DETAIL = 100;

    @Bind(R.id.pulltorefreshlistview)
    PullToRefreshListView mRefreshListView;

    private QuickAdapter<PintuanMineEntity> mAdapter;

    /**
     * 1-based number of the page last requested.
     */
    private int mPage = 1;

    /**
     * Set once a request returns at least one row; while it is false, updateData keeps reloading.
     */
    boolean hasRequestData;

    @Override
    public int getLayoutRes() {
        return R.layout.layout_pulltorefersh_listview;
    }

    @Override
    protected void init(View view, Bundle savedInstanceState) {
        // Each row is a PintuanListComponent, and one listener serves both the row and its button.
        mAdapter = new QuickAdapter<PintuanMineEntity>(mContext, R.layout.component_pintuan) {
            @Override
            protected void convert(AdapterViewHolder holder, final PintuanMineEntity entity) {
                final PintuanListComponent component = (PintuanListComponent)holder.getView();
                component.setMineListData(entity);
                View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The button leads to payment only for an UNPAY join; otherwise a tap on
                        // the button does nothing, since v is not the component.
                        if(v == component.getBtnPintuan() && entity.getStatus() == PintuanMineEntity.PinStatus.UNPAY){
                            //跳转到支付界面
                            Intent intent = new Intent(mContext, PayForActivity.class);
                            intent.putExtra("pay_type", PayType.Pay_Type_Pintuan);
                            intent.putExtra("pay_id", entity.getJoinId());
                            startActivity(intent);
                        }else if(v == component){
                            Intent intent = new Intent(mContext, PintuanDetailActivity.class);
                            intent.putExtra("extra_pintuan_id", entity.getSpellGroupId());
                            intent.putExtra("extra_merchant_id", entity.getMerchantId());
                            // The detail screen is started for a result so the list reloads when
                            // it closes.
                            startActivityForResult(intent, REQUEST_CODE_PINTUAN_DETAIL);
                        }
                    }
                };
                component.setOnClickListener(clickListener);
                component.getBtnPintuan().setOnClickListener(clickListener);
            }
        };

        mRefreshListView.getRefreshableView().setAdapter(mAdapter);
        mRefreshListView.setOnRefreshListener(this);
        mRefreshListView.setBackgroundColor(getResources().getColor(R.color.rgb_f1f1f1));
    }

    /**
     * Fetches one page; page 1 also resets mPage, and showLoading controls the progress dialog.
     */
    private void startRefresh(final int page, final boolean showLoading){
        if(page == 1){
            mPage = 1;
        }
        if(showLoading) {
            showProgressDialog();
        }
        addSubscription(repository.findMySpellGroup(HuhaApp.get(mContext).getUserEntity().getUserid(), String.valueOf(page), String.valueOf(PAGE_SIZE))
                .subscribe(new ResultSubscriber<List<PintuanMineEntity>>(mContext) {
                    @Override
                    protected void onData(List<PintuanMineEntity> list) {
                        // An empty reply keeps the current rows and only shows a toast, with one
                        // text for the first page and another for later pages.
                        if (CollectionUtils.isEmpty(list)) {
                            if (page == 1) {
                                ToastUtils.show(mContext, "暂无拼团数据~");
                            }else {
                                ToastUtils.show(mContext, "没有更多拼团数据~");
                            }
                        } else {
                            if (page == 1) {
                                mAdapter.clear();
                            }
                            mAdapter.addAll(list);
                            hasRequestData = true;
                        }
                    }

                    @Override
                    protected void onErrorMessage(String message) {
                        ToastUtils.show(mContext, message);
                    }

                    @Override
                    protected void onFinish() {
                        if(showLoading)
                         dismissProgressDialog();
                        // Ends whichever refresh indicator matches the direction of the request.
                        if(page == 1){
                            mRefreshListView.onPullDownRefreshComplete();
                        }else{
                            mRefreshListView.onPullUpRefreshComplete();
                        }
                        // Auto-loading stays on only while every page so far came back full: on
                        // page 2, 20 rows gives 20 >= 20 and stays enabled, while 15 rows gives 15
                        // < 20 and turns it off.
                        mRefreshListView.setAutoScrollLoadEnabled(mAdapter.getCount() >= mPage * PAGE_SIZE);
                    }
                }));
    }

    /**
     * Any return from the detail screen reloads page 1, whatever the result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case REQUEST_CODE_PINTUAN_DETAIL:
                startRefresh(1, true);
                break;
        }
    }

    @Override
    public void updateData(boolean force) {
        // Loads only when forced, before init finishes, or while no data has arrived; if init is
        // still pending, the load waits for the init callback.
        if(force || isNeedUpdate()){
            if(isInitFinish()){
                startRefresh(1, true);
            }else{
                setInitFinishCallback(new InitFinishCallback() {
                    @Override
                    public void initFinish() {
                        startRefresh(1, true);
                        // The callback removes itself so it fires only once.
                        setInitFinishCallback(null);
                    }
                });
            }
        }
    }

    private boolean isNeedUpdate(){
        return !isInitFinish() || !hasRequestData;
    }

    public static ViewPagerFragment<MineTeamActivity> getInstance(Bundle args){
        MineTeamPintuanFragment fragment = new MineTeamPintuanFragment();
        if(null != args){
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Loads from pull gestures skip the progress dialog.
        mPage = 1;
        startRefresh(mPage, false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // mPage advances before the request, so the check in onFinish counts the page being
        // loaded.
        mPage ++;
        startRefresh(mPage, false);
    }
}
