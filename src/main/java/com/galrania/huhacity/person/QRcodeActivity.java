/*
 * Lists the merchants tied to one lottery, in pages, under a header that holds a QR image.
 * initData requires key_lotteryid, sets up pull-to-refresh with a non-selectable header, and
 * attaches MerchantListAdapter. A refresh resets to page 0 and a load-more asks for the next page.
 * Each load cancels any pending request before posting to lotcoderule, and PageRequestCallback
 * receives the page number. onCreateDialog builds a phone-list dialog and a QR dialog on demand.
 */
package com.galrania.huhacity.person;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.galrania.framework.util.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaCityApplication;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.base.adapter.BaseListAdapter;
import com.galrania.huhacity.category.MerchantDetailActivity;
import com.galrania.huhacity.entities.LocationEntity;
import com.galrania.huhacity.entities.MerchantEntity;
import com.galrania.huhacity.tools.AlertBuilder;
import com.galrania.huhacity.tools.ApiHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.ui.component.QrCodeDialogView;
import com.galrania.huhacity.ui.pullrefresh.OnRefreshListener;
import com.galrania.huhacity.ui.pullrefresh.PullToRefreshBase;
import com.galrania.huhacity.ui.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.layout_pulltorefersh_listview)
@SuppressLint("InflateParams")
public class QRcodeActivity extends ToolBarActivity implements
		AdapterView.OnItemClickListener,
		OnRefreshListener<ListView> {
	@ViewInject(R.id.pulltorefreshlistview)
	PullToRefreshListView listView;
	/**
	 * Passed unchanged to the QR dialog when it is first created.
	 */
	Bitmap qrCodeBitmap;
	BaseListAdapter<MerchantEntity> adapter;
	ImageView qrCodeView;
	/**
	 * Zero-based page index: 0 after a refresh, then 1, 2 and so on for each load-more.
	 */
	int page;

	View headerView;

	/**
	 * The id for the phone-list dialog, which needs a "phone" list in the dialog bundle.
	 */
	private final int phoneDialogId = 2440;

	private Callback.Cancelable request;

	/**
	 * The id for the QR dialog, which is opened from the header image.
	 */
	private final int qrCodeDialogId = 2449;

	private String lotteryId;

	@Override
	protected void initData(@Nullable Bundle savedInstanceState) {
		if (!readLotteryId()) {
			ToastUtils.show(context, R.string.args_illeage);
			finish();
		} else {
			// 显示刷新
			listView.setRefreshing(true, 200L);
			listView.setOnRefreshListener(this);
			listView.setPullLoadEnabled(true);
			ListView merchantListView = listView.getRefreshableView();
			headerView = LayoutInflater.from(context).inflate(
					R.layout.layout_qrcode_header, null);
			// The header is added as non-selectable and starts hidden, and it shifts every list
			// position down by one.
			merchantListView.addHeaderView(headerView, null, false);
			headerView.setVisibility(View.GONE);

			adapter = new MerchantListAdapter(this, context,
					R.layout.listview_item_youhui_merchant);
			merchantListView.setAdapter(adapter);
			merchantListView.setOnItemClickListener(this);

			qrCodeView = (ImageView) headerView.findViewById(R.id.qrCode);
			qrCodeView.setOnClickListener(new QrCodeClickListener(this));
		}
	}

	private boolean readLotteryId() {
		boolean result = false;
		if (getIntent().hasExtra("key_lotteryid")) {
			lotteryId = getIntent().getStringExtra("key_lotteryid");
			result = true;
		}
		return result;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 0;
		loadCodeRules(page);
	}

	@Override
	public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
		// Pre-increment means a list at page 0 requests page 1 and then keeps 1 as its current
		// page.
		loadCodeRules(++page);
	}

	private void loadCodeRules(int currentPage) {
		// Only one page request is kept alive, so a slower older page cannot arrive after a newer
		// one.
		if (request != null) {
			if (!request.isCancelled()) {
				request.cancel();
			}
		}

		// 数据
		HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(
				ApiHelper.getUrl("v1/app/lotcoderule"));
		params.addBodyParameter("lotteryid", lotteryId);
		params.addBodyParameter("userid", HuhaCityApplication.getInstance()
				.getUser().getUserid());
		LocationEntity location = HuhaCityApplication.getInstance()
				.getLocation();
		if (location.isValid()) {
			params.addBodyParameter("longitude",
					String.valueOf(location.getLongitude()));
			params.addBodyParameter("latitude",
					String.valueOf(location.getLatitude()));
		}
		params.addBodyParameter("page", String.valueOf(currentPage));
		// Each page holds 8 merchants.
		params.addBodyParameter("num", String.valueOf(8));
		request = HttpHelper.post(params, new PageRequestCallback(
				this, currentPage));
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle bundle) {
		switch (id) {
		case phoneDialogId:
			AlertBuilder dialogBuilder;
			ArrayList<String> phones;
			PhoneListAdapter adpater;
			// Without a "phone" string list in the bundle, this returns null and no dialog is
			// shown.
			if (bundle != null && bundle.containsKey("phone")) {
				phones = bundle.getStringArrayList("phone");
				adpater = new PhoneListAdapter(this, context,
						R.layout.listview_item_phone, phones);
				dialogBuilder = new AlertBuilder(
						context);
				dialogBuilder.setTitle(R.string.qrcode_message1).setAdapter(
						adpater, new PhoneItemClickListener(this,
								phones));
				return dialogBuilder.create();
			}
			return null;
		case qrCodeDialogId:
			// An empty verification code is passed, so the dialog shows only the title and the
			// bitmap.
			QrCodeDialogView dialogView = new QrCodeDialogView(
					getLayoutInflater(), getString(R.string.qrcode_message2), "",
					qrCodeBitmap);
			dialogBuilder = new AlertBuilder(context);
			dialogBuilder.setView(dialogView.getView());
			return dialogBuilder.create();
		}
		return super.onCreateDialog(id, bundle);
	}

	@Override
	protected void onDestroy() {
		if (request != null) {
			request.cancel();
			request = null;
		}
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The header takes list position 0, so the adapter index is position - 1. The null check
		// skips positions that map to no merchant.
		MerchantEntity merchant = adapter.getItem(position - 1);
		if (merchant != null) {
			Intent intent = new Intent(context,
					MerchantDetailActivity.class);
			intent.putExtra("key_merchant_id",
					merchant.getMerchantid());
			this.startActivity(intent);
		}
	}

}
