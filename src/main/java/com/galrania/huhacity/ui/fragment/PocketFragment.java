/*
 * Shows a paged, pull-to-refresh list of the user's pocket tickets of one type, read from the
 * CURRENT_TYPE argument, and lets the user open a valid ticket or, in edit mode, check several and
 * delete them. requestList posts the page, page size, type and, when valid, the location; page 0
 * replaces the adapter's items, later pages append, and onFinished decides whether auto-load stays
 * on. The host activity drives editing through showEdit, selectAll, unSelectAll, doSelectedDel and
 * doFinish, with the ListView's checked positions as the selection that rows and deletion read.
 * updateData starts the first load, deferring it until init has run.
 */
package com.galrania.huhacity.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.ViewPagerFragment;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.dto_v3.PocketTicketDTO;
import com.galrania.huhacity.datas.entities.LocationEntity;
import com.galrania.huhacity.datas.entities_v3.PocketEntity;
import com.galrania.huhacity.dialogs.AlertDialogFragment;
import com.galrania.huhacity.interfaces.MenuSelectCallback;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.ui.activity.MinePocketActivity;
import com.galrania.huhacity.ui.activity.PocketDetailActivity;
import com.galrania.huhacity.ui.activity.TicketHelperActivity;
import com.galrania.huhacity.widgets.component.MerchantTicketComponent;
import com.galrania.huhacity.widgets.component.ShareOrDelView;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshBase;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

/**
 * 钱包券码
 */
