/*
 * Shows a paged list of the people who joined the group-buy id passed in the intent, ten per page
 * starting at page 1. baseInit sets the title and adapter, then loads page 1 with a progress
 * dialog. Pull-down reloads page 1 and replaces the rows. Pull-up increments mPage and appends the
 * next page. A failed request decrements mPage, so the next pull-up asks for the same page again.
 */
package com.galrania.huhacity.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ListView;

import com.orhanobut.logger.Logger;
import com.galrania.framework.utils.CollectionUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.datas.entities_v3.PintuanJoinedPeopleEntity;
import com.galrania.huhacity.datas.ResultSubscriber;
import com.galrania.huhacity.widgets.component.PintuanJoinedPeopleCompt;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshBase;

import java.util.List;

/**
 * 购买拼团的人列表
 */
public class PintuanJoinedPeopleListActivity extends BaseRefreshListAcitivity {
    /**
     * Page numbers are 1-based, and a request for this page replaces the list instead of appending
     * to it.
     */
    private static final int PAGE_START = 1;

    private QuickAdapter<PintuanJoinedPeopleEntity> mAdapter;

    private String mPintuanId = "";

    @Override protected void baseInit(@Nullable Bundle savedInstanceState) {
        mTitle.setText(R.string.title_pintuan_joined_people);
        mTitle.setTextColor(Color.WHITE);
        mImgIcon.setImageResource(R.drawable.ic_toolbar_back);

        mPintuanId = getIntent().getStringExtra("extra_pintuan_id");

        setList();

        mPage = PAGE_START;
        requestData(PAGE_START, true);
    }

    private void setList() {
        mAdapter = new QuickAdapter<PintuanJoinedPeopleEntity>(mContext, R.layout.compt_pintuan_joined_people) {
            @Override protected void convert(AdapterViewHolder holder, PintuanJoinedPeopleEntity data) {
                PintuanJoinedPeopleCompt compt = (PintuanJoinedPeopleCompt) holder.getView();
                compt.setData(data);
            }
        };
        mList.setAdapter(mAdapter);
    }

    /**
     * The page size is fixed at 10. The dialog is shown only for the first load, while pull
     * refreshes rely on the list's own indicator.
     */
    private void requestData(final int page, final boolean isShowDialog) {
        if (isShowDialog) {
            showProgressDialog();
        }

        addSubscription(repository
                .getPintuanJoinedPeopleList(mPintuanId, String.valueOf(page), String.valueOf(10))
                .subscribe(new ResultSubscriber<List<PintuanJoinedPeopleEntity>>(mContext) {
                    @Override protected void onData(List<PintuanJoinedPeopleEntity> datas) {
                        // An empty first page reports that there is no data, and an empty later
                        // page reports that there is no more; in both cases the rows already shown
                        // stay.
                        if (CollectionUtils.isEmpty(datas)) {
                            if (page == PAGE_START) {
                                ToastUtils.show(mContext, getString(R.string.pintuan_data_null,
                                        getString(R.string.title_pintuan_joined_people)));
                            } else {
                                ToastUtils.show(mContext, getString(R.string.pintuan_data_no_more,
                                        getString(R.string.title_pintuan_joined_people)));
                            }
                        } else {
                            if (page == PAGE_START) {
                                // Replacing on page 1 drops the old rows, so a pull-down refresh
                                // does not duplicate entries.
                                mAdapter.replaceAll(datas);
                            } else {
                                mAdapter.addAll(datas);
                            }
                        }
                    }

                    @Override protected void onErrorMessage(String error) {
                        Logger.d(error, new Object[0]);
                        // Undoes the increment from onUpRefresh. For example, if page 3 fails,
                        // mPage goes back to 2 and the next pull-up requests 3 again. If page 1
                        // fails, mPage becomes 0, so the next pull-up requests page 1 and replaces
                        // the list.
                        mPage = mPage - 1;
                        ToastUtils.show(mContext, error);
                    }

                    @Override protected void onFinish() {
                        if (isShowDialog) {
                            dismissProgressDialog();
                        }
                        // Both indicators are stopped, because this callback cannot tell whether a
                        // pull-down or a pull-up started the request.
                        mList.onPullDownRefreshComplete();
                        mList.onPullUpRefreshComplete();
                    }
                }));
    }

    @Override protected void onDownRefresh(PullToRefreshBase<ListView> refreshView) {
        mPage = PAGE_START;
        requestData(mPage, false);
    }

    @Override protected void onUpRefresh(PullToRefreshBase<ListView> refreshView) {
        // Advances before requesting, so mPage always holds the last page asked for; the error
        // handler relies on this to roll back.
        mPage = mPage + 1;
        requestData(mPage, false);
    }
}
