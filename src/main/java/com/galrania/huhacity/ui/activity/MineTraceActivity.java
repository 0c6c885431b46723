/*
 * Shows two tab pages, footprints and followed items, in a ViewPager tied to a TabLayout. If the
 * fragment lookup finds a restored instance of a page it is reused; otherwise a new one is made.
 * mFrags keeps the pages in tab order. Both pages stay created. The first page is updated with
 * true when the screen opens, and each selected tab's page is updated with false.
 */
package com.galrania.huhacity.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.galrania.huhacity.R;
import com.galrania.huhacity.adapters.TabPagerAdapter;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.base.ViewPagerFragment;
import com.galrania.huhacity.ui.fragment.MineAttentionFragment;
import com.galrania.huhacity.ui.fragment.MineTraceFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：我的足迹（足迹、关注两个标签页）
 */
public class MineTraceActivity extends ToolBarActivity implements TabLayout.OnTabSelectedListener {

    /**
     * Tab titles by position; the array needs at least as many entries as mFrags.
     */
    private static final String[] TITLES = new String[]{"足迹", "关注"};

    TabLayout mTabBar;
    ViewPager mVpContainer;

    /**
     * The list position is also the tab and page position.
     */
    private List<ViewPagerFragment<MineTraceActivity>> mFrags = null;
    /**
     * Created when the field is initialized, from the support fragment manager; pages are added to
     * it in init.
     */
    TabPagerAdapter mAdapter = new TabPagerAdapter(getSupportFragmentManager());

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_mine_trace;
    }

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        setTitle("我的足迹");
        mTabBar = (TabLayout) findViewById(R.id.tl_tabBar);
        mVpContainer = (ViewPager) findViewById(R.id.vp_container);
        mFrags = new ArrayList<>();
        // A non-null result here is used in place of a new instance for that page.
        ViewPagerFragment<MineTraceActivity> trace = findRestoredFragment(MineTraceFragment.class);
        ViewPagerFragment<MineTraceActivity> attention = findRestoredFragment(MineAttentionFragment.class);
        mFrags.add(trace != null ? trace : MineTraceFragment.getInstance(null));
        mFrags.add(attention != null ? attention : MineAttentionFragment.getInstance(null));
        for (int i = 0; i < mFrags.size(); i++) {
            mAdapter.addFragment(TITLES[i], mFrags.get(i));
        }
        mVpContainer.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabBar));
        mVpContainer.setAdapter(mAdapter);
        // With two pages the limit is 1, so the page that is not shown is kept alive.
        mVpContainer.setOffscreenPageLimit(mFrags.size() - 1);
        // Tabs are built from the adapter's titles, so this must run after setAdapter.
        mTabBar.setupWithViewPager(mVpContainer);
        mTabBar.addOnTabSelectedListener(this);
        mVpContainer.setCurrentItem(0);
        // The opening page is updated here with true; later selections go through onTabSelected
        // with false.
        mFrags.get(0).updateData(true);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab position equals page position and list position, so it indexes mFrags directly.
        mVpContainer.setCurrentItem(tab.getPosition(), true);
        mFrags.get(tab.getPosition()).updateData(false);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
