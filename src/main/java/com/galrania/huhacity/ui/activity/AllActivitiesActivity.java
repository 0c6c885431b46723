/*
 * Lists a merchant's activities ten per page, with pull-down refresh and pull-up paging.
 * requestData posts merchantid, page and num, and its callback fills one lazily created adapter,
 * clearing it first for page 0. mPage tracks the last page asked for: pull-up increments it before
 * the request, and a failed later page decrements it again.
 */
package com.galrania.huhacity.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;

import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.dto_v3.AllActivityDTO;
import com.galrania.huhacity.datas.entities_v3.AllActivityEntity;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.widgets.component.MerchantActivityLayout;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshBase;

import org.xutils.common.Callback;

import java.util.List;

public class AllActivitiesActivity extends BaseRefreshListAcitivity {

	/**
	 * Sent as num, and used to judge whether another page may exist.
	 */
	private static final int DEFAULT_COUNT = 10;
	private int mPage = 0;
	private QuickAdapter<AllActivityEntity> mAdapter;
	private String mMerchantId = "";

	@Override
	protected void baseInit(@Nullable Bundle savedInstanceState) {
		mTitle.setText(R.string.title_all_activity);

		Intent intent = getIntent();
		if (intent != null) {
			mMerchantId = intent
					.getStringExtra("key_merchant_id");
		}

		// The first load shows the progress dialog, so its onFinished dismisses the dialog instead
		// of ending a pull gesture.
		requestData(0, true);

		mList.setPullLoadEnabled(true);
		mList.setOnRefreshListener(this);
		mList.getRefreshableView().setDividerHeight(0);
	}

	private void requestData(final int page, final boolean isShowProgress) {
		if (isShowProgress) {
			showProgressDialog();
		}
		cancelRequest();

		HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(
				AppHelper.buildUrl("v3/app/merchantdetailactivity"));

		params.addBodyParameter("merchantid",
				mMerchantId);
		params.addBodyParameter("page",
				String.valueOf(page));
		params.addBodyParameter("num",
				String.valueOf(DEFAULT_COUNT));

		mPost = HttpHelper.post(params,
				new Callback.CommonCallback<BaseType<AllActivityDTO>>() {

					@Override
					public void onSuccess(BaseType<AllActivityDTO> result) {
						handleResponse(result);
					}

					@SuppressWarnings("unchecked")
					public void handleResponse(
							final BaseType<AllActivityDTO> result) {
						com.orhanobut.logger.Logger.d(result.getObject());

						if (result.isNotFound()) {
							ToastUtils
									.show(mContext, R.string.toast_not_more_data);
						} else {
							AllActivityDTO dto = result.getObject();
							if (dto != null) {
								List<AllActivityEntity> activitylist = dto
										.getActivitylist();
								// Built on the first successful page and reused after that; the
								// first row's divider is hidden.
								if (mAdapter == null) {
									mAdapter = new QuickAdapter<AllActivityEntity>(
											mContext,
											R.layout.merchant_detail_newest_activity_view) {
										@Override
										protected void convert(
												AdapterViewHolder helper,
												AllActivityEntity item) {
											MerchantActivityLayout act = (MerchantActivityLayout) helper
													.getView();
											act.setBackgroundColor(Color.WHITE);
											act.setAllActivityData(item);
											if (helper.getPosition() == 0) {
												act.getDivider()
														.setVisibility(
																View.GONE);
											}
										}
									};
									mList.setAdapter(mAdapter);
								}
								// Page 0 replaces the list; later pages are appended.
								if (page == 0) {
									mAdapter.clear();
								}
								mAdapter.addAll(activitylist);
							}

						}
					}

					@Override
					public void onError(Throwable err, boolean isOnCallback) {
						com.orhanobut.logger.Logger.d(err);
						AppHelper.showRequestError(mContext, err);
						// Undoes the pre-increment from onUpRefresh, so the next pull-up asks for
						// the same page again.
						if (page != 0) {
							mPage--;
						}
					}

					@Override
					public void onCancelled(Callback.CancelledException e) {

					}

					@Override
					public void onFinished() {
						if (!isShowProgress) {
							if (page == 0) mList.onPullDownRefreshComplete();
							else mList.onPullUpRefreshComplete();
							// More data is assumed only when every requested page came back full.
							// After page 2 (pages 0 to 2), 30 rows gives true and 25 gives false.
							// Page 0 leaves the flag unchanged.
							if (page != 0 && mAdapter != null) {
								mList.setHasMoreData((mAdapter.getCount() >= (page + 1)
										* DEFAULT_COUNT));
							}
						} else {
							dismissProgressDialog();
						}
					}

				});
	}

	@Override
	protected void onDownRefresh(PullToRefreshBase<ListView> refreshView) {
		mPage = 0;
		requestData(mPage, false);
	}

	@Override
	protected void onUpRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pre-increment: the page requested is one past the last one loaded.
		requestData(++mPage, false);
	}

}
