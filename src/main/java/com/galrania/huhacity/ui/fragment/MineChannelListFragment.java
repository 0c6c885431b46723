/*
 * Shows the user's followed channel categories for one city as scrollable tabs over a ViewPager,
 * with a ChannelListFragment for each page. init picks the city and wires the title bar, then
 * getChannelTitleList fetches the categories and hands them to setupChannelFragment, which
 * rebuilds the tabs, adapter and pages. The selected index in mLastSelectIndex is shared by the
 * setup and the tab listener, and requestCity feeds every request and every page's arguments. A
 * city picked in CityActivity comes back through onActivityResult, which drops the old pages and
 * runs the fetch again.
 */
package com.galrania.huhacity.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.event.ChannelChangeEvent;
import com.galrania.huhacity.adapters.TabPagerAdapter;
import com.galrania.huhacity.base.BaseFragment;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.datas.ResultSubscriber;
import com.galrania.huhacity.datas.entities.ChannelCategoryEntity;
import com.galrania.huhacity.datas.entities.CityEntity;
import com.galrania.huhacity.tools.xutils.DBHelper;
import com.galrania.huhacity.ui.activity.ChannelManageActivity;
import com.galrania.huhacity.ui.activity.CityActivity;
import com.galrania.huhacity.widgets.autolayout.AutoLayoutHelper;
import com.galrania.huhacity.widgets.component.TabHomeTitleBarComponent;
import com.galrania.logger.LogManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.ex.DbException;

/**
 * 描述: TIPS：关注页面
 */
public class MineChannelListFragment extends BaseFragment implements TabLayout.OnTabSelectedListener {

    /**
     * Argument key for a city id; init looks that id up in the DB, and each page receives the
     * chosen city's id under the same key.
     */
    public static final String KEY_CITY_ID = "city_id";

    /**
     * Argument key for the category whose tab should be selected when the tabs are built.
     */
    public static final String KEY_CATEGORY_ID = "category_id ";

    @Bind(R.id.tab_layout)
    TabLayout mTabLayout;
    @Bind(R.id.vp_container)
    ViewPager mVpContainer;
    @Bind(R.id.component_home_title_bar)
    TabHomeTitleBarComponent homeTitleBarComponent;

    /**
     * Replaced on every setupChannelFragment call so pages from an earlier list are not reused.
     */
    TabPagerAdapter mAdapter;
    /**
     * Categories in tab order; after setup, index 0 holds the added 推荐 entry with a null id.
     */
    private List<ChannelCategoryEntity> channelList = new ArrayList<ChannelCategoryEntity>();

    //记录上次选择的tab索引
    private int mLastSelectIndex;
    /**
     * City used for all requests and page arguments; set in init and replaced only when a city
     * pick resolves to a stored entry.
     */
    private CityEntity requestCity;

