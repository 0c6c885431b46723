/*
 * Shows the user's evaluations as two tabs, waiting and finished, each a MenuFragment page in a
 * ViewPager, with an edit mode driven by an options menu item and a bottom menu bar. The menu
 * item's checked state records edit mode. Toggling it calls showEdit or doFinish on the current
 * page, then relabels the bottom bar from that page's operationName, otherName and showOther.
 * Bottom-bar clicks go to the current page's selectAll, other or operation. updateTabValue keeps
 * the two counts and relabels both tabs and the title, and key presses are offered to the finished
 * page first.
 */
package com.galrania.huhacity.ui.activity;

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
import com.galrania.huhacity.adapters.TabPagerAdapter;
import com.galrania.huhacity.base.BaseActivity;
import com.galrania.huhacity.base.MenuFragment;
import com.galrania.huhacity.ui.fragment.EvaluationFinishFragment;
import com.galrania.huhacity.ui.fragment.EvaluationWaitFragment;
import com.galrania.huhacity.widgets.component.BottomMenuView;
import com.galrania.huhacity.widgets.scaleimage.ScaleImageContainerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 功能：我的评价activity
 */
@ContentView(R.layout.activity_mine_evaluation)
public class MineEvaluationActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {

    @ViewInject(R.id.toolbar)
    Toolbar mToolbar;

    @ViewInject(R.id.vp_container)
    ViewPager mVpContainer;

    @ViewInject(R.id.tl_tabBar)
    TabLayout mTabBar;

    @ViewInject(R.id.layout_edit)
    BottomMenuView mBottomMenuView;

    @ViewInject(R.id.container)
    View mGlobalContainer;

    @ViewInject(R.id.expanded_image)
    ScaleImageContainerView mExpandImageView;


    private String[] mTitles;

    /**
     * Index 0 is the waiting page and index 1 the finished page; onTabSelected and updateTabValue
     * depend on this order.
     */
    private List<MenuFragment> mFrags = null;

    TabPagerAdapter mAdapter = new TabPagerAdapter(getSupportFragmentManager());

    int mLastSelectIndex;


    /**
     * Last counts shown on the tabs, kept so updateTabValue can lower or keep a count without the
     * caller passing it again.
     */
    private int waitnum;
    private int finishnum;

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        setSupportActionBar(mToolbar);
        mTitles = getResources().getStringArray(R.array.evaluation_mine_titles);
        mFrags = new ArrayList<>();
        // A fragment of either class returned by findRestoredFragment is reused in place of a new
        // instance.
        MenuFragment wait = findRestoredFragment(EvaluationWaitFragment.class);
        MenuFragment finished = findRestoredFragment(EvaluationFinishFragment.class);
        mFrags.add(wait != null ? wait : new EvaluationWaitFragment());
        mFrags.add(finished != null ? finished : new EvaluationFinishFragment());

