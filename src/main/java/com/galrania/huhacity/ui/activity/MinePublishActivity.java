/*
 * Shows two publish-list fragments in a non-scrolling pager whose tab bar is hidden, so the
 * starting page comes from a 1-based intent extra. A checkable menu item turns edit mode on and
 * off for the current page. Fragments receive the edit-mode and select/delete calls only if they
 * implement MenuSelectCallback or ShareOrDelCallback, so a page without them still toggles the
 * menu title and the ShareOrDelView panel but is not told. init fills mFrags, which every later
 * callback reads by pager position.
 */
package com.galrania.huhacity.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;

import com.galrania.huhacity.R;
import com.galrania.huhacity.adapters.TabPagerAdapter;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.base.ViewPagerFragment;
import com.galrania.huhacity.interfaces.MenuSelectCallback;
import com.galrania.huhacity.ui.fragment.PublishedBenefitFragment;
import com.galrania.huhacity.ui.fragment.PublishedConvenienceFragment;
import com.galrania.huhacity.widgets.MyViewPager;
import com.galrania.huhacity.widgets.component.ShareOrDelView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_mine_collect)
public class MinePublishActivity extends ToolBarActivity implements TabLayout.OnTabSelectedListener {

    /**
     * Intent extra holding a 1-based page number: 1 is the first page, 2 the second.
     */
    public static final String                     TAB_INDEX      = "key_tab_index";
    @Bind(R.id.tl_tabBar)                          TabLayout       mTabBar;
    @Bind(R.id.vp_container)                       MyViewPager     mVpContainer;
    /**
     * Index 0 holds the benefit page and index 1 the convenience page, matching pager positions.
     */
    private List<ViewPagerFragment>                mFrags         = null;
    @Bind(R.id.share_or_del) ShareOrDelView mShareOrDelView;
    TabPagerAdapter                                mAdapter       = new TabPagerAdapter(getSupportFragmentManager());
    private String[] mTitles;
    int                                            mLastSelectIndex;
    private MenuItem mMenuItem;

