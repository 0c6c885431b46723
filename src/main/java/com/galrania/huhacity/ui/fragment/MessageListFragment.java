/*
 * Shows one category of messages (subscription, consultation or team) as a paged pull-to-refresh
 * list. The category code read from the arguments sets the title and is sent with every request,
 * together with a page index and a page size of MAX_PAGE. Page 0 replaces the adapter contents and
 * later pages append to it. Pull-down resets mPage to 0, pull-up advances it, and onFinish ends
 * the matching indicator and judges from the row count whether more pages may exist. Tapping a row
 * opens an information detail screen or a chat, depending on the category.
 */
package com.galrania.huhacity.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;

import com.alibaba.mobileim.YWIMKit;
import com.orhanobut.logger.Logger;
import com.galrania.framework.utils.StringUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.BaseFragment;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.datas.ResultSubscriber;
import com.galrania.huhacity.datas.entities_v3.UnMessageEntity;
import com.galrania.huhacity.ui.activity.InformationDetailActivity;
import com.galrania.huhacity.ui.activity.MessageCenterActivity;
import com.galrania.huhacity.widgets.component.UnreadMessageComponent;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshBase;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;
import com.galrania.im.LoginHelper;

import java.util.List;

/**
 * 功能：消息列表界面
 */
public class MessageListFragment extends BaseFragment<MessageCenterActivity> implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {

    /**
     * The category codes are passed unchanged as the request's type and equal the type codes the
     * entry screen switches on.
     */
    public static final String KEY_TAB_TYPE = "key_type";
    public static final String KEY_TAB_SUBSCRIBE = "2";
    public static final String KEY_TAB_CONSULT = "3";
    public static final String KEY_TAB_TEAM = "4";
    /**
     * Page size sent with each request, and also the unit used to judge whether another page
     * exists.
     */
    private static final int MAX_PAGE = 10;
    @Bind(R.id.pulltorefreshlistview)
    PullToRefreshListView mRefreshListView;
    private String tabType;
    private QuickAdapter<UnMessageEntity> mAdapter;
    /**
     * Index of the page last requested by a pull; it starts at 0 and is rolled back when a later
     * page fails.
     */
    private int mPage;

    @Override
    public int getLayoutRes() {
        return R.layout.layout_pulltorefersh_listview;
    }

    @Override
    protected void init(View view, Bundle savedInstanceState) {
        // A row is filled only when its view is an UnreadMessageComponent; any other view is left
        // as inflated.
        mAdapter = new QuickAdapter<UnMessageEntity>(mContext, R.layout.layout_unread_message) {
            @Override
            protected void convert(AdapterViewHolder helper, UnMessageEntity entity) {
                View reuseView = helper.getConvertView();
                if (reuseView instanceof UnreadMessageComponent)
                    ((UnreadMessageComponent) reuseView).setData(entity);
            }
        };
        mRefreshListView.getRefreshableView().setAdapter(mAdapter);
        mRefreshListView.setAutoScrollLoadEnabled(true);
        mRefreshListView.getRefreshableView().setOnItemClickListener(this);
        mRefreshListView.setOnRefreshListener(this);
        // With no arguments, tabType stays null and loading still starts. An empty type returns
        // before startRefresh, so nothing is requested.
        if(getArguments()!=null){
            tabType = getArguments().getString(KEY_TAB_TYPE);
            if(StringUtils.isEmpty(tabType)){
                return;
            }else{
                switch (tabType){
                    case KEY_TAB_SUBSCRIBE://订阅消息
                        getActivity().setTitle("订阅消息");
                        break;
                    case KEY_TAB_CONSULT://咨询消息
                        getActivity().setTitle("咨询聊天消息");
                        break;
                    case KEY_TAB_TEAM://组队消息
                        getActivity().setTitle("聚团消息");
                        break;
                }
            }
        }
        startRefresh();
    }

