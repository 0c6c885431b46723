/*
 * Shows one channel's entries for a city as a paged pull-to-refresh list inside a view-pager
 * fragment. init resolves the channel id and city from the arguments and builds the adapter, but
 * loads nothing itself. Loading starts from updateData, which defers to an init-finish callback
 * when the views are not ready yet. requestData fetches PAG_NUM entries per page, replacing the
 * list on page 0 and appending otherwise. onFinish then either dismisses the dialog or ends the
 * refresh gesture and decides whether automatic loading continues.
 */
package com.galrania.huhacity.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;

import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.ViewPagerFragment;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.datas.entities.CityEntity;
import com.galrania.huhacity.datas.entities_v3.ChannelEntity;
import com.galrania.huhacity.datas.ResultSubscriber;
import com.galrania.huhacity.tools.xutils.DBHelper;
import com.galrania.huhacity.widgets.component.ChannelComponent;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshBase;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;

import java.util.List;

import org.xutils.ex.DbException;

public class ChannelListFragment extends ViewPagerFragment<MineChannelListFragment> implements PullToRefreshBase
        .OnRefreshListener<ListView> {

    public static final String KEY_CHANNEL_ID = "channel_id";
    public static final String KEY_CITY_ID = "city_id";
    /**
     * The city whose channels are requested. It falls back to the app's current city when the
     * argument is missing, the lookup returns null, or the lookup throws.
     */
    private CityEntity requestCity;
    private String categoryId;
    @Bind(R.id.refresh_listview)
    PullToRefreshListView mRefreshListView;
    private int mPage;
    private QuickAdapter<ChannelEntity> mAdapter;
    private static final int PAG_NUM = 10;

    @Override
    public int getLayoutRes() {
        return R.layout.layout_pulltorefersh_listview_new;
    }

    @Override
    protected void init(View view, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey(KEY_CHANNEL_ID)) {
            categoryId = bundle.getString(KEY_CHANNEL_ID);
        }
        if (bundle != null && bundle.containsKey(KEY_CITY_ID)) {
            String cityId = bundle.getString(KEY_CITY_ID);
            try {
                // A DbException is printed and leaves requestCity null, so the fallback below
                // applies.
                requestCity = CityEntity.query(DBHelper.getInstance(), cityId);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        if (requestCity == null) {
            requestCity = HuhaApp.get(mContext).getCurrentCity();
        }
        mRefreshListView.setOnRefreshListener(this);
        mRefreshListView.setPullLoadEnabled(false);
        mRefreshListView.getRefreshableView().setDividerHeight(0);
        // The pull-up gesture is off; further pages come from automatic loading on scroll, which
        // onFinish switches on or off.
        mRefreshListView.setAutoScrollLoadEnabled(true);

        mAdapter = new QuickAdapter<ChannelEntity>(mContext, R.layout.layout_item_channel) {
            @Override
            protected void convert(AdapterViewHolder viewHolder, ChannelEntity item) {
                View v = viewHolder.getConvertView();
                if (v instanceof ChannelComponent) {
                    ChannelComponent childItem = (ChannelComponent) v;
                    childItem.setChannelEntity(item);
                }
            }
        };
        mRefreshListView.getRefreshableView().setAdapter(mAdapter);
    }

    private void requestData(final int page, final boolean isShowDialog) {
        if (isShowDialog) {
            showProgressDialog();
        }
        HuhaApp app = HuhaApp.get(mContext);
        repository.getChannelList(app
                        .getUserEntity().getUserid(), requestCity.getCityid(),
                categoryId, String.valueOf(page), String.valueOf(PAG_NUM))
                .subscribe(new ResultSubscriber<List<ChannelEntity>>(mContext) {

            @Override
            protected void onData(List<ChannelEntity> data) {
                if (page == 0) {
                    mAdapter.clear();
                }
                mAdapter.addAll(data);
            }

            @Override
            protected void onErrorMessage(String msg) {
                // A failed later page steps mPage back, so the next pull-up asks for the same page
                // again.
                if (page > 0) {
                    mPage = mPage - 1;
                }
                ToastUtils.show(mContext, msg);
            }


            @Override
            protected void onResultNull() {
                // A null result on a later page means the end was reached; on page 0 it means the
                // channel has no entries.
                if (page > 0) {
                    ToastUtils.show(mContext, "没有更多资讯信息");
                } else {
                    ToastUtils.show(mContext, "暂无资讯信息~");
                }
            }

            @Override
            protected void onFinish() {
                if (!isShowDialog) {
                    if (page == 0) {
                        mRefreshListView.onPullDownRefreshComplete();
                        // A fresh first page turns automatic loading back on, because an earlier
                        // short page may have switched it off.
                        mRefreshListView.setAutoScrollLoadEnabled(true);
                    } else {
                        mRefreshListView.onPullUpRefreshComplete();
                        // Auto-loading continues only while the list holds full pages. For
                        // example, with mPage 2 and PAG_NUM 10 the threshold is 30, so 27 entries
                        // stop it.
                        mRefreshListView.setAutoScrollLoadEnabled(mAdapter.getCount() < (mPage + 1) * PAG_NUM ?
                                false : true);
                    }
                } else {
                    dismissProgressDialog();
                }
            }
        });
    }

    public static ChannelListFragment getInstance(Bundle bundle) {
        ChannelListFragment fragment = new ChannelListFragment();
        if (null != bundle) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    private boolean isNeedUpdate() {
        // A fragment whose views are not ready yet, or whose list is still empty, needs loading
        // even when it is not selected.
        return !isInitFinish() || (mAdapter != null && mAdapter.isEmpty());
    }

    @Override
    public void updateData(boolean isSelect) {
        if (isSelect || isNeedUpdate()) {
            if (isInitFinish()) {
                startRefresh();
            } else {
                // Defers the refresh until init finishes; the callback removes itself, so it runs
                // once.
                setInitFinishCallback(new InitFinishCallback() {
                    @Override
                    public void initFinish() {
                        startRefresh();
                        setInitFinishCallback(null);
                    }
                });
            }
        }
    }

    /**
     * Scrolls to the top and resets paging before loading page 0 with the dialog shown.
     */
    private void startRefresh() {
        mRefreshListView.getRefreshableView().setSelection(0);
        mPage = 0;
        requestData(0, true);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down restarts at page 0 and does not show the dialog.
        mPage = 0;
        requestData(mPage, false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up advances mPage first; onErrorMessage steps it back if that page fails.
        mPage++;
        requestData(mPage, false);
    }
}
