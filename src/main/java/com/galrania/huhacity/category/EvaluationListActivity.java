/*
 * Shows a merchant's evaluations in a pull-to-refresh list, fetched ten at a time. The merchant id
 * and name must arrive as intent extras, or the screen closes before any view is set up. Pulling
 * down resets the shared `pageIndex` to 0, and pulling up requests the next page. Both send the
 * request through `loadEvaluations`, which hands this activity and the page number to
 * `EvaluationLoadCallback`. The submit button opens the publish screen for a result, and a
 * successful result reruns the pull refresh.
 */
package com.galrania.huhacity.category;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.EvaluationPublishActivity;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.BaseActivity;
import com.galrania.huhacity.base.adapter.BaseListAdapter;
import com.galrania.huhacity.entities.EvaluationEntity;
import com.galrania.huhacity.tools.ApiHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper.MyRequestParams;
import com.galrania.huhacity.ui.pullrefresh.OnRefreshListener;
import com.galrania.huhacity.ui.pullrefresh.PullToRefreshBase;
import com.galrania.huhacity.ui.pullrefresh.PullToRefreshListView;
import com.galrania.ui.scaleimage.ScaleImageContainerView;
import com.galrania.ui.scaleimage.ScaleImageHelper;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_evaluation_list)
public class EvaluationListActivity extends BaseActivity implements OnRefreshListener<ListView> {
	@ViewInject(R.id.toolbar) Toolbar toolbar;
	@ViewInject(R.id.pulltorefreshlistview) PullToRefreshListView pullRefreshListView;
	BaseListAdapter<EvaluationEntity> evaluationAdapter;
	/**
	 * Zero-based number of the page last requested. Pull-down sets it to 0 and pull-up
	 * pre-increments it, so the pages requested run 0, 1, 2 and so on.
	 */
	int pageIndex;
	private String merchantId, merchantName;
	@ViewInject(R.id.expanded_image) ScaleImageContainerView expandedImage;
	@ViewInject(R.id.container) View container;
	ScaleImageHelper expandedImageHelper;

	/**
	 * Passes the same two merchant extras that this screen received, so the publish screen targets
	 * the same merchant. `onActivityResult` handles the reply to request code 0.
	 */
	@Event(R.id.submit) private void submitEvaluation(View submit) {
		Intent intent = new Intent(context, EvaluationPublishActivity.class);
		intent.putExtra("merchantid", merchantId);
		intent.putExtra("merchantname", merchantName);
		startActivityForResult(intent, 0);
	}
	/**
	 * Posts the merchant id, the page and a fixed page size of 10. For example, page 2 asks the
	 * server for the third block of ten evaluations.
	 */
	private void loadEvaluations(int page) {
		MyRequestParams params = new MyRequestParams(ApiHelper.buildUrl("v2/app/merchantcomments"));
		params.addBodyParameter("merchantid", merchantId);
		params.addBodyParameter("page", String.valueOf(page));
		params.addBodyParameter("num", String.valueOf(10));
		HttpHelper.post(params, new EvaluationLoadCallback(this, page));
	}
	/**
	 * Both extras must be present. If either one is missing, neither field is assigned and the
	 * method returns false.
	 */
	private boolean readMerchantExtras() {
		boolean bReady = false;
		if (getIntent().hasExtra("merchantid") && getIntent().hasExtra("merchantname")) {
			bReady = true;
			merchantId = getIntent().getStringExtra("merchantid");
			merchantName = getIntent().getStringExtra("merchantname");
		}
		return bReady;
	}
	@Override
	protected void initViews(@Nullable Bundle savedInstanceState) {
		// Without the merchant extras there is nothing to query, so the user sees a toast and the
		// activity finishes without building the list.
		if (!readMerchantExtras()) {
			ToastUtils.show(context, R.string.args_illeage);
			finish();
		} else {
			setSupportActionBar(toolbar);
			evaluationAdapter = new EvaluationAdapter(this, context, R.layout.layout_item_evaluation);
			pullRefreshListView.getRefreshableView().setDivider(getResources().getDrawable(R.drawable.ic_line5));
			pullRefreshListView.setPullLoadEnabled(true);
			pullRefreshListView.setOnRefreshListener(this);
			pullRefreshListView.getRefreshableView().setAdapter(evaluationAdapter);
			// The first load is started only after the adapter and the refresh listener are in
			// place.
			pullRefreshListView.doPullRefreshing(true, 200);
		}
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageIndex = 0;
		loadEvaluations(pageIndex);
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pre-increment, so the first pull-up after a refresh requests page 1 rather than page 0
		// again.
		loadEvaluations(++pageIndex);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only `RESULT_OK` reloads the list; a cancelled publish leaves the current pages as they
		// are.
		if (resultCode == RESULT_OK) {
			pullRefreshListView.doPullRefreshing(true, 200);
		}
	}

	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the enlarged image is showing, the back key only closes it and is consumed.
		// Otherwise the default back handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && expandedImage.isShown()) {
			expandedImageHelper.hide();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
