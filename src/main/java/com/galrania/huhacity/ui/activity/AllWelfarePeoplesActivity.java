/*
 * Lists the people who supported one public welfare item, twenty per page, in a pull-to-refresh
 * list. init reads the welfare id from the intent, sets up the list's divider and listeners, then
 * loads page 0 with a progress dialog. Requests go through repository.getLovePeoples, and the
 * subscription is registered with addSubscription; the ResultSubscriber callbacks fill a lazily
 * created adapter and finish the list's refresh state. mPage follows the same pattern as the other
 * paged screens: pull-up raises it first, and an error on a later page lowers it again.
 */
package com.galrania.huhacity.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.orhanobut.logger.Logger;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.datas.ResultSubscriber;
import com.galrania.huhacity.datas.dto_v3.PublicWelfarePeoplesDTO;
import com.galrania.huhacity.datas.entities.PublicWelfarePeoplesEntity;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.widgets.autolayout.AutoLayoutHelper;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshBase;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;

/**
 * 所有公益爱心人列表
 */
public class AllWelfarePeoplesActivity extends ToolBarActivity implements PullToRefreshBase.OnRefreshListener<ListView> {
    private static final int DEFAULT_COUNT = 20;
    @Bind(R.id.list_view)
    PullToRefreshListView mRefreshView;
    private QuickAdapter<PublicWelfarePeoplesEntity> mAdapter;
    private String mWelfareId = "";
    private int mPage = 0;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_all_welfare_peoples;
    }

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        // The "commonweal_id" extra is required for every request this screen makes.
        mWelfareId = getIntent().getStringExtra("commonweal_id");
        Logger.d("mWelfareId = " + mWelfareId);
        // With an empty or missing id the screen shows a toast and closes.
        if (TextUtils.isEmpty(mWelfareId)) {
            ToastUtils.show(this, "无法获取公益ID");
            finish();
        }
        mRefreshView.setPullLoadEnabled(true);
        mRefreshView.setOnRefreshListener(this);
        Drawable divider = getResources().getDrawable(R.drawable.shape_soliddcdcdc_corners0dp);
        mRefreshView.getRefreshableView().setDivider(divider);
        // Divider height is one unit scaled through AutoLayoutHelper rather than a fixed pixel
        // count.
        mRefreshView.getRefreshableView().setDividerHeight(AutoLayoutHelper.getInstance().scale(1, false, false));
        // mPage is still 0 here, and progress=true makes onFinish dismiss the dialog instead of
        // completing a pull.
        requestData(mPage, true);
    }

    private void requestData(final int page, final boolean progress) {
        if (progress) showProgressDialog();
        addSubscription(repository.getLovePeoples(mWelfareId, String.valueOf(page), String.valueOf(DEFAULT_COUNT))
                .subscribe(new ResultSubscriber<PublicWelfarePeoplesDTO>(mContext) {
            @Override
            protected void onData(PublicWelfarePeoplesDTO dto) {
                if (dto != null) {
                    if (mAdapter == null) {
                        mAdapter = new QuickAdapter<PublicWelfarePeoplesEntity>(mContext, R.layout.list_view_item_welfare_people) {
                            @Override
                            protected void convert(AdapterViewHolder holder, PublicWelfarePeoplesEntity item) {
                                ImageView imgView = (ImageView) holder.getView().findViewById(R.id.img_icon);
                                TextView textView = (TextView) holder.getView().findViewById(R.id.tv_name);
                                BitmapHelper.bind(imgView, item.getUsericon());
                                textView.setText(item.getNickname());
                            }
                        };
                        mRefreshView.setAdapter(mAdapter);
                    }
                    // Page 0 replaces the list, and later pages append to it.
                    if (page == 0) {
                        mAdapter.clear();
                    }
                    mAdapter.addAll(dto.getLovepeoples());
                }
            }

            @Override
            protected void onResultNull() {
                // An empty result only shows a toast and leaves the current rows in place.
                ToastUtils.show(mContext, R.string.public_welfare_null_peoples);
            }

            @Override
            protected void onErrorMessage(String message) {
                ToastUtils.show(mContext, message);
                // Undoes the increment from onPullUpToRefresh so the same page is asked for again
                // next time.
                if (page != 0) mPage--;
            }

            @Override
            protected void onFinish() {
                if (!progress) {
                    if (page == 0) mRefreshView.onPullDownRefreshComplete();
                    else mRefreshView.onPullUpRefreshComplete();
                    // Example: after page 1 the adapter needs at least 20 * 2 = 40 rows; a short
                    // page leaves fewer, and further loading is turned off.
                    if (page != 0 && mAdapter != null) mRefreshView.setHasMoreData(mAdapter.getCount() >= DEFAULT_COUNT * (page + 1));
                } else {
                    dismissProgressDialog();
                }
            }
        }));
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        mPage = 0;
        requestData(0, false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Raises mPage before requesting the next page, and onErrorMessage reverts it on failure.
        requestData(++mPage, false);
    }
}
