/*
 * Shows system messages as a paged pull-to-refresh list whose rows carry only content and time
 * text. It works like the category message list, but it always requests type "1", sets its own
 * title and has no item click handling. The first load shows a progress dialog. Pull-down reloads
 * page 0 and replaces the rows, pull-up appends the next page of MAX_PAGE items, and onFinish
 * decides from the row count whether to keep offering more.
 */
package com.galrania.huhacity.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;

import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.BaseFragment;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.datas.ResultSubscriber;
import com.galrania.huhacity.datas.entities_v3.UnMessageEntity;
import com.galrania.huhacity.ui.activity.MessageCenterActivity;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshBase;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;

import java.util.List;

/**
 * 功能：系统消息
 */
public class MessageSystemFragment extends BaseFragment<MessageCenterActivity> implements PullToRefreshBase.OnRefreshListener<ListView> {
    /**
     * Page size for each request, and the threshold for whether another page may exist.
     */
    private static final int MAX_PAGE = 10;
    @Bind(R.id.pulltorefreshlistview)
    PullToRefreshListView mRefreshListView;
    private QuickAdapter<UnMessageEntity> mAdapter;
    private int mPage;

    @Override
    public int getLayoutRes() {
        return R.layout.layout_pulltorefersh_listview;
    }

    @Override
    protected void init(View view, Bundle savedInstanceState) {
        // Row views are filled by id through the holder, unlike the category list's custom
        // component.
        mAdapter = new QuickAdapter<UnMessageEntity>(mContext, R.layout.layout_unread_message_system) {
            @Override
            protected void convert(AdapterViewHolder helper, UnMessageEntity entity) {
                helper.setText(R.id.tv_content, (CharSequence) entity.getContent());
                helper.setText(R.id.tv_date, (CharSequence) entity.getTime());

            }
        };
        mRefreshListView.getRefreshableView().setAdapter(mAdapter);
        mRefreshListView.setAutoScrollLoadEnabled(true);
        mRefreshListView.setOnRefreshListener(this);
        startRefresh();
        getActivity().setTitle("系统消息");
    }

    private void startRefresh() {
        requestDataWithType(0, true);
        PullToRefreshListView pullToRefreshListView = mRefreshListView;
        ListView listView = pullToRefreshListView.getRefreshableView();
        listView.setSelection(0);
    }

    public static Fragment getInstance(Bundle args) {
        MessageSystemFragment fragment = new MessageSystemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void requestDataWithType(final int page, final boolean showLoading) {
        if (showLoading)
            showProgressDialog();

        String userid = HuhaApp.get(mContext).getUserEntity().getUserid();
        // Type "1" is the same code the entry screen's switch treats as system messages.
        repository.messaGedetail(userid, "1", String.valueOf(page), String.valueOf(MAX_PAGE))
                .subscribe(new ResultSubscriber<List<UnMessageEntity>>(mContext) {
                    @Override
                    protected void onData(List<UnMessageEntity> body) {
                        if (page == 0) mAdapter.clear();
                        mAdapter.addAll(body);
                    }

                    @Override
                    protected void onErrorMessage(String msg) {
                        ToastUtils.show(mContext, msg);
                        // Rolling back the page counter makes the next pull-up retry the failed
                        // page.
                        if (page > 0) mPage--;
                    }

                    @Override
                    protected void onResultNull() {
                        super.onResultNull();
                        if (page == 0) ToastUtils.show(mContext, "没有加载到数据");
                        else ToastUtils.show(mContext, "没有更多数据");
                    }

                    @Override
                    protected void onFinish() {
                        // The outer else pairs with the showLoading test, so only the initial load
                        // closes the dialog.
                        if (!showLoading)
                            if (page == 0)
                                mRefreshListView.onPullDownRefreshComplete();
                            else {
                                mRefreshListView.onPullUpRefreshComplete();
                                // For example, after page 2 with MAX_PAGE 10, 30 or more rows
                                // keeps loading enabled, while 25 rows turns it off.
                                boolean hasMoreData = mAdapter.getDatas().size() >= (page + 1) * MAX_PAGE;
                                mRefreshListView.setHasMoreData(hasMoreData);
                                mRefreshListView.setAutoScrollLoadEnabled(hasMoreData);
                            }
                        else dismissProgressDialog();
                    }
                })
        ;

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        mPage = 0;
        requestDataWithType(mPage, false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The counter advances before the request, so mPage names the page being asked for.
        ++mPage;
        requestDataWithType(mPage, false);
    }

    /**
     * No-argument factory used by the entry screen; it attaches no arguments, which this fragment
     * does not read.
     */
    public static Fragment getInstance() {
        return new MessageSystemFragment();
    }
}
