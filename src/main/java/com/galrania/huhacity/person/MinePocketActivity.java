/*
 * Shows the user's pocket items as one tab per entry of the pocket_mine_titles array, with a
 * toolbar edit toggle and a shared bottom action bar. initViews creates a PocketPageFragment per
 * title and wires one pager adapter into both the TabLayout and the ViewPager. The edit item's
 * checked flag holds the edit-mode state. Toggling it, and every bottom-bar click, goes to the
 * visible page, after which refreshBottomMenu re-reads that page's labels. Switching tabs first
 * makes the page being left exit edit mode.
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
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.ui.BottomMenuClickListener;
import com.galrania.huhacity.ui.BottomMenuView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_mine_lottery)
public class MinePocketActivity extends ToolBarActivity implements TabLayout.OnTabSelectedListener {

	@ViewInject(R.id.tl_tabBar)
	TabLayout tabLayout;
	@ViewInject(R.id.vp_container)
	ViewPager viewPager;

	@ViewInject(R.id.layout_edit)
	BottomMenuView bottomMenuView;

	/**
	 * Filled in title order, so index i is both the tab position and the index passed to
	 * newInstance.
	 */
	List<PocketPageFragment> pages = null;
	PosterPagerAdapter pagerAdapter = new PosterPagerAdapter(getSupportFragmentManager());
	private String[] titles;
	int currentPosition;

	private boolean editMode = false;
	private MenuItem editItem;

	/**
	 * Passing true to _operateAction marks the other button and false the operate button. Labels
	 * are refreshed after each click, since the page may change them.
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

	void refreshBottomMenu() {
		String operateName = pages.get(viewPager.getCurrentItem())._getOperateName();
		String otherName = pages.get(viewPager.getCurrentItem())._getOtherName();
		boolean otherVisible = pages.get(viewPager.getCurrentItem())._isOtherItemVisiable();
		// A null other-name keeps the bar's previous label; visibility and the operate label are
		// set every time.
		if (otherName != null) {
			bottomMenuView.setOtherName(otherName);
		}
		bottomMenuView.setOtherNameVisiable(otherVisible ? View.VISIBLE : View.GONE);
		bottomMenuView.setOperateName(operateName);
	}

	@Override
	protected void initViews(@Nullable Bundle savedInstanceState) {
		titles = getResources().getStringArray(R.array.pocket_mine_titles);

		pages = new ArrayList<PocketPageFragment>();
		tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
		// The tab count comes from the array length, so adding a title adds a page with no other
		// change here.
		for (int i = 0; i < titles.length; i++) {
			PocketPageFragment page = PocketPageFragment.newInstance(titles[i], i);
			pages.add(page);
			pagerAdapter.addPage(titles[i], pages.get(i));
		}
		tabLayout.setTabsFromPagerAdapter(pagerAdapter);
		tabLayout.setOnTabSelectedListener(this);

		viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
		viewPager.setAdapter(pagerAdapter);

		currentPosition = viewPager.getCurrentItem();
		// The start page is told with true; tab switches pass false.
		pages.get(currentPosition)._setCurrentTab(true);

		bottomMenuView.setBottomMenuClickListener(bottomMenuListener);
	}

	/**
	 * These let outside code reach the bar, set its select-all box and read the current tab index
	 * as a string, for example 2 for the third tab.
	 */
	public View getBottomMenuView() {
		return bottomMenuView;
	}

	public void selectAllItems(boolean selected) {
		bottomMenuView.setSelectAllItemCheck(selected);
	}

	public String getCurrentItemTag() {
		return String.valueOf(viewPager.getCurrentItem());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		editItem = menu.add(Menu.NONE, R.id.edit, Menu.NONE, getString(R.string.edit));
		editItem.setCheckable(true).setChecked(false).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		if (item.getItemId() == R.id.edit) {
			// Checked means edit mode is on: the page exits and the bar hides and resets.
			// Otherwise the page enters edit mode and the bar shows. Both paths then refresh the
			// labels.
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

	@Override
	public void onTabUnselected(TabLayout.Tab tab) {
	}

	@Override
	public void onTabReselected(TabLayout.Tab tab) {
	}

	@Override
	public void onTabSelected(TabLayout.Tab tab) {
		// This runs before currentPosition is overwritten, so the page being left exits edit mode.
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
}