    /**
     * Initial load of page 0 behind the blocking progress dialog, then a scroll to the top; mPage
     * is left at its starting 0.
     */
    private void startRefresh() {
        requestDataWithType(0, true);
        PullToRefreshListView pullToRefreshListView = mRefreshListView;
        ListView listView = pullToRefreshListView.getRefreshableView();
        listView.setSelection(0);
    }

    public static Fragment getInstance(Bundle args) {
        MessageListFragment fragment = new MessageListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void requestDataWithType(final int page, final boolean showLoading) {
        if (showLoading)
            showProgressDialog();

        String userid = HuhaApp.get(mContext).getUserEntity().getUserid();
        addSubscription(repository.messaGedetail(userid, tabType, String.valueOf(page), String.valueOf(MAX_PAGE))
                .subscribe(new ResultSubscriber<List<UnMessageEntity>>(mContext) {
                    @Override
                    protected void onData(List<UnMessageEntity> body) {
                        // Page 0 clears old rows first, so a pull-down refresh replaces the list
                        // instead of duplicating it.
                        if (page == 0) mAdapter.clear();
                        mAdapter.addAll(body);
                    }

                    @Override
                    protected void onErrorMessage(String msg) {
                        ToastUtils.show(mContext, msg);
                        // Undoing the increment from onPullUpToRefresh makes the next pull-up ask
                        // for the same failed page again.
                        if (page > 0) mPage--;
                    }

                    @Override
                    protected void onResultNull() {
                        super.onResultNull();
                        if(page==0) ToastUtils.show(mContext, "没有加载到数据");
                        else ToastUtils.show(mContext, "没有更多数据");
                    }

                    @Override
                    protected void onFinish() {
                        // The outer else pairs with the showLoading test. Only the initial load
                        // closes the dialog, while pull requests end the header for page 0 and the
                        // footer otherwise.
                        if (!showLoading)
                            if (page == 0)
                                mRefreshListView.onPullDownRefreshComplete();
                            else {
                                mRefreshListView.onPullUpRefreshComplete();
                                // Full pages so far imply more data. For example, on page 1 with
                                // MAX_PAGE 10, 20 rows keeps auto-load on; 17 rows means page 1
                                // came back short, so the footer shows no more data and auto-load
                                // stops.
                                boolean hasMoreData = mAdapter.getDatas().size() >= (page + 1) * MAX_PAGE;
                                mRefreshListView.setHasMoreData(hasMoreData);
                                mRefreshListView.setAutoScrollLoadEnabled(hasMoreData);
                            }
                        else dismissProgressDialog();
                    }
                })
        );

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        mPage = 0;
        requestDataWithType(mPage, false);
    }


    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        ++mPage;
        requestDataWithType(mPage, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // targetid means something different per category: an information id, a chat user id, or a
        // numeric team conversation id.
        UnMessageEntity entity = mAdapter.getItem(position);
        final String targetid = entity.getTargetid();

        switch (tabType) {
            case KEY_TAB_SUBSCRIBE://订阅消息
                Intent intent = new Intent(mContext, InformationDetailActivity.class);
                intent.putExtra("key_information_id", targetid);
                startActivity(intent);
                break;
            case KEY_TAB_CONSULT://咨询消息
                YWIMKit imKit = LoginHelper.getInstance().getIMKit();
                // When the IM kit is unavailable, the tap does nothing.
                if (imKit != null) {
                    Intent chattingActivityIntent = imKit.getChattingActivityIntent(targetid, "YOUR_IM_APP_KEY");
                    getContext().startActivity(chattingActivityIntent);
                }
                break;
            case KEY_TAB_TEAM://组队消息
                YWIMKit kit = LoginHelper.getInstance().getIMKit();
                if (kit != null) {
                    long conversationId = 0;
                    try {
                        // A targetid that is not a valid long throws here; the exception is logged
                        // and no chat opens.
                        conversationId = Long.parseLong(targetid);
                        Intent tribeChattingActivityIntent = kit.getTribeChattingActivityIntent(conversationId);
                        startActivity(tribeChattingActivityIntent);
                    } catch (Exception e) {
                        Logger.d(e.toString());
                    }
                }
                break;
        }

    }
}