    @Override
    protected void init(@Nullable final Bundle savedInstanceState) {
        mTitles = getResources().getStringArray(R.array.publish_mine_titles);
        mFrags = new ArrayList<>();
        // A null result falls back to a new instance, so after recreation mFrags holds the same
        // objects the pager shows.
        ViewPagerFragment benefit = findRestoredFragment(PublishedBenefitFragment.class);
        ViewPagerFragment convenience = findRestoredFragment(PublishedConvenienceFragment.class);
        mFrags.add(benefit != null ? benefit : PublishedBenefitFragment.newIntance());
        mFrags.add(convenience != null ? convenience : PublishedConvenienceFragment.newInstance());
        // The tab bar is hidden but still wired to the pager below, so onTabSelected still runs
        // when the page changes.
        mTabBar.setVisibility(View.GONE);
        mVpContainer.setScrollable(false);
        mTabBar.setTabMode(TabLayout.MODE_FIXED);
        // Bounded by the two fragments, so R.array.publish_mine_titles needs at least two entries.
        for (int i = 0; i < mFrags.size(); i++) {
            mAdapter.addFragment(mTitles[i], mFrags.get(i));
        }
        mVpContainer.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabBar));
        mVpContainer.setAdapter(mAdapter);
        mTabBar.setupWithViewPager(mVpContainer);
        mTabBar.setOnTabSelectedListener(this);
        // Converts the extra to a 0-based index: no extra gives 1 and then 0, 2 gives 1, and 0
        // gives -1, which is clamped to 0. Values above 2 are not clamped and would make
        // mFrags.get fail.
        mLastSelectIndex = getIntent().getIntExtra(TAB_INDEX, 1) - 1;
        if (mLastSelectIndex < 0) {
            mLastSelectIndex = 0;
        }
        mVpContainer.setCurrentItem(mLastSelectIndex);
        // Only the starting page is loaded with true; tab switches pass false.
        mFrags.get(mLastSelectIndex).updateData(true);
        mShareOrDelView.setShareOrDelCallback(clickListener);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        mMenuItem = menu.add(Menu.NONE, R.id.edit, Menu.NONE, getString(R.string.edit));
        mMenuItem.setCheckable(true).setChecked(false).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.edit: {
                boolean isChecked = item.isChecked();
                // The fragment is looked up before the branch so both paths act on the page
                // currently shown.
                ViewPagerFragment fragment = mFrags.get(mVpContainer.getCurrentItem());
                if (isChecked) {
                    if (fragment instanceof MenuSelectCallback) {
                        ((MenuSelectCallback)fragment).doFinish();
                    }
                    item.setChecked(false);
                    mShareOrDelView.setVisibility(View.GONE);
                    item.setTitle(getString(R.string.edit));
                    mShareOrDelView.initCheckState();
                } else {
                    if (fragment instanceof MenuSelectCallback) {
                        ((MenuSelectCallback)fragment).showEdit();
                    }
                    item.setTitle(getString(R.string.finish));
                    mShareOrDelView.setVisibility(View.VISIBLE);
                    mShareOrDelView.initCheckState();
                    item.setChecked(true);
                }
            }
            // Consumes the edit item; other ids go to the superclass.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onTabSelected(final TabLayout.Tab tab) {
        // Skipped until the menu exists, because mMenuItem is null before then.
        if (mMenuItem != null && mMenuItem.isChecked()) {
            mMenuItem.setTitle(getString(R.string.edit));
            mMenuItem.setChecked(false);
            mShareOrDelView.setVisibility(View.GONE);
            // Still the previous page's index, so edit mode ends on the page being left.
            ViewPagerFragment fragment = mFrags.get(mLastSelectIndex);
            if(fragment instanceof MenuSelectCallback){
                ((MenuSelectCallback)fragment).doFinish();
            }
        }
        mLastSelectIndex = tab.getPosition();
        mLastSelectIndex = tab.getPosition();
        mVpContainer.setCurrentItem(tab.getPosition(), true);
        // Every tab switch calls updateData(false) on the new page.
        mFrags.get(mLastSelectIndex).updateData(false);
    }

    @Override
    public void onTabUnselected(final TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(final TabLayout.Tab tab) {

    }

    /**
     * The callback is removed while the checkbox is set, so the change is not sent back to the
     * current fragment through clickListener.
     */
    public void setSelectAllItemCheck(boolean isCheck) {
        mShareOrDelView.setShareOrDelCallback(null);
        mShareOrDelView.setCheckBoxCheck(isCheck);
        mShareOrDelView.setShareOrDelCallback(clickListener);
    }

    /**
     * Each action goes to the current page's fragment, and only if it implements
     * ShareOrDelCallback; otherwise the action is dropped.
     */
    private ShareOrDelView.ShareOrDelCallback clickListener = new ShareOrDelView.ShareOrDelCallback() {
        @Override
        public void selectAll() {
            Fragment fragment = mFrags.get(mVpContainer.getCurrentItem());
            if (fragment instanceof ShareOrDelView.ShareOrDelCallback) {
                ((ShareOrDelView.ShareOrDelCallback)fragment).selectAll();
            }
        }

        @Override
        public void unSelectAll() {
            Fragment fragment = mFrags.get(mVpContainer.getCurrentItem());
            if (fragment instanceof ShareOrDelView.ShareOrDelCallback) {
                ((ShareOrDelView.ShareOrDelCallback)fragment).unSelectAll();
            }
        }

        @Override
        public void doSelectedDel() {
            Fragment fragment = mFrags.get(mVpContainer.getCurrentItem());
            if (fragment instanceof ShareOrDelView.ShareOrDelCallback) {
                ((ShareOrDelView.ShareOrDelCallback)fragment).doSelectedDel();
            }
        }
    };

}
