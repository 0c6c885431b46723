/*
 * Shows the user's collected information items in a pull-to-refresh list, loaded page by page from
 * the server, and lets the user like, share, open or bulk-delete them. Loading starts from
 * updateData or a pull gesture and goes through requestInformationList. The response either
 * replaces the adapter contents (page 0) or appends to them. Each request method cancels the
 * pending request held in mPost before storing its own, and onDestroyView cancels whatever is
 * left. Edit mode, entered with showEdit and left with doFinish, puts the ListView into multiple
 * choice, and its checked positions drive selectAll, unSelectAll and doSelectedDel.
 */
package com.galrania.huhacity.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.galrania.common.AppConfig;
import com.galrania.framework.utils.NumberUtils;
import com.galrania.framework.utils.StringUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.ViewPagerFragment;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.dto_v3.NewspaperInformationDTO;
import com.galrania.huhacity.datas.entities.LocationEntity;
import com.galrania.huhacity.datas.entities_v3.InformationEntity;
import com.galrania.huhacity.dialogs.AlertDialogFragment;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.ui.activity.InformationDetailActivity;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshBase;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;
import com.galrania.sharesdk.Platform;
import com.galrania.sharesdk.media.ImageMediaObject;
import com.galrania.sharesdk.media.ShareContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

