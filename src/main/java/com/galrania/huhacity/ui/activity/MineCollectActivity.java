/*
 * Shows the user's collections as six fragment pages under a scrollable tab bar and ViewPager,
 * with an edit mode switched by an options menu item. init builds the pages, links the tabs and
 * pager, and opens the page given by the "collect_type" extra. The menu item's checked state
 * records whether edit mode is on. While editing, the bottom ShareOrDelView is shown, and
 * clickListener forwards its select-all, unselect-all and delete clicks to the current page when
 * that page implements the callback. Switching tabs ends edit mode on the previous page before the
 * new page is updated.
 */
package com.galrania.huhacity.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.galrania.huhacity.R;
import com.galrania.huhacity.adapters.TabPagerAdapter;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.base.ViewPagerFragment;
import com.galrania.huhacity.interfaces.MenuSelectCallback;
import com.galrania.huhacity.ui.fragment.CollectBenefitFragment;
import com.galrania.huhacity.ui.fragment.CollectInformationFragment;
import com.galrania.huhacity.ui.fragment.CollectPintuanFragment;
import com.galrania.huhacity.ui.fragment.CollectPosterFragment;
import com.galrania.huhacity.ui.fragment.CollectProductFragment;
import com.galrania.huhacity.ui.fragment.CollectTeamFragment;
import com.galrania.huhacity.widgets.autolayout.AutoLayoutHelper;
import com.galrania.huhacity.widgets.component.ShareOrDelView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;

/**
 * 功能：我的收藏
 */
@ContentView(R.layout.activity_mine_collect_new)
public class MineCollectActivity extends ToolBarActivity implements TabLayout.OnTabSelectedListener {
    /**
     * Tab titles from a string array; init reads mTitles[i] for each of the six pages, so the
     * array needs an entry for every page index.
     */
    private String[] mTitles;

    @Bind(R.id.tl_tabBar)
    TabLayout mTabBar;
    @Bind(R.id.vp_container)
    ViewPager mVpContainer;
    @Bind(R.id.share_or_del)
    ShareOrDelView mShareOrDelView;

    /**
     * Pages in tab order; a position here is the same index used by the pager, the tabs,
     * mLastSelectIndex and the "collect_type" extra.
     */
    private List<ViewPagerFragment<MineCollectActivity>> mFrags = null;
    TabPagerAdapter mAdapter = new TabPagerAdapter(getSupportFragmentManager());

