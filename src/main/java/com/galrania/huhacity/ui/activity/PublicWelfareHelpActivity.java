/*
 * Shows a list of public-welfare help entries fetched from the server, where tapping an entry's
 * title row expands it to reveal a web page for that entry. init builds the adapter and configures
 * the pull-to-refresh list. The refresh callbacks set mPage and call requestTicketHelperData,
 * whose callback fills the adapter and reports completion back to the list. mPage is shared by the
 * callbacks and the response handler, which uses it to choose between replacing and appending
 * rows.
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
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.dto_v3.PublicWelfareHelperDTO;
import com.galrania.huhacity.datas.entities_v3.TicketHelperEntity;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.widgets.MyWebView;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshBase;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.layout_pulltorefersh_listview_new)
public class PublicWelfareHelpActivity extends ToolBarActivity implements PullToRefreshBase.OnRefreshListener<ListView> {

    /**
     * Sent as num, the page size; the has-more check also uses it, treating the list as possibly
     * longer once it reaches (mPage + 1) * 50 rows.
     */
    private static final int MAX_COUNT = 50;

    @Bind(R.id.refresh_listview)
    PullToRefreshListView mRefreshListView;

    private QuickAdapter<TicketHelperEntity> mAdapter;

    /**
     * Zero-based index of the last requested page; reset to 0 on pull-down and pre-incremented on
     * pull-up.
     */
    private int mPage;


    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        ListView listView = mRefreshListView.getRefreshableView();

        mAdapter = new QuickAdapter<TicketHelperEntity>(mContext, R.layout.layout_item_ticket_helper) {
            @Override
            protected void convert(AdapterViewHolder helper, final TicketHelperEntity item) {
                helper.setText(R.id.tv_title, item.getTitle());
                final CheckedTextView titleTextView = helper.getView(R.id.tv_title);
                final CheckedTextView moreImageView = helper.getView(R.id.iv_more);
                final MyWebView webView = helper.getView(R.id.web_view_detail);
                // Every bind resets the row to collapsed, so a row shown again starts with a
                // single-line title, unchecked arrow and hidden web view regardless of its earlier
                // state.
                titleTextView.setChecked(false);
                titleTextView.setSingleLine(true);
                moreImageView.setChecked(false);
                webView.setVisibility(View.GONE);
                helper.setOnClickListener(R.id.layout_title, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The title's checked state records whether the row is expanded: a
                        // collapsed row expands to a multi-line title and loads the entry's page,
                        // built from its help id, into the web view; an expanded row collapses and
                        // hides the web view.
                        boolean isChecked = titleTextView.isChecked();
                        titleTextView.setChecked(!isChecked);
                        titleTextView.setSingleLine(isChecked ? true : false);
                        moreImageView.setChecked(!isChecked);
                        if (!isChecked) {
                            webView.loadUrl(String.format(AppConfig.customPageUrl, item.getHelpid()));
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
        // Both pull gestures are disabled, so neither is available to the user; loading relies on
        // the doPullRefreshing call below.
        mRefreshListView.setPullRefreshEnabled(false);
        mRefreshListView.setPullLoadEnabled(false);
        mRefreshListView.doPullRefreshing(true, 200);
    }

    private void requestTicketHelperData(final int page) {
        cancelRequest();
        String url = AppHelper.buildUrl("v3/entry/lovehelps");
        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(url);
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("num", String.valueOf(MAX_COUNT));

        mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<PublicWelfareHelperDTO>>() {
            @Override
            public void onSuccess(BaseType<PublicWelfareHelperDTO> result) {
                handleLoveHelps((BaseType) result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                AppHelper.showRequestError(mContext, ex);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Page 0 only ends the pull-down indicator; later pages also recompute has-more,
                // e.g. with mPage 1 and 50 per page more is assumed only if the adapter holds at
                // least 100 rows.
                if (page == 0) {
                    mRefreshListView.onPullDownRefreshComplete();
                } else {
                    mRefreshListView.onPullUpRefreshComplete();
                    boolean hasMoreDate = mAdapter.getCount() >= (mPage + 1) * MAX_COUNT;
                    mRefreshListView.setHasMoreData(hasMoreDate);
                }
            }

            public void handleLoveHelps(BaseType<PublicWelfareHelperDTO> baseType) {
                if (baseType.isNotFound()) {
                    ToastUtils.showToast(mContext, "呼呼公益帮助中心数据为空！");
                } else {
                    List<TicketHelperEntity> loveHelps = baseType.getObject().getLoveHelps();
                    // Uses mPage rather than the captured page argument: page 0 replaces the
                    // adapter contents, any later page appends.
                    if (mPage == 0) {
                        mAdapter.replaceAll(loveHelps);
                    } else {
                        mAdapter.addAll(loveHelps);
                    }
                }
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        mPage = 0;
        requestTicketHelperData(0);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // mPage is incremented before the request, so the call asks for the next page and mPage
        // keeps that index even if the request fails.
        requestTicketHelperData(++mPage);
    }
}
