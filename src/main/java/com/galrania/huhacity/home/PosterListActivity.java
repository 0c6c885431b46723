/*
 * Shows poster categories as tabs over a pager, together with the current location address and a
 * select view. onAfterCreate wires the select view, shows the location and posts the categories
 * request to a CategoriesCallback. As a PosterPageHost, it reports the list type, the category id
 * of the current pager page and the pager itself. Tapping the location opens LocationActivity, and
 * the address is redrawn when that screen returns OK.
 */
package com.galrania.huhacity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.design.widget.TabLayout.OnTabSelectedListener;
import android.view.View;
import android.widget.TextView;

import com.galrania.framework.utils.StringUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.adapter.PosterPagerAdapter;
import com.galrania.huhacity.base.BaseActivity;
import com.galrania.huhacity.base.HuhaCityApplication;
import com.galrania.huhacity.interfaces.PosterPageHost;
import com.galrania.huhacity.entities.LocationEntity;
import com.galrania.huhacity.entities.PosterCategoryEntity;
import com.galrania.huhacity.tools.ApiHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.ui.MyViewPager;
import com.galrania.huhacity.ui.SelectTypeView;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_poster_list)
public class PosterListActivity extends BaseActivity implements OnTabSelectedListener, PosterPageHost{
	@ViewInject(R.id.tl_tabBar)
	TabLayout tabLayout;
	@ViewInject(R.id.vp_container)
	MyViewPager viewPager;
	@ViewInject(R.id.tv_location_info)
	private TextView				locationText;
	/**
	 * Indexed like the pager pages; getCategoryId needs it filled before any page asks.
	 */
	List<PosterCategoryEntity> categories;
	@ViewInject(R.id.select_view)
	private SelectTypeView superView;
	/**
	 * Stays null until filled elsewhere, and it must be indexed like the tabs before onTabSelected
	 * runs.
	 */
	List<CategoryPageItem> categoryPages = null;
	int selectedTab;
	/**
	 * Created during field initialisation, before onCreate runs.
	 */
	PosterPagerAdapter pagerAdapter = new PosterPagerAdapter(getSupportFragmentManager());
	/**
	 * 0 is reported as "0" and any other value as "1".
	 */
	int listType = 0;
	
	@Event(R.id.iv_back)
	private void back(View view){
		finish();
	}
	
	private void loadCategories(){
		HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(ApiHelper.getApiUrl("v2/app/postercategorys"));
		HttpHelper.post(params, new CategoriesCallback(this));
	}
	
	private void refreshLocation(){
		LocationEntity locationEntity = HuhaCityApplication.getInstance().getLocation();
		// An empty address is replaced by a fixed message.
		if(StringUtils.isEmpty(locationEntity.getAddress())){
			locationText.setText("无法获取当前位置信息...");
		}else {
			locationText.setText(locationEntity.getAddress());
		}
	}
	
	private void initSelectView(){
		superView.setExpandItemClickListener(new SelectExpandListener(this));
	}
	@Event(R.id.ll_location)
	private void resetLocation(View view){
		// 0x88 is the request code that onActivityResult matches.
		startActivityForResult(new Intent(context, LocationActivity.class), 0x88);
	}
	
	@Override
	public String getListType(){
		return this.listType == 0 ? "0":"1";
	}

	@Override
	protected void onAfterCreate(Bundle savedInstanceState){
		initSelectView();
		refreshLocation();
		loadCategories();
	}

	@Override
	public String getCategoryId(){
		int viewPagerCurrentItem = viewPager.getCurrentItem();
		return categories.get(viewPagerCurrentItem).getCategoryid();
	}

	@Override
	public View getViewPager(){
		return viewPager;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		switch (requestCode) {
			case 0x88:
				// Any result other than OK leaves the shown address unchanged.
				if(resultCode == RESULT_OK){
					refreshLocation();
				}
				break;
			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;
		}
	}
	
	@Override
	public void onTabSelected(TabLayout.Tab tab){
		selectedTab = tab.getPosition();
		viewPager.setCurrentItem(tab.getPosition(), true);
		// The page for the tapped tab is reloaded with false, after the pager is moved to it.
		categoryPages.get(selectedTab).reload(false);
	}

	@Override
	public void onTabUnselected(TabLayout.Tab tab){

	}

	@Override
	public void onTabReselected(TabLayout.Tab tab){

	}
}
