/*
 * Shows a paged, pull-to-refresh list of information posts for the current city, filtered by tag,
 * category and county, and optionally by search text typed into the toolbar. Filter choices live
 * in three adapters, each with a matching index field. loadPage reads the selected entry of each
 * adapter and posts those ids with the page number. Every page request started by a pull gesture
 * is stored in requestCallback, so a new pull-down, resetToTop or onDestroy can cancel the one in
 * flight. Tag and category options are fetched from the server on the first tap of their button,
 * while counties come from the current city object.
 */
package com.galrania.huhacity.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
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
import com.galrania.huhacity.entities.CityEntity;
import com.galrania.huhacity.entities.CountyEntity;
import com.galrania.huhacity.entities.InformationEntity;
import com.galrania.huhacity.entities.LocationEntity;
import com.galrania.huhacity.entities.TagEntity;
import com.galrania.huhacity.entities.UserEntity;
import com.galrania.huhacity.tools.ApiHelper;
import com.galrania.huhacity.tools.CategoryPopup;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper.MyRequestParams;
import com.galrania.huhacity.ui.CenterTextView;
import com.galrania.huhacity.ui.SelectTypeView;
import com.galrania.huhacity.ui.pullrefresh.OnRefreshListener;
import com.galrania.huhacity.ui.pullrefresh.PullToRefreshBase;
import com.galrania.huhacity.ui.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Layout is injected by xUtils from the annotation. The activity is its own OnRefreshListener, so
 * pull gestures on the list call onPullDownToRefresh and onPullUpToRefresh here.
 */
