package com.galrania.huhacity.person;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaCityApplication;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.entities.LocationEntity;
import com.galrania.huhacity.entities.ZiXunEntity;
import com.galrania.huhacity.home.HotInformationListActivity;
import com.galrania.huhacity.tools.ApiHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper.MyRequestParams;
import com.galrania.huhacity.ui.pullrefresh.OnRefreshListener;
import com.galrania.huhacity.ui.pullrefresh.PullToRefreshBase;
import com.galrania.huhacity.ui.pullrefresh.PullToRefreshListView;

import com.galrania.huhacity.base.adapter.BaseListAdapter;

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

    BaseListAdapter<ZiXunEntity> adapter;

    int pageIndex = 0;
    
    
    /**
     * Holds the request in flight so that starting a new load cancels the previous one, and
     * results from an older page do not arrive after a newer request.
     */
    private Callback.Cancelable requestCallback = null;
    private void loadInfos(final int page) {
        if (requestCallback != null && !requestCallback.isCancelled()) {
            requestCallback.cancel();
        }
        MyRequestParams params = new MyRequestParams(ApiHelper.buildUrl("v1/app/infors"));
        params.addBodyParameter("userid",
                HuhaCityApplication.getInstance().getUser().getUserid());
        LocationEntity mLocation = HuhaCityApplication.getInstance().getLocation();
        // Coordinates are sent only when the stored location is valid. Otherwise the request has
        // no position.
        if (mLocation.isValid()) {
            params.addBodyParameter("longitude",
                    String.valueOf(mLocation.getLongitude()));
            params.addBodyParameter("latitude",
                    String.valueOf(mLocation.getLatitude()));
        }
        params.addBodyParameter("isuser", "1");
        // Pages are counted from 0, with 10 items per page. For example, page 2 asks for items 20
        // to 29.
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("num", String.valueOf(10));
        params.addBodyParameter("isdistinctrank", "0");
        params.addBodyParameter("ishotrank", "0");// 是否热门排行
        params.addBodyParameter("iscollection", "0");// 是否已收藏
        requestCallback =  HttpHelper.post(params, new LoadInfosCallback(this, page));
    }

    @Override
    protected void onCreateContent(@Nullable Bundle savedInstanceState) {
        listView = refreshList.getRefreshableView();
        refreshList.startRefreshing(true, 200L);
        refreshList.setOnRefreshListener(this);
        refreshList.setPullLoadEnabled(true);
        adapter = new SubscriptionInfoAdapter(this, context,
                R.layout.listview_item_infomation);
        listView.setOnItemClickListener(new InformationItemClickListener(this));
        listView.setAdapter(adapter);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down always restarts from page 0.
        pageIndex = 0;
        loadInfos(pageIndex);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // pageIndex is advanced before the request is sent. It stays advanced even if that request
        // fails or is cancelled.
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
                Intent intent =  new Intent(context, HotInformationListActivity.class);
                startActivity(intent);
            }
                break;
            case R.id.mine_collect_information:// 资讯收藏
            {
                Intent intent = new Intent(context, MineCollectActivity.class);
                intent.putExtra("collect_type", 5);
                startActivity(intent);
            }
                break;
            case R.id.mine_subscription_merchant:// 商家关注
            {
                Intent intent = new Intent(context, MineSubscriptionMerchantActivity.class);
                startActivity(intent);
            }
                break;

            default:
                break;
        }
        // Handled items still fall through to the superclass, and its result is returned.
        return super.onOptionsItemSelected(item);
    }

}
