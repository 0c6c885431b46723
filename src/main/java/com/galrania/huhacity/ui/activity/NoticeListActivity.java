/*
 * Shows a paged list of notices for the current city, with pull-down refresh and pull-up loading.
 * init sets up the list and adapter, then queues the first load in an idle handler so it runs once
 * the main queue is idle. requestDatas checks for a current city and posts the city id, the user
 * id for non-guests, the page and the page size. Page 0 replaces the adapter's contents and later
 * pages append to them. Tapping a row marks the notice read, greys its title and opens
 * NoticeDetailActivity with the notice's id, picture and title. mPage is shared: pull-down resets
 * it, pull-up increments it and a failed later page steps it back.
 */
package com.galrania.huhacity.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.entities.CityEntity;
import com.galrania.huhacity.datas.entities.NoticeEntity;
import com.galrania.huhacity.datas.entities.UserEntity;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshBase;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_notice_list)
public class NoticeListActivity extends ToolBarActivity implements PullToRefreshBase.OnRefreshListener<ListView> {

    /**
     * Intent extra keys, the same strings NoticeDetailActivity reads for its title and share icon.
     */
    public static final String TITLE = "title";
    public static final String ICON_URL = "icon_url";
    /**
     * Page size sent as "num"; onFinished also uses it to decide whether more data may exist.
     */
    private static final int PAGE_NUM = 10;

    @ViewInject(R.id.refresh_view_listview)
    private PullToRefreshListView mRefreshView;
    private QuickAdapter<NoticeEntity> mAdapter;
    /**
     * Page most recently requested; 0 is the first page.
     */
    private int mPage = 0;

    @Override
    protected void init(Bundle savedInstanceState) {
        initRefreshView();
        // Returning false makes the idle handler run once and then be removed from the queue.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                startRefresh();
                return false;
            }
        });
    }

    private void startRefresh() {
        requestDatas(0, true);
    }

    private void initRefreshView() {
        mRefreshView.setPullRefreshEnabled(true);
        mRefreshView.setPullLoadEnabled(true);
        mRefreshView.setOnRefreshListener(this);

        mAdapter = new QuickAdapter<NoticeEntity>(mContext, R.layout.listview_item_notice) {
            @Override

            protected void convert(AdapterViewHolder helper, NoticeEntity item) {
                // Read notices get a grey title and unread ones a black title.
                helper.setTextColorRes(R.id.tv_title, item.isRead()?R.color.app_c5_gray:R.color.app_c8_black);
                helper.setText(R.id.tv_title, item.getNoticetitle());
                helper.setImageUrl(R.id.iv_picture, item.getTitlepic());
                helper.setText(R.id.tv_datetime, item.getCreatetime());
            }
        };
        mRefreshView.setAdapter(mAdapter);

    }

    @Event(value = R.id.refresh_view, type = AdapterView.OnItemClickListener.class)
    private void onListViewItemClick(AdapterView<?> parent, View view, int position, long id) {
        NoticeEntity item = mAdapter.getItem(position);
        // Marks the item read and recolours the row at once through its AdapterViewHolder tag,
        // without rebinding the list.
        item.read();
        ((AdapterViewHolder)view.getTag()).setTextColorRes(R.id.tv_title,R.color.app_c5_gray);
        Intent intent = new Intent(mContext, NoticeDetailActivity.class);
        // The notice id is passed under "web_id".
        intent.putExtra("web_id", item.getNoticeid());
        intent.putExtra(ICON_URL, item.getTitlepic());
        intent.putExtra(TITLE, item.getNoticetitle());
        startActivity(intent);
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        mPage = 0;
        requestDatas(mPage, false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The pre-increment sends the new page and keeps mPage equal to it.
        requestDatas(++mPage, false);
    }

    // 请求数据
    private void requestDatas(final int page, final boolean showDialog) {
        //获取当前所在城市的实体
        CityEntity city = HuhaApp.getmApp().getCurrentCity();
        // With no current city, no request is made, the no-city dialog opens and a pull indicator
        // is completed.
        if (city == null) {
            // When there is no city, the pull indicator is closed here because no request will
            // reach onFinished.
            AppHelper.openNoCityDialog(this);
            if (!showDialog) {
                if (page <= 0) {
                    mRefreshView.onPullDownRefreshComplete();
                } else {
                    mRefreshView.onPullUpRefreshComplete();
                }
            }
        } else {
            // Cancelling the earlier request keeps late callbacks from an older page off the list.
            this.cancelRequest();
            if (showDialog)
                this.showProgressDialog();

            UserEntity user = HuhaApp.getmApp().getUserEntity();
            //请求地址
            HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(AppHelper.buildUrl("v1/app/notics"));
            //填写实体的地区编号
            params.addBodyParameter("cityid", city.getCityid());
            //若不是匿名用户
            if (!user.isGuest())
                params.addBodyParameter("userid", user.getUserid());
            // Sends the field mPage, not the argument; each caller sets mPage to the requested
            // page first.
            params.addBodyParameter("page", String.valueOf(mPage));
            params.addBodyParameter("num", String.valueOf(PAGE_NUM));

            this.mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<ArrayList<NoticeEntity>>>() {

                @Override
                public void onSuccess(BaseType<ArrayList<NoticeEntity>> result) {
                    final ArrayList<NoticeEntity> list = result.getObject();
                    // The first page replaces the list and later pages append to it; a not-found
                    // result adds a toast that depends on which page it is.
                    if (mPage == 0) {
                        if (result.isNotFound())
                            ToastUtils.show(mContext, "未找到相关公告信息~");
                        mAdapter.replaceAll(list);
                    } else {
                        if (result.isNotFound()) {
                            ToastUtils.show(mContext, "没有更多数据了~");
                        }
                        mAdapter.addAll(list);
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean isOnCallback) {
                    // Steps the page back so the next pull-up asks for the same page again.
                    if (page > 0) mPage--;
                    ToastUtils.show(mContext, "加载数据失败了！");
                }

                @Override
                public void onCancelled(Callback.CancelledException e) {

                }

                @Override
                public void onFinished() {
                    if (!showDialog) {
                        // Uses the requested page, since onError may already have stepped mPage back.
                        if (page <= 0) {
                            mRefreshView.onPullDownRefreshComplete();
                        } else {
                            mRefreshView.onPullUpRefreshComplete();
                        }
                        // More data is assumed only if the list holds at least (mPage+1)*PAGE_NUM
                        // rows. For example, with mPage 1 that is 20, so 15 rows turns pull-up
                        // loading off.
                        int itemCount = (mPage + 1) * PAGE_NUM;
                        mRefreshView.setHasMoreData(mAdapter.getCount() >= itemCount);
                    } else {
                        // The dialog path is used only by the first load, which shows no pull
                        // indicator.
                        dismissProgressDialog();
                    }
                }
            });
        }
    }
}