@ContentView(R.layout.activity_bianmin_list)
public class BianMinListActivity extends ToolBarActivity implements
		OnRefreshListener<ListView> {
	
	@ViewInject(R.id.refresh_listview)
	PullToRefreshListView refreshListView;
	@ViewInject(R.id.tv_option1)
	CenterTextView option1;
	@ViewInject(R.id.tv_option2)
	CenterTextView option2;
	@ViewInject(R.id.tv_option3)
	CenterTextView option3;
	@ViewInject(R.id.tv_location_info)
	private TextView locationInfo;
	@ViewInject(R.id.ll_classify)
	private View classifyLayout;
	@ViewInject(R.id.select_view)
	private SelectTypeView selectTypeView;

	/************************* Filter data *************************/
	BaseListAdapter<CategoryEntity> categoryAdapter;
	/**
	 * Filter option adapters; once filled, index 0 holds the 全部 entry, and the matching index
	 * field picks which entry loadPage sends.
	 */
	BaseListAdapter<TagEntity> tagAdapter;
	private BaseListAdapter<CountyEntity> countyAdapter;
	BaseListAdapter<InformationEntity> informationAdapter;
	/**
	 * One popup is shared by all three filters; it is anchored to classifyLayout and shown with
	 * whichever adapter the tapped option needs.
	 */
	private CategoryPopup filterHelper;

	/**
	 * Created in onCreateOptionsMenu; its text is only used as a search term while the field is
	 * shown.
	 */
	EditText searchInput;
	/**
	 * Sent unchanged as isdistinctrank on every page request.
	 */
	int distinctRank = 0;
	/**
	 * Zero-based page number: pull-down resets it to 0, and each pull-up adds 1 before requesting,
	 * so three pull-ups after a refresh ask for pages 1, 2 and 3.
	 */
	int pageIndex = 0;
	int tagIndex = 0;
	int categoryIndex = 0;
	int countyIndex = 0;
	/********************** Request Instance ***************************/
	Callback.Cancelable requestCallback;

	/**
	 * 获取信息列表
	 */
	private Callback.Cancelable loadPage(String searchText, final int index) {
		CityEntity city = HuhaCityApplication.getInstance().getCity();
		UserEntity user = HuhaCityApplication.getInstance().getUser();
		// An empty adapter means that filter was never opened, so null is used and the parameter
		// is left out; otherwise the entry at the stored index supplies the id.
		String tagId = tagAdapter.isEmpty() ? null : tagAdapter.getItem(
				tagIndex).getTagid();
		String categoryId = categoryAdapter.isEmpty() ? null : categoryAdapter
				.getItem(categoryIndex).getCategoryid();
		String countyId = countyAdapter.isEmpty() ? null : countyAdapter
				.getItem(countyIndex).getCountyid();
		MyRequestParams request = new MyRequestParams(
				ApiHelper.buildUrl("v1/app/infs"));
		request.addBodyParameter("cityid", city.getCityid());
		// Guests are sent without a userid.
		if (!user.isGuset()) {
			request.addBodyParameter("userid", user.getUserid());
		}
		request.addBodyParameter("isdistinctrank", String.valueOf(distinctRank));
		LocationEntity location = HuhaCityApplication.getInstance().getLocation();
		// Coordinates are added only when the stored location reports itself valid.
		if (location.isValid()) {
			request.addBodyParameter("longitude",
					String.valueOf(location.getLongitude()));
			request.addBodyParameter("latitude",
					String.valueOf(location.getLatitude()));
		}
		if (!StringUtils.isEmpty(tagId)) {
			request.addBodyParameter("tagid", tagId);
		}
		if (!StringUtils.isEmpty(categoryId)) {
			request.addBodyParameter("infcategoryid", categoryId);
		}
		if (!StringUtils.isEmpty(countyId)) {
			request.addBodyParameter("areaid", countyId);
		}
		if(!StringUtils.isEmpty(searchText)) {
			request.addBodyParameter("searchtext", searchText);
		}
		// Pages hold 10 items and the index is zero-based, so index 2 asks for the third block of
		// 10.
		request.addBodyParameter("page", String.valueOf(index));
		request.addBodyParameter("num", String.valueOf(10));
		// The returned handle lets callers cancel the request; the response is handled by
		// InfoListCallback.
		return HttpHelper.post(request, new InfoListCallback(this));
	}

	/**
	 * 刷新地址
	 */
	private void updateLocationText() {
		LocationEntity location = HuhaCityApplication.getInstance().getLocation();
		// Falls back to a fixed message when no address is known.
		if (StringUtils.isEmpty(location.getAddress())) {
			locationInfo.setText("无法获取当前位置信息...");
		} else {
			locationInfo.setText(location.getAddress());
		}
	}

	/**
	 * 加载标签列表
	 */
	private void loadTags() {
		showDialog(384);
		// The 全部 placeholder goes in before the request, so the adapter is no longer empty and
		// later taps on option 1 open the popup instead of reloading.
		tagAdapter.add(new TagEntity("", "全部"));
		MyRequestParams request = new MyRequestParams(
				ApiHelper.buildUrl("v1/app/inftages"));
		HttpHelper.post(request, new TagListCallback(this));
	}

	/**
	 * 加载分类
	 */
	private void loadCategories() {
		showDialog(384);
		// Same placeholder-first pattern as loadTags; categories are requested for the current
		// city.
		categoryAdapter.add(new CategoryEntity("", "全部"));
		MyRequestParams request = new MyRequestParams(
				ApiHelper.buildUrl("v1/app/infcategorys"));
		request.addBodyParameter("cityid", HuhaCityApplication.getInstance().getCity()
				.getCityid());
		HttpHelper.post(request, new CategoryListCallback(this));
	}

	/********************************** Utils ******************************/
	private void loadFilterOptions(int type) {
		// 1 is tags, 2 is categories and 3 is counties, each shown with its current index; any
		// other value does nothing.
		switch (type) {
		case 1:
			filterHelper.show(tagAdapter, tagIndex, new TagFilterCallback(this));
			break;
		case 2:
			filterHelper.show(categoryAdapter, categoryIndex,
					new CategoryFilterCallback(this));
			break;
		case 3:
			filterHelper.show(countyAdapter, countyIndex,
					new CountyFilterCallback2(this));
			break;

		default:
			break;
		}
	}

	private void initAdapters() {
		// Each filter adapter is given this activity and the shared grid item layout.
		filterHelper = new CategoryPopup(context, classifyLayout);
		countyAdapter = new CountyFilterAdapter2(this, this,
				R.layout.gridview_item_textview);
		categoryAdapter = new CategoryFilterAdapter(this, this,
				R.layout.gridview_item_textview);
		tagAdapter = new TagFilterAdapter(this, this,
				R.layout.gridview_item_textview);
	}

	private void setupSelectView() {
		// A view can have only one parent, so the select view is detached from its layout position
		// before being added elsewhere.
		ViewGroup vg = (ViewGroup) selectTypeView.getParent();
		if (vg != null) {
			vg.removeView(selectTypeView);
		}
		// It is re-added into the FrameLayout that holds the list, pinned bottom-right with 5dp
		// margins, so it floats over the list content.
		FrameLayout listParent = (FrameLayout) refreshListView
				.getRefreshableView().getParent();
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		lp.bottomMargin = DensityUtils.dpToPx(context, 5);
		lp.rightMargin = DensityUtils.dpToPx(context, 5);
		listParent.addView(selectTypeView, lp);
		selectTypeView.setExpandItemClickListener(new SelectItemListener2(this));
	}

	private void setupListView() {
		// Both pull directions are enabled: down reloads from page 0, up fetches the next page.
		refreshListView.setPullLoadEnabled(true);
		refreshListView.setPullRefreshEnabled(true);
		refreshListView.setOnRefreshListener(this);
		// Rows are drawn without dividers.
		refreshListView.getRefreshableView().setDivider(null);
		informationAdapter = new InfoListAdapter(this, context, R.layout.layout_item_info);
		refreshListView.setAdapter(informationAdapter);
	}

	final void resetToTop() {
		// The request in flight is cancelled first so its response cannot arrive after the new
		// refresh starts.
		if (requestCallback != null) {
			requestCallback.cancel();
			requestCallback = null;
		}
		// Scrolls to the first row, then asks the list to run a pull-down refresh.
		refreshListView.getRefreshableView().setSelection(0);
		refreshListView.doPullRefreshing(true, 200L);
	}

	/********************************* Event ********************************/
	@Event(type = AdapterView.OnItemClickListener.class, value = R.id.content_view)
	private void onBianMinItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The tapped position indexes informationAdapter directly to get the convenienceid passed
		// to the detail screen.
		Intent intent = new Intent(context, BianMinDetailActivity.class);
		intent.putExtra("convenienceid", informationAdapter.getItem(position).convenienceid);
		startActivity(intent);
	}

	@Event(R.id.tv_option1)
	private void onOption1Click(View view) {
		// The first tap loads tags from the server; once the adapter has entries, taps open the
		// popup.
		if (tagAdapter.isEmpty()) {
			loadTags();
		} else {
			loadFilterOptions(1);
		}
	}

	@Event(R.id.tv_option2)
	private void onOption2Click(View view) {
		if (categoryAdapter.isEmpty()) {
			loadCategories();
		} else {
			loadFilterOptions(2);
		}
	}

	@Event(R.id.tv_option3)
	private void onOption3Click(View view) {
		// Counties are built once from the city: 全部 first, then the city's counties, then 外地 with
		// id 0. With three counties the adapter holds five entries, and countyIndex 4 sends areaid
		// 0.
		if (countyAdapter.isEmpty()) {
			CityEntity city = HuhaCityApplication.getInstance().getCity();
			ArrayList<CountyEntity> counties = city.getCountys();
			countyAdapter.add(new CountyEntity("", "全部"));
			countyAdapter.addAll(counties);
			countyAdapter.add(new CountyEntity("0", "外地"));
		}
		// Unlike tags and categories, the county popup opens on every tap, including the first.
		loadFilterOptions(3);
	}

	@Event(R.id.tv_ugc_1)
	private void publishYouhui(View view) {
		Intent intent = new Intent(context, PublishGuideActivity.class);
		// Opens the publish guide with publish_type 2.
		intent.putExtra("publish_type", 2);
		startActivity(intent);
	}

	@Event(R.id.tv_location_info)
	private void resetLocation(View view) {
		// Request code 0x88 is matched in onActivityResult to refresh the address text.
		startActivityForResult(new Intent(context, LocationActivity.class), 0x88);
	}

	/********************** Override ******************************/
	@Override
	protected void initContent(Bundle arg0) {
		// The select view and list are set up before the adapters. The idle handler is queued last
		// and runs once the main looper's queue has no pending messages.
		setupSelectView();
		setupListView();
		initAdapters();
		updateLocationText();
		Looper.myQueue().addIdleHandler(new InitIdleHandler(this));
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshListView) {
		// A new pull-down replaces any request still running.
		if (requestCallback != null) {
			requestCallback.cancel();
			requestCallback = null;
		}
		// Search text applies only while the search field is visible; otherwise null leaves out
		// the searchtext parameter.
		final String searchText = searchInput.isShown() ? searchInput.getText().toString() : null;
		pageIndex = 0;
		requestCallback = loadPage(searchText, pageIndex);
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ListView> refreshListView) {
		final String searchText = searchInput.isShown() ? searchInput.getText().toString() : null;
		// Pull-up does not cancel the current request; it advances the page and overwrites the
		// stored handle with the new one.
		pageIndex++;
		requestCallback = loadPage(searchText, pageIndex);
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

	/**
	 * 搜索视图
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The search view is inflated by hand so its input, search button and listeners can be
		// wired before it becomes the menu item's action view.
		View searchView = getLayoutInflater().inflate(R.layout.ui_searchview, null);
		searchInput = ((EditText) searchView.findViewById(R.id.et_input));
		searchView.findViewById(R.id.tv_search).setOnClickListener(new SearchClickListener(this));
		searchInput.setOnFocusChangeListener(new SearchFocusListener(this));
		searchInput.setOnEditorActionListener(new SearchEditorListener(this));
		// The item is always shown in the toolbar and can collapse to its icon, which is why
		// searchInput.isShown decides whether its text is used.
		menu.add(0, R.id.search, 1, getString(R.string.search))
				.setIcon(R.drawable.ic_search_white).setActionView(searchView)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		return super.onCreateOptionsMenu(menu);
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