public class PocketFragment extends ViewPagerFragment<MinePocketActivity>
		implements AdapterView.OnItemClickListener, MenuSelectCallback, ShareOrDelView.ShareOrDelCallback, PullToRefreshBase.OnRefreshListener<ListView> {

	/**
	 * Bundle keys written by newInstance; this class reads back only CURRENT_TYPE, in init.
	 */
	protected static final String CURRENT_INDEX_ARG = "current_index";
	protected static final String CURRENT_TYPE = "current_type";
	/** 每页个数 */
	protected static final int PAGE_COUNT = 5;

	@Bind(R.id.refresh_listview) PullToRefreshListView mRefreshListView;
	@Bind(R.id.layout_ticket_helper) View ticketHelperView;
	/** 是否编辑中 */
	private boolean mShowEdit = false;

	/**
	 * The list inside mRefreshListView; its checked positions are the edit-mode selection.
	 */
	private ListView mListView;
	private QuickAdapter<PocketEntity> mAdapter;
	/** 当前加载页 从0开始 */
	private int mPage;
	/** 钱包卷票类型 */
	private String type;


	@Override
	public int getLayoutRes() {
		return R.layout.fragment_pocket;
	}

	/** 票管家 */
	@OnClick(R.id.layout_ticket_helper)
	public void ticketHelper(){
		startActivity(new Intent(mContext, TicketHelperActivity.class));
	}

	/**
	 *  创建实例
	 * @param type 钱包卷票类型
	 */
	public static PocketFragment newInstance(String type, int index) {
		// Built through the public no-argument constructor by reflection; if that throws, the
		// error is swallowed and null is returned without arguments.
		PocketFragment fragment = null;
		try {
			Constructor<?> constructor = PocketFragment.class.getConstructor();
			fragment = (PocketFragment)constructor.newInstance();
		} catch (Throwable e) {
		}
		if (fragment != null) {
			 Bundle args = new Bundle();
			 args.putInt(CURRENT_INDEX_ARG, index);
			 args.putString(CURRENT_TYPE, type);
			 fragment.setArguments(args);
		}
		return fragment;
	}


	@Override
	protected void init(View rootView, Bundle savedInstanceState) {
		// 初始化下拉刷新
		mRefreshListView.setOnRefreshListener(this);
		//加载更多 自动滚动 （默认滚动）
		mRefreshListView.setAutoScrollLoadEnabled(true);
		//加载更多 下拉拉伸 （不需要）
		mRefreshListView.setPullLoadEnabled(false);

		// Read before any load, since requestList sends it as ticktype; init itself starts no
		// request, updateData does.
		type = getArguments().getString(CURRENT_TYPE);
		//初始化列表
		initListView();

	}

	private void initListView() {
		mListView = mRefreshListView.getRefreshableView();
		mListView.setDividerHeight(0);
		mAdapter = new QuickAdapter<PocketEntity>(mContext, R.layout.layout_item_pocket) {
			@Override
			protected void convert(AdapterViewHolder helper, PocketEntity item) {
				// The row layout's root view must be a MerchantTicketComponent for this cast.
				MerchantTicketComponent component = (MerchantTicketComponent) helper.getView();
				component.setPocketTicketData(item);
				// Each box mirrors mShowEdit and the checked state of that position, so calling
				// notifyDataSetChanged after changing either redraws the boxes.
				component.setCheckBoxVisiable(mShowEdit);
				component.setCheckBoxChecked(mListView.isItemChecked(helper.getPosition()));
			}
		};
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
	}

	/** 上传删除的券码集合 **/
	private void postDeletePocked(String idStr, final List<PocketEntity> listPockets) {
		showProgressDialog();
		cancelRequest();
		// 准备参数
		HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(AppHelper.buildUrl("v1/app/mydelete"));
		// Comma-joined ids from doSelectedDel, for example "3,8" for two checked tickets.
		params.addBodyParameter("deleteid", idStr);
		params.addBodyParameter("userid", HuhaApp.getmApp().getUserEntity().getUserid());
		params.addBodyParameter("type", "0");
		mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<String>>() {
			@Override
			public void onSuccess(BaseType<String> o) {
				handleDeleteResult(o);
			}

			@Override
			public void onError(Throwable throwable, boolean b) {
				AppHelper.showRequestError(mContext, throwable);
			}

			@Override
			public void onCancelled(CancelledException e) {

			}

			private void handleDeleteResult(BaseType<String> result) {
				// A failure or not-found result leaves the items as they were.
				if (!result.isNotFound() && !result.isFailure()) {
					ToastUtils.showToast(mContext, R.string.toast_delete_pocket_success);
					for (PocketEntity pocketEntity : listPockets) {
						mAdapter.remove(pocketEntity);
					}
					// Checks belong to positions, not items; after the removals they would mark
					// the wrong rows, so all are cleared.
					for (int i = 0; i < mListView.getCount(); i++) {
						mListView.setItemChecked(i, false);
					}
				}
			}

			@Override
			public void onFinished() {
					// Closes the dialog whatever the outcome, since onFinished follows the other
					// callbacks.
					dismissProgressDialog();
			}
		});
		
	}
	

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resetting to 0 makes the result replace the list and re-enables auto-load in onFinished.
		mPage = 0;
		requestList(mPage,false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page is advanced before the request; onError steps it back so the same page is asked
		// for next time.
		mPage++;
		requestList(mPage,false);
	}


	/**
	 * 请求列表
	 **/
	private void requestList(final int page ,final boolean animationPogress ) {

		cancelRequest();

		// Only startRefresh asks for the dialog; pull loads end their own header or footer
		// animation in onFinished instead.
		if(animationPogress){
			showProgressDialog();
		}
		// 准备参数
		HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(AppHelper.buildUrl("v3/app/mypockets"));
		params.addBodyParameter("userid", HuhaApp.get(mContext).getUserEntity().getUserid());
		params.addBodyParameter("page", String.valueOf(page));
		params.addBodyParameter("num", String.valueOf(PAGE_COUNT));
		params.addBodyParameter("ticktype", type);

		// 发送参数
		LocationEntity mLocation = HuhaApp.get(mContext).getLocationEntity();
		// Coordinates are sent only when the stored location is valid.
		if (mLocation.isValid()) {
			params.addBodyParameter("longitude", String.valueOf(mLocation.getLongitude()));
			params.addBodyParameter("latitude", String.valueOf(mLocation.getLatitude()));
		}

		mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<PocketTicketDTO>>() {
			@Override
			public void onSuccess(BaseType<PocketTicketDTO> o) {
				handleListResult(o);
			}

			@Override
			public void onError(Throwable throwable, boolean b) {

				AppHelper.showRequestError(mContext, throwable);
				if (page > 0) mPage--;
			}

			@Override
			public void onCancelled(CancelledException e) {

			}

			/** 处理列表回调 */
			private void handleListResult(BaseType<PocketTicketDTO> result) {

				// Not found on page 0 means the user has no tickets; on a later page it means no
				// more. Either way the adapter keeps its items.
				if(page == 0){
					if (result.isNotFound()) {
						ToastUtils.showToast(mContext, R.string.toast_null_for_pocket);
						return;
					}
				}else{
					if(result.isNotFound()){
						ToastUtils.showToast(mContext, R.string.toast_nor_more_date_for_pocket);
						return;
					}
				}


				List<PocketEntity> pockets = result.getObject().getPockets();

				if(page == 0){
					mAdapter.replaceAll(pockets);
				}else{
					mAdapter.addAll(pockets);
				}

			}

			@Override
			public void onFinished() {
					// Non-dialog loads came from a pull or auto-load, so the matching indicator is
					// stopped here.
					if(!animationPogress){
						if(page ==0){
							mRefreshListView.onPullDownRefreshComplete();
							mRefreshListView.setAutoScrollLoadEnabled(true);
						}else{
							mRefreshListView.onPullUpRefreshComplete();
							// Full pages so far give (mPage + 1) * PAGE_COUNT items; a shorter
							// list means the last page was short. For example, after page 2, 12
							// items is below 15, so auto-load is turned off.
							if (mAdapter.getCount() < (mPage + 1) * PAGE_COUNT) {
								mRefreshListView.setAutoScrollLoadEnabled(false);
							} else {
								mRefreshListView.setAutoScrollLoadEnabled(true);
							}
						}
					}else{
						dismissProgressDialog();
					}
			}
		});
		
	}

	/**
	 * 取消网络请求
	 * */
	@Override
	public void onDestroy() {
		// Stops a pending request so its callbacks do not touch the views after the fragment is
		// gone.
		if(mPost != null){
			mPost.cancel();
			mPost = null;
		}
		super.onDestroy();
	}

	/**
	 * 点击券码事件
	 *
	 * 编辑框显示时：点击某项时，需要设置全选按钮的显示状态
	 * 编辑框隐藏时：点击某项时，进入券码详情
	 * */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// In multiple-choice mode the ListView has already toggled this position before calling
		// here, so the loop reads the new state.
		if (mShowEdit) {
			// 更新全选按钮
			boolean checkAll = true;
			// Stops at the first unchecked position; with no items, checkAll stays true.
			for (int i = 0; i < mAdapter.getCount(); i++) {
				checkAll = mListView.isItemChecked(i);
				if (!checkAll) {
					break;
				}
			}
			getActivityCallback().setSelectAllItemCheck(checkAll);
			mAdapter.notifyDataSetChanged();
		} else {
			Intent intent = new Intent(mContext, PocketDetailActivity.class);
			PocketEntity pocket = mAdapter.getItem(position);
			// Tapping an invalid ticket does nothing.
			if (!pocket.isTicketValid()) { //判断券票是否有效
				return;
			}
			intent.putExtra("key_qr_code_id", pocket.getCodeid());
			startActivity(intent);
		}
	}


	/** 弹出编辑 */
	@Override
	public void showEdit() {
		mShowEdit = true;

		// Refresh and auto-load are turned off while editing, so the list does not change under
		// the selection.
		mRefreshListView.setPullRefreshEnabled(false);
		mRefreshListView.setAutoScrollLoadEnabled(false);
		ticketHelperView.setVisibility(View.GONE);

		// Lets taps toggle each position's checked state instead of only firing the click.
		mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		mAdapter.notifyDataSetChanged();
	}

	/** 完成 */
	@Override
	public void doFinish() {
		mShowEdit = false;
		// Checks are cleared while still in multiple mode; the redraw below then hides the boxes
		// because mShowEdit is false.
		for (int i = 0; i < mListView.getCount(); i++) {
			mListView.setItemChecked(i, false);
		}

		mRefreshListView.setPullRefreshEnabled(true);
		mRefreshListView.setAutoScrollLoadEnabled(true);

		mAdapter.notifyDataSetChanged();
		mListView.setChoiceMode(ListView.CHOICE_MODE_NONE);
		ticketHelperView.setVisibility(View.VISIBLE);
	}

	/** 全选 */
	@Override
	public void selectAll() {
		// Loops over the adapter count, so every loaded item is checked, not only the visible
		// rows.
		for (int i = 0; i < mAdapter.getCount(); i++) {
			mListView.setItemChecked(i, true);
		}
		mAdapter.notifyDataSetChanged();
	}

	/** 全不选 */
	@Override
	public void unSelectAll() {
		for (int i = 0; i < mAdapter.getCount(); i++) {
			mListView.setItemChecked(i, false);
		}
		mAdapter.notifyDataSetChanged();
	}

	/** 删除 */
	@Override
	public void doSelectedDel() {
		final List<PocketEntity> lists = new ArrayList<PocketEntity>();
		final StringBuilder ids = new StringBuilder();
		for (int i = 0; i < mListView.getCount(); i++) {
			if (mListView.isItemChecked(i)) {
				PocketEntity pocketEntity = mAdapter.getItem(i);
				if (pocketEntity != null) {
					// Each id is followed by a comma, and the last comma is cut below, so ids 3
					// and 8 give "3,8".
					ids.append(pocketEntity.getPocketid()).append(",");
					lists.add(pocketEntity);
				}
			}
		}
		// With nothing checked, only a toast is shown and no dialog opens.
		if (ids.length() > 0) {
			ids.deleteCharAt(ids.length() - 1);

			AlertDialogFragment alertDialogFragment = new AlertDialogFragment();
			alertDialogFragment.setMessage(getString(R.string.dlg_message_delete_record));
			alertDialogFragment.setDialogClickListener(new AlertDialogFragment.DialogClickListener() {
				@Override
				public void onConfirm() {
					// The request goes out only once the user confirms.
					postDeletePocked(ids.toString(), lists);
				}

				@Override
				public void onCancel() {

				}
			});
			alertDialogFragment.show(getChildFragmentManager(), "alertdialog");	
		} else {
			ToastUtils.showToast(mContext, R.string.toast_delete_item_check);
		}
	}

	/**
	 * 更新数据
	 * flag为true时，强制更新数据
	 */
	@Override
	public void updateData(boolean flag) {
		// A true flag forces a reload; otherwise one happens only when isNeedUpdate says so.
		if (flag || isNeedUpdate()) {
			if (isInitFinish()) {
				startRefresh();
			} else {
				// If the views are not ready yet, the load waits for init; the callback clears
				// itself so it runs once.
				setInitFinishCallback(new InitFinishCallback() {
					@Override
					public void initFinish() {
						startRefresh();
						setInitFinishCallback(null);
					}
				});
			}
		}
	}

	/** 开始刷新 */
	private void startRefresh() {
		// Loads page 0 with the progress dialog and scrolls back to the top.
		requestList(0,true);
		mRefreshListView.getRefreshableView().setSelection(0);
	}

	/** 是否需要更新 */
	private boolean isNeedUpdate() {
		// True before init finishes or while the list is empty; mAdapter is null until
		// initListView runs.
		return !isInitFinish() || (mAdapter != null && mAdapter.isEmpty());
	}

	
	
}
