/*
 * Shows the user's collected pintuan entries in a pull-to-refresh list, loaded ten per page
 * through repository.findMyFavor. Page 1 replaces the adapter's contents and later pages append to
 * it. Each load's result decides whether auto-scroll loading stays on. Edit mode switches the
 * ListView to multiple choice, so the check state lives in the ListView by position, not in the
 * entities. Deleting posts the checked ids to the cancel-collection endpoint after the user
 * confirms, then removes those items locally. In normal mode, tapping a row or its button opens
 * PintuanDetailActivity.
 */
package com.galrania.huhacity.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;

import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.ViewPagerFragment;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.datas.ResultSubscriber;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.entities_v3.PintuanTabTeamListEntity;
import com.galrania.huhacity.dialogs.AlertDialogFragment;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.ui.activity.PintuanDetailActivity;
import com.galrania.huhacity.widgets.component.PintuanListComponent;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshBase;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

public class CollectPintuanFragment extends CollectFragment implements
		AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener<ListView> {

	@Bind(R.id.refresh_listview)
	PullToRefreshListView mRefreshListView;

	/**
	 * Page size, used both as the request size and, in onFinish, to detect a short last page.
	 */
	private static final int PAGE_COUNT = 10;

	private ListView mListView;
	private QuickAdapter<PintuanTabTeamListEntity> mAdapter;

	/**
	 * Read by convert to show the row checkboxes; showEdit and doFinish toggle it.
	 */
	private boolean mShowEdit = false;

	/**
	 * The 1-based page of the most recent load; every refresh resets it to 1.
	 */
	private int mPage = 1;

	/**
	 * Set once any page's data arrives; isNeedUpdate then skips reloading unless forced.
	 */
	private boolean hasRequestData = false;

	@Override
	public int getLayoutRes() {
		return R.layout.layout_pulltorefersh_listview_new;
	}

	public static CollectPintuanFragment getInstance() {
		CollectPintuanFragment fragment = new CollectPintuanFragment();

		return fragment;
	}

	@Override
	protected void init(View view, Bundle savedInstanceState) {

		mListView = mRefreshListView.getRefreshableView();
		mRefreshListView.setOnRefreshListener(this);
		// With pull-up disabled, later pages come only from auto-scroll loading, which onFinish
		// turns off after a short page.
		mRefreshListView.setPullLoadEnabled(false);
		mRefreshListView.setAutoScrollLoadEnabled(true);

		mRefreshListView.getRefreshableView().setOnItemClickListener(this);

		mAdapter = new QuickAdapter<PintuanTabTeamListEntity>(mContext,
				R.layout.component_pintuan) {
			@Override
			protected void convert(AdapterViewHolder helper,
					final PintuanTabTeamListEntity item) {
				PintuanListComponent component = (PintuanListComponent) helper
						.getView();

				component.setTabListData(item);
				// The checkbox mirrors the ListView's checked state at this position, so a redraw
				// is needed after checks change.
				component.setCheckVisiable(mShowEdit);
				component.setCheck(mRefreshListView.getRefreshableView()
						.isItemChecked(helper.getPosition()));

				// A new listener is made on each bind so the button of a recycled row opens the
				// entity currently shown.
				component.getBtnPintuan().setOnClickListener(
						new PintuanClickListener(item));

			}
		};
		mListView.setAdapter(mAdapter);
	}

	/**
	 * onItemClick also calls this listener with a null view, which onClick never reads.
	 */
	private class PintuanClickListener implements View.OnClickListener {

		PintuanTabTeamListEntity entity;

		public PintuanClickListener(PintuanTabTeamListEntity entity) {
			this.entity = entity;
		}

		@Override
		public void onClick(View v) {

			Intent intent = new Intent(mContext, PintuanDetailActivity.class);
			intent.putExtra("extra_pintuan_id",
					entity.getSpellGroupId());
			intent.putExtra("extra_merchant_id",
					entity.getMerchantId());

			startActivity(intent);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		logger.info("position:" + position + "id:" + id);
		// In multiple-choice mode the ListView has already toggled the tapped row. The loop stops
		// at the first unchecked row, e.g. with rows checked, unchecked, checked it breaks at
		// index 1 with false. An empty adapter leaves it true.
		if (mShowEdit) {
			boolean isCheck = true;
			// 检查所有是否选中
			for (int i = 0; i < mAdapter.getCount(); i++) {
				isCheck = mListView.isItemChecked(i);
				if (!isCheck) {
					break;
				}
			}
			// Keeps the host's select-all control in step with the actual checks.
			getActivityCallback().setSelectAllItemCheck(isCheck);
			mAdapter.notifyDataSetChanged();
		} else {
			new PintuanClickListener(mAdapter.getItem(position))
					.onClick(null);
		}
	}

	@Override
	public void showEdit() {
		mShowEdit = true;
		// Refresh and auto-loading are off while editing so the rows cannot shift under the
		// checked positions.
		mRefreshListView.setPullRefreshEnabled(false);
		mRefreshListView.setAutoScrollLoadEnabled(false);
		mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void doFinish() {
		mShowEdit = false;
		mRefreshListView.setPullRefreshEnabled(true);
		mRefreshListView.setAutoScrollLoadEnabled(true);
		// Checks are cleared before the choice mode goes back to none; the redraw hides the
		// checkboxes.
		for (int i = 0; i < mListView.getCount(); i++) {
			mListView.setItemChecked(i, false);
		}
		mAdapter.notifyDataSetChanged();
		mListView.setChoiceMode(ListView.CHOICE_MODE_NONE);
	}

	@Override
	public void selectAll() {
		// Guards calls made before init has set up the list.
		if (mListView != null) {
			for (int i = 0; i < mAdapter.getCount(); i++) {
				mListView.setItemChecked(i, true);
			}
		}
	}

	@Override
	public void unSelectAll() {
		if (mListView != null) {
			for (int i = 0; i < mAdapter.getCount(); i++) {
				mListView.setItemChecked(i, false);
			}
		}
	}

	@Override
	public void doSelectedDel() {
		if (mListView != null) {
			// Checked ids are joined with commas, e.g. ids 5 and 9 give "5,9," and the trailing
			// comma is removed below to give "5,9".
			final List<PintuanTabTeamListEntity> selectedItems = new ArrayList<>();
			StringBuffer idBuilder = new StringBuffer();
			for (int i = 0; i < mListView.getCount(); i++) {
				if (mListView.isItemChecked(i)) {
					PintuanTabTeamListEntity item = mAdapter.getItem(i);
					idBuilder.append(item.getSpellGroupId()).append(",");
					selectedItems.add(item);
				}
			}
			// With nothing checked, only a toast is shown and no request is made.
			if (idBuilder.length() > 0) {
				final String idStr = idBuilder.deleteCharAt(idBuilder.length() - 1).toString();

				AlertDialogFragment dialog = new AlertDialogFragment();
				dialog.setMessage(getString(R.string.dlg_message_delete_record));
				dialog.setDialogClickListener(new AlertDialogFragment.DialogClickListener() {
					@Override
					public void onConfirm() {
						postDelete(idStr, selectedItems);
					}

					@Override
					public void onCancel() {
					}
				});
				dialog.show(getChildFragmentManager());
			} else {
				ToastUtils.show(mContext, R.string.toast_delete_item_check);
			}
		}
	}

	/**
	 * Any earlier request in mPost is cancelled first. The new one is kept in mPost so
	 * onDestroyView can cancel it.
	 */
	protected void postDelete(String ids, final List<PintuanTabTeamListEntity> items) {
		showProgressDialog();
		cancelRequest();
		HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(
				AppHelper.buildUrl("v1/app/cancelcollection"));
		params.addBodyParameter("targetid", ids);
		params.addBodyParameter("userid", HuhaApp.get(mContext).getUserEntity()
				.getUserid());
		params.addBodyParameter("type", "8");

		mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<String>>() {

			@Override
			public void onSuccess(BaseType<String> result) {
				// Items leave the adapter only when the result is not flagged not-found. Checks
				// are then cleared because removal shifts the positions they refer to.
				if (!result.isNotFound()) {
					ToastUtils
							.show(mContext, R.string.toast_delete_success);
					for (PintuanTabTeamListEntity item : items) {
						mAdapter.remove(item);
					}
					// 重新设置所有条目状态为未选中
					for (int i = 0; i < mListView.getCount(); i++) {
						mListView.setItemChecked(i, false);
					}
				}
			}

			@Override
			public void onError(Throwable throwable, boolean b) {
                logger.error(throwable);
				AppHelper
						.showRequestError(mContext, throwable);
			}

			@Override
			public void onCancelled(Callback.CancelledException e) {

			}

			@Override
			public void onFinished() {
				// Runs after success or error alike, so the progress dialog always closes.
				dismissProgressDialog();
			}
		});
	}

	/**
	 * showDialog is true for programmatic loads, which use the progress dialog. Pull gestures pass
	 * false and end the pull indicator for their page instead.
	 */
	private void startRefresh(final int page, final boolean showDialog) {

		if (showDialog) {
			showProgressDialog();
		}

		ResultSubscriber<List<PintuanTabTeamListEntity>> subscriber = new ResultSubscriber<List<PintuanTabTeamListEntity>>(mContext){

			@Override
			protected void onData(List<PintuanTabTeamListEntity> data) {
				if (page == 1) {
					mAdapter.clear();
				}
				mAdapter.addAll(data);
				hasRequestData = true;
			}

			@Override
			protected void onResultNull() {
				super.onResultNull();
				ToastUtils.show(mContext, "加载信息为空~");
			}

			@Override
			protected void onErrorMessage(String errorMessage) {
				ToastUtils.show(mContext, errorMessage);
			}

			@Override
			protected void onFinish() {
				if (showDialog) {
					dismissProgressDialog();
				} else {
					if (page == 1) {
						mRefreshListView.onPullDownRefreshComplete();
					} else {
						mRefreshListView.onPullUpRefreshComplete();
					}
				}
				// Auto-loading stays on only while the adapter holds a full page*10 rows. For
				// example, page 2 with 17 rows gives 17 < 20, so it turns off; a failed load adds
				// no rows and also turns it off.
				mRefreshListView
						.setAutoScrollLoadEnabled(mAdapter.getCount() < page
								* PAGE_COUNT ? false : true);
			}
		};
		// The subscription is registered through addSubscription, and the page and size are sent
		// as strings.
		addSubscription(repository.findMyFavor(HuhaApp.get(mContext)
                .getUserEntity().getUserid(), String.valueOf(page),
                String.valueOf(PAGE_COUNT)).subscribe(subscriber));
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		mPage = 1;
		startRefresh(1, false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// mPage is raised before the request and is not lowered if it fails.
		++mPage;
		startRefresh(mPage, false);
	}

	@Override
	public void updateData(boolean forceUpdate) {

		// Reloads when forced, when init has not finished, or when no data has arrived yet.
		if (forceUpdate || isNeedUpdate()) {
			if (isInitFinish()) {
				startRefresh();
			} else {
				// Until the view is ready, the load waits in a callback that clears itself so it
				// runs only once.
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

	private void startRefresh() {
		// Scrolls to the top before reloading page 1 with the progress dialog.
		mRefreshListView.getRefreshableView().setSelection(0);
		mPage = 1;
		startRefresh(1, true);
	}

	private boolean isNeedUpdate() {
		return !isInitFinish() || !hasRequestData;
	}

	@Override
	public void onDestroyView() {
		// A pending delete request is cancelled and its reference dropped before the view is torn
		// down.
		if (mPost != null) {
			mPost.cancel();
			mPost = null;
		}
		super.onDestroyView();
	}

}