    /**
     * Index of the page shown last, kept so onTabSelected can end edit mode on the page being
     * left.
     */
    int mLastSelectIndex;

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {


        // The tab bar height is 64 passed through AutoLayoutHelper scaling rather than a fixed
        // pixel size.
        mTabBar.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, AutoLayoutHelper.getInstance().scale(64, false, true)));
        mTitles = getResources().getStringArray(R.array.collect_mine_titles);
        mFrags = new ArrayList<>();
        // This order fixes the tab positions: 0 poster, 1 benefit, 2 product, 3 team, 4 pintuan, 5
        // information.
        mFrags.add(0, CollectPosterFragment.newInstance("", 0));
        mFrags.add(1, CollectBenefitFragment.getInstance());
        mFrags.add(2, CollectProductFragment.getInstance());
        mFrags.add(3, CollectTeamFragment.getInstance());
        mFrags.add(4, CollectPintuanFragment.getInstance());
        mFrags.add(5, CollectInformationFragment.getInstance());

        mTabBar.setTabMode(TabLayout.MODE_SCROLLABLE);
        for (int i = 0; i < mFrags.size(); i++) {
            // When findRestoredFragment returns a fragment of the same class, it replaces the
            // fresh one, so mFrags and the adapter hold the same object.
            ViewPagerFragment<MineCollectActivity> restored = findRestoredFragment(mFrags.get(i).getClass());
            if (restored != null) {
                mFrags.set(i, restored);
            }
            mAdapter.addFragment(mTitles[i], mFrags.get(i));
        }
        mVpContainer.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabBar));
        mVpContainer.setAdapter(mAdapter);
        // A limit of 5 pages on each side of the current one keeps all six pages alive while
        // swiping.
        mVpContainer.setOffscreenPageLimit(5);
        mTabBar.setupWithViewPager(mVpContainer);
        mTabBar.addOnTabSelectedListener(this);

        // The "collect_type" extra chooses the opening page and defaults to 0; it must be a page
        // index from 0 to 5.
        mLastSelectIndex = getIntent().getIntExtra("collect_type", 0);
        mVpContainer.setCurrentItem(mLastSelectIndex);
        // The opening page is updated with true, while later tab switches pass false.
        mFrags.get(mLastSelectIndex).updateData(true);

        //底部
        mShareOrDelView.setShareOrDelCallback(clickListener);
    }

    /**
     * Edit toggle created in onCreateOptionsMenu; it is null until then, which onTabSelected
     * checks.
     */
    private MenuItem mMenuItem;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        mMenuItem = menu.add(Menu.NONE, R.id.edit, 0, getString(R.string.edit));
        mMenuItem.setCheckable(true).setChecked(false).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = false;
        if (item.getItemId() == R.id.edit) {
            // Checked means edit mode is on, so this branch ends it on the current page, hides the
            // bottom bar and resets its check state; the else branch starts edit mode.
            boolean chcked = item.isChecked();
            ViewPagerFragment<MineCollectActivity> mineCollectFragment = mFrags.get(mVpContainer.getCurrentItem());
            if (chcked) {
                if (mineCollectFragment instanceof MenuSelectCallback) {
                    ((MenuSelectCallback) mineCollectFragment).doFinish();
                }
                item.setChecked(false);
                mShareOrDelView.setVisibility(View.GONE);
                item.setTitle(getString(R.string.edit));
                mShareOrDelView.initCheckState();
            } else {
                if (mineCollectFragment instanceof MenuSelectCallback) {
                    ((MenuSelectCallback) mineCollectFragment).showEdit();
                }
                item.setTitle(getString(R.string.finish));
                mShareOrDelView.setVisibility(View.VISIBLE);
                item.setChecked(true);
            }
            consumed = true;
        } else {
            consumed = super.onOptionsItemSelected(item);
        }
        return consumed;
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        //如果已编辑,则重置编辑
        if (mMenuItem != null && mMenuItem.isChecked()) {
            mMenuItem.setTitle(getString(R.string.edit));
            mMenuItem.setChecked(false);
            mShareOrDelView.setVisibility(View.GONE);
            mShareOrDelView.initCheckState();
            // mLastSelectIndex still holds the old index here, so doFinish reaches the page being
            // left, not the newly selected one.
            ViewPagerFragment<MineCollectActivity> lastFragment = mFrags.get(mLastSelectIndex);
            if (lastFragment instanceof MenuSelectCallback) {
                ((MenuSelectCallback) lastFragment).doFinish();
            }
        }
        mLastSelectIndex = tab.getPosition();
        mVpContainer.setCurrentItem(tab.getPosition(), true);
        ViewPagerFragment<MineCollectActivity> contentFragment = mFrags.get(mLastSelectIndex);
        // The newly selected page is updated with false, unlike the true passed for the opening
        // page in init.
        contentFragment.updateData(false);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    /**
     * Routes bottom-bar clicks to the page currently shown in the pager; a page that does not
     * implement ShareOrDelCallback gets nothing.
     */
    private ShareOrDelView.ShareOrDelCallback clickListener = new ShareOrDelView.ShareOrDelCallback() {
        @Override
        public void selectAll() {
            ViewPagerFragment<MineCollectActivity> contentFragment = mFrags.get(mVpContainer.getCurrentItem());
            if (contentFragment instanceof ShareOrDelView.ShareOrDelCallback) {
                ((ShareOrDelView.ShareOrDelCallback) contentFragment).selectAll();
            }
        }

        @Override
        public void unSelectAll() {
            ViewPagerFragment<MineCollectActivity> contentFragment = mFrags.get(mVpContainer.getCurrentItem());
            if (contentFragment instanceof ShareOrDelView.ShareOrDelCallback) {
                ((ShareOrDelView.ShareOrDelCallback) contentFragment).unSelectAll();
            }
        }

        @Override
        public void doSelectedDel() {
            ViewPagerFragment<MineCollectActivity> contentFragment = mFrags.get(mVpContainer.getCurrentItem());
            if (contentFragment instanceof ShareOrDelView.ShareOrDelCallback) {
                ((ShareOrDelView.ShareOrDelCallback) contentFragment).doSelectedDel();
            }
        }
    };

    /**
     * Sets the bottom select-all box to isCheck with the callback detached, so the change cannot
     * reach clickListener and come back into the page's selectAll or unSelectAll.
     */
    public void setSelectAllItemCheck(boolean isCheck) {
        mShareOrDelView.setShareOrDelCallback(null);
        mShareOrDelView.setCheckBoxCheck(isCheck);
        mShareOrDelView.setShareOrDelCallback(clickListener);
    }
}
