/*
 * Shows five PocketFragment pages in a ViewPager under a scrollable TabLayout, with a checkable
 * menu item that turns an edit mode on the current page on and off. init builds the fragments,
 * reuses any the fragment manager restored, and wires pager, tabs and the ShareOrDelView callback;
 * every later callback reads the mFrags list it fills. The menu item's checked state is the
 * edit-mode flag: the ShareOrDelView panel is visible only while it is set, and onTabSelected
 * clears it on the page being left. The panel's select-all, unselect-all and delete actions go to
 * whichever fragment is current.
 */
package com.galrania.huhacity.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;

import com.galrania.huhacity.R;
import com.galrania.huhacity.adapters.TabPagerAdapter;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.ui.fragment.PocketFragment;
import com.galrania.huhacity.widgets.component.ShareOrDelView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_mine_lottery)
public class MinePocketActivity extends ToolBarActivity implements TabLayout.OnTabSelectedListener {

    @Bind(R.id.tl_tabBar)
    TabLayout                     mTabBar;
    @Bind(R.id.vp_container)
    ViewPager                     mVpContainer;
    /**
     * Index i holds the fragment for pager page i and tab i.
     */
    private List<PocketFragment>  mFrags  = null;
    TabPagerAdapter               mAdapter       = new TabPagerAdapter(getSupportFragmentManager());
    /**
     * Page that was current before the latest tab change; onTabSelected reads it to end edit mode
     * there before overwriting it.
     */
    int                           mLastSelectIndex;
    @Bind(R.id.share_or_del) ShareOrDelView mShareOrDelView;
    private MenuItem   mMenuItem;
    private String[] mTitles;

    @Override
    protected void init(@Nullable final Bundle savedInstanceState) {
        mTitles = getResources().getStringArray(R.array.pocket_mine_titles);
        mFrags = new ArrayList<>();
        mTabBar.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Each fragment gets a string key and its position, and the position matches its index in
        // mFrags.
        PocketFragment fragment_all = PocketFragment.newInstance("0", 0);
        PocketFragment fragment_jin = PocketFragment.newInstance("money", 1);
        PocketFragment fragment_car = PocketFragment.newInstance("car", 2);
        PocketFragment fragment_good = PocketFragment.newInstance("clothes", 3);
        PocketFragment fragment_new = PocketFragment.newInstance("new", 4);
        mFrags.add(fragment_all);
        mFrags.add(fragment_jin);
        mFrags.add(fragment_car);
        mFrags.add(fragment_good);
        mFrags.add(fragment_new);
        // The loop is bounded by the title count, so R.array.pocket_mine_titles needs at most five
        // entries; with six, mFrags.get(5) would throw, and with fewer, the last fragments never
        // reach the adapter.
        for (int i = 0; i < mTitles.length; i++) {
            // After recreation the pager shows the fragment restored under its tag, so that one is kept.
            Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_container + ":" + i);
            // The tag is built from the pager id and position i, so putting the restored fragment
            // at index i keeps list index and page number aligned.
            if (restored != null) {
                mFrags.set(i, (PocketFragment) restored);
            }
            mAdapter.addFragment(mTitles[i], mFrags.get(i));
        }
        mVpContainer.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabBar));
        mVpContainer.setAdapter(mAdapter);
        mTabBar.setupWithViewPager(mVpContainer);
        mTabBar.setOnTabSelectedListener(this);
        // Only the starting page gets updateData(true); tab switches later pass false.
        mLastSelectIndex = mVpContainer.getCurrentItem();
        mFrags.get(mLastSelectIndex).updateData(true);
        // Registered last, once mFrags is complete, since the callback indexes into it.
        mShareOrDelView.setShareOrDelCallback(clickListener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item starts unchecked with the edit title; checked means edit mode is on.
        mMenuItem = menu.add(Menu.NONE, R.id.edit, Menu.NONE, getString(R.string.edit));
        mMenuItem.setCheckable(true).setChecked(false).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.edit: {
                boolean isChecked = item.isChecked();
                PocketFragment fragment = mFrags.get(mVpContainer.getCurrentItem());
                // Checked means leaving edit mode: the fragment finishes and the panel hides.
                // Unchecked means entering it: the fragment shows edit controls and the panel
                // appears.
                if (isChecked) {
                    fragment.doFinish();
                    item.setChecked(false);
                    mShareOrDelView.setVisibility(View.GONE);
                    item.setTitle(getString(R.string.edit));
                    // Both branches reset the panel's check state, so each edit session starts
                    // with select-all cleared.
                    mShareOrDelView.initCheckState();
                } else {
                    fragment.showEdit();
                    item.setTitle(getString(R.string.finish));
                    mShareOrDelView.setVisibility(View.VISIBLE);
                    mShareOrDelView.initCheckState();
                    item.setChecked(true);
                }

            }
            // Returns true to consume the edit item; any other id falls through to the superclass.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // mMenuItem stays null until the options menu has been created, so tab events before that
        // skip this block.
        if (mMenuItem != null && mMenuItem.isChecked()) {
            mMenuItem.setTitle(getString(R.string.edit));
            mMenuItem.setChecked(false);
            mShareOrDelView.setVisibility(View.GONE);
            // mLastSelectIndex still holds the old page here, so doFinish reaches the page being
            // left, not the one just selected.
            mFrags.get(mLastSelectIndex).doFinish();
        }
        mLastSelectIndex = tab.getPosition();
        mVpContainer.setCurrentItem(tab.getPosition(), true);
        mFrags.get(mLastSelectIndex).updateData(false);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * The callback is detached while the checkbox is set, so this change is not passed back to the
     * current fragment through clickListener.
     */
    public void setSelectAllItemCheck(boolean isCheck) {
        mShareOrDelView.setShareOrDelCallback(null);
        mShareOrDelView.setCheckBoxCheck(isCheck);
        mShareOrDelView.setShareOrDelCallback(clickListener);
    }

    /**
     * Each action goes to the current page's fragment by casting it to ShareOrDelCallback, so
     * every PocketFragment in mFrags must implement that interface or the cast throws
     * ClassCastException.
     */
    private ShareOrDelView.ShareOrDelCallback clickListener = new ShareOrDelView.ShareOrDelCallback() {
        @Override
        public void selectAll() {
            Fragment fragment = mFrags.get(mVpContainer.getCurrentItem());
            if (fragment != null) {
                ((ShareOrDelView.ShareOrDelCallback) fragment).selectAll();
            }
        }

        @Override
        public void unSelectAll() {
            Fragment fragment = mFrags.get(mVpContainer.getCurrentItem());
            if (fragment != null) {
                ((ShareOrDelView.ShareOrDelCallback) fragment).unSelectAll();
            }
        }

        @Override
        public void doSelectedDel() {
            Fragment fragment = mFrags.get(mVpContainer.getCurrentItem());
            if (fragment != null) {
                ((ShareOrDelView.ShareOrDelCallback) fragment).doSelectedDel();
            }
        }
    };
}
