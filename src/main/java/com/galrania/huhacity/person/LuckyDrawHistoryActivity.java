/*
 * Shows a lucky-draw history screen as a tabbed pager, with one LuckyDrawHistoryFragment for each
 * entry of the lucky_draw_titles array, created by index. initData requires a label extra, then
 * builds the pages and links tabs and pager both ways: choosing a tab scrolls the pager, and a
 * page change moves the tab. The lotteryid extra is kept and handed out through getLotteryId.
 */
package com.galrania.huhacity.person;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.design.widget.TabLayout.OnTabSelectedListener;
import android.support.design.widget.TabLayout.Tab;
import android.support.design.widget.TabLayout.TabLayoutOnPageChangeListener;
import android.support.v4.view.ViewPager;

import com.galrania.framework.util.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.adapter.PosterPagerAdapter;
import com.galrania.huhacity.base.StepFragment;
import com.galrania.huhacity.base.ToolBarActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 功能：历史中奖
 */
@ContentView(R.layout.activity_lucky_draw_history)
public class LuckyDrawHistoryActivity extends ToolBarActivity implements
		OnTabSelectedListener {
	@ViewInject(R.id.tl_tabBar)
	TabLayout tabLayout;
	@ViewInject(R.id.vp_container)
	ViewPager viewPager;
	private String[] titles;
	private String label;
	private String lotteryId;
	PosterPagerAdapter pagerAdapter = new PosterPagerAdapter(
			getSupportFragmentManager());

	/**
	 * Only the label extra is checked; lotteryId is read alongside it and is null when its own
	 * extra is missing.
	 */
	private boolean readArguments() {
		if (getIntent().hasExtra("label")) {
			this.label = getIntent().getStringExtra("label");
			this.lotteryId = getIntent().getStringExtra("lotteryid");
			return true;
		}
		return false;
	}

	public String getLotteryId() {

		return lotteryId;
	}

	@Override
	protected void initData(@Nullable Bundle savedInstanceState) {

		if (!readArguments()) {
			ToastUtils.show(context, R.string.args_illeage);
			finish();
			return;
		}
		titles = getResources().getStringArray(R.array.lucky_draw_titles);
		for (int i = 0; i < titles.length; i++) {
			// Each fragment gets its tab index i, so the order of the string array decides which
			// page is which.
			LuckyDrawHistoryFragment fragment = StepFragment.newInstance(i, LuckyDrawHistoryFragment.class);
			pagerAdapter.addFragment(titles[i], fragment);
		}
		tabLayout.setTabMode(TabLayout.MODE_FIXED);
		tabLayout.setTabsFromPagerAdapter(pagerAdapter);
		tabLayout.setOnTabSelectedListener(this);
		viewPager.addOnPageChangeListener(new TabLayoutOnPageChangeListener(
				tabLayout));
		viewPager.setAdapter(pagerAdapter);
		// Keeps two pages on each side of the current one alive instead of the default one.
		viewPager.setOffscreenPageLimit(2);

	}

	@Override
	public void onTabReselected(Tab tab) {
	}

	@Override
	public void onTabSelected(Tab tab) {
		viewPager.setCurrentItem(tab.getPosition(), true);
	}

	@Override
	public void onTabUnselected(Tab tab) {
	}

}
