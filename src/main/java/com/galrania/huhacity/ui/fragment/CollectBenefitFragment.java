/*
 * Shows the user's collected benefits in a paged pull-to-refresh list, with an edit mode for
 * deleting several items at once and a share button on each row. updateData or a pull-down loads
 * page 0 and replaces the adapter contents; auto-scroll loading calls onPullUpToRefresh, which
 * advances mPage and appends the next page. Each request first cancels the pending one and stores
 * its own handle in the shared mPost field, so a page load and a delete never run together.
 * showEdit and doFinish switch the list between multiple-choice selection and normal browsing;
 * doSelectedDel gathers the checked rows, asks for confirmation and hands them to postDelete.
 */
package com.galrania.huhacity.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.ViewPagerFragment;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.dto_v3.NewspaperBenefitsDTO;
import com.galrania.huhacity.datas.entities.LocationEntity;
import com.galrania.huhacity.datas.entities.UserEntity;
import com.galrania.huhacity.datas.entities_v3.BenefitsEntity;
import com.galrania.huhacity.dialogs.AlertDialogFragment;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.ui.activity.BenefitOrConvenienceDetailActivity;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshBase;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;
import com.galrania.huhacity.widgets.autolayout.AutoLayoutHelper;
import com.galrania.sharesdk.Platform;
import com.galrania.sharesdk.media.ImageMediaObject;
import com.galrania.sharesdk.media.ShareContent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

