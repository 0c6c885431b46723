/*
 * Shows a paged, pull-to-refresh list of lotteries for the current city, with a city/circle picker
 * popup, county and circle filters, and an optional category. loadLotteries reads the selected
 * county and circle from their adapters by index and adds the user, location, rank flag and
 * category. It stores the request handle in requestCallback, so pull-down, resetToTop and
 * onDestroy can cancel it. County options are built from the current city object, while circle
 * options are fetched from the server on first use.
 */
package com.galrania.huhacity.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galrania.framework.utils.DensityUtils;
import com.galrania.framework.utils.StringUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaCityApplication;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.base.adapter.BaseListAdapter;
import com.galrania.huhacity.entities.CategoryEntity;
import com.galrania.huhacity.entities.CirclesEntity;
import com.galrania.huhacity.entities.CityEntity;
import com.galrania.huhacity.entities.CountyEntity;
import com.galrania.huhacity.entities.LocationEntity;
import com.galrania.huhacity.entities.LotteryEntity;
import com.galrania.huhacity.entities.UserEntity;
import com.galrania.huhacity.person.LotteryDetailActivity;
import com.galrania.huhacity.person.MineLotteryActivity;
import com.galrania.huhacity.tools.ApiHelper;
import com.galrania.huhacity.tools.CategoryPopup;
import com.galrania.huhacity.tools.CityPickerHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper.MyRequestParams;
import com.galrania.huhacity.ui.CenterTextView;
import com.galrania.huhacity.ui.SelectTypeView;
import com.galrania.huhacity.ui.pullrefresh.OnRefreshListener;
import com.galrania.huhacity.ui.pullrefresh.PullToRefreshBase;
import com.galrania.huhacity.ui.pullrefresh.PullToRefreshListView;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Layout is injected by xUtils. The activity listens to its own list's pull gestures to load
 * lottery pages.
 */