    @Override
    protected void init(View view, Bundle savedInstanceState) {
        // Tab strip height is 64 scaled through AutoLayoutHelper, and a zero indicator height
        // hides the underline.
        mTabLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AutoLayoutHelper.getInstance().scale(64,false, true)));
        mTabLayout.setSelectedTabIndicatorHeight(0);
        Bundle bundle = getArguments();
        if(null != bundle
                && bundle.containsKey(KEY_CITY_ID)){
            String cityId = bundle.getString(KEY_CITY_ID);
            // A failed DB query leaves requestCity null, so the fallback below applies.
            try {
                requestCity = CityEntity.query(DBHelper.getInstance(), cityId);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        // Falls back to the app's current city when no argument was given or the query found
        // nothing.
        if(null == requestCity)
            requestCity = HuhaApp.get(mContext).getCurrentCity();
        homeTitleBarComponent.setCityName(requestCity.getCityname());
        homeTitleBarComponent.setTransparentResource(false);
        homeTitleBarComponent.setCallback(new TabHomeTitleBarComponent.ClickCallback() {
            @Override
            public void onCityClick() {
                Intent intent = new Intent(mContext, CityActivity.class);
                // The picker is opened with the app's current city, not with requestCity.
                CityEntity currentCity = HuhaApp.getmApp().getCurrentCity();
                if(null != currentCity){
                    intent.putExtra("city_id", currentCity.getCityid());
                }
                // Request code 21 is the one onActivityResult checks.
                startActivityForResult(intent, 21);
            }

            @Override
            public void onMenuClick() {
                // Guests get the login dialog instead of the channel management screen.
                if(HuhaApp.get(mContext).getUserEntity().isGuest()){
                    showLoginDialog();
                    return;
                }
                Intent intent = new Intent(mContext, ChannelManageActivity.class);
                intent.putExtra("city_id", requestCity.getCityid());
                mContext.startActivity(intent);
            }
        });
        getChannelTitleList();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.frag_mine_channel_list;
    }

    /**
     * Loads the followed categories for the current user and requestCity; the progress dialog
     * shown here is dismissed in onFinish whatever the outcome.
     */
    private void getChannelTitleList(){
        showProgressDialog();
        addSubscription(repository.getMineChanel(HuhaApp.get(mContext).getUserEntity().getUserid(),requestCity.getCityid())
                .subscribe(new ResultSubscriber<List<ChannelCategoryEntity>>(mContext) {
                    @Override
                    protected void onData(List<ChannelCategoryEntity> list) {
                        setupChannelFragment(list);
                    }

                    @Override
                    protected void onErrorMessage(String message) {
                        // On error only a toast appears, and the existing tabs stay as they were.
                        ToastUtils.show(mContext, message);
                    }

                    @Override
                    protected void onResultNull() {
                        // A null result still builds tabs, with only the 推荐 entry.
                        setupChannelFragment(null);
                    }

                    @Override
                    protected void onFinish() {
                        dismissProgressDialog();
                    }
        }));
    }

    /**
     * Clears the previous list, tabs and views and builds a new adapter, so repeated calls start
     * from nothing.
     */
    private void setupChannelFragment(List<ChannelCategoryEntity> list){
        channelList.clear();
        mTabLayout.removeAllTabs();
        mVpContainer.removeAllViews();
        mAdapter = new TabPagerAdapter(getChildFragmentManager());
        if(null != list){
            channelList.addAll(list);
        }
        //默认加入推荐分类
        channelList.add(0, new ChannelCategoryEntity(null, "推荐"));
        Bundle bundle = getArguments();
        String categoryId = null;
        if(null != bundle
                && bundle.containsKey(KEY_CATEGORY_ID)){
            categoryId = bundle.getString(KEY_CATEGORY_ID);
        }
        // Example: the server returns [A, B], so the list becomes [推荐, A, B], and a category_id
        // equal to B's id sets mLastSelectIndex to 2. With no match, mLastSelectIndex keeps its
        // earlier value, which is 0 on the first load.
        for(ChannelCategoryEntity entity : channelList){
            if(null != categoryId
                    && categoryId.equals(entity.getCategoryid())){
                //更新上次选择的选项位置
                mLastSelectIndex = channelList.indexOf(entity);
            }
            // Each page gets its category id under channel_id (null for 推荐) and the city id under
            // KEY_CITY_ID.
            Bundle arg = new Bundle();
            arg.putString("channel_id", entity.getCategoryid());
            arg.putString(KEY_CITY_ID, requestCity.getCityid());
            mAdapter.addFragment(entity.getCategoryname(), ChannelListFragment.getInstance(arg));
        }
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        mVpContainer.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        mVpContainer.setAdapter(mAdapter);
        // Keeps up to four pages on each side of the current one alive.
        mVpContainer.setOffscreenPageLimit(4);
        mTabLayout.setupWithViewPager(mVpContainer);
        mTabLayout.addOnTabSelectedListener(this);
        mVpContainer.setCurrentItem(mLastSelectIndex);

        // The selected page is asked for its data directly here rather than through a tab event.
        Fragment fragment = mAdapter.getItem(mLastSelectIndex);
        if (fragment instanceof ChannelListFragment) {
            ((ChannelListFragment)fragment).updateData(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 21, the city picker, is handled; a cancelled pick or an id not found in the
        // DB changes nothing.
        switch (requestCode){
            case 21:
                if(resultCode == Activity.RESULT_OK){
                    String cityId = data.getStringExtra("city_id");
                    CityEntity cityEntity = null;
                    try {
                        cityEntity = CityEntity.query(DBHelper.getInstance(), cityId);
                    } catch (DbException e) {
                        LogManager.getLogger().error(e);
                    }
                    if(null != cityEntity){
                        requestCity = cityEntity;
                        // Other listeners learn of the city change through a ChannelChangeEvent
                        // with a null channel and the new city id.
                        EventBus.getDefault().post(new ChannelChangeEvent(null, requestCity.getCityid()));
                        homeTitleBarComponent.setCityName(requestCity.getCityname());
                        // The old city's pages go, or the new adapter would take them back by tag.
                        List<Fragment> pages = getChildFragmentManager().getFragments();
                        // The adapter is detached from the pager before its pages are removed.
                        mVpContainer.setAdapter(null);
                        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                        for (Fragment page : pages) {
                            transaction.remove(page);
                        }
                        // Committing now finishes the removal before getChannelTitleList builds
                        // the new pages, and allowing state loss lets it run after state has been
                        // saved.
                        transaction.commitNowAllowingStateLoss();
                        getChannelTitleList();
                    }
                }

                break;
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Records the tab so later rebuilds start there, moves the pager with animation, and asks
        // that page to update without forcing.
        mLastSelectIndex = tab.getPosition();
        mVpContainer.setCurrentItem(tab.getPosition(), true);

        Fragment fragment = mAdapter.getItem(mLastSelectIndex);
        if (fragment instanceof ChannelListFragment) {
           ((ChannelListFragment)fragment).updateData(false);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
