/*
 * Shows a paged, pull-to-refresh list of merchants under a banner header, filtered by category,
 * county or trading circle and a sort choice, and lets a signed-in user follow a merchant from its
 * row. Every reload goes through requestData. It reads the current city, user and location plus
 * the filter fields (mCurrentCategory, areaId, circularId and the selected sort index), then posts
 * the response to the list on the main thread. The filter pop-ups call back into this fragment,
 * which stores the choice, updates the header label and calls startRefresh. mPage tracks the last
 * requested page: pull-down and startRefresh reset it to 0, and pull-up increments it.
 */
package com.galrania.huhacity.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.galrania.framework.utils.CollectionUtils;
import com.galrania.framework.utils.StringUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.ViewPagerFragment;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.dto_v3.MerchantDetailNewTicketDTO;
import com.galrania.huhacity.datas.dto_v3.TicketAttentionDTO;
import com.galrania.huhacity.datas.entities.AdvertisementEntity;
import com.galrania.huhacity.datas.entities.CategoryEntity;
import com.galrania.huhacity.datas.entities.CirclesEntity;
import com.galrania.huhacity.datas.entities.CityEntity;
import com.galrania.huhacity.datas.entities.CountyEntity;
import com.galrania.huhacity.datas.entities.LocationEntity;
import com.galrania.huhacity.datas.entities.UserEntity;
import com.galrania.huhacity.datas.entities_v3.MerchantEntity;
import com.galrania.huhacity.interfaces.TabDataUpdateCallback;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.ImageOptions;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.tools.xutils.DBHelper;
import com.galrania.huhacity.ui.activity.LocationActivity;
import com.galrania.huhacity.ui.activity.TicketActivity;
import com.galrania.huhacity.widgets.CenterTextView;
import com.galrania.huhacity.widgets.SelectTypeView;
import com.galrania.huhacity.widgets.banner.AutoScrollBannerView;
import com.galrania.huhacity.widgets.banner.BannerCallBack;
import com.galrania.huhacity.widgets.component.CategorySelectPopViewHelper;
import com.galrania.huhacity.widgets.component.TicketAttentionComponent;
import com.galrania.huhacity.widgets.component.TradingAreaSelectPopViewHelper;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshBase;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;

import java.util.List;