        mTabBar.setTabMode(TabLayout.MODE_FIXED);
        for (int i = 0; i < mFrags.size(); i++) {
            mAdapter.addFragment(mTitles[i], mFrags.get(i));
        }
        // The tabs take their titles from the adapter, and the page-change listener moves the tab
        // indicator when the pager is swiped.
        mTabBar.setTabsFromPagerAdapter(mAdapter);
        mTabBar.setOnTabSelectedListener(this);
        mVpContainer.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabBar));
        mVpContainer.setAdapter(mAdapter);

        // The starting index is read from the pager after setAdapter, and that page is updated
        // with true.
        mLastSelectIndex = mVpContainer.getCurrentItem();
        mFrags.get(mLastSelectIndex).updateData(true);

        mBottomMenuView.setBottomMenuClickListener(new BottomMenuView.BottomMenuClickListener() {
            @Override
            public void doSelectAll(boolean checked) {
                mFrags.get(mVpContainer.getCurrentItem()).selectAll();
            }

            @Override
            public void doOther(boolean checked) {
                mFrags.get(mVpContainer.getCurrentItem()).other();
            }

            @Override
            public void doOperate() {
                mFrags.get(mVpContainer.getCurrentItem()).operation();
            }
        });
    }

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
            if (item.isChecked()) {
                mFrags.get(mVpContainer.getCurrentItem()).doFinish();
                item.setChecked(false);
                mBottomMenuView.setVisibility(View.GONE);
                item.setTitle(getString(R.string.edit));
                mBottomMenuView.initCheckState();
            } else {
                mFrags.get(mVpContainer.getCurrentItem()).showEdit();
                item.setTitle(getString(R.string.finish));
                mBottomMenuView.setVisibility(View.VISIBLE);
                item.setChecked(true);
            }
            // Runs in both branches so the bottom-bar labels match the current page whenever edit
            // mode changes.
            updateEditLayoutUI();
            consumed = true;
        } else {
            consumed = super.onOptionsItemSelected(item);
        }
        return consumed;
    }


    /**
     * Reads labels from the current page. A null otherName leaves the bottom bar's previous label
     * in place, while showOther alone decides whether that label is visible.
     */
    void updateEditLayoutUI() {
        String operationName = mFrags.get(mVpContainer.getCurrentItem()).operationName();
        String otherName = mFrags.get(mVpContainer.getCurrentItem()).otherName();
        boolean showOther = mFrags.get(mVpContainer.getCurrentItem()).showOther();
        if (otherName != null) {
            mBottomMenuView.setOtherName(otherName);
        }
        mBottomMenuView.setOtherNameVisiable(showOther ? View.VISIBLE : View.GONE);
        mBottomMenuView.setOperateName(operationName);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The edit item is hidden on the finished tab, position 1, and shown again on the waiting
        // tab.
        if (tab.getPosition() == 1) {
            mMenuItem.setVisible(false);
        } else {
            mMenuItem.setVisible(true);
        }
        //如果已编辑,则重置编辑
        if (mMenuItem.isChecked()) {
            mMenuItem.setTitle(getString(R.string.edit));
            mMenuItem.setChecked(false);
            mBottomMenuView.setVisibility(View.GONE);
            // doFinish goes to the page at mLastSelectIndex, the page being left, because the
            // index is updated only afterwards.
            mFrags.get(mLastSelectIndex).doFinish();
        }
        mLastSelectIndex = tab.getPosition();
        mLastSelectIndex = tab.getPosition();
        mVpContainer.setCurrentItem(tab.getPosition(), true);
        mFrags.get(mLastSelectIndex).updateData(false);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    public View getExpandImageView(){
        return mExpandImageView;
    }

    public View getGlobalContainer(){
        return mGlobalContainer;
    }

    /**
     * Sentinels for updateTabValue: DECREASE_SELF_SYMBOL passed as finishnum lowers the stored
     * finished count by one, and CONST_SELF passed as waitnum keeps the stored waiting count.
     */
    public static final int DECREASE_SELF_SYMBOL = -2;
    public static final int CONST_SELF = -1;

    public void updateTabValue(int waitnum, int finishnum) {

        // Example: with a stored finishnum of 3, the call (CONST_SELF, DECREASE_SELF_SYMBOL) gives
        // finished 2 and leaves waiting unchanged; a stored 0 stays 0.
        if (finishnum == DECREASE_SELF_SYMBOL) { // 如果finishnum等于这个值,表示需要将finishnum 减 1
            finishnum = this.finishnum;
            this.finishnum = finishnum-1<0?0:finishnum-1; // 不小于0
        } else {
            this.finishnum = finishnum;
        }
        if (waitnum!=CONST_SELF) {
            this.waitnum = waitnum;
        }

        // Counts below 99 are shown as numbers, and 99 or more show as "99+". The title uses the
        // full sum, so 120 waiting and 5 finished give 125.
        String tab1 = getString(R.string.wait_evaluation_with_data, this.waitnum<99 ? this.waitnum : "99+");
        mTabBar.getTabAt(0).setText(tab1);

        String tab2 = getString(R.string.finish_evaluaion_with_data, this.finishnum<99 ? this.finishnum : "99+");
        mTabBar.getTabAt(1).setText(tab2);

        String title = getString(R.string.mine_evaluation_with_data, this.waitnum+this.finishnum);
        setTitle(title);
    }

    /**
     * When the finished page is current it gets the key first; only a key it does not handle goes
     * on to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int currentItem = mVpContainer.getCurrentItem();
        MenuFragment menuFragment = mFrags.get(currentItem);
        if ( menuFragment instanceof EvaluationFinishFragment){
            boolean result = ((EvaluationFinishFragment)menuFragment).onKey(keyCode, event);
            if (result){
                return result;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
