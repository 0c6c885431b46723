/*
 * Shows a paged, pull-to-refresh list of notices for the current city and opens a notice's detail
 * when a row is tapped. Pulling down cancels any pending request, resets the page to 0 and asks
 * for it again. Pulling up asks for the next page. Each request's reply goes to a new
 * NoticeListCallback, and after setup a NoticeIdleHandler is queued to run once the main message
 * queue goes idle.
 */
package com.galrania.huhacity.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaCityApplication;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.base.adapter.BaseListAdapter;
import com.galrania.huhacity.base.adapter.ListItemViewHolder;
import com.galrania.huhacity.entities.CityEntity;
import com.galrania.huhacity.entities.NoticeEntity;
import com.galrania.huhacity.entities.UserEntity;
import com.galrania.huhacity.tools.ApiHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.ui.pullrefresh.OnRefreshListener;
import com.galrania.huhacity.ui.pullrefresh.PullToRefreshBase;
import com.galrania.huhacity.ui.pullrefresh.PullToRefreshListView;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_notice_list)
public class NoticeListActivity extends ToolBarActivity implements OnRefreshListener<ListView>{
	@ViewInject(R.id.refreshview_listview)
	PullToRefreshListView	listView;
	BaseListAdapter<NoticeEntity> adapter;
	Callback.Cancelable				refreshCall;
	/**
	 * Index of the last requested page, with 0 as the first; after a refresh followed by two
	 * pull-ups, pages 0, 1 and 2 have been requested in that order.
	 */
	int page = 0;
	
	/**
	 * The city, the page index and, for signed-in users, the user id are sent. The request is posted
	 * with a new NoticeListCallback each time.
	 */
	private Callback.Cancelable requestNotices(int pageIndex){
		// City and user are read from the application on every call, so a change made elsewhere
		// applies to the next page requested.
		CityEntity cityEntity = HuhaCityApplication.getInstance().getCity();
		UserEntity userEntity = HuhaCityApplication.getInstance().getUser();
		HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(ApiHelper.getApiUrl("v1/app/notics"));
		params.addBodyParameter("cityid", cityEntity.getCityid());
		// Guests are sent without a userid, so the server sees no user.
		if(!userEntity.isGuset())
			params.addBodyParameter("userid", userEntity.getUserid());
		params.addBodyParameter("page", String.valueOf(pageIndex));
		// The returned Cancelable is kept in refreshCall, which lets a later pull-down stop this
		// request.
		return HttpHelper.post(params, new NoticeListCallback(this));
	}
	
	private void setupListView(){
		listView.setPullRefreshEnabled(true);
		listView.setPullLoadEnabled(true);
		listView.setOnRefreshListener(this);
		// Both the activity and the context field are handed to the adapter.
		adapter = new NoticeListAdapter(NoticeListActivity.this, context, R.layout.listview_item_notice);
		listView.setAdapter(adapter);
	}
	
	@Event(value = R.id.list_view, type = AdapterView.OnItemClickListener.class)
	private void onListViewItemClick(AdapterView<?> parent, View view, int position, long id){
		// The entity is marked read, and the visible row's title is greyed at once through the
		// view holder stored as that row's tag.
		NoticeEntity item = adapter.getItem(position);
		item.read();
		((ListItemViewHolder)view.getTag()).setTextColorRes(R.id.tv_title, R.color.app_c5_gray);
		Intent intent = new Intent(context, NoticeDetailActivity.class);
		intent.putExtra("web_id", item.getNoticeid());
		
		// The notice id goes in as a top-level extra, while the picture URL and title travel
		// together in a Bundle under "extra".
		Bundle bundle = new Bundle();
		bundle.putString("icon_url", item.getTitlepic());
		bundle.putString("title", item.getNoticetitle());
		intent.putExtra("extra", bundle);
		
		startActivity(intent);
	}
	
	
	@Override
	protected void onAfterCreate(Bundle savedInstanceState){
		setupListView();
		// The idle handler runs only after the queue has drained, which is after the list view and
		// adapter above are in place.
		Looper.myQueue().addIdleHandler(new NoticeIdleHandler(this));
	}



	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView){
		// Any request still running is cancelled first, so that only one refresh reply is pending.
		if(refreshCall != null){
			refreshCall.cancel();
			refreshCall = null;
		}
		page = 0;
		refreshCall = requestNotices(page);
	}

	@Override
	public void onPullUpToLoadMore(PullToRefreshBase<ListView> refreshView) {
		// Pre-increment: the page counter is advanced before the request is built, so page always
		// holds the index just requested.
		refreshCall = requestNotices(++page);
	}
}
