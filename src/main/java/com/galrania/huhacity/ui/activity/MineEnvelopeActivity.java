/*
 * Lists the user's red-envelope records ten per page in a pull-to-refresh list. baseInit sets up
 * the title bar and adapter, then loads page 0 behind a progress dialog. Pull-down reloads page 0
 * and pull-up requests the next page, both through startRefresh without the dialog. Page 0 results
 * replace the list, and later pages are appended to it.
 */
package com.galrania.huhacity.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ListView;

import com.galrania.framework.utils.DateUtils2;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.datas.entities_v3.EnvelopEntity;
import com.galrania.huhacity.datas.ResultSubscriber;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshBase;

import java.text.ParseException;
import java.util.List;

/**
 * 详细描述：红包记录
 */
public class MineEnvelopeActivity extends BaseRefreshListAcitivity {
    private QuickAdapter<EnvelopEntity> mAdapter;

    @Override
    protected void baseInit(@Nullable Bundle savedInstanceState) {
        mTitle.setText("我的红包");
        mTitle.setTextColor(getResources().getColor(R.color.rgb_ffffff));
        mImgIcon.setImageResource(R.drawable.ic_arrow_48_white_left);
        mAdapter = new QuickAdapter<EnvelopEntity>(mContext, R.layout.item_envelop) {
            @Override
            protected void convert(AdapterViewHolder helper, EnvelopEntity item) {
                // The price shown is the parsed amount divided by 100, so a parsed 1250 displays
                // as 12.5.
                helper.setText(R.id.tv_price, String.valueOf(AppHelper.parseScaledFloat(item.getAmount(), 0f) * 1.0f / 100f));
                // The raw payment time is set first so it stays on screen if parsing fails; on
                // success it is replaced by "到账时间:" and the time in DISPLAY_FORMAT.
                helper.setText(R.id.tv_publish_time, item.getPaymentTime());
                try {
                    helper.setText(R.id.tv_publish_time, String.format("到账时间:%1$s", DateUtils2.formatDate(DateUtils2.PARSE_FORMAT.parse(item.getPaymentTime()).getTime(), DateUtils2.DISPLAY_FORMAT)));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        };
        mList.getRefreshableView().setAdapter(mAdapter);
        mList.getRefreshableView().setDividerHeight(0);
        startRefresh(0, true);
    }

    /**
     * page is the 0-based page, requested with a fixed size of 10; showDialog chooses between a
     * progress dialog and completing the pull gesture when the request finishes.
     */
    private void startRefresh(final int page, final boolean showDialog){
        if (showDialog) {
            showProgressDialog();
        }
        addSubscription(repository.getEnvlops(HuhaApp.get(mContext).getUserEntity().getUserid(), String.valueOf(page), String.valueOf(10))
                .subscribe(new ResultSubscriber<List<EnvelopEntity>>(mContext) {
                    @Override
                    protected void onData(List<EnvelopEntity> envelopEntities) {
                        // Page 0 clears the old rows first, so a pull-down refresh replaces the
                        // list instead of adding duplicates.
                        if (page == 0){
                            mAdapter.clear();
                        }
                        mAdapter.addAll(envelopEntities);
                    }

                    @Override
                    protected void onErrorMessage(String msg) {
                        ToastUtils.show(mContext, msg);
                    }

                    @Override
                    protected void onFinish() {
                        if (showDialog){
                            dismissProgressDialog();
                        } else {
                            if (page == 0){
                                mList.onPullDownRefreshComplete();
                            }
                            else {
                                mList.onPullUpRefreshComplete();
                            }
                        }
                        // Auto-loading stays on only while every page so far came back full: at
                        // mPage 1, 20 rows enable it and 17 rows disable it.
                        mList.setAutoScrollLoadEnabled(mAdapter.getCount() >= (mPage + 1)*10);
                    }
                }));
    }

    @Override
    protected void onDownRefresh(PullToRefreshBase<ListView> refreshView) {
        mPage = 0;
        startRefresh(mPage, false);
    }

    @Override
    protected void onUpRefresh(PullToRefreshBase<ListView> refreshView) {
        // Moves to the next page before requesting it; the check in onFinish compares the row
        // count against this mPage.
        mPage ++;
        startRefresh(mPage, false);
    }
}
