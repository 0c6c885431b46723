/*
 * Lists collected teams in a pull-to-refresh list. It loads pages of 8 through
 * repository.getMyCollectionAgg and a ResultSubscriber registered with addSubscription, instead of
 * a direct HTTP call. Edit mode, selection and deletion follow the product grid's flow: the list's
 * checked positions hold the selection, a dialog confirms it, and the comma-joined aggid values
 * are posted to cancel-collection with type "0". Further loading uses auto-scroll loading, which
 * is re-enabled only while the last page came back full. updateData starts the first load,
 * deferring it until init finishes, and mPage is shared by the pull handlers and the subscriber
 * callbacks.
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
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.entities_v3.MineTeamEntity;
import com.galrania.huhacity.datas.ResultSubscriber;
import com.galrania.huhacity.dialogs.AlertDialogFragment;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.ui.activity.TeamDetailActivity;
import com.galrania.huhacity.widgets.component.TeamJutuanEditComponent;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshBase;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

public class CollectTeamFragment extends CollectFragment implements PullToRefreshBase.OnRefreshListener<ListView> {
	/**
	 * Set by the generated view binder from R.id.refresh_listview.
	 */
	@Bind(R.id.refresh_listview)
	PullToRefreshListView mRefreshListView;
	private QuickAdapter<MineTeamEntity> mAdapter;
	private ListView mListView;
	private int mPage;
	private boolean mShowEdit = false;
	private boolean hasRequestData = false;
	/**
	 * Sent as the num parameter and used again in the more-data threshold in onFinish.
	 */
	private static final int PAGE_COUNT = 8;

	public static CollectTeamFragment getInstance() {
		return new CollectTeamFragment();
	}

	@Override
	public int getLayoutRes() {
		return R.layout.layout_pulltorefersh_listview_new;
	}


	@Override
	protected void init(View view, Bundle savedInstanceState) {
		mListView = mRefreshListView.getRefreshableView();
		mRefreshListView.setOnRefreshListener(this);
		mAdapter = new QuickAdapter<MineTeamEntity>(mContext, R.layout.layout_item_team_edit) {
			@Override
			protected void convert(final AdapterViewHolder holder, MineTeamEntity p_data) {
				// Item views that are not a TeamJutuanEditComponent are left unbound. The check
				// state comes from the list, so it follows positions across recycling.
				if (holder.getView() instanceof TeamJutuanEditComponent) {
					((TeamJutuanEditComponent) holder.getView()).setMerchantJutuanData(p_data);
					((TeamJutuanEditComponent) holder.getView()).showCheck(mShowEdit);
					((TeamJutuanEditComponent) holder.getView()).setCheck(mListView.isItemChecked(holder.getPosition()));
				}
			}
		};
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				logger.info("position:" + position + "id:" + id);
				// The list has already toggled the clicked row, and the rebind shows its new
				// check. The loop reports true to the host only when every row is checked.
				if (mShowEdit) {
					mAdapter.notifyDataSetChanged();
					boolean is_select = true;
					for (int i = 0; i < mAdapter.getCount(); i++) {
						is_select = mListView.isItemChecked(i);
						if (!is_select) {
							break;
						}
					}
					getActivityCallback().setSelectAllItemCheck(is_select);
				} else {
					Intent intent = new Intent(mContext, TeamDetailActivity.class);
					intent.putExtra("key_aggid", mAdapter.getItem(position).getAggid());
					startActivity(intent);
				}

			}
		});
	}

	@Override
	public void showEdit() {
		mShowEdit = true;
		mRefreshListView.setPullRefreshEnabled(false);
		// Auto-scroll loading is turned off along with pull-to-refresh, so the list cannot grow
		// while rows are checked.
		mRefreshListView.setAutoScrollLoadEnabled(false);
		mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		mAdapter.notifyDataSetChanged();
	}


	@Override
	public void doFinish() {
		mShowEdit = false;
		// Checks are cleared before the choice mode is reset, so the next edit session starts
		// empty.
		for (int i = 0; i < mListView.getCount(); i++) {
			mListView.setItemChecked(i, false);
		}
		mRefreshListView.setPullRefreshEnabled(true);
		mRefreshListView.setAutoScrollLoadEnabled(true);
		mAdapter.notifyDataSetChanged();
		mListView.setChoiceMode(ListView.CHOICE_MODE_NONE);
	}

	@Override
	public void selectAll() {
		// The null check covers calls from the host that arrive before init has taken the list
		// from the refresh view.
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
			final List<MineTeamEntity> list = new ArrayList<>();
			final StringBuffer ids = new StringBuffer();
			for (int i = 0; i < mListView.getCount(); i++) {
				if (mListView.isItemChecked(i)) {
					MineTeamEntity data = mAdapter.getItem(i);
					// For example, checked aggids 3 and 7 build "3,7,", and the trailing comma is
					// trimmed below to leave "3,7".
					ids.append(data.getAggid()).append(",");
					list.add(data);
				}
			}
			if (ids.length() > 0) {
				ids.deleteCharAt(ids.length() - 1);
				AlertDialogFragment deleteDialog = new AlertDialogFragment();
				deleteDialog.setMessage(getString(R.string.dlg_message_delete_record));
				deleteDialog.setDialogClickListener(new AlertDialogFragment.DialogClickListener() {
					@Override
					public void onConfirm() {
						postDelete(ids.toString(),list);
					}

					@Override
					public void onCancel() {

					}
				});
				deleteDialog.show(getChildFragmentManager());
			} else {
				ToastUtils.show(mContext, R.string.toast_delete_item_check);
			}
		}
	}

	protected void postDelete(String p_ids, final List<MineTeamEntity> list) {
		showProgressDialog();
		cancelRequest();
		HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(
				AppHelper.buildUrl("v1/app/cancelcollection"));
		params.addBodyParameter("targetid", p_ids);
		params.addBodyParameter("userid", HuhaApp.get(mContext).getUserEntity().getUserid());
		// Same endpoint and flow as the product fragment, but with type "0" and aggid values as
		// targetid.
		params.addBodyParameter("type", "0");
		mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<String>>() {
			@Override
			public void onSuccess(final BaseType<String> p_result) {
				// Rows are removed only when the result is not not-found, and all checks are
				// cleared because positions shift after removal.
				if (!p_result.isNotFound()) {
					ToastUtils.show(mContext, R.string.toast_delete_success);
					for (MineTeamEntity data : list) {
						mAdapter.remove(data);
					}
					for (int i = 0; i < mListView.getCount(); i++) {
						mListView.setItemChecked(i, false);
					}
				}
			}

			@Override
			public void onError(final Throwable p_ex, final boolean p_isOnCallback) {
				logger.error(p_ex);
				AppHelper.showRequestError(mContext, p_ex);
			}

			@Override
			public void onCancelled(final Callback.CancelledException p_cex) {

			}

			@Override
			public void onFinished() {
				dismissProgressDialog();
			}
		});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		mPage = 0;
		requestTeamList(0, false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		mPage++;
		requestTeamList(mPage, false);
	}

	/**
	 * isProgress chooses between a blocking progress dialog for the initial load and the pull
	 * indicator for user pulls.
	 */
	private void requestTeamList(final int page, final boolean isProgress) {
		if (isProgress) {
			showProgressDialog();
		}
		addSubscription(repository.getMyCollectionAgg(HuhaApp.get(mContext).getUserEntity().getUserid(),
				String.valueOf(page), String.valueOf(PAGE_COUNT)).subscribe(
				new ResultSubscriber<List<MineTeamEntity>>(mContext) {
					@Override
					protected void onData(final List<MineTeamEntity> p_data) {
						// Page 0 clears the adapter before appending, so a refresh replaces the
						// list instead of extending it.
						if (page == 0) {
							mAdapter.clear();
						}
						mAdapter.addAll(p_data);
					}

					@Override
					protected void onResultNull() {
						super.onResultNull();
						// An empty result on a later page only tells the user that there is no
						// more data.
						if (page != 0) {
							ToastUtils.show(mContext, R.string.toast_not_more_data);
						}
					}

					@Override
					protected void onErrorMessage(final String p_message) {
						ToastUtils.show(mContext, p_message);
						// Only pull-up pages are stepped back, so a retry asks for the same page
						// while mPage stays at 0 for refreshes.
						if (page != 0) {
							mPage--;
						}
					}

					@Override
					protected void onFinish() {
						if (!isProgress) {
							if (page == 0) {
								mRefreshListView.onPullDownRefreshComplete();
							} else {
								mRefreshListView.onPullUpRefreshComplete();
							}
						} else {
							dismissProgressDialog();
						}
						// Auto-scroll loading stays on only if every page came back full. With
						// mPage 2 the threshold is 24, so 24 items keep it on and 20 turn it off.
						mRefreshListView.setAutoScrollLoadEnabled(mAdapter.getCount() >=
								(mPage + 1) * PAGE_COUNT);
					}
				}));
	}

	@Override
	public void updateData(boolean isForce) {
		// Runs the refresh immediately once init has finished. Otherwise a one-shot init callback
		// runs it and then removes itself.
		if (isForce || isNeedUpdate()) {
			if (isInitFinish()) {
				startRefresh();
			} else {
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
		mRefreshListView.getRefreshableView().setSelection(0);
		mPage = 0;
		requestTeamList(0, true);
	}

	private boolean isNeedUpdate() {
		return !isInitFinish() || !hasRequestData;
	}

	@Override
	public void onDestroyView() {
		// Cancels the pending delete request so its callback does not touch the list after the
		// view is destroyed.
		if (null != mPost) {
			mPost.cancel();
			mPost = null;
		}
		super.onDestroyView();
	}
}
