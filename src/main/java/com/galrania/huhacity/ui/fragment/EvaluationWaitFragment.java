/*
 * Shows a paged, pull-to-refresh list of items awaiting evaluation, fetched ten at a time from the
 * "v2/app/waitcomment" endpoint. From this list the user can open the publish screen for one item,
 * or switch into a multi-select edit mode to delete several items. The host activity drives edit
 * mode through showEdit, selectAll, operation and doFinish, and gets the pending and finished
 * counts through updateTabValue whenever they change. mPage holds the last page requested and is
 * rolled back when a paging request fails or is cancelled. Each new request first calls
 * cancelRequest and stores its handle in mPost, which onDestroy cancels.
 */
package com.galrania.huhacity.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.MenuFragment;
import com.galrania.huhacity.base.ViewPagerFragment;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.dto.WaitEvaluationDTO;
import com.galrania.huhacity.datas.entities.WaitEvaluationEntity;
import com.galrania.huhacity.dialogs.AlertDialogFragment;
import com.galrania.huhacity.exceptions.ServerStatusException;
import com.galrania.huhacity.tools.AlertDialogHelper;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.ui.activity.EvaluationPublishActivity;
import com.galrania.huhacity.ui.activity.MineEvaluationActivity;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshBase;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.layout_pulltorefersh_listview)
public class EvaluationWaitFragment extends MenuFragment<MineEvaluationActivity> implements
		PullToRefreshBase.OnRefreshListener<ListView> {
	@ViewInject(R.id.pulltorefreshlistview)
	PullToRefreshListView mRefreshListView;

	/** 分页条数 */
	private static final int PAGE_COUNT = 10;
	/**
	 * Request code passed to startActivityForResult in PublishClickListener and matched again in
	 * onActivityResult.
	 */
	private static final int REQUEST_EVALUATION_PUBLISH = 0x01;

	/** 当前编辑的条目的索引 */
	private int lastModifyPosi = -1;

	private ListView mListView;
	@ViewInject(R.id.empty_view_container)
	FrameLayout emptyViewContainer;

	private QuickAdapter<WaitEvaluationEntity> mAdapter;

	/** 待评论数量 */
	private int waitnum;
	/** 已评论数量 */
	private int finishnum;

	/** 当前是否是编辑状态 */
	private boolean mShowEdit = false;

	/** 当前页数 */
	private int mPage;

	@Override
	protected void init(View view, Bundle savedInstanceState) {
		mListView = mRefreshListView.getRefreshableView();
		mRefreshListView.setPullLoadEnabled(true);
		mRefreshListView.setOnRefreshListener(this);
		mRefreshListView.getRefreshableView().setDivider(getResources().getDrawable(R.drawable.ic_line5));

		// 添加空View
		LayoutInflater.from(mContext).inflate(R.layout.evaluation_empty_view, emptyViewContainer);
		// The inflated empty layout is shown by the list whenever the adapter has no rows.
		mListView.setEmptyView(emptyViewContainer);

		initAdapter();
	}

	/**
	 * 初始化适配器
	 */
	private void initAdapter() {
		mAdapter = new QuickAdapter<WaitEvaluationEntity>(mContext, R.layout.layout_item_evaluation_wait) {
			@Override
			protected void convert(AdapterViewHolder holder, WaitEvaluationEntity item) {
				// Rows are rebound on every notifyDataSetChanged; in edit mode the checkbox
				// mirrors the ListView's checked state for this position, so the selection lives
				// in the ListView, not in the entity.
				if (mShowEdit) {
					View v = holder.getView(R.id.cb);
					v.setVisibility(View.VISIBLE);// 显示CheckBox
					boolean isChecked = mListView.isItemChecked(holder.getPosition());
					((CompoundButton) v).setChecked(isChecked); // 设置CheckBox的选中状态
				} else {
					View v = holder.getView(R.id.cb);
					v.setVisibility(View.GONE);
				}

				holder.setText(R.id.tv_evaluation_time, item.getUsetime());
				holder.setText(R.id.tv_evaluation_name, item.getTitle());
				// A new listener is created on each bind and captures the current item and its
				// position; that position is later used to remove the row after a successful
				// publish.
				holder.setOnClickListener(R.id.btn_submit_evaluation,
						new PublishClickListener(item, holder.getPosition()));
			}
		};
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// In CHOICE_MODE_MULTIPLE the ListView toggles the checked state itself, and
				// redrawing makes the checkboxes follow it; outside edit mode a row click does
				// nothing.
				if (mShowEdit) {
					// 下面这句调用一次，调整CheckBox的显示方式
					mAdapter.notifyDataSetChanged();
				}
			}

		});
	}

	/**
	 * 删除
	 * 
	 * @param codeIds
	 *            编号字符串，多个用逗号分隔
	 * @param entities
	 *            要删除的条目
	 */
	private void deleteWaitEvaluation(final String codeIds, final List<WaitEvaluationEntity> entities) {
		// Aborts any outstanding list or delete request so that mPost refers only to this one.
		cancelRequest();
		HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(AppHelper.buildUrl("v2/app/delwaitcomment"));
		params.addBodyParameter("codeid", codeIds);
		params.addBodyParameter("userid", HuhaApp.getmApp().getUserEntity().getUserid());

		mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<String>>() {

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Failures are mapped to messages in order: server status, timeout, connection,
				// and otherwise a generic delete failure.
				if (ex instanceof ServerStatusException) {
					ToastUtils.show(mContext, R.string.toast_server_unknow_error);
				} else if (ex instanceof SocketTimeoutException) {
					ToastUtils.show(mContext, R.string.toast_timeout_error);
				} else if (ex instanceof ConnectException) {
					ToastUtils.show(mContext, R.string.toast_network_error);
				} else {
					ToastUtils.show(mContext, getString(R.string.toast_delete_youhui_fail));
				}
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(BaseType<String> result) {
				ToastUtils.show(mContext, getString(R.string.toast_delete_youhui_success));
				// Rows are removed by entity rather than by index, so the shifting positions
				// during removal do not matter.
				for (WaitEvaluationEntity item : entities) {
					mAdapter.remove(item);
				}
				// The pending count is reduced by the number deleted before it is pushed, and the
				// finished count is unchanged; for example, with waitnum 7 and 3 deleted the tab
				// shows 4, and waitnum stays 4 for later updates.
				getActivityCallback().updateTabValue(waitnum -= entities.size(), finishnum);
			}
		});
	}

	// ************** 以下是是否显示编辑模式的监听方法 ******************
	@Override
	public void showEdit() {
		mShowEdit = true;
		// Pulling is disabled while selecting, so a refresh cannot replace rows under the checked
		// positions.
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
		// Every check is cleared before leaving multi-choice mode, so the next edit session starts
		// with nothing selected.
		for (int i = 0; i < mListView.getCount(); i++) {
			mListView.setItemChecked(i, false);
		}
		mListView.setChoiceMode(ListView.CHOICE_MODE_NONE);
	}

	@Override
	public void selectAll() {
		// Marks each position the list reports as checked, then redraws so every checkbox shows
		// it.
		for (int i = 0; i < mListView.getCount(); i++) {
			mListView.setItemChecked(i, true);
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void other() {
	}

	@Override
	public void operation() {
		// Collects the checked rows in list order and builds a comma-separated codeid string; for
		// example, codeids 11 and 25 give "11,25," and the trailing comma is then trimmed to
		// "11,25".
		final List<WaitEvaluationEntity> selectedEntities = new ArrayList<WaitEvaluationEntity>();
		final StringBuffer codeIdBuffer = new StringBuffer();
		for (int i = 0; i < mListView.getCount(); i++) {
			if (mListView.isItemChecked(i)) {
				WaitEvaluationEntity selectedEntity = mAdapter.getItem(i);
				selectedEntities.add(selectedEntity);
				codeIdBuffer.append(selectedEntity.getCodeid()).append(",");
			}
		}
		if (codeIdBuffer.length() > 0) {
			codeIdBuffer.deleteCharAt(codeIdBuffer.length() - 1);
			// Deletion happens only after the user confirms; the final list and buffer keep the
			// selection as it was taken here, for the dialog callback.
			AlertDialogHelper.showMessageDialog(getChildFragmentManager(), getString(R.string.confirm_delete),
					new AlertDialogFragment.DialogClickListener() {

						@Override
						public void onConfirm() {
							deleteWaitEvaluation(codeIdBuffer.toString(), selectedEntities);
						}

						@Override
						public void onCancel() {

						}
					});
		} else {
			// Reached when no row is checked.
			ToastUtils.show(mContext, R.string.toast_delete_item_check);
		}
	}

	@Override
	public boolean showOther() {
		// This tab has no secondary action, which is why other() is empty and otherName returns
		// null.
		return false;
	}

	@Override
	public String otherName() {
		return null;
	}

	@Override
	public String operationName() {
		return getString(R.string.delete);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down restarts at page 0 without the progress dialog, so onFinished ends the
		// pull-down animation instead.
		mPage = 0;
		requestDate(mPage, false);
	}

	@Override
	public void onDestroy() {
		// Cancels the pending request so its callbacks do not touch views or the adapter after
		// destruction.
		if (mPost != null) {
			mPost.cancel();
			mPost = null;
		}
		super.onDestroy();
	}

	/**
	 * 请求数据
	 * 
	 * @param page
	 *            页码
	 * @param showDialog
	 *            是否显示进度框
	 */
	private void requestDate(final int page, final boolean showDialog) {
		// showDialog also decides how onFinished finishes: it either closes the progress dialog or
		// ends the pull animations.
		if (showDialog) {
			showProgressDialog();
		}
		cancelRequest();
		HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(AppHelper.buildUrl("v2/app/waitcomment"));
		params.addBodyParameter("userid", HuhaApp.getmApp().getUserEntity().getUserid());
		params.addBodyParameter("page", String.valueOf(page));
		params.addBodyParameter("num", String.valueOf(PAGE_COUNT));
		mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<WaitEvaluationDTO>>() {

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				// A cancelled paging request undoes its own increment only while mPage still
				// equals this page, so a newer request that already reset mPage to 0 is left
				// alone.
				if (page > 0 && page == mPage)
					mPage--;
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				ToastUtils.show(mContext, R.string.data_load_fail);
				// On error a later page is rolled back, so the next pull-up asks for the same page
				// again.
				if (page > 0)
					mPage--;
			}

			@Override
			public void onFinished() {
				if (!showDialog) {
					if (page == 0) {
						mRefreshListView.onPullDownRefreshComplete();
					} else {
						mRefreshListView.onPullUpRefreshComplete();
					}
					// More data is assumed while the adapter holds at least mPage+1 full pages;
					// with mPage 2 and PAGE_COUNT 10, 30 or more rows keep pull-up enabled, while
					// 25 rows disable it.
					mRefreshListView.setHasMoreData(mAdapter.getCount() >= ((mPage + 1) * PAGE_COUNT));
				} else {
					dismissProgressDialog();
				}
			}

			@Override
			public void onSuccess(BaseType<WaitEvaluationDTO> result) {
				boolean isFirstPage = page == 0;
				// On a later page, not-found shows a toast and returns, leaving the list
				// untouched; on the first page it goes on and replaces the list with whatever the
				// response carries.
				if (result.isNotFound()) {
					if (isFirstPage) {
						ToastUtils.show(mContext, R.string.toast_null_for_evaluation);
					} else {
						ToastUtils.show(mContext, R.string.toast_nor_more_date_for_evaluation);
						return;
					}
				}
				WaitEvaluationDTO dto = result.getObject();
				// The server's counts are stored so that later deletes and publishes can adjust
				// them locally.
				waitnum = dto.getWaitnum();
				finishnum = dto.getFinishnum();
				getActivityCallback().updateTabValue(waitnum, finishnum);
				List<WaitEvaluationEntity> entities = dto.getWaitcomments();
				// Page 0 replaces all rows; later pages append to them.
				if (isFirstPage) {
					mAdapter.replaceAll(entities);
				} else {
					mAdapter.addAll(entities);
				}
			}
		});
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pre-increments so that the requested page and mPage match; the callbacks roll mPage back
		// on failure or cancel.
		requestDate(++mPage, false);
	}

	@Override
	public void updateData(boolean immediate) {
		// Refreshes when forced, when the view is not yet initialized, or when the list is empty.
		if (immediate || isNeedUpdate()) {
			if (isInitFinish()) {
				startRefresh();
			} else {
				// If the views are not ready, the refresh is deferred until init finishes, and the
				// callback then clears itself so it fires only once.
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

	/**
	 * 开始刷新
	 */
	private void startRefresh() {
		// Scrolls to the top and reloads from page 0 with the progress dialog rather than the pull
		// animation.
		mRefreshListView.getRefreshableView().setSelection(0);
		mPage = 0;
		requestDate(mPage, true);
	}

	/**
	 * 是否需要更新数据
	 * 
	 * @return true 需要刷新
	 */
	private boolean isNeedUpdate() {
		return !isInitFinish() || (mAdapter != null && mAdapter.isEmpty());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A successful publish moves one item from pending to finished, so counts of 5 and 2
		// become 4 and 3; then the row recorded by the last submit click is removed.
		if (requestCode == REQUEST_EVALUATION_PUBLISH && resultCode == Activity.RESULT_OK) {
			getActivityCallback().updateTabValue(--waitnum, ++finishnum);
			if (lastModifyPosi != -1) {
				mAdapter.remove(lastModifyPosi);
			}
		}
	}

	/**
	 * Click handler for each row's submit button, which opens the publish screen for that row's
	 * item.
	 */
	class PublishClickListener implements View.OnClickListener {

		private WaitEvaluationEntity entity;
		private int position;

		public PublishClickListener(WaitEvaluationEntity entity, int position) {
			this.entity = entity;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// 记录被点击条目的索引，评价成功后删除该条目
			lastModifyPosi = position;
			// With a null entity no screen opens, but the position has still been recorded.
			if (entity != null) {
				String codeid = entity.getCodeid();
				String merchantid = entity.getMerchantid();
				String merchantname = entity.getMerchantname();

				Intent intent = new Intent(mContext, EvaluationPublishActivity.class);
				intent.putExtra("merchantid", merchantid);
				intent.putExtra("merchantname", merchantname);
				intent.putExtra("coreid", codeid);

				// The outcome comes back through onActivityResult under
				// REQUEST_EVALUATION_PUBLISH.
				startActivityForResult(intent, REQUEST_EVALUATION_PUBLISH);
			}
		}
	}
}
