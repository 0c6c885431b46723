/*
 * Lists a paged history of members joining or leaving one group, identified by the AGG_ID extra,
 * in a pull-to-refresh list. Pulling down reloads page 0 and replaces the adapter contents;
 * pulling up asks for the next page and appends it. Each request posts aggid, page and num to the
 * v1/app/agghistory endpoint after calling cancelRequest. The callback updates the list, closes
 * the matching loading indicator and decides whether more pages may exist. mPage holds the last
 * requested page and is shared between the refresh handlers and the callback.
 */
package com.galrania.huhacity.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ListView;

import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.entities.TeamDynamicEntity;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshBase;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;

import java.util.List;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.layout_pulltorefersh_listview)
public class TeamDynamicActivity extends ToolBarActivity implements PullToRefreshBase.OnRefreshListener<ListView> {

    public static final String AGG_ID = "aggid";

    public static final int PAGE_SIZE = 20;

    /**
     * Zero-based index of the last page asked for; pull-up increments it before requesting, and a
     * failed pull-up rolls it back.
     */
    private int mPage;

    private String mAggid;

    private QuickAdapter<TeamDynamicEntity> mAdapter;

    @ViewInject(R.id.pulltorefreshlistview)
    PullToRefreshListView mRefreshListView;

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        if (!checkArgs()) {
            ToastUtils.show(mContext, R.string.args_illeage);
            finish();
        } else {
            mRefreshListView.setOnRefreshListener(this);
            mRefreshListView.setPullLoadEnabled(true);
            mRefreshListView.doPullRefreshing(true, 200);
            mAdapter = new QuickAdapter<TeamDynamicEntity>(mContext, R.layout.listview_item_team_dynamic) {
                @Override
                protected void convert(AdapterViewHolder viewHolder, final TeamDynamicEntity item) {
                    viewHolder.setImageUrl(R.id.iv_icon, item.getUsericon());
                    String name = item.getNickname();
                    String time = item.getTime();
                    // A joinstatus of exactly 1 reads as joined; any other value is shown as
                    // having left.
                    String quit = item.getJoinstatus() == 1 ? getString(R.string.attend_team)
                            : getString(R.string.quit_team);
                    // The format string receives nickname, time and the joined/left phrase in that
                    // order.
                    viewHolder.setText(R.id.tv_dynamic, String.format(getString(R.string.content_team_dynamic), name, time, quit));
                }

                @Override
                public boolean isEnabled(int position) {
                    return false;
                }
            };
            mRefreshListView.getRefreshableView().setAdapter(mAdapter);
        }
    }

    private boolean checkArgs() {
        boolean valid = false;
        if (getIntent().hasExtra(AGG_ID)) {
            mAggid = getIntent().getStringExtra(AGG_ID);
            valid = true;
        }
        return valid;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        mPage = 0;
        requestData(0);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        mPage++;
        requestData(mPage);
    }

    private void requestData(final int page) {
        // cancelRequest runs before each new post, so a fresh refresh replaces any request still
        // held in mPost.
        cancelRequest();
        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(AppHelper.buildUrl("v1/app/agghistory"));
        params.addBodyParameter("aggid", mAggid);
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("num", String.valueOf(PAGE_SIZE));
        mPost = HttpHelper.post(params, new CommonCallback<BaseType<List<TeamDynamicEntity>>>() {
            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onError(Throwable err, boolean isOnCallback) {
                AppHelper.showRequestError(mContext, err);
                // Undoing the increment lets the next pull-up ask for the same page again; for
                // example, if page 3 fails, mPage returns to 2 and the retry requests 3.
                if (page > 0) {
                    mPage = page - 1;
                }
            }

            @Override
            public void onFinished() {
                // Page 0 only comes from pull-down, so only that indicator is closed and the
                // has-more flag is left alone.
                if (page == 0) {
                    mRefreshListView.onPullDownRefreshComplete();
                } else {
                    mRefreshListView.onPullUpRefreshComplete();
                    // More data is assumed while every loaded page was full. After page 1 with 20
                    // rows per page, 40 or more rows means more, while 35 rows ends paging.
                    mRefreshListView.setHasMoreData(mAdapter.getCount() >= (mPage + 1) * PAGE_SIZE);
                }
            }

            @Override
            public void onSuccess(BaseType<List<TeamDynamicEntity>> result) {
                showDynamics(result);
            }

            public void showDynamics(BaseType<List<TeamDynamicEntity>> btype) {
                if (page == 0) {
                    // On the first page, an empty history triggers a toast, and the adapter is
                    // still replaced with whatever object came back.
                    if (btype.isNotFound()) {
                        ToastUtils.show(mContext, getString(R.string.toast_check_null_for_team_dynamic));
                    }
                    mAdapter.replaceAll(btype.getObject());
                } else {
                    // A later page with no data only shows a toast and appends nothing.
                    if (btype.isNotFound()) {
                        ToastUtils.show(mContext, getString(R.string.toast_not_more_data));
                    } else {
                        mAdapter.addAll(btype.getObject());
                    }
                }
            }
        });
    }

}
