/*
 * Shows the user's collected items as six swipeable tabs that share one toolbar edit toggle and
 * one bottom action bar. initViews builds the pages, binds them through one pager adapter to both
 * the TabLayout and the ViewPager, and opens the tab given by the collect_type extra. The edit
 * menu item's checked flag holds the edit-mode state. Toggling it tells the visible page to enter
 * or leave edit mode. Every bottom-bar click is also forwarded to the visible page, and
 * refreshBottomMenu then re-reads that page's button labels.
 */
package com.galrania.huhacity.person;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.galrania.huhacity.R;
import com.galrania.huhacity.adapter.PosterPagerAdapter;
import com.galrania.huhacity.base.HostedTabItem;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.home.CategoryPageItem;
import com.galrania.huhacity.ui.BottomMenuClickListener;
import com.galrania.huhacity.ui.BottomMenuView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的收藏 ( MineCollectActivity )
 * 
 */
@ContentView(R.layout.activity_mine_collect)
public class MineCollectActivity extends ToolBarActivity implements TabLayout.OnTabSelectedListener {

	@ViewInject(R.id.tl_tabBar)
	TabLayout tabLayout;
	@ViewInject(R.id.vp_container)
	ViewPager viewPager;

	@ViewInject(R.id.layout_edit)
	BottomMenuView bottomMenuView;

	/**
	 * Index order must match the titles array and the tab order; initViews fills indexes 0 to 5.
	 */
	List<HostedTabItem<MineCollectActivity>> pages = null;
	PosterPagerAdapter pagerAdapter = new PosterPagerAdapter(getSupportFragmentManager());
	private String[] titles;
	/**
	 * Index of the tab shown last. onTabSelected reads it before overwriting it, so the old page
	 * can leave edit mode.
	 */
	int currentPosition;

	private MenuItem editItem;

	@Override
	public void onTabUnselected(TabLayout.Tab tab) {
	}

	@Override
	public void onTabReselected(TabLayout.Tab tab) {
	}

	@Override
	public void onTabSelected(TabLayout.Tab tab) {
		// This runs before currentPosition changes, so the page being left, not the new one, exits
		// edit mode. The menu item also returns to its unchecked edit title.
		if ((editItem != null) && (editItem.isChecked())) {
			editItem.setTitle(getString(R.string.edit));
			editItem.setChecked(false);
			bottomMenuView.setVisibility(View.GONE);

			pages.get(currentPosition)._exitEditMode();
		}

		currentPosition = tab.getPosition();

		viewPager.setCurrentItem(tab.getPosition(), true);
		pages.get(currentPosition)._setCurrentTab(false);
	}

	/**
	 * Pulls the labels from the page now on screen. A null other-name keeps the bar's previous
	 * label, while visibility and the operate label are set on every call.
	 */
	void refreshBottomMenu() {
		String operateName = pages.get(viewPager.getCurrentItem())._getOperateName();
		String otherName = pages.get(viewPager.getCurrentItem())._getOtherName();
		boolean otherVisible = pages.get(viewPager.getCurrentItem())._isOtherItemVisiable();
		if (otherName != null) {
			bottomMenuView.setOtherName(otherName);
		}
		bottomMenuView.setOtherNameVisiable(otherVisible ? View.VISIBLE : View.GONE);
		bottomMenuView.setOperateName(operateName);
	}

	/**
	 * Each click goes to the visible page. Passing true to _operateAction marks the other button
	 * and false the operate button. The bar is then refreshed because the page's labels may have
	 * changed.
	 */
	private BottomMenuClickListener bottomMenuListener = new BottomMenuClickListener() {
		@Override
		public void onSelectAllClick(View v, boolean isChecked) {
			pages.get(viewPager.getCurrentItem())._checkAll(isChecked);
			refreshBottomMenu();
		}

		@Override
		public void onOperateClick(View v) {
			pages.get(viewPager.getCurrentItem())._operateAction(false);
			refreshBottomMenu();
		}

		@Override
		public void onOtherClick(View v) {
			pages.get(viewPager.getCurrentItem())._operateAction(true);
			refreshBottomMenu();
		}
	};

	@Override
	protected void initViews(@Nullable Bundle savedInstanceState) {
		titles = getResources().getStringArray(R.array.collect_mine_titles);

		pages = new ArrayList<HostedTabItem<MineCollectActivity>>();
		pages.add(0, CategoryPageItem.newInstance("", 0));
		pages.add(1, new CollectSecondTabFragment());
		pages.add(2, new CollectThirdTabFragment());
		pages.add(3, new CollectFourthTabFragment());
		pages.add(4, new CollectFifthTabFragment());
		pages.add(5, new CollectSixthTabFragment());

		tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
		// titles is indexed in step with pages, so the string array needs at least six entries or
		// this throws.
		for (int i = 0; i < pages.size(); i++) {
			pagerAdapter.addPage(titles[i], pages.get(i));
		}
		tabLayout.setTabsFromPagerAdapter(pagerAdapter);
		tabLayout.setOnTabSelectedListener(this);

		viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
		viewPager.setAdapter(pagerAdapter);
		// Keeps up to four pages on each side alive, so with six tabs most stay in memory as the
		// user switches.
		viewPager.setOffscreenPageLimit(4);

		// The collect_type extra picks the starting tab, or 0 when absent. It must be 0 to 5 or
		// pages.get throws. The start page is told with true, while later tab switches pass false.
		currentPosition = getIntent().getIntExtra("collect_type", 0);
		viewPager.setCurrentItem(currentPosition);
		pages.get(currentPosition)._setCurrentTab(true);

		bottomMenuView.setBottomMenuClickListener(bottomMenuListener);
	}

	public void selectAllItems(boolean selected) {
		bottomMenuView.setSelectAllItemCheck(selected);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Created unchecked. onOptionsItemSelected and onTabSelected treat its checked flag as
		// whether edit mode is on.
		editItem = menu.add(Menu.NONE, R.id.edit, Menu.NONE, getString(R.string.edit));
		editItem.setCheckable(true).setChecked(false).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		if (item.getItemId() == R.id.edit) {
			// Checked means edit mode is on, so this branch leaves it: the page exits and the bar
			// hides and is reset. Otherwise the page enters edit mode and the bar shows. Both
			// paths then refresh the labels.
			if (item.isChecked()) {
				pages.get(viewPager.getCurrentItem())._exitEditMode();

				item.setChecked(false);
				bottomMenuView.setVisibility(View.GONE);
				item.setTitle(getString(R.string.edit));

				bottomMenuView.reset();
			} else {
				pages.get(viewPager.getCurrentItem())._entryEditMode();

				item.setTitle(getString(R.string.finish));
				bottomMenuView.setVisibility(View.VISIBLE);

				item.setChecked(true);
			}
			refreshBottomMenu();
		} else {
			ret = super.onOptionsItemSelected(item);
		}
		return ret;
	}
}
