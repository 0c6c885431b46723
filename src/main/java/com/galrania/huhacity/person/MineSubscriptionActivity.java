/*
 * Lists information articles for the signed-in user in a pull-to-refresh list, ten per page: a
 * pull down reloads page 0 and a pull up fetches the next page. loadInfos builds the request, and
 * LoadInfosCallback either replaces or appends the adapter's rows. The callback then tells the
 * list whether more pages may exist and ends the matching refresh animation. Tapping a row marks
 * the article read and opens its detail screen. Toolbar items open the hot-news, collected-news
 * and followed-merchant screens.
 */
package com.galrania.huhacity.person;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuItem;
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
import com.galrania.huhacity.datas.entities.LocationEntity;
import com.galrania.huhacity.entities.ZiXunEntity;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.ui.activity.HotInformationListActivity;
import com.galrania.huhacity.ui.activity.InformationDetailActivity;
import com.galrania.huhacity.ui.activity.MineCollectActivity;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper.MyRequestParams;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshBase;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshBase.OnRefreshListener;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 功能：我的关注资讯界面
 */
@ContentView(R.layout.layout_pulltorefersh_listview)
public class MineSubscriptionActivity extends ToolBarActivity implements
        OnRefreshListener<ListView> {

    @ViewInject(R.id.pulltorefreshlistview)
    PullToRefreshListView refreshList;
    
    private ListView listView;

    QuickAdapter<ZiXunEntity> adapter;

    /**
     * Last page requested. It is reset to 0 on a pull down and pre-incremented on a pull up, so
     * pages go 0, 1, 2 as the user keeps pulling.
     */
    int pageIndex = 0;
    
    
    /**
     * Handle of the pending request, kept so the next load can cancel it.
     */
    private Callback.Cancelable requestCallback = null;
    private void loadInfos(final int page) {
        // A still-running request is cancelled before a new one starts, so at most one list load
        // is pending at a time.
        if (requestCallback != null && !requestCallback.isCancelled()) {
            requestCallback.cancel();
        }
        MyRequestParams params = new MyRequestParams(AppHelper.buildUrl("v1/app/infors"));
        params.addBodyParameter("userid",
                HuhaApp.getmApp().getUserEntity().getUserid());
        LocationEntity mLocation = HuhaApp.getmApp().getLocationEntity();
        // Coordinates are sent only when the stored location is valid; otherwise the request
        // carries no position.
        if (mLocation.isValid()) {
            params.addBodyParameter("longitude",
                    String.valueOf(mLocation.getLongitude()));
            params.addBodyParameter("latitude",
                    String.valueOf(mLocation.getLatitude()));
        }
        params.addBodyParameter("isuser", "1");
        params.addBodyParameter("page", String.valueOf(page));
        // The page size of 10 here must match the 10 used in LoadInfosCallback to decide whether
        // more pages exist.
        params.addBodyParameter("num", String.valueOf(10));
        params.addBodyParameter("isdistinctrank", "0");
        params.addBodyParameter("ishotrank", "0");// 是否热门排行
        params.addBodyParameter("iscollection", "0");// 是否已收藏
        // The callback captures this page number, so the response is applied as a replace or an
        // append whenever it arrives.
        requestCallback =  HttpHelper.post(params, new LoadInfosCallback(this, page));
    }

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        listView = refreshList.getRefreshableView();
        // Puts the list into a pull-down refresh after a 200 ms delay and enables pull-up loading,
        // so both directions drive loadInfos through the two refresh callbacks below.
        refreshList.doPullRefreshing(true, 200L);
        refreshList.setOnRefreshListener(this);
        refreshList.setPullLoadEnabled(true);
        adapter = new SubscriptionInfoAdapter(this, mContext,
                R.layout.listview_item_infomation);
        listView.setOnItemClickListener(new InformationItemClickListener(this));
        listView.setAdapter(adapter);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageIndex = 0;
        loadInfos(pageIndex);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadInfos(++pageIndex);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_subscription, menu);
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.hot_infomation:// 热点资讯
            {
                Intent intent =  new Intent(mContext, HotInformationListActivity.class);
                startActivity(intent);
            }
                break;
            case R.id.mine_collect_information:// 资讯收藏
            {
                Intent intent = new Intent(mContext, MineCollectActivity.class);
                // MineCollectActivity reads this extra under the key collect_type.
                intent.putExtra("collect_type", 5);
                startActivity(intent);
            }
                break;
            case R.id.mine_subscription_merchant:// 商家关注
            {
                Intent intent = new Intent(mContext, MineSubscriptionMerchantActivity.class);
                startActivity(intent);
            }
                break;

            default:
                break;
        }
        // Every item, handled or not, is still passed on to the superclass.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Page 0 replaces the list, later pages are appended; a full page leaves loading on.
     */
    static class LoadInfosCallback implements Callback.CommonCallback<BaseType<ArrayList<ZiXunEntity>>> {
        private final MineSubscriptionActivity activity;
        private final int page;

        LoadInfosCallback(MineSubscriptionActivity activity, int page) {
            this.activity = activity;
            this.page = page;
        }

        @Override
        public void onSuccess(BaseType<ArrayList<ZiXunEntity>> result) {
            // Page 0 replaces everything, even when the result holds no list. Later pages are
            // appended only when the server returns a list.
            if (page == 0) {
                activity.adapter.replaceAll(result.getObject());
            } else if (result.getObject() != null) {
                activity.adapter.addAll(result.getObject());
            }
            // Example: after page 2 the list needs at least (2 + 1) * 10 = 30 rows to keep pull-up
            // loading on, so 27 rows turns it off. The count is the running total, so a short
            // earlier page also turns it off.
            activity.refreshList.setHasMoreData(activity.adapter.getCount() >= (page + 1) * 10);
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // A failure only shows a toast and leaves the current rows in place.
            ToastUtils.show(activity.mContext, "加载数据失败了！");
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
        }

        @Override
        public void onFinished() {
            // The same page number decides which refresh animation ends: the pull-down one for
            // page 0 and the pull-up one for any other page.
            if (page == 0) {
                activity.refreshList.onPullDownRefreshComplete();
            } else {
                activity.refreshList.onPullUpRefreshComplete();
            }
        }
    }

    static class SubscriptionInfoAdapter extends QuickAdapter<ZiXunEntity> {
        SubscriptionInfoAdapter(MineSubscriptionActivity activity, android.content.Context context, int layoutResId) {
            super(context, layoutResId);
        }

        @Override
        protected void convert(AdapterViewHolder helper, ZiXunEntity item) {
            // Each article row shows its picture, title, merchant name and creation time.
            helper.setImageUrl(R.id.iv_picture, item.getTitlepic());
            helper.setText(R.id.tv_title, item.getInfotitle());
            helper.setText(R.id.tv_from, item.getMerchantname());
            helper.setText(R.id.tv_date, item.getCreatetime());
        }
    }

    /**
     * Opens the article and marks it read; the list view's header rows are counted out.
     */
    static class InformationItemClickListener implements AdapterView.OnItemClickListener {
        private final MineSubscriptionActivity activity;

        InformationItemClickListener(MineSubscriptionActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ZiXunEntity entity = (ZiXunEntity) parent.getItemAtPosition(position);
            // The entity is marked read before the detail screen opens, and only its info id is
            // passed along.
            entity.read();
            Intent intent = new Intent(activity.mContext, InformationDetailActivity.class);
            intent.putExtra(InformationDetailActivity.VAL_INFORMATION_ID, entity.getInfoid());
            activity.startActivity(intent);
        }
    }
}