import org.xutils.ex.DbException;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class TicketAttentionFragment extends ViewPagerFragment<TicketActivity> implements TabDataUpdateCallback,
		CategorySelectPopViewHelper.CategorySelectCallback, TradingAreaSelectPopViewHelper.TradingAreaSelectCallback,
		PullToRefreshBase.OnRefreshListener<ListView> {

	@Bind(R.id.refresh_listview) PullToRefreshListView mRefreshView;
	@Bind(R.id.select_view) SelectTypeView mSelectView;
	@Bind(R.id.tv_category) CenterTextView tvCategory;
	@Bind(R.id.tv_area) CenterTextView tvArea;
	@Bind(R.id.divider_line) View mPopViewAnchor;
	@Bind(R.id.tv_location_info) TextView tvLocationInfo;

	/**
	 * Both pop-up helpers are created on first use, reused afterwards, and anchored to
	 * mPopViewAnchor.
	 */
	private CategorySelectPopViewHelper categorySelectPopViewHelper;
	private TradingAreaSelectPopViewHelper tradingAreaSelectPopViewHelper;

	boolean isFirst = true;

	private AutoScrollBannerView<AdvertisementEntity> mBanner;
	private QuickAdapter<MerchantEntity> mAdapter;
	private CategoryEntity mCurrentCategory;
	/**
	 * Page size sent with every list request.
	 */
	private static final int PAGE_NUM = 10;
	/**
	 * Index of the last page requested. Page 0 replaces the list and higher pages append to it.
	 */
	private int mPage;
	/**
	 * circularId and areaId are set by onCircularSelect and stay null until then. A null
	 * circularId with a non-null areaId means the whole county.
	 */
	private String circularId;
	private String areaId;
	/**
	 * Captured at init and used for the filter pop-ups. requestData reads the app's current city
	 * on every call instead, so the two can differ if the current city changes later.
	 */
	private CityEntity requestCity;
	@Override
	public int getLayoutRes() {
		return R.layout.frag_huha_ticket;
	}

	@Override
	protected void init(View view, Bundle savedInstanceState) {
		// init requests nothing itself; the first load comes through updateData, a sort or filter
		// change, or a pull.
		initHeader();
		initRefreshView();
		initSelectView();
		initLocationInfo();

		requestCity = HuhaApp.get(mContext).getCurrentCity();
	}

	private void initSelectView() {
		// Sort labels come from a string array. The chosen index, not the label, is sent as the
		// sort parameter in requestData.
		String[] sort = getResources().getStringArray(R.array.ticket_attention_sort);
		mSelectView.setExpandViewTags(sort);
		mSelectView.setDefaultSelectedIndex(0);
		mSelectView.setExpandRatio(2.5f);
		mSelectView.setExpandItemClickListener(new SelectTypeView.OnItemClickListener() {
			@Override
			public void itemClick(int index) {
				// Any change of sort reloads from page 0 with a progress dialog.
				startRefresh();
			}
		});
	}

	private void initLocationInfo() {
		LocationEntity locationEntity = HuhaApp.getmApp().getLocationEntity();
		// Shows a fixed placeholder when the stored location has no address. The address is read
		// only once, at init.
		if (StringUtils.isEmpty(locationEntity.getAddress())) {
			tvLocationInfo.setText("无法获取当前位置信息...");
		} else {
			tvLocationInfo.setText(locationEntity.getAddress());
		}
	}

	private void initHeader() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.layout_ticket_attention_header, null);
		mBanner = (AutoScrollBannerView<AdvertisementEntity>) view.findViewById(R.id.banner_view);
		// Added as a header that cannot be selected, so the banner scrolls together with the list
		// rows.
		mRefreshView.getRefreshableView().addHeaderView(view, null, false);
	}

	private void initRefreshView() {
		mRefreshView.setPullRefreshEnabled(true);
		mRefreshView.setPullLoadEnabled(true);
		mRefreshView.setOnRefreshListener(this);
		mRefreshView.getRefreshableView().setDividerHeight(0);
		mAdapter = new QuickAdapter<MerchantEntity>(mContext, R.layout.layout_item_ticket_attention) {
			@Override
			protected void convert(AdapterViewHolder helper, final MerchantEntity entity) {
				View view = helper.getView();
				// Rows are filled only when the inflated item layout is a
				// TicketAttentionComponent; any other view is left as inflated.
				if (view instanceof TicketAttentionComponent) {
					view.setBackgroundResource(R.color.rgb_ffffff);
					((TicketAttentionComponent) view).setData(entity, mCurrentCategory != null
							? mCurrentCategory.getCategoryid() : null);
					// A new listener is set each time a row is bound, so it refers to the entity
					// currently shown in that recycled view.
					final CheckedTextView tvAttention = ((TicketAttentionComponent) view).getTvTicketAttention();
					tvAttention.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// A click on an already checked box does nothing, so following is
							// one-way from this list.
							if (!tvAttention.isChecked()) {
								UserEntity userEntity = HuhaApp.get(getContext()).getUserEntity();
								// Guests get the login dialog instead of a request.
								if (userEntity.isGuest()) {
									showLoginDialog();
								} else {
									String userid = userEntity.getUserid();
									String merchantid = entity.getMerchantid();
									// An empty merchant id cannot be followed: the user sees an
									// error toast and no request is made.
									if (StringUtils.isEmpty(merchantid)) {
										ToastUtils.show(getContext(), getContext().getString(R.string.ticket_attention_error));
									} else {
										// Works on the io scheduler and delivers on the main
										// thread. This subscription is passed to
										// addSubscription, like the list request.
										addSubscription(repository.merchantAttention(userid, merchantid, "1").subscribeOn(Schedulers.io())
												.observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
											@Override
											public void call(Object o) {
												onAttentionSuccess((BaseType<MerchantDetailNewTicketDTO>) o);
											}

											public void onAttentionSuccess(BaseType<MerchantDetailNewTicketDTO> type) {
												// Only a success status updates the row, setting the
												// checkbox, its text and the entity's attention flag
												// together. Any other status leaves the row
												// unchanged and shows no message.
												if (type.isScOk()) {
													tvAttention.setChecked(true);
													entity.setAttention(true);
													tvAttention.setText(R.string.ticket_attentioned);
													ToastUtils.show(getContext(),
															getContext().getString(R.string.ticket_attention_success));
												}
											}
										}, new Action1() {
											@Override
											public void call(Object o) {
												onAttentionError((Throwable) o);
											}

											public void onAttentionError(Throwable e) {
												// Logs the message, then shows a request error built
												// from the throwable with a fallback text.
												Logger.d(e.getMessage(), new Object[0]);
												AppHelper.showRequestErrorWithMessage(getContext(), e,
														getContext().getString(R.string.ticket_attention_fail));
											}
										}));
									}
								}
							}
						}
					});
				}
			}
		};
		mRefreshView.setAdapter(mAdapter);
	}

	private void setBanner(List<AdvertisementEntity> banner) {
		// Each call replaces the banner's items. Images load with disk caching and high priority,
		// and a tap goes to AppHelper's advertisement handler.
		mBanner.setup(banner, new BannerCallBack.ImageListener<AdvertisementEntity>() {
			@Override
			public void display(AdvertisementEntity item, ImageView view) {
				loadBannerImage(item, view);
			}

			@Override
			public void onClick(AdvertisementEntity item, int position, View view) {
				openAdvertisement(item, position, view);
			}

			public void openAdvertisement(AdvertisementEntity item, int position, View view) {
				AppHelper.handleAdvertisementClick(item, mContext);
			}

			public void loadBannerImage(AdvertisementEntity item, ImageView view) {
				ImageOptions options = new ImageOptions.Builder().setLoadingResId(R.drawable.ic_bitmap_load_default)
						.setFailResId(R.drawable.ic_bitmap_load_fail).setDiskCache(true)
						.setPriority(ImageOptions.Priority.HIGH).setCircle(false).build();
				BitmapHelper.bind(view, item.getAdsimage(), options);
			}
		});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		isFirst = false;
		// Pull-down always restarts at page 0 and uses the pull indicator rather than a progress
		// dialog.
		mPage = 0;
		requestData(mPage, false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Advances mPage first. For example, after page 0 a pull-up requests page 1 and the next
		// one requests page 2, whether or not page 1 loaded.
		requestData(++mPage, false);
	}

	/**
	 * isProgress picks the feedback. When true, a progress dialog is shown and later dismissed.
	 * When false, the pull-down indicator is completed for page 0 and the pull-up indicator for
	 * later pages.
	 */
	private void requestData(final int page, final boolean isProgress) {
		final CityEntity currentCity = HuhaApp.getmApp().getCurrentCity();
		// Without a current city no request is made; only a pull indicator is completed.
		if (currentCity == null) {
			logger.error("city is null, please be sure the city is not null");
			if (!isProgress) {
				if (page <= 0) {
					mRefreshView.onPullDownRefreshComplete();
				} else {
					mRefreshView.onPullUpRefreshComplete();
				}
			}
		} else {
			if (isProgress) {
				showProgressDialog();
			}

			UserEntity userEntity = HuhaApp.getmApp().getUserEntity();
			String lng = null;
			String lat = null;
			LocationEntity locationEntity = HuhaApp.getmApp().getLocationEntity();
			// Coordinates are sent only for a valid location; otherwise lng and lat stay null.
			if (locationEntity.isValid()) {
				lng = String.valueOf(locationEntity.getLongitude());
				lat = String.valueOf(locationEntity.getLatitude());
			}

			String categoryId = mCurrentCategory != null ? mCurrentCategory.getCategoryid() : null;
			// The select view's index is sent as the sort parameter, as a string like every other
			// argument.
			int selectedIndex = mSelectView.getSelectedIndex();
			addSubscription(repository.getAttentionTicket(currentCity.getCityid(), userEntity.getUserid(), categoryId,
					areaId, circularId, String.valueOf(selectedIndex), lng, lat, String.valueOf(page),
					String.valueOf(PAGE_NUM)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
				@Override
				public void call(Object o) {
					onRequestSuccess((BaseType<TicketAttentionDTO>) o);
				}

				public void onRequestSuccess(BaseType<TicketAttentionDTO> type) {
					TicketAttentionDTO object = type.getObject();
					// An empty ad list leaves the current banner in place rather than clearing it.
					if (!CollectionUtils.isEmpty(object.getAdvs())) {
						setBanner(object.getAdvs());
					}
					// Page 0 replaces all rows and later pages append. A not-found status only
					// adds a toast; the merchants list is still passed to the adapter.
					if (page == 0) {
						if (type.isNotFound()) {
							ToastUtils.show(mContext, "未找到相关信息~");
						}
						mAdapter.replaceAll(object.getMerchants());
					} else {
						if (type.isNotFound()) {
							ToastUtils.show(mContext, "没有更多数据了~");
						}
						mAdapter.addAll(object.getMerchants());
					}
					if (isProgress) {
						dismissProgressDialog();
					} else {
						if (page <= 0) {
							mRefreshView.onPullDownRefreshComplete();
						} else {
							mRefreshView.onPullUpRefreshComplete();
						}
						// More data is flagged while the row count exceeds the page index. For
						// example, 20 rows after page 1 gives true, and 0 rows after page 0 gives
						// false.
						mRefreshView.setHasMoreData(mAdapter.getCount() > page);
					}
				}
			}, new Action1() {
				@Override
				public void call(Object o) {
					onRequestError((Throwable) o);
				}

				public void onRequestError(Throwable e) {
					ToastUtils.show(mContext, "加载数据失败了！");
					// Errors finish the same feedback as success, so the dialog or indicator does
					// not stay up. The rows themselves are left unchanged.
					if (isProgress) {
						dismissProgressDialog();
					} else {
						if (page <= 0) {
							mRefreshView.onPullDownRefreshComplete();
						} else {
							mRefreshView.onPullUpRefreshComplete();
						}
						mRefreshView.setHasMoreData(mAdapter.getCount() > page);
					}
				}
			}));
		}
	}

	/**
	 * Scrolls to the top and reloads page 0 with a progress dialog. mPage is reset to 0 here.
	 */
	public void startRefresh() {
		mRefreshView.getRefreshableView().setSelection(0);
		mPage = 0;
		requestData(0, true);
	}

	@OnClick({R.id.tv_reset_location, R.id.layout_category, R.id.layout_area}) public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layout_category:
				showOrDismissCategoryPopView();
				break;
			case R.id.layout_area:
				// The label's checked state records whether the area panel is open. It is flipped
				// after the panel is shown or dismissed.
				boolean checked = tvArea.isChecked();
				if (tradingAreaSelectPopViewHelper == null) {
					tradingAreaSelectPopViewHelper = new TradingAreaSelectPopViewHelper(mPopViewAnchor, mContext);
					if (requestCity == null) {
						requestCity = HuhaApp.get(mContext).getCurrentCity();
					}
				}
				try {
					// Counties are read from the database on every open, and the previously chosen
					// circle is selected again.
					tradingAreaSelectPopViewHelper.setDatas(requestCity.getCounties(DBHelper.getInstance()));
					tradingAreaSelectPopViewHelper.selectCircular(circularId);
				} catch (DbException e) {
					ToastUtils.show(mContext, "无法加载区域商圈");
					e.printStackTrace();
					// On a database error the panel is neither shown nor toggled, so the label
					// keeps its state.
					break;
				}
				if (checked) {
					tradingAreaSelectPopViewHelper.dismiss();
				} else {
					tradingAreaSelectPopViewHelper.show(this);
				}
				tvArea.setChecked(!checked);
				break;
			case R.id.tv_reset_location:
				startActivityForResult(new Intent(mContext, LocationActivity.class), REQUEST_RESET_LOCATION);
				break;
		}
	}


	private void showOrDismissCategoryPopView() {
		// Uses the same toggle as the area panel: read the label's checked state, show or dismiss
		// the panel, then flip the state.
		boolean checked = tvCategory.isChecked();
		if (categorySelectPopViewHelper == null) {
			categorySelectPopViewHelper = new CategorySelectPopViewHelper(mPopViewAnchor, mContext);
		}
		// City and current category are passed on every open, so the panel reflects filters chosen
		// since it was created.
		categorySelectPopViewHelper.setCity(requestCity);
		if (mCurrentCategory != null) {
			categorySelectPopViewHelper.setCurrentCategory(mCurrentCategory.getCategoryid());
		}
		if (checked) {
			categorySelectPopViewHelper.dismiss();
		} else {
			categorySelectPopViewHelper.show(this);
		}
		tvCategory.setChecked(!checked);
	}

	public static ViewPagerFragment<TicketActivity> newInstance() {
		return new TicketAttentionFragment();
	}

	/**
	 * Request code for the location picker started from onClick.
	 */
	private static final int REQUEST_RESET_LOCATION = 0x88;

	@Override
	public void onCategorySelect(CategoryEntity item) {
		if (categorySelectPopViewHelper != null) {
			categorySelectPopViewHelper.dismiss();
		}
		String categoryname = item.getCategoryname();
		tvCategory.setText(categoryname);
		tvCategory.setChecked(false);
		// The category is stored before startRefresh so that requestData sends its id.
		mCurrentCategory = item;
		startRefresh();
	}

	@Override
	public void onCategoryDismiss() {
		tvCategory.setChecked(false);
	}

	@Override
	public void onCircularSelect(CountyEntity item, CirclesEntity circular) {
		logger.info("select circular name with" + circular.getCircleid());
		if (tradingAreaSelectPopViewHelper != null) {
			tradingAreaSelectPopViewHelper.dismiss();
		}
		String countyid = item.getCountyid();
		circularId = circular.getCircleid();
		String circleName = null;
		// A circle whose id equals the county id stands for the whole county. In that case the
		// county name is shown and circularId is cleared, so only areaId filters. For example,
		// county 12 with circle 12 gives areaId 12 and circularId null.
		if (countyid != null && countyid.equals(circularId)) {
			circleName = item.getCountyname();
			circularId = null;
		} else {
			circleName = circular.getCirclename();
		}
		// Falls back to the circle name when the chosen name is empty.
		if (StringUtils.isEmpty(circleName)) {
			circleName = circular.getCirclename();
		}
		tvArea.setText(circleName);
		tvArea.setChecked(false);
		areaId = item != null ? item.getCountyid() : null;
		startRefresh();
	}

	@Override
	public void onCircularDismiss() {
		tvArea.setChecked(false);
	}

	@Override public void updateData(boolean force) {
		// Reloads when forced, before init finishes, or when the list is empty; otherwise the
		// current rows are kept.
		if (force || isNeedUpdate()) {
			if (isInitFinish()) {
				startRefresh();
			} else {
				// Before init finishes, the reload waits for a one-shot callback that clears
				// itself after running.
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

	private boolean isNeedUpdate() {
		// Parsed as !isInitFinish() || (mAdapter != null && mAdapter.isEmpty()), so a null adapter
		// after init means no update.
		return !isInitFinish() || mAdapter != null && mAdapter.isEmpty();
	}
}
