/*
 * Shows a lucky-draw history screen with one tab per entry of the lucky_draw_titles array, each
 * tab backed by a LuckyDrawDetailFragement that StepFragment.newInstance creates from the tab's
 * index. init first requires the LABEL_TITLE extra and otherwise shows an error toast and finishes
 * before any view is set up. Tab taps move the pager, and a TabLayoutOnPageChangeListener moves
 * the tabs back when the user swipes, so the two stay in step. The title and lottery id read from
 * the intent are exposed through getters.
 */
package com.galrania.huhacity.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.adapters.TabPagerAdapter;
import com.galrania.huhacity.base.StepFragment;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.ui.fragment.LuckyDrawDetailFragement;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView (R.layout.activity_lucky_draw_history)
public class LuckyDrawHistoryActivity extends ToolBarActivity implements TabLayout.OnTabSelectedListener {

    public static final String LABEL_TITLE = "label";
    public static final String LOTTERYID = "lotteryid";
    @ViewInject(R.id.tl_tabBar)
    TabLayout mTabLayout;
    @ViewInject(R.id.vp_container)
    ViewPager mVpContainer;
    private String[] mTitles;
    // Built as the activity object is created; init fills it with fragments before handing it to
    // the pager.
    TabPagerAdapter mAdapter = new TabPagerAdapter(getSupportFragmentManager());
    private String mTitle;
    private String mLotteryid;

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        if (!checkArgs()) {
            ToastUtils.show(mContext, R.string.args_illeage);
            finish();
            return;
        }
        mTitles = getResources().getStringArray(R.array.lucky_draw_titles);
        for (int i = 0; i < mTitles.length; i++) {
            LuckyDrawDetailFragement fragement = (LuckyDrawDetailFragement) StepFragment.newInstance(i,
                    LuckyDrawDetailFragement.class);
            mAdapter.addFragment(mTitles[i], fragement);
        }
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setTabsFromPagerAdapter(mAdapter);
        mTabLayout.setOnTabSelectedListener(this);
        mVpContainer.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        mVpContainer.setAdapter(mAdapter);
        // Keeps two pages on each side of the current one attached, so switching to a nearby tab
        // does not rebuild its fragment.
        mVpContainer.setOffscreenPageLimit(2);
    }

    private boolean checkArgs() {
        boolean isOk = false;
        // Only LABEL_TITLE is required; LOTTERYID is read alongside it and stays null when that
        // extra is absent.
        if (getIntent().hasExtra(LABEL_TITLE)) {
            mTitle = getIntent().getStringExtra(LABEL_TITLE);
            mLotteryid = getIntent().getStringExtra(LOTTERYID);
            isOk = true;
        }
        return isOk;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The tab position equals the pager index because fragments were added in title order in
        // init.
        mVpContainer.setCurrentItem(tab.getPosition(), true);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }


    public String getLotteryid() {
        return mLotteryid;
    }

    public String getLotteryTitle() {
        return mTitle;
    }

}
