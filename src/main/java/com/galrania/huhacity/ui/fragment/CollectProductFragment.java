/*
 * Shows the user's collected products in a two-column pull-to-refresh grid, loading pages of 10
 * from the server that replace or extend the adapter contents. The CollectFragment host toggles an
 * edit mode with showEdit and doFinish. In edit mode the grid switches to multiple choice, each
 * cell shows its checkbox, and pulling is disabled; selectAll, unSelectAll and doSelectedDel then
 * act on the grid's checked positions. Deletion gathers the checked items, confirms in a dialog,
 * posts their comma-joined ids and removes them from the adapter on success. mPage is shared by
 * the pull handlers and the request callbacks, and the pending HTTP call is kept in mPost.
 */
package com.galrania.huhacity.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.Bind;

import com.galrania.common.AppConfig;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.ViewPagerFragment;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.dto_v3.NewspaperProductDTO;
import com.galrania.huhacity.datas.entities_v3.ProductEntity;
import com.galrania.huhacity.dialogs.AlertDialogFragment;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.ui.activity.ProductDetailActivity;
import com.galrania.huhacity.widgets.autolayout.AutoLayoutHelper;
import com.galrania.huhacity.widgets.component.MerchantDetailProductLayout;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshBase;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

/**
 * 关注 新报 fragment
 */
public class CollectProductFragment extends CollectFragment implements AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener<GridView> {
	/**
	 * Filled by the generated view binder from R.id.refresh_grid_view; it is only set between bind
	 * and unbind.
	 */
	@Bind(R.id.refresh_grid_view)
	PullToRefreshGridView mRefreshGridView;
	/**
	 * The grid's checked-item state is the only record of which products are selected in edit
	 * mode.
	 */
	private GridView mGridView;
	private QuickAdapter<ProductEntity> mAdapter;
	/**
	 * Zero-based page of the latest request; pull-up increments it before loading, while pull-down
	 * and startRefresh reset it to 0.
	 */
	private int mPage;
	private static final int PAGE_COUNT = 10;
	/**
	 * Read by convert to show or hide checkboxes, and by onItemClick to choose between toggling a
	 * selection and opening details.
	 */
	private boolean mShowEdit = false;
	/**
	 * Set after a successful load so that isNeedUpdate no longer asks for a refresh.
	 */
	private boolean hasRequestData = false;

	@Override
	public int getLayoutRes() {
		return R.layout.layout_gridview_new;
	}

	public static CollectProductFragment getInstance() {
		return new CollectProductFragment();
	}

	@Override
	protected void init(View view, Bundle savedInstanceState) {
		mGridView = mRefreshGridView.getRefreshableView();
		mRefreshGridView.setBackgroundResource(R.color.rgb_ffffff);
		mRefreshGridView.setOnRefreshListener(this);
		// The base value 5 is scaled by the auto-layout helper, and the same value serves as side
		// padding and as row spacing.
		int padding = AutoLayoutHelper.getInstance().scale(5, true, true);
		mGridView.setPadding(padding, 0, padding, 0);
		mGridView.setVerticalSpacing(padding);
		mRefreshGridView.setPullLoadEnabled(true);
		mGridView.setNumColumns(2);
		mAdapter = new QuickAdapter<ProductEntity>(mContext, R.layout.layout_item_merchant_detail_product) {
			@Override
			protected void convert(AdapterViewHolder p_holder, ProductEntity p_data) {
				View itemView = p_holder.getView();
				if (itemView instanceof MerchantDetailProductLayout) {
					MerchantDetailProductLayout layout = (MerchantDetailProductLayout) itemView;
					layout.getCheckBox().setVisibility(mShowEdit ? View.VISIBLE : View.GONE);
					// The check comes from the grid rather than the entity, so the selection
					// follows positions across view recycling and after notifyDataSetChanged.
					boolean isCheck = mGridView.isItemChecked(p_holder.getPosition());
					layout.getCheckBox().setChecked(isCheck);
					layout.setData(p_data);
				}
			}
		};
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(this);
	}

