/*
 * Hosts three MineAttentFragment pages, one for each join type, behind fixed tabs in a ViewPager.
 * init builds the pages and a private adapter that takes its labels from a string array and its
 * pages from frags, then links the tabs and pager in both directions. The start page and each tab
 * selection decide which child loads its data through updateData.
 */
package com.galrania.huhacity.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.galrania.huhacity.R;
import com.galrania.huhacity.base.ViewPagerFragment;
import com.galrania.huhacity.ui.activity.MineTeamActivity;
import com.galrania.huhacity.widgets.autolayout.AutoLayoutHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: TIPS：聚团标签切换
 */
public class MineTeamJutuanFragment extends ViewPagerFragment<MineTeamActivity> implements TabLayout.OnTabSelectedListener{

    /**
     * Argument key for the starting tab; its values follow the TAB_ constants.
     */
    public static final String KEY_TAB_INDEX = "tab_index";

    /**
     * Tab positions, matching the order in which init adds pages to frags.
     */
    public static final int TAB_ATTENT = 0;
    public static final int TAB_PUBLISH = 1;
    public static final int TAB_FINISH = 2;

    @Bind(R.id.tl_tabBar)
    TabLayout tabBar;
    @Bind(R.id.vp_container)
    ViewPager vpContainer;

    private TabPagerAdapter adapter;
    private List<ViewPagerFragment<MineTeamActivity>> frags = new ArrayList<ViewPagerFragment<MineTeamActivity>>();
    private String[] titles;
    //记录上次选择的tab索引
    private int mLastSelectIndex;

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_mine_team_jutuan;
    }

    @Override
    protected void init(View view, Bundle savedInstanceState) {
        // Without the key the first tab is shown.
        mLastSelectIndex = getArguments().getInt(KEY_TAB_INDEX, TAB_ATTENT);

        tabBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AutoLayoutHelper.getInstance().scale(64,false, true)));

        // Titles must be loaded before the adapter is used, because it reads its count and labels
        // from this array.
        titles = getResources().getStringArray(R.array.team_mine_titles);

        Bundle attentArg = new Bundle();
        attentArg.putString("join_type", MineAttentFragment.JoinType.ATTEND.getType());
        MineAttentFragment attendFrag = MineAttentFragment.getInstance(attentArg);
        frags.add(attendFrag);

        Bundle publishArg = new Bundle();
        publishArg.putString("join_type", MineAttentFragment.JoinType.PUBLISH.getType());
        MineAttentFragment publishFrag = MineAttentFragment.getInstance(publishArg);
        frags.add(publishFrag);

        Bundle finishArg = new Bundle();
        finishArg.putString("join_type", MineAttentFragment.JoinType.FINISH.getType());
        MineAttentFragment finishFrag = MineAttentFragment.getInstance(finishArg);
        frags.add(finishFrag);

        adapter = new TabPagerAdapter(getChildFragmentManager());

        tabBar.setTabMode(TabLayout.MODE_FIXED);
        // Tabs are created from the adapter's titles before the pager gets the adapter.
        tabBar.setTabsFromPagerAdapter(adapter);
        tabBar.setOnTabSelectedListener(this);
        vpContainer.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabBar));
        vpContainer.setAdapter(adapter);
        vpContainer.setOffscreenPageLimit(2);
        vpContainer.setCurrentItem(mLastSelectIndex, true);
        // The start page is forced to load here rather than waiting on a tab selection event.
        frags.get(mLastSelectIndex).updateData(true);
    }

    /**
     * The container loads nothing itself; its pages load through init and onTabSelected.
     */
    @Override
    public void updateData(boolean force) {

    }

    public static ViewPagerFragment<MineTeamActivity> getInstance(Bundle args){
        MineTeamJutuanFragment fragment = new MineTeamJutuanFragment();
        if(null != args){
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        vpContainer.setCurrentItem(tab.getPosition(), true);
        mLastSelectIndex = tab.getPosition();
        // Asks the newly selected page to update without forcing.
        frags.get(mLastSelectIndex).updateData(false);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    /**
     * Switches pages without animation, and the tab bar follows through the page change listener
     * set in init.
     */
    public void setCurrentTab(int index){
        vpContainer.setCurrentItem(index);
    }

    /**
     * getItem returns the instances built in init instead of creating new ones.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter{

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return frags.get(position);
        }
    }
}
