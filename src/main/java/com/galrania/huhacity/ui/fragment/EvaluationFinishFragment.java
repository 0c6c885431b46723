/*
 * Lists the signed-in user's finished evaluations ten per page in a pull-to-refresh list and lets
 * the user delete one row or a checked batch. Pull gestures and updateData set mPage and call
 * requestDate, whose callback either replaces or appends the adapter's rows; convert then binds
 * each row, and its thumbnails open in the shared BroswerPhotoTool. Deletion starts from either
 * the row button or edit mode's checked rows plus operation, passes through a confirm dialog into
 * deleteEvaluation, and on success removes the rows and updates the activity's tab values. Both
 * network paths store their call in mPost and call cancelRequest first.
 */
package com.galrania.huhacity.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RatingBar;

import com.galrania.framework.utils.CollectionUtils;
import com.galrania.framework.utils.StringUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.adapters.ThumbnailAdapter;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.MenuFragment;
import com.galrania.huhacity.base.ViewPagerFragment;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.dto.EvaluationDTO;
import com.galrania.huhacity.datas.entities.EvaluationEntity;
import com.galrania.huhacity.dialogs.AlertDialogFragment;
import com.galrania.huhacity.tools.AlertDialogHelper;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.BroswerPhotoTool;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.ui.activity.MerchantDetailActivity;
import com.galrania.huhacity.ui.activity.MineEvaluationActivity;
import com.galrania.huhacity.widgets.flowlayout.AdapterFlowLayout;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshBase;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;
import com.galrania.huhacity.widgets.scaleimage.ScaleImageContainerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * @description 已完成评论Fragment
 */
@ContentView(R.layout.layout_pulltorefersh_listview)
public class EvaluationFinishFragment extends MenuFragment<MineEvaluationActivity> implements PullToRefreshBase.OnRefreshListener<ListView> {

	/**
	 * Filled by xUtils view injection from the content layout, so both are non-null by the time
	 * init runs.
	 */
	@ViewInject(R.id.pulltorefreshlistview)
	PullToRefreshListView mRefreshListView;
	@ViewInject(R.id.empty_view_container)
	FrameLayout emptyViewContainer ;

	/**
	 * Taken from the host activity in init and shared with broswerPhotoTool; onKey reads
	 * mViewPager, so it assumes init has run.
	 */
	ScaleImageContainerView mViewPager;
	View mContainer;

	private QuickAdapter<EvaluationEntity> mAdapter;
	/**
	 * Zero-based index of the page last requested; pull-up increments it before the request and
	 * the error and cancel callbacks roll it back.
	 */
	private int mPage;
	private ListView mListView;
	private BroswerPhotoTool broswerPhotoTool;
	private final static int PAGE_COUNT = 10;
	/**
	 * True between showEdit and doFinish; row taps redraw the adapter only while it is set.
	 */
	private boolean mShowEdit = false;

	@Override
	protected void init(View view, Bundle savedInstanceState) {
		mListView = mRefreshListView.getRefreshableView();
		mRefreshListView.setPullLoadEnabled(true);
		mRefreshListView.setOnRefreshListener(this);
		mRefreshListView.getRefreshableView().setDivider(getResources().getDrawable(R.drawable.ic_line5));

		// The inflated layout becomes the list's empty view, so it shows whenever the adapter
		// holds no rows.
		LayoutInflater.from(mContext).inflate(R.layout.evaluation_empty_view,emptyViewContainer);
		mListView.setEmptyView(emptyViewContainer);
		initAdapter();

		mContainer = getActivityCallback().getGlobalContainer();
		mViewPager = (ScaleImageContainerView) getActivityCallback().getExpandImageView();
		broswerPhotoTool = new BroswerPhotoTool(mContext, mViewPager,mViewPager, mContainer,mRefreshListView);
	}