@ContentView(R.layout.activity_choujiang_list)
public class ChouJiangListActivity extends ToolBarActivity implements
		OnRefreshListener<ListView> {

	@ViewInject(R.id.refresh_listview)
	PullToRefreshListView listView;
	@ViewInject(R.id.tv_option1)
	CenterTextView option1;
	@ViewInject(R.id.tv_option2)
	CenterTextView option2;
	@ViewInject(R.id.tv_option3)
	CenterTextView option3;
	@ViewInject(R.id.select_view)
	private SelectTypeView selectTypeView;
	/*************************** filter options *********************************/
	@ViewInject(R.id.ll_option)
	private View optionLayout;
	@ViewInject(R.id.tv_location_info)
	private TextView locationInfo;
	/**
	 * Filter adapters read by loadLotteries through countyIndex and circleIndex, plus the adapter
	 * backing the lottery rows.
	 */
	private BaseListAdapter<CountyEntity> countyAdapter;
	BaseListAdapter<CirclesEntity> circleAdapter;
	BaseListAdapter<LotteryEntity> lotteryAdapter;
	/********************** Instance **************************/
	private CategoryPopup filterHelper;
	/**
	 * Created lazily on the first tap of option 1 and reused afterwards.
	 */
	CityPickerHelper cityPopup;
	Callback.Cancelable requestCallback;
	/******************************* Fields ***********************************/
	int distinctRank = 0;
	/**
	 * Optional category; while null, no categoryid is sent.
	 */
	CategoryEntity category;
	int[] iconResIds = new int[] { R.drawable.ic_choujiang_blue_tint,
			R.drawable.ic_choujiang_peach, R.drawable.ic_choujiang_orange };
	/**
	 * pageIndex is zero-based, and the two indexes below select entries in the county and circle
	 * adapters.
	 */
	int pageIndex = 0;
	int countyIndex = 0;
	int circleIndex = 0;

	/******************************** Utils *************************************/
	/**
	 * 刷新地址信息
	 */
	private void updateLocationText() {
		LocationEntity location = HuhaCityApplication.getInstance().getLocation();
		if (StringUtils.isEmpty(location.getAddress())) {
			locationInfo.setText("无法获取当前位置信息...");
		} else {
			locationInfo.setText(location.getAddress());
		}
	}

	private void loadOptionData(int type) {
		// Only types 2 (counties) and 3 (circles) use the shared popup; option 1 has its own city
		// picker.
		switch (type) {
		case 2:
			filterHelper.show(countyAdapter, countyIndex,
					new CountyFilterCallback(this));
			break;
		case 3:
			filterHelper.show(circleAdapter, circleIndex,
					new CircleFilterCallback(this));
			break;

		default:
			break;
		}
	}

	private void loadCircles(String cityid) {
		showDialog(384);
		// The 全部 placeholder goes in before the request, so later taps on option 3 open the popup
		// rather than reloading.
		circleAdapter.add(new CirclesEntity("", "全部"));
		MyRequestParams request = new MyRequestParams(
				ApiHelper.buildUrl("v1/app/circles"));
		request.addBodyParameter("cityid", cityid);
		HttpHelper.post(request, new CirclesCallback(this));
	}

	/**
	 * 获取抽奖列表
	 */
	private Callback.Cancelable loadLotteries(final int index) {
		MyRequestParams request = new MyRequestParams(
				ApiHelper.buildUrl("v1/app/lots"));
		request.addBodyParameter("cityid", HuhaCityApplication.getInstance().getCity()
				.getCityid());
		UserEntity user = HuhaCityApplication.getInstance().getUser();
		if (!user.isGuset()) {
			request.addBodyParameter("userid", user.getUserid());
		}
		LocationEntity location = HuhaCityApplication.getInstance().getLocation();
		if (location.isValid()) {
			request.addBodyParameter("longitude",
					String.valueOf(location.getLongitude()));
			request.addBodyParameter("latitude",
					String.valueOf(location.getLatitude()));
		}
		if (this.distinctRank == 1) {
			request.addBodyParameter("isdistinctrank", String.valueOf("1"));
		}
		// A null category becomes an empty id, which the check below skips.
		String categoryid = category != null ? category.getCategoryid() : "";
		if (!StringUtils.isEmpty(categoryid)) {
			request.addBodyParameter("categoryid", categoryid);
		}
		// An empty adapter gives an empty id, which is skipped; otherwise the entry at countyIndex
		// is used. Circles below follow the same rule.
		String areaid = countyAdapter.isEmpty() ? "" : countyAdapter
				.getItem(countyIndex).getCountyid();
		if (!StringUtils.isEmpty(areaid)) {
			request.addBodyParameter("areaid", areaid);
		}
		String circleid = circleAdapter.isEmpty() ? "" : circleAdapter
				.getItem(circleIndex).getCircleid();
		if (!StringUtils.isEmpty(circleid)) {
			request.addBodyParameter("circleid", circleid);
		}
		// Pages hold 10 items and the index is zero-based, so index 1 asks for items 11 to 20.
		request.addBodyParameter("page", String.valueOf(index));
		request.addBodyParameter("num", String.valueOf(10));
		// The handle is stored here as well as returned, and callers assign the same value again.
		return requestCallback = HttpHelper.post(request,
				new LotteryListCallback(this));
	}

	/******************************** init ******************************************/
	private void initAdapters() {
		// The shared popup is anchored to optionLayout; both filter adapters use the same grid
		// item layout.
		filterHelper = new CategoryPopup(context, optionLayout);
		countyAdapter = new CountyFilterAdapter(this, context,
				R.layout.gridview_item_textview);
		circleAdapter = new CircleFilterAdapter(this, context,
				R.layout.gridview_item_textview);
	}

	private void setupSelectView() {
		// A view can have only one parent, so the select view is detached before being pinned
		// bottom-right over the list with 5dp margins.
		ViewGroup vg = (ViewGroup) selectTypeView.getParent();
		if (vg != null) {
			vg.removeView(selectTypeView);
		}
		FrameLayout listParent = (FrameLayout) listView.getRefreshableView()
				.getParent();
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		lp.bottomMargin = DensityUtils.dpToPx(context, 5);
		lp.rightMargin = DensityUtils.dpToPx(context, 5);
		listParent.addView(selectTypeView, lp);
		selectTypeView.setExpandItemClickListener(new SelectItemListener(this));
	}

	private void setupListView() {
		// Both pull directions are enabled: down reloads from page 0, up fetches the next page.
		listView.setPullRefreshEnabled(true);
		listView.setPullLoadEnabled(true);
		listView.setOnRefreshListener(this);
		lotteryAdapter = new LotteryListAdapter(this, context, R.layout.listview_item_choujiang);
		listView.setAdapter(lotteryAdapter);
	}

	final void resetToTop() {
		// The request in flight is cancelled first so its response cannot arrive after the new
		// refresh starts.
		if (requestCallback != null) {
			requestCallback.cancel();
			requestCallback = null;
		}
		// Scrolls to the first row, then asks the list to run a pull-down refresh.
		listView.getRefreshableView().setSelection(0);
		listView.doPullRefreshing(true, 200L);
	}

	/***************************** Event response *******************************/

	@Event(R.id.tv_choujiang_mine)
	private void mineChoujiang(View view) {
		// Guests get dialog 386 instead of their own lottery list.
		if (HuhaCityApplication.getInstance().getUser().isGuset()) {
			showDialog(386);
		} else {
			startActivity(new Intent(context, MineLotteryActivity.class));
		}
	}

	@Event(type = AdapterView.OnItemClickListener.class, value = R.id.content_view)
	private void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(context, LotteryDetailActivity.class);
		// The tapped position indexes lotteryAdapter directly to get the lottery id for the detail
		// screen.
		intent.putExtra("key_lotteryid", lotteryAdapter.getItem(position).getLotteryid());
		startActivity(intent);
	}

	@Event({ R.id.tv_option1, R.id.tv_option2, R.id.tv_option3 })
	private void onOptionEvent(View view) {
		switch (view.getId()) {
		case R.id.tv_option1:
			// The first tap creates the picker, attaches a dismiss listener and loads data for the
			// current city; later taps just show the existing picker.
			if (cityPopup == null) {
				cityPopup = new CityPickerHelper(context, optionLayout);
				cityPopup.setOnDismissListener(new PopupDismissListener(this));
				cityPopup.loadData(HuhaCityApplication.getInstance().getCity().getCityid(),
						new CityCirclesCallback(this));
			} else {
				cityPopup.show();
			}
			break;
		case R.id.tv_option2:
			// Counties are built once: 全部, then the city's counties, then 外地 with id 0. With two
			// counties, countyIndex 3 sends areaid 0.
			if (countyAdapter.isEmpty()) {
				countyAdapter.add(new CountyEntity("", "全部"));
				CityEntity city = HuhaCityApplication.getInstance().getCity();
				countyAdapter.addAll(city.getCountys());
				countyAdapter.add(new CountyEntity("0", "外地"));
			}
			loadOptionData(2);
			break;
		case R.id.tv_option3:
			// Circles are fetched on the first tap; once loaded, taps open the popup.
			if (circleAdapter.isEmpty()) {
				loadCircles(HuhaCityApplication.getInstance().getCity().getCityid());
			} else {
				loadOptionData(3);
			}
			break;

		default:
			break;
		}
	}

	@Event(R.id.tv_location_info)
	private void resetLocation(View view) {
		// Request code 0x88 is matched in onActivityResult to refresh the address text.
		startActivityForResult(new Intent(context, LocationActivity.class), 0x88);
	}

	/*************************** Override ****************************************/

	@Override
	protected void initContent(Bundle arg0) {
		// Adapters are created before the list is set up, because loadLotteries reads them. The
		// idle handler runs once the main queue is idle.
		updateLocationText();
		initAdapters();
		setupSelectView();
		setupListView();
		Looper.myQueue().addIdleHandler(new ChouJiangIdleHandler(this));
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshListView) {
		// A new pull-down replaces any request still running, then restarts at page 0.
		if (requestCallback != null) {
			requestCallback.cancel();
			requestCallback = null;
		}
		pageIndex = 0;
		requestCallback = loadLotteries(pageIndex);
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ListView> refreshListView) {
		// Pull-up does not cancel the current request; it advances the page and requests it.
		pageIndex++;
		requestCallback = loadLotteries(pageIndex);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0x88:
			// Only a successful return from LocationActivity refreshes the address text; other
			// request codes go to the base class.
			if (resultCode == RESULT_OK) {
				updateLocationText();
			}
			break;

		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// The pending list request is cancelled before the activity goes away.
		if (requestCallback != null) {
			requestCallback.cancel();
			requestCallback = null;
		}
		super.onDestroy();
	}
	
}
