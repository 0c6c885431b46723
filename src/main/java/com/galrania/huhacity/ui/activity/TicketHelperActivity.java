/*
 * Shows the ticket help centre as a list of titles that expand, on tap, into a web view that loads
 * that entry's page. The list is filled by posting page and num to v3/entry/tickethelp. The
 * callback replaces the rows or appends them depending on mPage, then closes the loading indicator
 * that matches the request's page. Both pull gestures are switched off after the listener is
 * attached, and init then calls doPullRefreshing. The refresh handlers set mPage before each
 * request, and the callback reads mPage later, so the two must stay in step.
 */
package com.galrania.huhacity.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ListView;

import butterknife.Bind;

import com.galrania.common.AppConfig;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.dto_v3.TicketHelperDTO;
import com.galrania.huhacity.datas.entities_v3.TicketHelperEntity;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.widgets.MyWebView;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshBase;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;

import java.util.List;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.view.annotation.ContentView;

/**
 * 券帮助中心 页面
 */
@ContentView(R.layout.layout_pulltorefersh_listview_new)
public class TicketHelperActivity extends ToolBarActivity implements PullToRefreshBase.OnRefreshListener<ListView> {
    /**
     * Sent as num, and also the full-page threshold used to decide whether more data exists.
     */
    private static final int MAX_COUNT = 50;

    @Bind(R.id.refresh_listview)
    PullToRefreshListView mRefreshListView;

    private QuickAdapter<TicketHelperEntity> mAdapter;

    /**
     * Zero-based page last requested; showTickets reads this rather than the request's own page to
     * choose between replacing and appending.
     */
    private int mPage;

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        ListView listView = mRefreshListView.getRefreshableView();
        mAdapter = new QuickAdapter<TicketHelperEntity>(mContext, R.layout.layout_item_ticket_helper) {
            @Override
            protected void convert(AdapterViewHolder viewHolder, TicketHelperEntity item) {
                viewHolder.setText(R.id.tv_title, item.getTitle());
                final CheckedTextView titleTView = (CheckedTextView) viewHolder.getView(R.id.tv_title);
                final CheckedTextView iconTView = (CheckedTextView) viewHolder.getView(R.id.iv_more);
                final MyWebView webView = (MyWebView) viewHolder.getView(R.id.web_view_detail);
                // Every bind resets the row to collapsed, so a reused row view does not keep
                // another entry's expanded state or web page.
                titleTView.setChecked(false);
                titleTView.setSingleLine(true);
                iconTView.setChecked(false);
                webView.setVisibility(View.GONE);
                final TicketHelperEntity data = item;
                viewHolder.setOnClickListener(R.id.layout_title, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The title's checked state records whether the row is open. A tap flips
                        // it, switches the title between one line and full text, and flips the
                        // icon.
                        boolean isCheck = titleTView.isChecked();
                        titleTView.setChecked(!isCheck);
                        titleTView.setSingleLine(isCheck);
                        iconTView.setChecked(!isCheck);
                        if (!isCheck) {// 未选中时展开并加载详情，选中时收起详情
                            // customPageUrl is a format string that takes the entry's help id; the
                            // page is loaded again on every expand.
                            String url = String.format(AppConfig.customPageUrl, data.getHelpid());
                            webView.loadUrl(url);
                            webView.setVisibility(View.VISIBLE);
                        } else {
                            webView.setVisibility(View.GONE);
                        }
                    }
                });
            }
        };
        listView.setAdapter(mAdapter);

        mRefreshListView.setOnRefreshListener(this);
        mRefreshListView.setPullRefreshEnabled(false);
        mRefreshListView.setPullLoadEnabled(false);
        mRefreshListView.doPullRefreshing(true, 200);
    }


    //请求券帮助信息
    private void requestTicketHelperData(final int page) {
        cancelRequest();
        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(AppHelper.buildUrl("v3/entry/tickethelp"));
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("num", String.valueOf(MAX_COUNT));
        mPost = HttpHelper.post(params, new CommonCallback<BaseType<TicketHelperDTO>>() {
            @Override
            public void onSuccess(BaseType<TicketHelperDTO> result) {
                showTickets(result);
            }

            public void showTickets(BaseType<TicketHelperDTO> btype) {
                // An empty result shows a fixed toast and leaves the current rows untouched.
                if (btype.isNotFound()) {
                    ToastUtils.show(mContext, "券帮助中心数据为空！");
                } else {
                    // Rows come from the DTO's tickethelps list.
                    List<TicketHelperEntity> datas = btype.getObject().getTickethelps();
                    if (mPage == 0) {
                        mAdapter.replaceAll(datas);
                    } else {
                        mAdapter.addAll(datas);
                    }
                }
            }

            @Override
            public void onError(Throwable err, boolean isOnCallback) {
                // Errors are only reported to the user; the list contents stay as they were.
                AppHelper.showRequestError(mContext, err);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                // 取消加载后回调
            }

            @Override
            public void onFinished() {
                // Page 0 closes the pull-down indicator; later pages close pull-up and recompute
                // whether more data exists.
                if (page == 0) {
                    mRefreshListView.onPullDownRefreshComplete();
                } else {
                    mRefreshListView.onPullUpRefreshComplete();
                    // For example, after page 1 with 50 rows per page, 100 or more rows means more
                    // data, while 70 rows ends paging.
                    mRefreshListView.setHasMoreData(mAdapter.getCount() >= (mPage + 1) * MAX_COUNT);
                }
            }
        });
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Reset to 0 so showTickets replaces the rows instead of appending.
        mPage = 0;
        requestTicketHelperData(0);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Incremented before the request so that showTickets, which reads mPage, appends the new
        // rows.
        mPage++;
        requestTicketHelperData(mPage);
    }
}
