/*
 * Lists the merchants the current user follows, ten per page, with pull down to reload and pull up
 * to load more, plus an edit mode for unfollowing several at once. Page requests go to
 * attentionmerchants and are handled by AttentionListCallback with the page number, and starting
 * one cancels any request still running. A checkable toolbar item toggles edit mode, which turns
 * on multiple choice and the bottom menu and blocks pulling. cancelAttention posts the given ids
 * to cancelattention and passes the removed entries to CancelAttentionCallback.
 */
package com.galrania.huhacity.person;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.galrania.framework.util.DensityUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaCityApplication;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.base.adapter.BaseListAdapter;
import com.galrania.huhacity.entities.LocationEntity;
import com.galrania.huhacity.entities.MerchantEntity;
import com.galrania.huhacity.tools.ApiHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper.MyRequestParams;
import com.galrania.huhacity.ui.BottomMenuView;
import com.galrania.huhacity.ui.pullrefresh.OnRefreshListener;
import com.galrania.huhacity.ui.pullrefresh.PullToRefreshBase;
import com.galrania.huhacity.ui.pullrefresh.PullToRefreshListView;

import java.util.List;

import org.xutils.common.Callback.Cancelable;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 功能：我的关注商家列表
 */
@ContentView(R.layout.activity_mine_attention)
public class MineAttentionActivity extends ToolBarActivity implements
		OnRefreshListener<ListView> {

	@ViewInject(R.id.pulltorefreshlistview)
	PullToRefreshListView listView;

	@ViewInject(R.id.layout_edit)
	BottomMenuView bottomMenu;

	/**
	 * Page last requested: reset to 0 on pull down and raised by one before each pull up request,
	 * so the first pull up asks for page 1.
	 */
	int pageIndex;
	ListView contentListView;
	private MenuItem editMenuItem;

	BaseListAdapter<MerchantEntity> merchantAdapter;

	/**
	 * Handle of the running page request, kept so a later request can cancel it.
	 */
	private Cancelable requestCallback;
	boolean editMode = false;

	/**
	 * The parameter, not the field, is what gets sent as page, with a fixed size of 10.
	 * Coordinates are added only for a valid location.
	 */
	private void loadMerchants(int pageIndex) {
		// a newer page request replaces any one still running
		if (requestCallback != null && !requestCallback.isCancelled()) {
			requestCallback.cancel();
		}
		MyRequestParams requestParams = new MyRequestParams(
				ApiHelper.buildApiUrl("v1/app/attentionmerchants"));
		requestParams.addBodyParameter("userid", HuhaCityApplication.getInstance().getUser()
				.getUserid());

		LocationEntity location = HuhaCityApplication.getInstance().getLocation();
		if (location.isValid()) {
			requestParams.addBodyParameter("longitude",
					String.valueOf(location.getLongitude()));
			requestParams.addBodyParameter("latitude",
					String.valueOf(location.getLatitude()));
		}
		requestParams.addBodyParameter("page", String.valueOf(pageIndex));
		requestParams.addBodyParameter("num", String.valueOf(10));
		requestCallback = HttpHelper.post(requestParams, new AttentionListCallback(this, pageIndex));
	}

	/**
	 * 取消关注商家
	 * 
	 * @param sb
	 *            商家ID
	 * @param removeList
	 *            列表
	 */
	final void cancelAttention(StringBuffer sb, List<MerchantEntity> removeList) {

		// The ids go out as the buffer's single string; removeList is handed to
		// CancelAttentionCallback together with this activity.
		showDialog(384);
		MyRequestParams requestParams = new MyRequestParams(
				ApiHelper.buildApiUrl("v1/app/cancelattention"));
		requestParams.addBodyParameter("merchantid", sb.toString());
		requestParams.addBodyParameter("userid", HuhaCityApplication.getInstance().getUser()
				.getUserid());
		HttpHelper.post(requestParams, new CancelAttentionCallback(this, removeList));
	}

	void initBottomMenu() {

		// The bottom menu offers only the cancel-follow action on this screen.
		bottomMenu.setOtherNameVisiable(View.GONE);
		bottomMenu.setOperateName(R.string.cancel_attention);
	}

	@Override
	protected void initData(@Nullable Bundle savedInstanceState) {
		initBottomMenu();
		contentListView = listView.getRefreshableView();
		listView.setOnRefreshListener(this);
		listView.setPullLoadEnabled(true);
		// The first load is started through the pull-to-refresh control, after the refresh
		// listener has been registered.
		listView.doPullRefreshing(true, 200L);

		contentListView
				.setDividerHeight(DensityUtils.dp2px(context, 8));
		contentListView.setDivider(getResources().getDrawable(
				R.drawable.bitmap_divider_vertical_8dp_gray));

		merchantAdapter = new MerchantEditAdapter(this, context,
				R.layout.listview_item_merchant_edit);
		contentListView
				.setAdapter(merchantAdapter);

		contentListView.setOnItemClickListener(new MerchantEditItemClickListener(this));

		bottomMenu.setBottomMenuClickListener(new MerchantEditBottomMenuListener(this));
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageIndex = 0;
		loadMerchants(0);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Raises the field first, then requests that page.
		pageIndex++;
		loadMerchants(pageIndex);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		editMenuItem = menu.add(0, R.id.edit, 0, getString(R.string.edit));
		editMenuItem.setCheckable(true).setChecked(false)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.edit) {
			// The item's checked state tracks edit mode. Leaving it unchecks every row, turns off
			// choice mode, re-enables both pulls and clears the bottom menu's checks; entering it
			// does the reverse but leaves row checks alone.
			if (item.isChecked()) {
				item.setChecked(false);
				item.setTitle(getString(R.string.edit));
				bottomMenu.setVisibility(View.GONE);
				for (int i = 0; i < contentListView.getCount(); i++) {
					contentListView.setItemChecked(i, false);
				}
				contentListView
						.setChoiceMode(ListView.CHOICE_MODE_NONE);
				listView.setPullLoadEnabled(true);
				listView.setPullRefreshEnabled(true);
				bottomMenu.clearChecks();
				editMode = false;
			} else {
				item.setTitle(getString(R.string.finish));
				item.setChecked(true);
				bottomMenu.setVisibility(View.VISIBLE);
				contentListView
						.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
				listView.setPullLoadEnabled(false);
				listView.setPullRefreshEnabled(false);
				editMode = true;
			}
			// Redraws the rows after either switch so they match the new mode.
			merchantAdapter.notifyDataSetChanged();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