public class CollectBenefitFragment extends CollectFragment implements
		AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener<ListView> {
	/**
	 * Set by the generated view binder; init dereferences it, so binding must already have
	 * happened by then.
	 */
	@Bind(R.id.refresh_listview)
	PullToRefreshListView mRefreshListView;
	/**
	 * Page size sent as num, and also the unit used to judge whether further pages may exist.
	 */
	private static final int PAGE_NUM = 10;
	private ListView mListView;
	/**
	 * Zero-based index of the page most recently requested; it is rolled back by one when a
	 * request fails.
	 */
	private int mPage;
	private QuickAdapter<BenefitsEntity> mAdapter;
	/**
	 * While true, rows show a checkbox and item clicks change the selection instead of opening the
	 * detail screen.
	 */
	private boolean mShowEdit = false;
	/**
	 * Set after the first successful response; until then isNeedUpdate keeps asking for a load.
	 */
	private boolean hasRequestData = false;

	public static CollectBenefitFragment getInstance() {
		CollectBenefitFragment fragment = new CollectBenefitFragment();
		return fragment;
	}

	@Override
	public int getLayoutRes() {
		return R.layout.layout_pulltorefersh_listview_new;
	}

	@Override
	protected void init(View view, Bundle savedInstanceState) {
		// Registers this fragment as refresh and item-click listener; pull-up gestures are off, so
		// further pages load only through auto scroll.
		mListView = mRefreshListView.getRefreshableView();
		mRefreshListView.setOnRefreshListener(this);
		mRefreshListView.setPullLoadEnabled(false);
		mRefreshListView.setAutoScrollLoadEnabled(true);
		mAdapter = new QuickAdapter<BenefitsEntity>(
				mContext, R.layout.layout_item_benefit_edit_new) {
			@Override
			protected void convert(
					final AdapterViewHolder holder, final BenefitsEntity item) {
				// Row padding is rescaled on every bind from 30 horizontal and 20 vertical design
				// units, with no bottom padding.
				int hPadding = AutoLayoutHelper.getInstance().scale(30, true, true);
				int vPadding = AutoLayoutHelper.getInstance().scale(20, false, true);
				holder.getConvertView().setPadding(hPadding, vPadding, hPadding, 0);
				CompoundButton checkBox = (CompoundButton) holder.getView(R.id.checkBox);
				if (mShowEdit) {
					checkBox.setVisibility(View.VISIBLE);
					// The checked state comes from the ListView's position-based check states, not
					// from the entity, so recycled rows show the right state after
					// notifyDataSetChanged.
					checkBox.setChecked(mListView.isItemChecked(holder.getPosition()));
				} else {
					checkBox.setVisibility(View.GONE);
				}
				TextView tvHuhaTicketDescribe = (TextView) holder.getView(R.id.tv_huha_ticket_describe);
				tvHuhaTicketDescribe.setText(item.getTitle());
				ImageView adContainer = (ImageView) holder.getView(R.id.ad_container);
				BitmapHelper.bind(adContainer, AppHelper.getImageUrl(item.getLogo()));
				TextView tvTime = (TextView) holder.getView(R.id.tv_huha_ticket_state);
				AppHelper.showTicketState(tvTime, item.isTicket(), item.getTicketCount(), item.getLimitCountEveryone());
				holder.setText(R.id.tv_address, (CharSequence) item.getAddress());
				holder.setText(R.id.tv_distance, (CharSequence) AppHelper.formatDistance(item.getDistance()));
				holder.setText(R.id.tv_activity_time, Html.fromHtml(getString(R.string
						.mine_newspaper_benefit_activity_time, item.getBeginTime(), item.getEndTime())));

				ImageView btnShare = (ImageView) holder.getView(R.id.btn_share);
				holder.setOnClickListener(R.id.btn_share, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final ShareContent shareContent =
								new ShareContent(getString(R.string.share_benefit_content));
						shareContent.setTitle(getString(R.string.share_benefit_title,
								item.getTitle()));
						// Sharing uses only the first segment of the logo value, while the row
						// image above uses the whole value.
						String logUrl = AppHelper.getImageUrl(AppHelper.firstSegment(item.getLogo()));
						ImageMediaObject imageMediaObject = new ImageMediaObject(logUrl);
						shareContent.setMedia(imageMediaObject);
						HuhaApp app = HuhaApp.get(mContext);
						// Passes the benefit id, the current user id and the type code "5" with
						// the content; the success and error toasts are posted through a Handler
						// created inside the callback.
						AppHelper.shareWithManager(mContext,
								mRefreshListView, item.getDiscountId(), app.getUserEntity()
										.getUserid(), "5", shareContent,
								new Platform.PlatformActionListener() {
									@Override
									public void onSuccess() {
										new Handler().post(new Runnable() {
											@Override
											public void run() {
												ToastUtils.showMessage(mContext, "分享成功");
											}
										});
									}

									@Override
									public void onError(final Throwable throwable) {
										new Handler().post(new Runnable() {
											@Override
											public void run() {
												ToastUtils.showMessage(mContext, throwable
														.getMessage());
											}
										});
									}

									@Override
									public void onCancel() {

									}
								}, null);
					}
				});
			}
		};
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
	}

	/**
	 * Loads one page of collected benefits. showDialog chooses between a blocking progress dialog
	 * (used by startRefresh) and the list's own refresh indicators (used by gesture and
	 * auto-scroll loads), and onFinished resets whichever one was used.
	 */
	private void requestBenefits(final int page, final boolean showDialog) {
		// Cancels any request still held in mPost so that an older response cannot overwrite the
		// list.
		cancelRequest();
		if (showDialog) showProgressDialog();
		final UserEntity userEntity = HuhaApp.get(mContext).getUserEntity();
		String url = AppHelper.buildUrl("v3/app/mydays");
		HttpHelper.MyRequestParams request = new HttpHelper.MyRequestParams(url);
		// Guest users send no userid.
		if (!userEntity.isGuest()) {
			request.addBodyParameter("userid", userEntity.getUserid());
		}
		request.addBodyParameter("isdistinctrank", "0");
		request.addBodyParameter("iscollection", "1");
		final LocationEntity locationEntity = HuhaApp.get(mContext).getLocationEntity();
		// Coordinates are sent only when the stored location is valid.
		if (locationEntity.isValid()) {
			request.addBodyParameter("longitude", String.valueOf(locationEntity.getLongitude()));
			request.addBodyParameter("latitude", String.valueOf(locationEntity.getLatitude()));
		}
		request.addBodyParameter("page", String.valueOf(page));
		request.addBodyParameter("num", String.valueOf(PAGE_NUM));
		mPost = HttpHelper.post(request, new Callback.CommonCallback<BaseType<NewspaperBenefitsDTO>>() {
			@Override
			public void onSuccess(BaseType<NewspaperBenefitsDTO> result) {
				@SuppressWarnings("unchecked")
				final BaseType<NewspaperBenefitsDTO> responseDTO = (BaseType<NewspaperBenefitsDTO>) result;
				// A not-found response on page 0 shows nothing, and on later pages it tells the
				// user there is no more data; either way the body is still read below.
				if (responseDTO.isNotFound()) {
					if (page == 0)
						;
					else ToastUtils.showMessageRes(mContext, R.string.toast_not_more_data);
				} else if (responseDTO.isGeocoderFailure() && !responseDTO.isScOk()) {
					return;
				}
				NewspaperBenefitsDTO object = responseDTO.getObject();
				if (object != null) {
					List<BenefitsEntity> days = object.getDays();
					if (days != null) {
						// Branches on the page argument: page 0 replaces the list and later
						// pages append.
						if (page == 0) {
							mAdapter.replaceAll(days);
						} else {
							mAdapter.addAll(days);
						}
					}
				}
				// Called after every response that gets this far, whether or not any rows arrived.
				mRefreshListView.showEmptyView();
				hasRequestData = true;
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Undoes the increment made by onPullUpToRefresh, so the next auto-scroll load
				// asks for the same page again.
				--mPage;
				AppHelper.showRequestError(mContext, ex);
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {
				// Loads that use the dialog only dismiss it and leave the auto-scroll setting as
				// it was.
				if (!showDialog) {
					if (page == 0) {
						mRefreshListView.onPullDownRefreshComplete();
						mRefreshListView.setAutoScrollLoadEnabled(true);
					} else {
						mRefreshListView.onPullUpRefreshComplete();
						// Only keep auto loading while every page so far came back full
						boolean hasMoreData = false;
						// With PAGE_NUM 10, after page 2 loads (mPage 2) the threshold is 30: a
						// count of 30 keeps auto loading on, while 27 turns it off.
						if (mAdapter.getCount() >= (mPage + 1) * PAGE_NUM) {
							hasMoreData = true;
						}
						mRefreshListView.setAutoScrollLoadEnabled(hasMoreData);
					}
				} else dismissProgressDialog();
			}
		});
	}

	/**
	 * Removes the given collected benefits on the server in one request. decimals is the
	 * comma-joined id list built by doSelectedDel, and datas holds the matching adapter items.
	 * Rows leave the adapter only when the response is not not-found, and all checks are then
	 * cleared.
	 */
	protected void postDelete(String decimals, final List<BenefitsEntity> datas) {
		showProgressDialog();
		// Shares mPost with requestBenefits, so starting a delete cancels any page load still in
		// flight.
		cancelRequest();
		String url = AppHelper.buildUrl("v1/app/cancelcollection");
		HttpHelper.MyRequestParams request = new HttpHelper.MyRequestParams(url);
		request.addBodyParameter("targetid", decimals);
		request.addBodyParameter("userid", HuhaApp.getmApp()
				.getUserEntity().getUserid());
		request.addBodyParameter("type", "4");
		mPost = HttpHelper.post(request, new Callback.CommonCallback<BaseType<String>>() {
			@Override
			public void onSuccess(BaseType<String> result) {
				@SuppressWarnings("unchecked")
				final BaseType<String> responseDTO = (BaseType<String>) result;
				if (!responseDTO.isNotFound()) {
					ToastUtils
							.showMessageRes(mContext, R.string.toast_delete_success);
					for (BenefitsEntity entity : datas) {
						mAdapter.remove(entity);
					}
					// Checks are kept by position, and removing rows shifts the remaining
					// positions, so stale checks would otherwise land on the wrong items.
					for (int i = 0; i < mListView.getCount(); i++) {
						mListView.setItemChecked(i, false);
					}
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				AppHelper.showRequestError(mContext, ex);
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {

				dismissProgressDialog();
			}
		});
	}

	@Override
	public void showEdit() {
		// Pull-down and auto-scroll loading are turned off while editing, so new pages cannot
		// shift positions under the user's selection.
		mShowEdit = true;
		mAdapter.notifyDataSetChanged();
		mRefreshListView.setPullRefreshEnabled(false);
		mRefreshListView.setAutoScrollLoadEnabled(false);
		mListView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
	}

	@Override
	public void doFinish() {
		// Clears every check before leaving multiple-choice mode, then redraws so the checkboxes
		// hide.
		for (int i = 0; i < mListView.getCount(); i++) {
			mListView.setItemChecked(i, false);
		}
		mShowEdit = false;
		mRefreshListView.setPullRefreshEnabled(true);
		mRefreshListView.setAutoScrollLoadEnabled(true);
		mListView.setChoiceMode(AbsListView.CHOICE_MODE_NONE);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void selectAll() {
		// The null check covers calls made before init has assigned mListView.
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
		// Builds a comma-separated id list in position order; for example, checked items with ids
		// 7 and 9 give "7,9" once the trailing comma is dropped. With nothing checked it only
		// shows a toast; otherwise the delete waits for confirmation in the dialog.
		final List<BenefitsEntity> datas = new ArrayList<>();
		final StringBuffer selectedIds = new StringBuffer();
		for (int i = 0; i < mListView.getCount(); i++) {
			if (mListView.isItemChecked(i)) {
				BenefitsEntity item = mAdapter.getItem(i);
				selectedIds.append(item.getDiscountId()).append(",");
				datas.add(item);
			}
		}
		if (selectedIds.length() > 0) {
			selectedIds.deleteCharAt(selectedIds.length() - 1);
			AlertDialogFragment dialog = new AlertDialogFragment();
			dialog.setMessage(getString(R.string.dlg_message_delete_record));
			dialog.setDialogClickListener(new AlertDialogFragment.DialogClickListener() {
				@Override
				public void onConfirm() {
					postDelete(selectedIds.toString(), datas);
				}

				@Override
				public void onCancel() {

				}
			});
			dialog.show(getChildFragmentManager());
		} else {
			ToastUtils.showMessageRes(mContext, R.string.toast_delete_item_check);
		}
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		// A pull-down always restarts from page 0, so the response replaces the whole list.
		mPage = 0;
		requestBenefits(mPage, false);
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		// The increment happens before the call so that mPage names the page being fetched;
		// onError rolls it back.
		requestBenefits(++mPage, false);
	}

	@Override
	public void updateData(boolean forceUpdate) {
		// Loads when forced, when init has not finished, or when no response has arrived yet. If
		// the view is not ready, the load is deferred to the init-finished callback, which removes
		// itself after one use.
		if (forceUpdate || isNeedUpdate()) {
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
		// Scrolls back to the top and shows the progress dialog instead of the pull indicator.
		mRefreshListView.getRefreshableView().setSelection(0);
		mPage = 0;
		requestBenefits(mPage, true);
	}

	private boolean isNeedUpdate() {
		return !isInitFinish() || !hasRequestData;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
	                        long id) {
		logger.info("position:" + position + "id:" + id);
		// In multiple-choice mode the ListView has already toggled the clicked row. This loop
		// works out whether every row is now checked, which is true for an empty list, and passes
		// the result to the host's select-all control before redrawing the checkboxes.
		if (mShowEdit) {
			boolean allChecked = true;
			for (int i = 0; i < mAdapter.getCount(); i++) {
				allChecked = mListView.isItemChecked(i);
				if (!allChecked) break;
			}
			getActivityCallback().setSelectAllItemCheck(allChecked);
			mAdapter.notifyDataSetChanged();
		} else {
			// Opens the detail screen with the benefit's discount id and the type flag 1.
			Intent intent = new Intent(mContext,
					BenefitOrConvenienceDetailActivity.class);
			intent.putExtra("benefit_convenience_id",
					mAdapter.getItem(position).getDiscountId());
			intent.putExtra("type_benefit_or_convenience", 1);
			startActivity(intent);
		}
	}
}
