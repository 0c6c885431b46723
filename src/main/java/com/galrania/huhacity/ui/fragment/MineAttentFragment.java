/*
 * Shows a paged, pull-to-refresh list of entries returned by repository.myJoinAgg for the current
 * user, filtered by a join type read from the fragment arguments. init resolves the type and wires
 * the adapter, whose rows open a detail screen on tap. The pager host calls updateData, which
 * loads page 0 behind a progress dialog and waits until init has run if needed; pull-down reloads
 * page 0 and pull-up appends the next page. The shared counter mPage tracks the last page asked
 * for, and the end of each response decides whether scrolling may load more.
 */
package com.galrania.huhacity.ui.fragment;

import android.content.Intent;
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
import com.galrania.huhacity.datas.ResultSubscriber;
import com.galrania.huhacity.datas.entities_v3.MerchantDetail_JutuanEntity;
import com.galrania.huhacity.ui.activity.MineTeamActivity;
import com.galrania.huhacity.ui.activity.TeamDetailActivity;
import com.galrania.huhacity.widgets.component.TeamJutuanComponent;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshBase;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;

import java.util.List;

public class MineAttentFragment extends ViewPagerFragment<MineTeamActivity>
        implements PullToRefreshBase.OnRefreshListener<ListView> {

    /**
     * Argument key for the join type code; a missing or unknown code resolves to ATTEND in
     * getJoinType.
     */
    public static final String KEY_JOIN_TYPE = "join_type";
    /**
     * Page size sent with every request and used in the has-more check in onFinish.
     */
    private static final int PAGE_COUNT = 10;
    private JoinType joinType;
    /**
     * Last page index requested by a pull; 0 is the first page.
     */
    private int mPage;
    @Bind(R.id.pullToRefreshListView)
    PullToRefreshListView mRefreshListView;
    private QuickAdapter<MerchantDetail_JutuanEntity> mAdapter;

    @Override
    public int getLayoutRes() {
        return R.layout.frag_mine_attent;
    }

    @Override
    protected void init(View view, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Without arguments the host activity is closed and neither the listener nor the adapter
        // is set up.
        if (bundle == null) {
            getActivityCallback().finish();
        } else {
            joinType = getJoinType(bundle.getString(KEY_JOIN_TYPE));
            mRefreshListView.setOnRefreshListener(this);
            final ListView listView = mRefreshListView.getRefreshableView();
            mAdapter = new QuickAdapter<MerchantDetail_JutuanEntity>(mContext, R.layout.component_team_jutuan) {
                @Override
                public void convert(AdapterViewHolder helper, final MerchantDetail_JutuanEntity item) {
                    // Only rows whose view is a TeamJutuanComponent receive data and a click
                    // handler.
                    if (helper.getView() instanceof TeamJutuanComponent) {
                        ((TeamJutuanComponent) helper.getView()).setMerchantJutuanData(item, 300, false);
                        // The listener is replaced on each bind, so a recycled row always opens
                        // the item it currently shows, passed by its aggid.
                        helper.getView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(MineAttentFragment.this.mContext, TeamDetailActivity.class);
                                intent.putExtra("key_aggid", item.getAggid());
                                startActivity(intent);
                            }
                        });
                    }
                }
            };
            listView.setAdapter(mAdapter);
        }
    }

    private void requestData(final int page, final boolean showDialog) {
        if (showDialog) {
            showProgressDialog();
        }
        addSubscription(repository.myJoinAgg(
                HuhaApp.get(mContext).getUserEntity().getUserid(),
                String.valueOf(page),
                String.valueOf(PAGE_COUNT),
                joinType.getType()
        ).subscribe(new ResultSubscriber<List<MerchantDetail_JutuanEntity>>(mContext) {
            @Override
            protected void onData(List<MerchantDetail_JutuanEntity> data) {
                // Page 0 replaces the list; any later page is appended.
                if (page == 0) {
                    mAdapter.clear();
                }

                mAdapter.addAll(data);
            }

            @Override
            protected void onDataNotUpdated(String error) {
                super.onDataNotUpdated(error);
                ToastUtils.show(mContext, R.string.data_load_fail);
                // roll back the page counter so the failed page can be requested again
                if (page != 0) {
                    mPage--;
                }
            }

            @Override
            protected void onErrorMessage(String msg) {
                ToastUtils.show(mContext, msg);
            }

            @Override
            protected void onFinish() {
                // A dialog load closes the dialog; a pull load closes the pull-down or pull-up
                // indicator that matches its page.
                if (showDialog) {
                    dismissProgressDialog();
                } else {
                    if (page == 0) {
                        mRefreshListView.onPullDownRefreshComplete();
                    } else {
                        mRefreshListView.onPullUpRefreshComplete();
                    }
                }

                // Auto loading stays on only while every requested page came back full: with mPage
                // 1 it needs at least 20 items, so 17 items turn it off.
                mRefreshListView.setAutoScrollLoadEnabled(mAdapter.getCount() >= (mPage + 1) * PAGE_COUNT);
            }
        }));
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting here makes the next pull-up ask for page 1.
        mPage = 0;
        requestData(mPage, false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The counter advances before the request; onDataNotUpdated steps it back if this page
        // fails.
        requestData(++mPage, false);
    }

    @Override
    public void updateData(boolean isForce) {
        // Reloads when forced, before init, or when the list is empty; if the view is not ready
        // yet the load waits for init, and the callback removes itself so it fires only once.
        if (isForce || isNeedUpdate()) {
            if (isInitFinish()) {
                startRefresh();
            } else {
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

    private void startRefresh() {
        requestData(0, true);
        mRefreshListView.getRefreshableView().setSelection(0);
    }

    private boolean isNeedUpdate() {
        return !isInitFinish() || (mAdapter != null && mAdapter.isEmpty());
    }

    /**
     * Matches the code against each constant in turn, so "2" gives PUBLISH; null or anything
     * unmatched gives ATTEND.
     */
    public JoinType getJoinType(String values) {
        for (JoinType temp : JoinType.values()) {
            if (temp.getType().equals(values)) {
                return temp;
            }
        }

        return JoinType.ATTEND;
    }

    /**
     * Each constant carries the code passed to myJoinAgg as its last argument.
     */
    public enum JoinType {
        ATTEND("1"), PUBLISH("2"), FINISH("3");
        private String joinType;

        private JoinType(String type) {
            this.joinType = type;
        }

        public String getType() {
            return joinType;
        }
    }

    public static MineAttentFragment getInstance(Bundle args) {
        MineAttentFragment frag = new MineAttentFragment();
        frag.setArguments(args);
        return frag;
    }
}