public class CollectInformationFragment extends CollectFragment implements
		PullToRefreshBase.OnRefreshListener<ListView> {

	/**
	 * Page size sent as num; also used to decide whether another page may exist.
	 */
	private static final int PAGE_COUNT = 10;

	@Bind(R.id.refresh_listview)
	PullToRefreshListView mRefreshListView;
	private ListView mListView;

	private QuickAdapter<InformationEntity> mAdapter;

	/**
	 * Like flags and like counts changed in this session, keyed by info id; convert prefers them
	 * over the entity's own values, and a page-0 load clears both.
	 */
	private final Map<String, Boolean> mLikeStates = new HashMap<String, Boolean>();
	private final Map<String, String> mLikeCounts = new HashMap<String, String>();

	/**
	 * Zero-based index of the last page requested by a pull gesture; reset to 0 on pull-down and
	 * stepped back when a later page fails.
	 */
	private int mPage;

	/**
	 * True while edit mode shows row checkboxes and item clicks toggle selection instead of
	 * opening details.
	 */
	private boolean mShowEdit = false;

	/**
	 * Set once a list response arrives; isNeedUpdate uses it to avoid reloading when data is
	 * already shown.
	 */
	private boolean hasRequestData = false;

	@Override
	public int getLayoutRes() {
		return R.layout.layout_pulltorefersh_listview_new;
	}

	public static CollectInformationFragment getInstance() {
		CollectInformationFragment fragment = new CollectInformationFragment();
		return fragment;
	}

	@Override
	protected void init(View view, Bundle savedInstanceState) {
		mListView = mRefreshListView.getRefreshableView();
		mRefreshListView.setOnRefreshListener(this);
		// Only automatic loading at the list end triggers onPullUpToRefresh; the pull-up gesture
		// itself is off.
		mRefreshListView.setPullLoadEnabled(false);
		mRefreshListView.setAutoScrollLoadEnabled(true);

		mAdapter = new QuickAdapter<InformationEntity>(mContext,
				R.layout.listview_item_infomation_edit) {
			@Override
			protected void convert(AdapterViewHolder holder,
					final InformationEntity entity) {
				// The checkbox mirrors the ListView's checked state for this row's position, so
				// selection survives row recycling and notifyDataSetChanged.
				if (mShowEdit) {
					View checkBox = holder.getView(R.id.checkBox);
					checkBox.setVisibility(View.VISIBLE);
					boolean selected = mListView.isItemChecked(holder.getPosition());
					((CompoundButton) checkBox).setChecked(selected);
				} else {
					holder.getView(R.id.checkBox).setVisibility(View.GONE);
				}
				holder.setImageUrl(R.id.iv_category_logo, entity.getCategoryicon());
				holder.setImageUrl(R.id.iv_logo, entity.getTitlepic());
				holder.setText(R.id.tv_title, entity.getInfotitle());
				holder.setText(R.id.tv_describe, entity.getIntroduction());
				holder.setText(R.id.tv_time, entity.getCreatetime());
				holder.setText(R.id.tv_page_view,
						getString(R.string.page_view, entity.getLooknum()));
				// Each tag label is hidden when its text is empty.
				holder.setVisible(R.id.tv_category_01,
						!StringUtils.isEmpty(entity.getTag01()));
				holder.setText(R.id.tv_category_01, entity.getTag01());
				holder.setVisible(R.id.tv_category_02,
						!StringUtils.isEmpty(entity.getTag02()));
				holder.setText(R.id.tv_category_02, entity.getTag02());
				holder.setVisible(R.id.tv_category_03,
						!StringUtils.isEmpty(entity.getTag03()));
				holder.setText(R.id.tv_category_03, entity.getTag03());
				holder.setOnClickListener(R.id.btn_share, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ShareContent content = new ShareContent(
								getString(R.string.share_information_content));
						content.setTitle(getString(
								R.string.share_information_title,
								entity.getInfotitle()));
						content.setMedia(new ImageMediaObject(entity
								.getTitlepic()));
						HuhaApp app = HuhaApp.get(mContext);
						AppHelper
								.shareWithManager(
										mContext,
										mRefreshListView,
										entity.getInfoid(),
										app.getUserEntity().getUserid(),
										"1",
										content,
										new Platform.PlatformActionListener() {
											@Override
											public void onSuccess() {
												// The toast is posted through a Handler bound to the
												// Looper of the thread running this callback.
												new Handler()
														.post(new Runnable() {
															@Override
															public void run() {
																ToastUtils
																		.show(mContext,
																				"分享成功");
															}
														});
											}

											@Override
											public void onError(final Throwable e) {
												new Handler()
														.post(new Runnable() {
															@Override
															public void run() {
																ToastUtils
																		.show(mContext,
																				e.getMessage());
															}
														});
											}

											@Override
											public void onCancel() {
											}
										}, null);
					}
				});

				final CheckedTextView praiseView = (CheckedTextView) holder
						.getView(R.id.tv_praise);
				// Local state from requestThumbs overrides the entity values; otherwise the
				// entity's own like flag and count are shown.
				Boolean liked = mLikeStates.get(entity.getInfoid());
				praiseView.setChecked(liked != null ? liked : entity.isLike());
				praiseView.setText(entity.getLikenum());
				String likes = mLikeCounts.get(entity.getInfoid());
				if (likes != null) {
					praiseView.setText(likes);
				}
				praiseView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Asks for the opposite of the current checked state: an unchecked view
						// sends a like, a checked one a cancel.
						requestThumbs(entity.getInfoid(),
								!praiseView.isChecked(), praiseView);
					}
				});
			}
		};

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				logger.info("position:" + position + "id:" + id);
				// In multiple choice mode the ListView has already toggled this position before
				// the listener runs; the loop stops at the first unchecked row and reports whether
				// every row is checked so the host can sync its select-all control.
				if (mShowEdit) {
					mAdapter.notifyDataSetChanged();
					boolean isSelectAll = true;
					for (int i = 0; i < mAdapter.getCount(); i++) {
						isSelectAll = mListView.isItemChecked(i);
						if (!isSelectAll)
							break;
					}
					getActivityCallback().setSelectAllItemCheck(isSelectAll);
				} else {
					Intent intent = new Intent(mContext,
							InformationDetailActivity.class);
					intent.putExtra("key_information_id",
							mAdapter.getItem(position).getInfoid());
					startActivity(intent);
				}
			}
		});

		mListView.setAdapter(mAdapter);
	}

	@Override
	public void showEdit() {
		mShowEdit = true;
		// Pull refresh and auto loading are turned off so the list contents cannot change while
		// rows are being selected.
		mRefreshListView.setPullRefreshEnabled(false);
		mRefreshListView.setAutoScrollLoadEnabled(false);
		mListView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void doFinish() {
		mShowEdit = false;
		mRefreshListView.setPullRefreshEnabled(true);
		mRefreshListView.setAutoScrollLoadEnabled(true);
		// Checks are cleared while still in multiple choice mode, then the redraw hides the
		// checkboxes before choice mode is turned off.
		for (int i = 0; i < mListView.getCount(); i++) {
			mListView.setItemChecked(i, false);
		}
		mAdapter.notifyDataSetChanged();
		mListView.setChoiceMode(AbsListView.CHOICE_MODE_NONE);
	}

	@Override
	public void selectAll() {
		// Checks rows by adapter position; the guard skips the loop if init has not yet set
		// mListView.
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
			final List<InformationEntity> selected = new ArrayList<InformationEntity>();
			final StringBuffer ids = new StringBuffer();
			// Collects checked rows into both the id string and the entity list that postDelete
			// removes from the adapter on success.
			for (int i = 0; i < mListView.getCount(); i++) {
				if (mListView.isItemChecked(i)) {
					InformationEntity item = mAdapter.getItem(i);
					ids.append(item.getInfoid()).append(",");
					selected.add(item);
				}
			}
			// The trailing comma is dropped, e.g. ids a and b give "a,b," then "a,b"; with nothing
			// checked a toast asks the user to select items instead.
			if (ids.length() > 0) {
				ids.deleteCharAt(ids.length() - 1);
				AlertDialogFragment dialog = new AlertDialogFragment();
				dialog.setMessage(getString(R.string.dlg_message_delete_record));
				dialog.setDialogClickListener(new AlertDialogFragment.DialogClickListener() {
					@Override
					public void onConfirm() {
						postDelete(ids.toString(), selected);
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

	private void requestThumbs(final String id, final boolean isCheck,
			final TextView textView) {
		showProgressDialog();
		// Cancels any pending request in mPost before replacing it, which also aborts an
		// in-progress list load.
		cancelRequest();
		String api;
		if (isCheck) {
			api = "v1/app/favor";
		} else {
			api = "v1/app/cancelfavor";
		}
		final HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(String.format(
				AppConfig.baseUrl, api));
		params.addBodyParameter("targetid", id);
		HuhaApp app = HuhaApp.get(mContext);
		params.addBodyParameter("userid", app.getUserEntity().getUserid());
		params.addBodyParameter("type", String.valueOf(2));
		mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<String>>() {

			@Override
			public void onSuccess(BaseType<String> result) {
				@SuppressWarnings("unchecked")
				BaseType<String> type = (BaseType<String>) result;
				onResponse(type);
			}

			public void onResponse(BaseType<String> result) {
				String praise = textView.getText().toString();
				// The new count is derived from the displayed text, not the server reply: "5"
				// becomes 6 on a like and 4 on a cancel, and unparseable text counts as 0.
				int count = NumberUtils.parseInt(praise, 0);
				String newCount = String.valueOf(isCheck ? count + 1 : count - 1);
				textView.setText(newCount);
				((Checkable) textView).setChecked(isCheck);
				// Stored so the row shows the same state and count after it is redrawn.
				mLikeStates.put(id, isCheck);
				mLikeCounts.put(id, newCount);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				ToastUtils.show(mContext, isCheck ? "点赞失败了!" : "取消赞失败了~");
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onFinished() {
				dismissProgressDialog();
			}
		});

	}

	/**
	 * Sends the comma-separated ids from doSelectedDel to the cancel-collection endpoint; on a
	 * reply not flagged as not-found it removes the given entities and clears all checks, since
	 * positions shift after removal.
	 */
	protected void postDelete(String id, final List<InformationEntity> items) {
		showProgressDialog();
		cancelRequest();

		final HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(
				AppHelper.buildUrl("v1/app/cancelcollection"));
		params.addBodyParameter("targetid", id);
		HuhaApp app = HuhaApp.get(mContext);
		params.addBodyParameter("userid", app.getUserEntity().getUserid());
		params.addBodyParameter("type", "1");

		mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<String>>() {

			@Override
			public void onSuccess(BaseType<String> result) {
				@SuppressWarnings("unchecked")
				BaseType<String> type = (BaseType<String>) result;
				onResponse(type);
			}

			public void onResponse(BaseType<String> type) {
				if (!type.isNotFound()) {
					ToastUtils.show(mContext, R.string.toast_delete_success);
					for (InformationEntity item : items) {
						mAdapter.remove(item);
					}
					for (int i = 0; i < mListView.getCount(); i++) {
						mListView.setItemChecked(i, false);
					}
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				logger.error(ex);
				AppHelper.showRequestError(mContext, ex);
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onFinished() {
				dismissProgressDialog();
			}
		});
	}

	/**
	 * Loads one page: page 0 replaces the list, any other page appends. showProgress chooses
	 * between a progress dialog (startRefresh) and the pull-to-refresh indicators (gestures).
	 */
	private void requestInformationList(final int pages,
			final boolean showProgress) {
		cancelRequest();
		if (showProgress) {
			showProgressDialog();
		}
		HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(
				AppHelper.buildUrl("v3/app/myinfors"));
		HuhaApp app = HuhaApp.get(mContext);
		params.addBodyParameter("userid", app.getUserEntity().getUserid());

		LocationEntity location = app.getLocationEntity();
		// Coordinates are sent only when the stored location is valid.
		if (location.isValid()) {
			params.addBodyParameter("longitude",
					String.valueOf(location.getLongitude()));
			params.addBodyParameter("latitude",
					String.valueOf(location.getLatitude()));
		}
		params.addBodyParameter("page", String.valueOf(pages));
		params.addBodyParameter("num", String.valueOf(PAGE_COUNT));
		mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<NewspaperInformationDTO>>() {

			@Override
			public void onSuccess(BaseType<NewspaperInformationDTO> result) {
				@SuppressWarnings("unchecked")
				BaseType<NewspaperInformationDTO> type = (BaseType<NewspaperInformationDTO>) result;
				onResponse(type);
			}

			public void onResponse(
					BaseType<NewspaperInformationDTO> type) {
				// A not-found reply empties the list on page 0 or reports no more data on later
				// pages; a DTO, if present, is still applied below.
				if (type.isNotFound()) {
					if (pages == 0) {
						mAdapter.clear();
					}
					if (pages != 0) {
						ToastUtils.show(mContext, R.string.toast_not_more_data);
					}
				}
				NewspaperInformationDTO object = type.getObject();
				if (object != null) {
					List<InformationEntity> items = object.getInfos();
					// Page 0 drops locally kept like state along with the old rows.
					if (pages == 0) {
						mLikeStates.clear();
						mLikeCounts.clear();
						mAdapter.replaceAll(items);
					} else {
						mAdapter.addAll(items);
					}
				}
				hasRequestData = true;
				mRefreshListView.showEmptyView();
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				AppHelper.showRequestError(mContext, ex);
				// A failed later page steps mPage back so the next automatic load asks for the
				// same page again.
				if (pages != 0) {
					mPage--;
				}
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onFinished() {
				if (!showProgress) {
					if (pages == 0) {
						mRefreshListView.onPullDownRefreshComplete();
						mRefreshListView.setAutoScrollLoadEnabled(true);
					} else {
						mRefreshListView.onPullUpRefreshComplete();
						// Auto loading stays on only if the list is full up to the current page:
						// with mPage 1 and PAGE_COUNT 10, 20 items keep it on and 15 turn it off.
						// mPage is read at this moment, not the pages argument.
						mRefreshListView.setAutoScrollLoadEnabled(mAdapter
								.getCount() >= (mPage + 1) * PAGE_COUNT);
					}
				} else {
					dismissProgressDialog();
				}
			}
		});
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		mPage = 0;
		requestInformationList(mPage, false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		mPage += 1;
		requestInformationList(mPage, false);
	}

	@Override
	public void updateData(boolean force) {
		// Runs when forced, before init finishes, or before any data has arrived; if the view is
		// not ready the refresh is deferred to an init callback that clears itself after firing
		// once.
		if (force || isNeedUpdate()) {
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
		// Scrolls to the top before reloading page 0 with the progress dialog.
		mRefreshListView.getRefreshableView().setSelection(0);
		requestInformationList(0, true);
	}

	private boolean isNeedUpdate() {
		return !isInitFinish() || !hasRequestData;
	}

	@Override
	public void onDestroyView() {
		// Cancels any pending request so its callbacks do not touch views being destroyed.
		if (mPost != null) {
			mPost.cancel();
			mPost = null;
		}
		super.onDestroyView();
	}
}
