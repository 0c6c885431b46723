/*
 * Shows a paged, pull-to-refresh list of information items for one merchant and opens the detail
 * screen for a tapped item. init needs the merchant id extra; if it is absent, init shows a toast
 * and finishes. Otherwise it builds the adapter and starts a pull-down refresh once the main queue
 * goes idle. Pull-down resets mPage to 0 and pull-up advances it, and both go through
 * requestDatas, which posts the merchant id, page and PAGE_NUM. The callback replaces the list for
 * page 0 and appends for later pages. In onFinished it ends the matching pull state and decides
 * whether more pages may exist.
 */
package com.galrania.huhacity.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.entities.InformationEntity;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshBase;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.layout_pulltorefersh_listview)
public class MerchantInformationActivity extends ToolBarActivity implements PullToRefreshBase.OnRefreshListener<ListView> {

    public static final String MERCHANT_ID = "merchant_id";

    /**
     * Page size, sent as num and used in onFinished to judge whether another page may exist.
     */
    private static final int PAGE_NUM = 10;
    @ViewInject(R.id.pulltorefreshlistview)
    PullToRefreshListView mRefreshView;

    private QuickAdapter<InformationEntity> mAdapter;

    /**
     * Zero-based page index shared by the pull handlers and the request callback. showResults
     * branches on this field, not on the requested page.
     */
    private int mPage = 0;

    private String marchantId;

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        if (!getIntent().hasExtra(MERCHANT_ID)) {
            ToastUtils.show(mContext, "参数不合法！");
            finish();
        } else {
            marchantId = getIntent().getStringExtra(MERCHANT_ID);
            initRefreshView();
            // The first refresh waits until the queue is idle, so it runs after the messages
            // already queued. Returning false removes the handler, so the automatic refresh
            // happens once.
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    mRefreshView.doPullRefreshing(true, 100);
                    return false;
                }
            });
        }
    }

    private void initRefreshView() {
        mRefreshView.setOnRefreshListener(this);
        mRefreshView.setPullLoadEnabled(true);
        mRefreshView.setPullRefreshEnabled(true);

        mAdapter = new QuickAdapter<InformationEntity>(mContext, R.layout.listview_item_infomation) {
            @Override
            protected void convert(AdapterViewHolder helper, InformationEntity item) {
                // Binds one row: the picture, the title, a view-count label with the page-view
                // icon, and the creation time aligned to the left.
                helper.setImageUrl(R.id.iv_picture, item.getTitlepic());
                helper.setText(R.id.tv_title, item.getInfotitle());

                TextView looknum = (TextView) helper.getView(R.id.tv_from);
                looknum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_pageview, 0, 0, 0);
                looknum.setText(getString(R.string.pageview_num, item.getLooknum()));


                TextView date = (TextView) helper.getView(R.id.tv_date);
                date.setText(item.getCreatetime());
                date.setGravity(Gravity.LEFT);

            }
        };
        mRefreshView.setAdapter(mAdapter);
    }


    @Event(value = R.id.pulltorefreshlistview, type = AdapterView.OnItemClickListener.class)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        InformationEntity entity = mAdapter.getItem(position);
        Intent intent = new Intent(mContext, InformationDetailActivity.class);
        intent.putExtra("key_information_id", entity.getInfoid());
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A refresh always starts again from page 0, and that result replaces the whole list.
        mPage = 0;
        requestDatas(mPage, marchantId);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // mPage is incremented before the request so that showResults sees the new page and
        // appends. onError rolls it back if the load fails.
        mPage++;
        requestDatas(mPage, marchantId);
    }

    private void requestDatas(final int page, String merchantId) {
        cancelRequest();
        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(AppHelper.buildUrl("v1/app/merchantinfors"));
        params.addBodyParameter("merchantid", merchantId);
        // page and num are sent as decimal strings; for example, page 2 with num 10 asks for the
        // third batch of ten.
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("num", String.valueOf(PAGE_NUM));


        mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<ArrayList<InformationEntity>>>() {
            @Override
            public void onSuccess(BaseType<ArrayList<InformationEntity>> result) {
                showResults(result);
            }

            public void showResults(BaseType<ArrayList<InformationEntity>> result) {
                ArrayList<InformationEntity> data = result.getObject();
                // On page 0, a not-found result still replaces the list with the returned data,
                // and on later pages it is appended. The toast differs between an empty first page
                // and the end of the list.
                if (mPage == 0) {
                    if (result.isNotFound()) {
                        ToastUtils.show(mContext, "未找到相关产品信息~");
                    }
                    mAdapter.replaceAll(data);
                } else {
                    if (result.isNotFound()) {
                        ToastUtils.show(mContext, "没有更多数据了~");
                    }
                    mAdapter.addAll(data);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed page 0 leaves mPage at 0, so the next pull-up still asks for page 1.
                if (page > 0) mPage--;
                ToastUtils.show(mContext, "加载数据失败了！");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // The check uses the requested page, so a failed later page still ends the
                // pull-up state.
                if (page <= 0) {
                    mRefreshView.onPullDownRefreshComplete();
                } else {
                    mRefreshView.onPullUpRefreshComplete();
                }
                // a full last page means more data may follow
                int totalNum = (mPage + 1) * PAGE_NUM;
                // For example, after page 1 totalNum is 20: with 20 loaded items pull-up stays on,
                // and with 15 it turns off. If this request failed, mPage has already been rolled
                // back before this check.
                mRefreshView.setHasMoreData(mAdapter.getCount() >= totalNum);
            }
        });
    }


}
