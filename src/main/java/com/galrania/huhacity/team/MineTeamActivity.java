/*
 * Shows the user's groups in three tabs (created, joined and managed), each a fragment in a
 * ViewPager. The tab bar and the pager are wired both ways, so a tab tap moves the pager and a
 * swipe moves the tab. The first page comes from the "tab_index" extra, or 0 when it is absent.
 */
package com.galrania.huhacity.team;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import com.galrania.huhacity.R;
import com.galrania.huhacity.base.ToolBarActivity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的聚团<br/>
 */
@ContentView(R.layout.activity_mine_team)
public class MineTeamActivity extends ToolBarActivity implements TabLayout.OnTabSelectedListener
{
    String[] titles;
    @ViewInject(R.id.tl_tabBar)
    TabLayout tabLayout;
    List<Fragment> fragments = null;
    TeamPagerAdapter pagerAdapter;
    @ViewInject(R.id.vp_container)
    ViewPager viewPager;

    public MineTeamActivity()
    {
        super();
        // The adapter is built in the constructor with the activity, before onInitialize fills
        // titles and fragments.
        this.pagerAdapter = new TeamPagerAdapter(this,super.getSupportFragmentManager());
    }

    /**
     * Lets other code switch tabs by page index.
     */
    public void selectPage(int index)
    {
        viewPager.setCurrentItem(index);
    }

    @Override
    protected void onInitialize(@Nullable Bundle savedInstanceState)
    {
        final Intent intent = getIntent();
        int pageIndex = intent.getIntExtra("tab_index",0);
        // Tabs are built from the adapter only after titles and fragments exist.
        titles = getResources().getStringArray(R.array.team_mine_titles);
        fragments = new ArrayList<>();
        fragments.add(new CreatedTeamFragment());
        fragments.add(new JoinedTeamFragment());
        fragments.add(new ManagedTeamFragment());
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);
        tabLayout.setOnTabSelectedListener(this);
        // Pager to tab; the listener set on the line above covers tab to pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        viewPager.setAdapter(pagerAdapter);
        //预先缓存2页数据，即共3页数据
        viewPager.setOffscreenPageLimit(2);
        // An index outside 0 to 2 is left to ViewPager to handle.
        viewPager.setCurrentItem(pageIndex, true);
    }



    @Override
    public void onTabReselected(TabLayout.Tab tab)
    {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab)
    {
        viewPager.setCurrentItem(tab.getPosition(), true);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab)
    {

    }

    @Override
    public void onSetupToolbar(Toolbar toolbar)
    {
        super.onSetupToolbar(toolbar);
    }
}
