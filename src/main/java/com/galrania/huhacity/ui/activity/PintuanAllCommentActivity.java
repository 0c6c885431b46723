/*
 * Shows a paged list of comments for the pintuan entry named by the intent extras, loading ten per
 * page through the repository, with pull-down refresh and pull-up or auto-scroll paging. mPage is
 * the shared cursor: pull-down resets it, pull-up advances it, and a failed later page rolls it
 * back. The request callbacks read it to decide whether more data exists. New comments come from
 * the inline CommentComponent, posted directly over HTTP, or from EvaluationPublishActivity; both
 * paths reload from page one afterward. Guest users get the login dialog instead.
 */
package com.galrania.huhacity.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.galrania.framework.utils.CollectionUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.BaseActivity;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.datas.ResultSubscriber;
import com.galrania.huhacity.datas.entities.UserEntity;
import com.galrania.huhacity.datas.entities_v3.PintuanCommentEntity;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.widgets.component.CommentComponent;
import com.galrania.huhacity.widgets.component.MerchantCommentLayout;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshBase;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;

import java.util.List;

import org.xutils.common.Callback;

public class PintuanAllCommentActivity extends BaseActivity
		implements CommentComponent.CommentCallback, PullToRefreshBase.OnRefreshListener<ListView> {

	/**
	 * Pages are numbered from 1, and DEFAULT_COUNT is both the requested page size and the divisor
	 * in the has-more check.
	 */
	private static final int PAGE_START = 1;
	private static final int DEFAULT_COUNT = 10;
	/**
	 * Request code for EvaluationPublishActivity; a RESULT_OK reply reloads the first page.
	 */
	private static final int REQUEST_CODE_EVALUATION = 100;

	@Bind(R.id.toolbar)
	Toolbar mToolbar;
	@Bind(R.id.toolbar_title)
	TextView mTitle;
	@Bind(R.id.comment_component)
	CommentComponent mComment;
	@Bind(R.id.pull_refresh_list)
	PullToRefreshListView mList;

	private QuickAdapter<PintuanCommentEntity> mAdapter;
	private int mPage = PAGE_START;

	private String mPintuanId;
	private String mPintuanName;

	@Override
	protected int getLayoutRes() {
		return R.layout.activity_merchant_detail_all_comment;
	}

	@Override
	protected void init(@Nullable Bundle savedInstanceState) {

		setSupportActionBar(mToolbar);
		mTitle.setText(R.string.title_all_comment);

		final Intent parameter = getIntent();
		if (parameter != null) {
			mPintuanId = parameter.getStringExtra("extra_pintuan_id");
			mPintuanName = parameter.getStringExtra("extra_pintuan_name");
		}

		mList.setOnRefreshListener(this);
		mList.setAutoScrollLoadEnabled(true);
		// The adapter is built once, and each row's MerchantCommentLayout renders its comment and
		// can ask for the login dialog through mDialogListener.
		if (mAdapter == null) {
			mAdapter = new QuickAdapter<PintuanCommentEntity>(mContext,
					R.layout.merchant_comment_view) {

				@Override
				protected void convert(AdapterViewHolder helper, PintuanCommentEntity item) {
					MerchantCommentLayout commentLayout = (MerchantCommentLayout) helper.getConvertView();
					commentLayout.setPintuanNewestComment(item, mDialogListener);
				}
			};
		}
		mList.setAdapter(mAdapter);

		// 分割线 添加一个headerView
		View headerView = new View(this);
		// setHeaderDividersEnabled draws a divider after this empty header, above the first
		// comment.
		mList.getRefreshableView().addHeaderView(headerView);
		mList.getRefreshableView().setHeaderDividersEnabled(true);

		mComment.setCommentCallback(this);

		// The first load uses the progress dialog, so its onFinish dismisses the dialog instead of
		// ending a pull gesture.
		requestData(mPage, true);
	}

	/**
	 * Loads one page. showProgress is true only for the first load, which shows a dialog;
	 * refreshes and paging pass false and end the pull-to-refresh state in onFinish instead.
	 */
	private void requestData(final int page, final boolean showProgress) {

		if (showProgress) {
			showProgressDialog();
		}

		final UserEntity user = HuhaApp.get(mContext).getUserEntity();
		// With no user entity, an empty user id is sent.
		String userId = user != null ? user.getUserid() : "";

		addSubscription(repository
				.getPintuanCommentList(mPintuanId, userId, String.valueOf(page), String.valueOf(DEFAULT_COUNT))
				.subscribe(new ResultSubscriber<List<PintuanCommentEntity>>(mContext) {

					@Override
					protected void onData(List<PintuanCommentEntity> entityList) {
						if (CollectionUtils.isEmpty(entityList)) {

							// An empty first page only shows a toast and leaves any existing
							// items; an empty later page stops further paging.
							if (page == PAGE_START) {
								ToastUtils.show(mContext, R.string.pintuan_no_comment);
							} else {
								mList.setHasMoreData(false);
							}

						} else {

							// A first-page result replaces the list and later pages append, so a
							// refresh never duplicates rows.
							if (page == 1) {
								mAdapter.clear();
							}
							mAdapter.addAll(entityList);
						}
					}

					@Override
					protected void onErrorMessage(String error) {
						Logger.d(error, new Object[0]);
						ToastUtils.show(mContext, error);

						// Rolls back the cursor so the same page is retried: a failure on page 3
						// leaves mPage at 2, and the next pull-up asks for 3 again.
						if (page != PAGE_START) {
							--mPage;
						}
					}

					@Override
					protected void onFinish() {

						if (!showProgress) {

							if (page == PAGE_START) {
								mList.onPullDownRefreshComplete();
							} else {

								mList.onPullUpRefreshComplete();

								// Uses mPage, not page: after page 2 with 20 items in total, 20 >=
								// 20 keeps paging on; with 17 items, 17 < 20 turns it off.
								boolean hasMoreData = mAdapter.getCount() >= (mPage * DEFAULT_COUNT);
								mList.setHasMoreData(hasMoreData);
								mList.setAutoScrollLoadEnabled(hasMoreData);
							}

						} else {
							dismissProgressDialog();
						}
					}
				}));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_EVALUATION && resultCode == RESULT_OK) {
			mPage = PAGE_START;
			requestData(mPage, false);
		}
	}

	@OnClick({ R.id.img_back, R.id.img_add_comment })
	public void onClick(View clickView) {

		switch (clickView.getId()) {
			case R.id.img_back:
				finish();
				break;
			case R.id.img_add_comment:
				// Guests must log in before they can write an evaluation.
				if (HuhaApp.get(mContext).getUserEntity().isGuest()) {
					showLoginDialog();
				} else {
					Intent intent = new Intent(this, EvaluationPublishActivity.class);
					intent.putExtra("type_evaluation_exhibition", EvaluationPublishActivity.TYPE_EVALUATION_PINTUAN);
					intent.putExtra("merchantname", mPintuanName);
					intent.putExtra("merchantid", mPintuanId);
					startActivityForResult(intent, REQUEST_CODE_EVALUATION);
				}
				break;
		}
	}

	/**
	 * Posts the text from CommentComponent. cancelRequest runs before the post, and the progress
	 * dialog shown here is dismissed in onFinished on success or failure. On success the list
	 * reloads from page one without a second dialog.
	 */
	private void submitComment(String result) {

		if (HuhaApp.get(mContext).getUserEntity().isGuest()) {
			showLoginDialog();
			return;
		}

		cancelRequest();
		showProgressDialog();
		String path = AppHelper.buildUrl("v3/app/spegroupcomment");
		final HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(path);
		params.addBodyParameter("userid", HuhaApp.getmApp().getUserEntity().getUserid());
		params.addBodyParameter("spellgroupid", mPintuanId);
		// Every inline comment is sent with level "1".
		params.addBodyParameter("commentLevel", "1");
		params.addBodyParameter("commentText", result);

		mPost = HttpHelper.post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				Logger.d("result=" + result);
				// Reloads from the first page so the new comment appears; the false flag keeps
				// requestData from showing another dialog while this one is still up.
				mPage = PAGE_START;
				requestData(mPage, false);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// 请求异常后的回调方法
				AppHelper.showRequestError(mContext, ex);
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onFinished() {
				// 请求结束时执行 不管是成功或者失败都会执行
				Logger.d("onFinished");
				dismissProgressDialog();
			}
		});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		mPage = PAGE_START;
		requestData(mPage, false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The cursor advances before the request, and onErrorMessage undoes this if the page
		// fails.
		++mPage;
		requestData(mPage, false);
	}

	@Override
	public void onSubmit(String result) {
		submitComment(result);
	}

	/**
	 * Passed to every comment row so that a row can ask this activity to show the login dialog.
	 */
	private MerchantCommentLayout.OnShowGuestDialogListener mDialogListener = new MerchantCommentLayout.OnShowGuestDialogListener() {

		@Override
		public void onShowGuestDialog() {
			PintuanAllCommentActivity.this.showLoginDialog();
		}
	};
}