	private void initAdapter() {
		mAdapter = new QuickAdapter<EvaluationEntity>(mContext, R.layout.layout_item_evaluation_finish) {

			@Override
			protected void convert(AdapterViewHolder holder, final EvaluationEntity entity) {
				holder.setOnClickListener(R.id.rl_merchant_enter, new MerchantEnterListener(entity.getMerchantid()));
				holder.setImageUrl(R.id.iv_merchant_logo, entity.getLogo());
				holder.setText(R.id.tv_merchant_name, entity.getName());
				holder.setText(R.id.tv_evaluation_time, entity.getCommenttime());
				// The position is captured at bind time, and the delete acts on whatever item sits
				// at that index when the dialog is confirmed.
				holder.setOnClickListener(R.id.btn_delete_evaluation, new DeleteClickListener(holder.getPosition()));

				// Scales the level into RatingBar progress and truncates the fraction, e.g. a
				// level of 0.8 gives 4.
				int rate = (int) (entity.getCommentlevel() * 5);
				((RatingBar) holder.findView(R.id.ratebar_evaluation)).setProgress(rate);
				holder.setText(R.id.tv_evaluation_content, entity.getContent());

				// The reply text is always formatted and set, but it is shown only when the entity
				// reports a reply.
				holder.setVisible(R.id.tv_merchant_message, entity.isRePly());
				holder.setText(R.id.tv_merchant_message,
						Html.fromHtml(String.format(EvaluationFinishFragment.this.mContext.getString(R.string.evaluation_reply_content), entity.getReplycontent())));

				setupPictures(holder, entity);
			}

			private void setupPictures(AdapterViewHolder holder, final EvaluationEntity entity) {
				// Comma-separated thumbnail URLs; the full-size list is split the same way and
				// stays null when it is empty.
				String strPicture = entity.getSmallpictures();
				AdapterFlowLayout flowLayout = (AdapterFlowLayout) holder.findView(R.id.flowlayout);

				if (!StringUtils.isEmpty(strPicture)) {
					List<String> pictures = Arrays.asList(strPicture.split(","));
					String strBigPictures = entity.getPictures();
					List<String> bigPictures = null;
					if (!StringUtils.isEmpty(strBigPictures)) {
						bigPictures = Arrays.asList(strBigPictures.split(","));
					}

					// A string made only of commas splits to an empty array, e.g. "," gives an
					// empty list, so this check is needed to hide the layout in that case.
					if (!CollectionUtils.isEmpty(pictures)) {
						flowLayout.setVisibility(View.VISIBLE);
						flowLayout.setAdapter(new ThumbnailAdapter(EvaluationFinishFragment.this.mContext, pictures, bigPictures, flowLayout, broswerPhotoTool));
					} else {
						flowLayout.setVisibility(View.GONE);
					}

				} else {
					flowLayout.setVisibility(View.GONE);
				}
			}
		};

		mListView.setAdapter(mAdapter);
		// In edit mode the list's multiple-choice mode toggles the tapped row's check, and the
		// redraw makes the new state visible.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mShowEdit)
					mAdapter.notifyDataSetChanged();
			}
		});
	}

	private class DeleteClickListener implements View.OnClickListener {
		private int position;

		public DeleteClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			AlertDialogHelper.showMessageDialog(getChildFragmentManager(), "确定删除本条评论？", new AlertDialogFragment.DialogClickListener() {
				@Override
				public void onConfirm() {
					doDelete(position);
				}

				@Override
				public void onCancel() {
				}
			});
		}
	}

	/**
	 * Wraps the single row in a list so it goes through the same path as a batch delete.
	 */
	private void doDelete(int position) {
		EvaluationEntity entity = mAdapter.getItem(position);
		List<EvaluationEntity> list = new ArrayList<>();
		list.add(entity);
		deleteEvaluation(entity.getPmcid(), list);
	}
	/**
	 * pmcid is one id or a comma-joined list built by operation; entities are the rows to drop
	 * from the adapter on success.
	 */
	private void deleteEvaluation(String pmcid, final List<EvaluationEntity> entities) {
		// Cancels any call in flight, a page load included, before mPost is reused.
		cancelRequest();
		HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(AppHelper.buildUrl("v2/app/delmycomment"));
		params.addBodyParameter("pmcid", pmcid);
		params.addBodyParameter("userid", HuhaApp.getmApp().getUserEntity().getUserid());

		mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<String>>() {
			@Override
			public void onSuccess(BaseType<String> result) {
				handleDeleteResult(result);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				AppHelper.showRequestError(mContext , ex);
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}

			// The result body is not inspected; each listed entity is removed and
			// updateTabValue(-1,-2) is called once per entity.
			public void handleDeleteResult(BaseType<String> result) {
				ToastUtils.show(mContext, getString(R.string.toast_delete_evaluation_success));
				for (EvaluationEntity e : entities) {
					mAdapter.remove(e);
					getActivityCallback().updateTabValue(-1,-2);
				}
			}
		});
	}

	@Override
	public void showEdit() {
		mShowEdit = true;
		// Pull gestures are off while rows are checked by index, so no page load can reorder the
		// rows under the checks.
		mRefreshListView.setPullLoadEnabled(false);
		mRefreshListView.setPullRefreshEnabled(false);
		mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void doFinish() {
		mShowEdit = false;
		mRefreshListView.setPullLoadEnabled(true);
		mRefreshListView.setPullRefreshEnabled(true);
		// Checks are cleared before the choice mode is switched off, so no stale state remains for
		// the next edit session.
		for(int i=0; i<mListView.getCount(); i++)
			mListView.setItemChecked(i,false);
		mListView.setChoiceMode(ListView.CHOICE_MODE_NONE);
	}

	@Override
	public void selectAll() {
		for(int i=0 ;i<mListView.getCount(); i++)
			mListView.setItemChecked(i,true);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public boolean showOther() {
		return false;
	}

	@Override
	public void other() {
	}

	@Override
	public String otherName() {
		return null;
	}

	@Override
	public String operationName() {
		return null;
	}

	@Override
	public void operation() {
		// Checked positions index mAdapter directly, and each id is followed by a comma.
		List<EvaluationEntity> list = new ArrayList<>();
		final StringBuffer sb = new StringBuffer();

		for (int i = 0; i < mListView.getCount(); i++) {
			if (mListView.isItemChecked(i)) {
				EvaluationEntity entity = mAdapter.getItem(i);
				list.add(entity);
				sb.append(entity.getPmcid()).append(",");
			}
		}

		// Drops the trailing comma, e.g. "a,b," becomes "a,b"; with nothing checked the user gets
		// a toast and no request is sent.
		if (sb.length() > 0) {
			sb.deleteCharAt(sb.length() - 1);
			final List<EvaluationEntity> tempList = list;
			AlertDialogHelper.showMessageDialog(getChildFragmentManager(), "R.string.confirm_delete", new AlertDialogFragment.DialogClickListener() {
				@Override
				public void onConfirm() {
					deleteEvaluation(sb.toString(), tempList);
				}

				@Override
				public void onCancel() {
				}
			});
		} else {
			ToastUtils.show(mContext, R.string.toast_delete_item_check);
		}
	}


	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull-down restarts at page 0, which replaces the rows instead of appending them.
		this.mPage = 0;
		requestDate(mPage, false);
	}

	private void requestDate(final int page, final boolean showDialog) {
		if (showDialog)
			showProgressDialog();

		cancelRequest();

		HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(AppHelper.buildUrl("v2/app/mycomments"));
		params.addBodyParameter("userid", HuhaApp.getmApp().getUserEntity().getUserid());
		params.addBodyParameter("page", String.valueOf(page));
		params.addBodyParameter("num", String.valueOf(PAGE_COUNT));

		mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<EvaluationDTO>>() {
			@Override
			public void onSuccess(BaseType<EvaluationDTO> result) {
				handleListResult(result);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				ToastUtils.show(mContext, R.string.data_load_fail);
				// Undoes a pull-up's increment so the next pull-up asks for the same page again.
				if (page > 0)
					mPage--;
			}

			@Override
			public void onCancelled(CancelledException cex) {
				// Rolls back only if mPage still points at this page; a cancel caused by a newer
				// request must not undo that request's page.
				if (page > 0 && page == mPage)
					mPage--;
			}

			@Override
			public void onFinished() {
				// Gesture-driven loads end the pull animation, while startRefresh loads only
				// dismiss the progress dialog.
				if (!showDialog) {
					if (page == 0)
						mRefreshListView.onPullDownRefreshComplete();
					else
						mRefreshListView.onPullUpRefreshComplete();
					// Reports more data when the row count fills every page so far, e.g. after
					// page 1 (mPage 1), 20 rows gives 20 >= 20, so there is more, while 15 rows
					// gives none.
					mRefreshListView.setHasMoreData(mAdapter.getCount() >= (mPage + 1) * PAGE_COUNT);

				} else {
					dismissProgressDialog();
				}
			}

			public void handleListResult(BaseType<EvaluationDTO> result) {
				// A not-found result on a later page only shows a toast and keeps the rows; on
				// page 0 it shows a toast and still replaces the rows from result.getObject().
				boolean isReplace = (page == 0) ? true : false;
				if (result.isNotFound())
				{
					if (!isReplace) {
						ToastUtils.show(mContext, R.string.toast_nor_more_date_for_evaluation);
						return;
					}
					else
						ToastUtils.show(mContext, R.string.toast_null_for_evaluation);
				}
				List<EvaluationEntity> list = result.getObject().getComments();

				if (isReplace) {
					mAdapter.replaceAll(list);
				} else {
					mAdapter.addAll(list);
				}
			}
		});
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page is incremented before the request, and the callbacks take it back if the load
		// fails.
		mPage++;
		requestDate(mPage, false);
	}

	@Override
	public void onDestroy() {
		// Cancels a pending call so its callbacks don't run against the views after destroy.
		if (mPost != null) {
			mPost.cancel();
			mPost = null;
		}
		super.onDestroy();
	}

	private class MerchantEnterListener implements View.OnClickListener {
		private String merchantId;

		public MerchantEnterListener(String merchantId) {
			this.merchantId = merchantId;
		}

		@Override
		public void onClick(View v) {
			Intent i = new Intent(mContext, MerchantDetailActivity.class);
			i.putExtra("key_merchant_id", merchantId);
			startActivity(i);

		}
	}

	@Override
	public void updateData(boolean force) {
		// Refreshes when forced, when the fragment is not yet initialized, or when the list is
		// empty.
		if(force || isNeedUpdate()) {
			if (isInitFinish()) {
				startRefresh();
			} else {
				// If the views are not ready, the refresh waits for init; clearing the callback
				// afterwards makes it run only once.
				setInitFinishCallback(new ViewPagerFragment.InitFinishCallback() {
					@Override
					public void initFinish() {
						startRefresh();
						setInitFinishCallback(null);
					}
				});
			}
		}
	}

	private void startRefresh(){
		// Scrolls to the top and reloads page 0 with a progress dialog instead of the pull
		// animation.
		mRefreshListView.getRefreshableView().setSelection(0);
		mPage = 0;
		requestDate(mPage, true);
	}

	private boolean isNeedUpdate(){
		// && binds tighter than ||, so this reads as not initialized, or an existing adapter with
		// no rows.
		return !isInitFinish() || mAdapter != null && mAdapter.isEmpty();
	}

	/**
	 * Back closes the photo viewer when it is visible and returns true so the caller stops
	 * handling the key; otherwise it returns false.
	 */
	public boolean onKey(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK ) {
			if ( mViewPager.isShown()) {
				broswerPhotoTool.hidenBroswerPhotoView();
				handled = true;
			}
		}
		return handled;
	}
}
