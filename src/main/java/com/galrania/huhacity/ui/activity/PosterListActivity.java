/*
 * Lists posters by category for the current city, with one tab and one PosterFragment page for
 * each category. requestTags posts the city id to the server, and on success populateTabs adds an
 * "all" entry at the front and builds a page per category. The fragments read their query back
 * through the PosterListCallback methods: the current page's category id and the sort flag. A tab
 * change or a sort change calls updateData on the selected fragment. A location line shows the
 * stored address and can be reset through LocationActivity.
 */
package com.galrania.huhacity.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import com.galrania.framework.utils.StringUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.adapters.TabPagerAdapter;
import com.galrania.huhacity.base.BaseActivity;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.entities.LocationEntity;
import com.galrania.huhacity.datas.entities.PosterCategoryEntity;
import com.galrania.huhacity.interfaces.PosterListCallback;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.widgets.MyViewPager;
import com.galrania.huhacity.widgets.SelectTypeView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_poster_list)
public class PosterListActivity extends BaseActivity implements TabLayout.OnTabSelectedListener, PosterListCallback {

    /**
     * Sort choice 0; getIsdistinctrank maps it to "0" and any other choice to "1".
     */
    private static final int ORDER_TYPE_LAST_TIME = 0;

    /**
     * Request code passed to LocationActivity and matched again in onActivityResult.
     */
    private static final int REQUEST_RESET_LOCATION = 0x88;

    @ViewInject(R.id.select_view)
    private SelectTypeView mSelectView;
    @ViewInject(R.id.tl_tabBar)
    TabLayout mTabBar;

    @ViewInject(R.id.vp_container)
    MyViewPager mVpContainer;

    @ViewInject(R.id.tv_location_info)
    private TextView tvLocationInfo;

    @ViewInject(R.id.tv_reset_location)
    private TextView tvResetLocation;

    /**
     * Category list from the server with the "all" entry inserted at index 0, so each index equals
     * its tab and page position.
     */
    private List<PosterCategoryEntity> mTitles;

    /**
     * Stays null until populateTabs runs, and is indexed by tab position from then on.
     */
    private List<PosterFragment> mFrags = null;

    TabPagerAdapter mAdapter = new TabPagerAdapter(getSupportFragmentManager());

    /**
     * Position of the page whose fragment is refreshed when the sort changes.
     */
    int mLastSelectIndex;

    /**
     * Position picked in SelectTypeView; starts at the latest-time order.
     */
    private int orderBy = ORDER_TYPE_LAST_TIME;

    @Override
    protected void init(Bundle savedInstanceState) {
        // The select view and location line are set up before the request, so they work while the
        // categories load.
        initSelectView();
        initLocationInfo();

        requestTags();
    }

    @Event(R.id.iv_title_back)
    private void back(View v) {
        finish();
    }

    /**
     * cancelRequest runs before the new handle is stored in mPost, which keeps a single category
     * request in flight.
     */
    private void requestTags() {
        cancelRequest();
        showProgressDialog();

        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(
                AppHelper.buildUrl("v2/app/postercategorys"));
        params.addBodyParameter("cityid", HuhaApp.get(mContext)
                .getCurrentCity().getCityid());

        mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<List<PosterCategoryEntity>>>() {
            @Override
            public void onSuccess(BaseType<List<PosterCategoryEntity>> result) {
                populateTabs(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // With no categories no tabs can be built, so the error is shown and the screen
                // closes.
                AppHelper.showRequestError(mContext, ex);
                finish();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after both success and error, so the progress dialog is always dismissed.
                dismissProgressDialog();
            }
        });
    }


    /**
     * 在首位加入“全部”类别，并为每个类别创建一个页面。
     */
    private void populateTabs(
            BaseType<List<PosterCategoryEntity>> result) {
        mTitles = result.getObject();
        // The added entry has an empty category id and becomes tab 0, which pushes every server
        // category one position right.
        mTitles.add(0, new PosterCategoryEntity("", "全部"));

        mFrags = new ArrayList<PosterFragment>();
        mTabBar.setTabMode(TabLayout.MODE_SCROLLABLE);

        for (int i = 0; i < mTitles.size(); i++) {
            // After recreation the pager shows the fragment restored under its tag, so that one is kept.
            PosterFragment frag = (PosterFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_container + ":" + i);
            if (frag == null) {
                frag = PosterFragment.newInstance(mTitles.get(i).getCategoryid(), i);
            }
            mFrags.add(frag);
            mAdapter.addFragment(mTitles.get(i).getCategoryname(), mFrags.get(i));
        }

        // Tabs are created from the adapter titles before listeners attach, so building them
        // raises no selection callback.
        mTabBar.setTabsFromPagerAdapter(mAdapter);
        mTabBar.setOnTabSelectedListener(this);

        // Keeps the tab indicator in step when the pager's current item changes in code.
        mVpContainer.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabBar));
        mVpContainer.setScrollable(false);
        mVpContainer.setAdapter(mAdapter);

        // The "collect_type" extra picks the opening tab and defaults to 0, the "all" page; for
        // example 2 opens the second server category.
        mLastSelectIndex = getIntent().getIntExtra("collect_type", 0);
        mVpContainer.setCurrentItem(mLastSelectIndex);
        // The first page loads with true, as a sort change does, while tab switches pass false.
        mFrags.get(mLastSelectIndex).updateData(true);
    }

    private String[] getTags() {
        return null;
    }

    private void initLocationInfo() {
        LocationEntity locationEntity = HuhaApp.getmApp().getLocationEntity();
        // An empty address shows a fixed message in place of the location.
        if(StringUtils.isEmpty(locationEntity.getAddress())){
            tvLocationInfo.setText("无法获取当前位置信息...");
        }else{
            tvLocationInfo.setText(locationEntity.getAddress());
        }
    }

    private void initSelectView() {
        mSelectView.setExpandItemClickListener(new SelectTypeView.OnItemClickListener() {
            @Override
            public void itemClick(int position) {
                // Choosing the order already in use does nothing; a new choice refreshes only the
                // visible page.
                if (orderBy != position) {
                    orderBy = position;
                    mFrags.get(mLastSelectIndex).updateData(true);
                }
            }
        });
    }

    @Event(R.id.tv_reset_location)
    private void resetLocation(View view){
        startActivityForResult(new Intent(mContext, LocationActivity.class), REQUEST_RESET_LOCATION);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case REQUEST_RESET_LOCATION:
                // Only a confirmed result refreshes the text, which is re-read from the app's
                // location entity, not from the returned intent.
                if(resultCode == Activity.RESULT_OK){
                    initLocationInfo();
                }

                break;

            default:
                // Other request codes still go to the base class.
                super.onActivityResult(requestCode, resultCode, data);

                break;
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Stored first, so a later sort change refreshes this page.
        mLastSelectIndex = tab.getPosition();
        mVpContainer.setCurrentItem(tab.getPosition(), true);
        mFrags.get(mLastSelectIndex).updateData(false);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }


    @Override
    public String getIsdistinctrank() {
        // Example: selected position 2 gives "1", position 0 gives "0".
        return orderBy == ORDER_TYPE_LAST_TIME ? "0" : "1";
    }

    @Override
    public String getCategoryId() {
        int nowPosition = mVpContainer.getCurrentItem();
        // Works because mTitles and the pages share indices; page 0 returns the empty id of the
        // "all" entry.
        return mTitles.get(nowPosition).getCategoryid();
    }

    @Override
    public View getTargetView() {
        return mVpContainer;
    }


}
