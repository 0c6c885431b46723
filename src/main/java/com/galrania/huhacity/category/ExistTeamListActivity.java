/*
 * Lists the teams attached to one product, using a pull-to-refresh list that loads ten teams per
 * page. The product id must come in the `key_productid` extra, or the screen finishes at once.
 * Pull-down and pull-up share `pageIndex` and both go through `loadTeams`. `loadTeams` cancels any
 * request still running before it posts a new one, so only the latest request's handle is kept.
 * Tapping a row opens the team detail screen for that team's `aggid`.
 */
package com.galrania.huhacity.category;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.adapter.BaseListAdapter;
import com.galrania.huhacity.base.HuhaCityApplication;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.entities.TeamEntity;
import com.galrania.huhacity.team.TeamDetailActivity;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper.MyRequestParams;
import com.galrania.huhacity.ui.pullrefresh.OnRefreshListener;
import com.galrania.huhacity.ui.pullrefresh.PullToRefreshBase;
import com.galrania.huhacity.ui.pullrefresh.PullToRefreshListView;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.layout_pulltorefersh_listview)
public class ExistTeamListActivity extends ToolBarActivity implements AdapterView.OnItemClickListener, OnRefreshListener<ListView> {
	BaseListAdapter<TeamEntity> teamAdapter;
	@ViewInject(R.id.pulltorefreshlistview)
	PullToRefreshListView pullRefreshListView;
	int pageIndex;
	private String productId;
	/**
	 * Handle of the most recent team request, kept so that the next load can cancel it if it is
	 * still pending.
	 */
	private Callback.Cancelable requestHandle;

	private void loadTeams(int page) {
		// Cancelling a pending request means a quick pull-up right after a pull-down cannot leave
		// two pages arriving in either order.
		if (requestHandle != null && !requestHandle.isCancelled()) {
			requestHandle.cancel();
		}
		MyRequestParams params = new MyRequestParams(String.format("http://www.cityapp.example/tttc/%s", "v1/app/agglomerations"));
		// The user id comes from the current application user. `iscollection` is always sent as
		// "0", and the product id narrows the list to one product.
		params.addBodyParameter("userid", HuhaCityApplication.getInstance().getUser().getUserid());
		params.addBodyParameter("page", String.valueOf(page));
		params.addBodyParameter("num", String.valueOf(10));
		params.addBodyParameter("iscollection", "0");
		params.addBodyParameter("productid", productId);
		requestHandle = HttpHelper.post(params, new TeamLoadCallback(this, page));
	}
	/**
	 * Returns false and leaves `productId` unset when the extra is missing.
	 */
	private boolean hasProductExtra() {
		boolean bReady = false;
		if (getIntent().hasExtra("key_productid")) {
			bReady = true;
			productId = getIntent().getStringExtra("key_productid");
		}
		return bReady;
	}
	@Override
	protected void initViews(@Nullable Bundle savedInstanceState) {
		if (!hasProductExtra()) {
			ToastUtils.show(context, R.string.args_illeage);
			finish();
		} else {
			pullRefreshListView.doPullRefreshing(true, 200);
			pullRefreshListView.setPullLoadEnabled(true);
			pullRefreshListView.setOnRefreshListener(this);
			ListView listView = pullRefreshListView.getRefreshableView();
			listView.setDivider(getResources().getDrawable(R.drawable.ic_line5));
			// The adapter is stored in the field as it is attached, because `onItemClick` reads
			// rows back from it.
			listView.setAdapter(teamAdapter = new TeamAdapter(this, context, R.layout.listview_item_team));
			listView.setOnItemClickListener(this);
		}
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageIndex = 0;
		loadTeams(0);
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pre-increment: after a refresh to page 0, the first pull-up loads page 1.
		loadTeams(++pageIndex);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(context, TeamDetailActivity.class);
		// No header views are added to this list, so the click position maps directly to the
		// adapter index.
		intent.putExtra("key_aggid", teamAdapter.getItem(position).getAggid());
		startActivity(intent);
	}
}