	@Override
	public void showEdit() {
		mShowEdit = true;
		// Cells are rebound so that each shows its checkbox, and pulling is switched off so no
		// reload moves items while they are checked.
		mAdapter.notifyDataSetChanged();
		mRefreshGridView.setPullRefreshEnabled(false);
		mRefreshGridView.setPullLoadEnabled(false);
		mGridView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE);
	}

	@Override
	public void doFinish() {
		mShowEdit = false;
		// Checks are cleared before leaving multiple-choice mode so that no selection carries over
		// into the next edit session.
		for (int i = 0; i < mGridView.getCount(); i++) {
			mGridView.setItemChecked(i, false);
		}
		mRefreshGridView.setPullRefreshEnabled(true);
		mRefreshGridView.setPullLoadEnabled(true);
		mGridView.setChoiceMode(GridView.CHOICE_MODE_NONE);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void selectAll() {
		for (int i = 0; i < mAdapter.getCount(); i++) {
			mGridView.setItemChecked(i, true);
		}
	}

	@Override
	public void unSelectAll() {
		for (int i = 0; i < mAdapter.getCount(); i++) {
			mGridView.setItemChecked(i, false);
		}
	}

	@Override
	public void doSelectedDel() {
		// One pass collects both entities and ids. For example, checked ids 5 and 9 build "5,9,",
		// and the trailing comma is removed below to leave "5,9".
		final List<ProductEntity> list = new ArrayList<>();
		final StringBuffer ids = new StringBuffer();
		for (int i = 0; i < mGridView.getCount(); i++) {
			if (mGridView.isItemChecked(i)) {
				ProductEntity data = mAdapter.getItem(i);
				ids.append(data.getProductid()).append(",");
				list.add(data);
			}
		}
		// With nothing checked, only a toast is shown and no request is sent.
		if (ids.length() > 0) {
			ids.deleteCharAt(ids.length() - 1);
			AlertDialogFragment deleteDialog = new AlertDialogFragment();
			deleteDialog.setMessage(getString(R.string.dlg_message_delete_record));
			deleteDialog.setDialogClickListener(new AlertDialogFragment.DialogClickListener() {
				@Override
				public void onConfirm() {
					// ids and list are captured as finals, so confirming posts the selection made
					// when the dialog opened.
					postDelete(ids.toString(), list);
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

	/**
	 * Posts to the cancel-collection endpoint with type "2"; the team fragment uses the same
	 * endpoint with type "0".
	 */
	protected void postDelete(String p_ids, final List<ProductEntity> list) {
		showProgressDialog();
		cancelRequest();

		HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(
				AppHelper.buildUrl("v1/app/cancelcollection"));
		params.addBodyParameter("targetid", p_ids);
		params.addBodyParameter("userid", HuhaApp.getmApp().getUserEntity().getUserid());
		params.addBodyParameter("type", "2");
		mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<String>>() {
			@Override
			public void onSuccess(final BaseType<String> p_result) {
				// Items leave the adapter only when the result is not not-found. Checks are then
				// cleared because the removals shifted the positions.
				if (!p_result.isNotFound()) {
					ToastUtils.show(mContext, R.string.toast_delete_success);
					for (ProductEntity data : list) {
						mAdapter.remove(data);
					}
					for (int i = 0; i < mGridView.getCount(); i++) {
						mGridView.setItemChecked(i, false);
					}
				}
			}

			@Override
			public void onError(final Throwable p_ex, final boolean p_isOnCallback) {
				AppHelper.showRequestError(mContext, p_ex);
			}

			@Override
			public void onCancelled(final Callback.CancelledException p_cex) {

			}

			@Override
			public void onFinished() {
				// Dismissing here instead of in each outcome handler pairs it with the
				// showProgressDialog at the start of postDelete.
				dismissProgressDialog();
			}
		});
	}

	/**
	 * page is sent as the server page number. isfirst picks a blocking progress dialog for the
	 * initial load, or the pull indicator for loads the user starts.
	 */
	private void requestData(final int page, final boolean isfirst) {
		cancelRequest();
		if (isfirst) {
			showProgressDialog();
		}
		HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(String.format(
				AppConfig.baseUrl, "v3/app/myproducts"));
		params.addBodyParameter("userid", HuhaApp.get(mContext).getUserEntity().getUserid());
		params.addBodyParameter("page", String.valueOf(page));
		params.addBodyParameter("num", String.valueOf(PAGE_COUNT));
		mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<NewspaperProductDTO>>() {

			@Override
			public void onSuccess(final BaseType<NewspaperProductDTO> p_dto) {
				// A not-found result on page 0 empties the grid; on later pages it only reports
				// that there is no more data.
				if (p_dto.isNotFound()) {
					if (page == 0) {
						mAdapter.clear();
					}
					if (page != 0) {
						ToastUtils.show(mContext, R.string.toast_not_more_data);
					}
				}
				NewspaperProductDTO dto = p_dto.getObject();
				if (dto != null) {
					List<ProductEntity> list = dto.getProducts();
					// Page 0 replaces the grid contents, and later pages are appended.
					if (mPage == 0) {
						mAdapter.replaceAll(list);
					} else {
						mAdapter.addAll(list);
					}
				}
				mRefreshGridView.showEmptyView();
				hasRequestData = true;
			}

			@Override
			public void onError(final Throwable p_ex, final boolean p_isOnCallback) {
				AppHelper.showRequestError(mContext, p_ex);
				// Steps mPage back so that, after a failed pull-up, the next pull-up asks for the
				// same page again.
				mPage--;
			}

			@Override
			public void onCancelled(final Callback.CancelledException p_cex) {

			}

			@Override
			public void onFinished() {
				// The initial load only dismisses its dialog. Pull loads stop the matching
				// indicator and recompute whether more data can load.
				if (isfirst) {
					dismissProgressDialog();
				} else {
					if (page > 0) {
						mRefreshGridView.onPullUpRefreshComplete();
					} else {
						mRefreshGridView.onPullDownRefreshComplete();
					}
					// Loading continues only while every page so far came back full. With mPage 1
					// the threshold is 20, so 17 items turn pull-up loading off and 20 keep it on.
					int nodate = (mPage + 1) * PAGE_COUNT;
					mRefreshGridView.setHasMoreData(mAdapter.getCount() >= nodate);
				}
			}
		});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		mPage = 0;
		requestData(0, false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		// The page is advanced before the request; onError steps it back if the request fails.
		mPage++;
		requestData(mPage, false);
	}

	@Override
	public void onDestroyView() {
		// The pending request is cancelled so that a late response does not update the grid while
		// its view is torn down.
		if (null != mPost) {
			mPost.cancel();
			mPost = null;
		}
		super.onDestroyView();
	}

	@Override
	public void updateData(boolean isForce) {
		// Loads when forced or when no successful load has happened yet. Before init finishes, the
		// refresh is deferred to a callback that clears itself, so it fires once.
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
		// Scrolls back to the top and restarts from page 0 behind the progress dialog.
		mRefreshGridView.getRefreshableView().setSelection(0);
		mPage = 0;
		requestData(0, true);
	}

	private boolean isNeedUpdate() {
		return !isInitFinish() || !hasRequestData;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		logger.info("position:" + position + "id:" + id);
		// In multiple-choice mode the grid toggles the clicked item before calling this listener,
		// so the loop sees the new state. is_select stays true only when every item is checked (or
		// the adapter is empty), and the host's select-all box follows it.
		if (mShowEdit) {
			boolean is_select = true;
			for (int i = 0; i < mAdapter.getCount(); i++) {
				is_select = mGridView.isItemChecked(i);
				if (!is_select) {
					break;
				}
			}
			getActivityCallback().setSelectAllItemCheck(is_select);
			// Rebinds so the checkboxes, which read the grid's check state in convert, show the
			// toggle.
			mAdapter.notifyDataSetChanged();
		} else {
			Intent intent = new Intent(mContext, ProductDetailActivity.class);
			intent.putExtra("key_product_id", mAdapter.getItem(position).getProductid());
			startActivity(intent);
		}
	}
}
