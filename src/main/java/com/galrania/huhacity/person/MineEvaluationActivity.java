/*
 * Shows the user's reviews as two tabs, pending at index 0 and evaluated at index 1, with a
 * toolbar edit toggle and a shared bottom action bar. It installs its own toolbar as the action
 * bar and wires one pager adapter into both the TabLayout and the ViewPager. Bottom-bar clicks and
 * edit toggles are forwarded to whichever page is visible. updateCounts rewrites the tab labels
 * and the screen title from two running counts, and key presses go first to the evaluated page.
 */
package com.galrania.huhacity.person;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.galrania.huhacity.R;
import com.galrania.huhacity.adapter.PosterPagerAdapter;
import com.galrania.huhacity.base.BaseActivity;
import com.galrania.huhacity.base.PublishTabItem;
import com.galrania.huhacity.ui.BottomMenuClickListener;
import com.galrania.huhacity.ui.BottomMenuView;
import com.galrania.ui.scaleimage.ScaleImageContainerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的评价 ( MineEvaluationActivity )
 * 
 */
@ContentView(R.layout.activity_mine_evaluation)
public class MineEvaluationActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {

	@ViewInject(R.id.tl_tabBar)
	TabLayout tabLayout;
	@ViewInject(R.id.vp_container)
	ViewPager viewPager;

	@ViewInject(R.id.layout_edit)
	BottomMenuView bottomMenuView;

	@ViewInject(R.id.toolbar)
	Toolbar toolbar;
	@ViewInject(R.id.expanded_image)
	ScaleImageContainerView expandedImage;
	@ViewInject(R.id.container)
	View container;

	/**
	 * Index 0 is PendingEvaluationFragment and index 1 is EvaluatedFragment; onTabSelected and
	 * onKeyDown rely on this order.
	 */
	List<PublishTabItem> pages = null;
	PosterPagerAdapter pagerAdapter = new PosterPagerAdapter(getSupportFragmentManager());
	private String[] titles;
	int currentPosition;

	private MenuItem editItem;

	/**
	 * Running totals kept between updateCounts calls, so a call can change one count and keep the
	 * other.
	 */
	private int pendingCount;
	private int evaluatedCount;

	@Override
	public void onTabUnselected(TabLayout.Tab tab) {
	}

	@Override
	public void onTabReselected(TabLayout.Tab tab) {
	}

	@Override
	public void onTabSelected(TabLayout.Tab tab) {
		if (tab.getPosition() == 1) { // 如果是已评价，则隐藏编辑按钮
			editItem.setVisible(false);
		} else {
			editItem.setVisible(true);
		}
		// Leaving a tab while in edit mode resets the menu item and the bar. The page being left
		// exits edit mode, since currentPosition still holds the old index here.
		if (editItem.isChecked()) {
			editItem.setTitle(getString(R.string.edit));
			editItem.setChecked(false);
			bottomMenuView.setVisibility(View.GONE);

			pages.get(currentPosition)._exitEditMode();
		}

		currentPosition = tab.getPosition();

		currentPosition = tab.getPosition();
		viewPager.setCurrentItem(tab.getPosition(), true);
		pages.get(currentPosition)._setCurrentTab(false);
	}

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
	 * Two sentinel values apply: an evaluatedCount of -2 means one fewer, floored at 0, and a
	 * pendingCount of -1 keeps the stored value. Labels show 99+ from 99 upward. For example,
	 * pending 120 and evaluated 5 give tab texts of 99+ and 5, while the title shows the uncapped
	 * sum 125.
	 */
	public void updateCounts(int pendingCount, int evaluatedCount) {
		if (evaluatedCount == -2) {
			this.evaluatedCount--;
			if (this.evaluatedCount < 0) {
				this.evaluatedCount = 0;
			}
		} else {
			this.evaluatedCount = evaluatedCount;
		}
		if (pendingCount != -1) {
			this.pendingCount = pendingCount;
		}
		tabLayout.getTabAt(0).setText(String.format("待评价(%s)", this.pendingCount < 99 ? this.pendingCount : "99+"));
		tabLayout.getTabAt(1).setText(String.format("已评价(%s)", this.evaluatedCount < 99 ? this.evaluatedCount : "99+"));
		setTitle(String.format(("我的评价(%s)"), (this.pendingCount + this.evaluatedCount)));
	}

	@Override
	protected void initViews(@Nullable Bundle savedInstanceState) {
		// The base is BaseActivity, so the injected toolbar is installed here before any menu is
		// created.
		setSupportActionBar(toolbar);

		titles = getResources().getStringArray(R.array.evaluation_mine_titles);

		pages = new ArrayList<PublishTabItem>();
		pages.add(new PendingEvaluationFragment());
		pages.add(new EvaluatedFragment());

		tabLayout.setTabMode(TabLayout.MODE_FIXED);
		for (int i = 0; i < pages.size(); i++) {
			// titles is read by the same index, so the array needs at least two entries.
			pagerAdapter.addPage(titles[i], pages.get(i));
		}
		tabLayout.setTabsFromPagerAdapter(pagerAdapter);
		tabLayout.setOnTabSelectedListener(this);

		viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
		viewPager.setAdapter(pagerAdapter);

		currentPosition = viewPager.getCurrentItem();
		// The start page is told with true; later switches in onTabSelected pass false.
		pages.get(currentPosition)._setCurrentTab(true);

		// Clicks go to the visible page, with true marking the other button and false the operate
		// button. The labels are re-read after each click.
		bottomMenuView.setBottomMenuClickListener(new BottomMenuClickListener() {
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
		});
	}

	/**
	 * Exposes the full-screen image view and its container to outside code; this activity itself
	 * does not use them.
	 */
	public View getExpandedImage() {
		return expandedImage;
	}

	public View getContainer() {
		return container;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		editItem = menu.add(Menu.NONE, R.id.edit, Menu.NONE, getString(R.string.edit));
		editItem.setCheckable(true).setChecked(false).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The evaluated page gets the key first and consumes it if it returns true. Otherwise
		// default handling, such as back, runs.
		int index = viewPager.getCurrentItem();
		PublishTabItem current = pages.get(index);

		if ((current instanceof EvaluatedFragment) && ((EvaluatedFragment) current).handleKeyDown(keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		if (item.getItemId() == R.id.edit) {
			// The checked flag is the edit-mode state. Checked means leave edit mode and reset the
			// bar; unchecked means enter it and show the bar. Both paths then refresh the labels.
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
