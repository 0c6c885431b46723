/*
 * Shows a paged list of public-welfare projects, with an ad banner header and a strip of category
 * tabs above it. init sets up the ListView headers and adapter and then requests page 0 for the
 * empty category id; the first successful response for that id builds the tabs. Each category's
 * loaded pages are cached in a map keyed by category id. Switching tabs reuses cached items, and
 * pull-up appends the page after the cached counter. mCurrentCategoryId is shared by tab
 * selection, requestData, the refresh callbacks and the event handlers, and it decides whether a
 * response fills the adapter or is only cached.
 */
package com.galrania.huhacity.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckedTextView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galrania.framework.utils.CollectionUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.event.FavorEvent;
import com.galrania.huhacity.event.RefreshEvent;
import com.galrania.huhacity.base.BaseFragment;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.datas.ResultSubscriber;
import com.galrania.huhacity.datas.dto_v3.PublicWelfareListDTO;
import com.galrania.huhacity.datas.entities.CityEntity;
import com.galrania.huhacity.datas.entities.LocationEntity;
import com.galrania.huhacity.datas.entities.UserEntity;
import com.galrania.huhacity.datas.entities_v3.PublicWelfareCategoryEntity;
import com.galrania.huhacity.datas.entities_v3.PublicWelfareLoveEntity;
import com.galrania.huhacity.ui.activity.CityDayActivity;
import com.galrania.huhacity.ui.activity.PublicWelfareDetailActivity;
import com.galrania.huhacity.ui.activity.PublicWelfareTypeActivity;
import com.galrania.huhacity.widgets.autolayout.AutoLayoutHelper;
import com.galrania.huhacity.widgets.component.PublicWelfareHeaderAdComponent;
import com.galrania.huhacity.widgets.component.PublicWelfareItemComponent;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshBase;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 城市公益
 */
public class PublicWelfareListFragment extends BaseFragment<CityDayActivity> implements PullToRefreshBase
        .OnRefreshListener<ListView> {

    /**
     * 发布项目请求码
     */
    public static final int REQUEST_CODE_PUBLISH = 100;
    /**
     * Page size sent as the count with every list request.
     */
    private static final int DEFAULT_NUM = 10;
    @Bind(R.id.list_view_content)
    PullToRefreshListView mRefreshView;
    @Bind(R.id.flow_category_layout)
    View mFlowLayout;
    /**
     * Id of the category whose items the adapter shows; "" is the all-projects list. requestData
     * overwrites it when a request starts, so a late response for another category only updates
     * the cache.
     */
    private String mCurrentCategoryId;
    private ListView mListView;
    /**
     * listview头部的广告轮播图组件
     */
    private PublicWelfareHeaderAdComponent mAdHeader;
    private TabLayout mCategoryView;
    private QuickAdapter<PublicWelfareLoveEntity> mWelfareAdapter;
    /**
     * 所有列表, key为分类id ，value 为列表dto数据
     */
    private HashMap<String, PublicWelfareListDTO> mCategoryIdWelfareDtoMap = new HashMap<>();
    private ArrayList<PublicWelfareCategoryEntity> mCategoryList = new ArrayList<>();
    /**
     * Time of the last accepted like toggle, read by the 500 ms repeat-tap guard.
     */
    private long mLastVolTextClickTime;
    /**
     * Row item and row view last opened in the detail screen, kept so a FavorEvent can update that
     * row's count and checked state.
     */
    private PublicWelfareLoveEntity mLastEntity;
    private PublicWelfareItemComponent mLastComponent;

    /**
     * Starts on the all-projects id, with a zero click time so the first like tap always passes
     * the guard.
     */
    public PublicWelfareListFragment() {
        mCurrentCategoryId = "";
        mLastVolTextClickTime = 0;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.frag_public_welfare_list;
    }

    @Override
    protected void init(View view, Bundle savedInstanceState) {
        // Order matters: setListView needs mListView, and setCategoryView styles the tab strip
        // that setListView inflates.
        mListView = mRefreshView.getRefreshableView();
        setListView();
        setCategoryView();
        // Empty id and page 0 with a progress dialog; a successful response creates the category
        // tabs.
        requestData("", 0, true);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregisters before the fragment is torn down so RefreshEvent and FavorEvent stop
        // reaching it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void setListView() {
        // init header
        mAdHeader = new PublicWelfareHeaderAdComponent(getContext());
        // The tab strip is added as the second list header, so it scrolls with the list below the
        // ad banner.
        mCategoryView = (TabLayout) View.inflate(mContext, R.layout.public_welfare_category_layout, null);
        // 设置大小
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mAdHeader.setLayoutParams(params);

        //listview顶部固定的项目分类的高度设置
        AbsListView.LayoutParams headerParams = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, AutoLayoutHelper.getInstance().scale(75, false, false));
        mCategoryView.setLayoutParams(headerParams);
        mListView.addHeaderView(mAdHeader);
        mListView.addHeaderView(mCategoryView);
        mListView.setHeaderDividersEnabled(true);

        // init data
        mWelfareAdapter = new QuickAdapter<PublicWelfareLoveEntity>(mContext, R.layout.list_view_item_public_welfare) {
            @Override
            protected void convert(AdapterViewHolder helper, final PublicWelfareLoveEntity item) {
                final PublicWelfareItemComponent itemView = (PublicWelfareItemComponent) helper.getView();
                itemView.setData(item);

                itemView.setOnViewClickListener(new PublicWelfareItemComponent.OnViewClickListener() {
                    @Override
                    public void onViewClick(View view) {
                        switch (view.getId()) {
                            case R.id.img_photo:
                                Intent intent = new Intent(mContext, PublicWelfareDetailActivity.class);
                                intent.putExtra("commonweal_id", item.getCommonwealid());
                                // Remembered so that the FavorEvent handler can update this row
                                // after the detail screen changes its like state.
                                mLastComponent = itemView;
                                mLastEntity = item;
                                startActivity(intent);
                                break;
                            case R.id.tv_vol: {
                                // Guests get the login dialog instead of a like toggle.
                                if (HuhaApp.get(mContext).getUserEntity().isGuest()) {
                                    showLoginDialog();
                                    break;
                                }
                                final CheckedTextView textView = (CheckedTextView) view;
                                // A tap within 500 ms of the last accepted toggle is ignored. For
                                // example, if a toggle was accepted at t=1000, a tap at 1300 is
                                // skipped (300 < 500) and a tap at 1600 proceeds. The time is
                                // recorded when the request starts, not when it finishes.
                                if (System.currentTimeMillis() - mLastVolTextClickTime < 500) {  // 防连点
                                    break;
                                }
                                // The view's checked state decides the action: checked sends an
                                // unlike, unchecked sends a like.
                                if (textView.isChecked()) {
                                    unLike(item, textView);
                                } else {
                                    like(item, textView);
                                }
                                mLastVolTextClickTime = System.currentTimeMillis();
                                break;
                            }
                        }

                    }
                });
            }
        };
        mListView.setAdapter(mWelfareAdapter);
        mRefreshView.setPullLoadEnabled(true);
        mRefreshView.setOnRefreshListener(this);
    }

    /**
     * 点赞
     */
    private void like(final PublicWelfareLoveEntity item, final CheckedTextView textView) {
        // Blocks further taps on this view until onFinish makes it clickable again.
        textView.setClickable(false);
        UserEntity user = HuhaApp.get(getContext()).getUserEntity();
        addSubscription(repository.favor(item.getCommonwealid(), user.getUserid(), "6")
                .subscribe(new ResultSubscriber<Boolean>(mContext) {

                    @Override
                    protected void onData(Boolean result) {
                        ToastUtils.show(mContext, R.string.public_welfare_vol_success);
                        textView.setChecked(true);
                        // Only the local count changes; for example, 12 becomes 13 and the label
                        // is redrawn with 13.
                        item.setLikenum(item.getLikenum() + 1);
                        textView.setText(getString(R.string.public_welfare_days_joinnum, item.getLikenum()));
                    }

                    @Override
                    protected void onErrorMessage(String errorMessage) {
                        ToastUtils.show(mContext, errorMessage);
                    }

                    @Override
                    protected void onFinish() {
                        textView.setClickable(true);
                    }
                }));
    }

    /**
     * 取消点赞
     */
    private void unLike(final PublicWelfareLoveEntity item, final CheckedTextView textView) {
        textView.setClickable(false);
        UserEntity user = HuhaApp.get(getContext()).getUserEntity();
        addSubscription(repository.cancelFavor(item.getCommonwealid(), user.getUserid(), "6")
                .subscribe(new ResultSubscriber<Boolean>(mContext) {

            @Override
            protected void onData(Boolean result) {
                ToastUtils.show(mContext, R.string.public_welfare_cancel_vol_success);
                textView.setChecked(false);
                // Mirrors like: the local count drops by one, for example from 13 to 12, and the
                // label is redrawn.
                item.setLikenum(item.getLikenum() - 1);
                textView.setText(getString(R.string.public_welfare_days_joinnum, item.getLikenum()));
            }

            @Override
            protected void onErrorMessage(String errorMessage) {
                ToastUtils.show(mContext, errorMessage);
            }

            @Override
            protected void onFinish() {
                textView.setClickable(true);
            }
        }));
    }

    private void setCategoryView() {
        // The first color is for normal tabs and the second is for the selected tab.
        mCategoryView.setTabTextColors(getResources().getColor(R.color.rgb_323232), getResources().getColor(R.color
                .rgb_eb2d23));
        // The indicator is hidden, so the selected tab is shown only by its text color.
        mCategoryView.setSelectedTabIndicatorHeight(0);
        mCategoryView.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tag is the category id set when the tabs were built; "" belongs to the
                // all-projects tab.
                String id = (String) tab.getTag();
                // Reselecting the current id does nothing. When tabs are first built, selecting
                // tab 0 arrives here with "", which already matches, so no second request is sent.
                // Another id shows its cached items or, with no cache, fetches page 0.
                if (!mCurrentCategoryId.equals(id)) {
                    PublicWelfareListDTO dto = mCategoryIdWelfareDtoMap.get(id);
                    if (dto != null) {
                        mWelfareAdapter.clear();
                        mWelfareAdapter.addAll(dto.getLoves());
                    } else {
                        requestData(id, 0, true);
                    }
                }
                // Set on both paths; on a fetch, requestData has already set it to the same id.
                mCurrentCategoryId = id;
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * Fetches one page for a category and merges it into the cache. The adapter is changed only if
     * the category is still current when the response arrives.
     */
    private void requestData(final String categoryId, final int page, final boolean showDialog) {
        if (showDialog) {
            showProgressDialog();
        }

        mCurrentCategoryId = categoryId;
        UserEntity user = HuhaApp.get(getContext()).getUserEntity();
        CityEntity selectedCity = HuhaApp.getmApp().getCurrentCity();
        LocationEntity location = HuhaApp.get(mContext).getLocationEntity();
        // A missing city or location is sent as empty strings instead of failing.
        String cityId = selectedCity != null ? selectedCity.getCityid() : "";
        String longi = location != null ? String.valueOf(location.getLongitude()) : "";
        String lati = location != null ? String.valueOf(location.getLatitude()) : "";

        addSubscription(repository.getLoves(user.getUserid(), cityId, categoryId, String.valueOf(page),
                String.valueOf(DEFAULT_NUM), longi, lati)
                .subscribe(new ResultSubscriber<PublicWelfareListDTO>(mContext) {

                    @Override
                    protected void onData(PublicWelfareListDTO dto) {
                        if (dto != null) {
                            // The banner is refreshed by every successful response, whatever the
                            // category or page.
                            mAdHeader.setData(dto.getAdvs(), dto.getLovepeoplenum());

                            // init category only for "all category"
                            if (TextUtils.isEmpty(categoryId) && mCategoryView.getTabCount() == 0) {
                                // prepend the "all projects" category
                                List<PublicWelfareCategoryEntity> categorys = new ArrayList<PublicWelfareCategoryEntity>();
                                // The prepended entry has id "", so tab 0 maps to the unfiltered
                                // list that init requested.
                                PublicWelfareCategoryEntity allcategory = new PublicWelfareCategoryEntity("",
                                        getString(R.string.public_welfare_all_project), "");
                                categorys.add(allcategory);
                                categorys.addAll(dto.getCategorys());
                                mCategoryList.clear();
                                mCategoryList.addAll(categorys);
                                for (int i = 0; i < categorys.size(); i++) {
                                    TabLayout.Tab tab = mCategoryView.newTab();
                                    tab.setText(categorys.get(i).getCategoryname());
                                    tab.setTag(categorys.get(i).getCategoryid());
                                    // Only the first tab is added as selected.
                                    mCategoryView.addTab(tab, i, i == 0);
                                }
                            }
                            // Page 0 replaces the cached DTO and clears the visible list if this
                            // category is current. A later page appends its items into the cached
                            // DTO and advances its counter.
                            if (page == 0) {
                                if (categoryId.equals(mCurrentCategoryId)) {
                                    mWelfareAdapter.clear();
                                }
                                dto.setCurPage(page);
                                mCategoryIdWelfareDtoMap.put(categoryId, dto);
                            } else {
                                PublicWelfareListDTO preList = mCategoryIdWelfareDtoMap.get(categoryId);
                                preList.getLoves().addAll(dto.getLoves());
                                preList.setCurPage(page);
                            }
                            // Only the new page's items are added. For example, 10 items on page 0
                            // and then 10 on page 1 leave 20 items in both the cache and the
                            // adapter.
                            if (categoryId.equals(mCurrentCategoryId)) {
                                mWelfareAdapter.addAll(dto.getLoves());
                            }
                            List<PublicWelfareLoveEntity> list = mCategoryIdWelfareDtoMap.get(categoryId)
                                    .getLoves();
                            // An empty first page shows a toast naming the selected tab.
                            if (page == 0 && CollectionUtils.isEmpty(list)) {
                                String name = mCategoryView.getTabAt(mCategoryView.getSelectedTabPosition()).getText()
                                        .toString();
                                ToastUtils.show(mContext, getString(R.string.public_welfare_data_null, name));
                            }
                        }
                    }

                    @Override
                    protected void onResultNull() {
                        TabLayout.Tab selectedTab = mCategoryView.getTabAt(mCategoryView.getSelectedTabPosition());
                        // Falls back to the all-projects label when no tab is selected, such as
                        // before the tabs exist.
                        String name = selectedTab != null ? selectedTab.getText().toString()
                                : getString(R.string.public_welfare_all_project);
                        if (page == 0) {
                            ToastUtils.show(mContext, getString(R.string.public_welfare_data_null, name));
                            if (categoryId.equals(mCurrentCategoryId)) {
                                mWelfareAdapter.clear();
                            }
                            PublicWelfareListDTO cached = mCategoryIdWelfareDtoMap.get(categoryId);
                            if (cached != null) {
                                cached.setLoves(null);
                            }
                        } else {
                            // Keeps the counter on the last page that loaded. For example, with
                            // curPage 2, a request for page 3 that comes back empty leaves curPage
                            // at 2, so the next pull-up asks for page 3 again.
                            mCategoryIdWelfareDtoMap.get(categoryId).setCurPage(page - 1);
                            ToastUtils.show(mContext, getString(R.string.public_welfare_data_no_more, name));
                        }
                    }

                    @Override
                    protected void onErrorMessage(String errorMessage) {
                        ToastUtils.show(mContext, errorMessage);
                        com.orhanobut.logger.Logger.d("throwable = " + errorMessage);
                        // A failed later page rolls the counter back in the same way; a failed
                        // page 0 leaves the cache as it was.
                        if (page != 0) {
                            mCategoryIdWelfareDtoMap.get(categoryId).setCurPage(page - 1);
                        }
                    }

                    @Override
                    protected void onFinish() {
                        if (showDialog) {
                            dismissProgressDialog();
                        }
                        // Both refresh indicators are ended whichever gesture or call started the
                        // request.
                        mRefreshView.onPullUpRefreshComplete();
                        mRefreshView.onPullDownRefreshComplete();
                    }
                }));
    }

    @OnClick({R.id.img_back, R.id.img_publish_welfare})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                getActivityCallback().onBackPressed();
                break;
            case R.id.img_publish_welfare: {
                // Guests get the login dialog instead of the publish-type screen.
                if (HuhaApp.get(mContext).getUserEntity().isGuest()) {
                    showLoginDialog();
                    break;
                }
                startActivity(new Intent(getContext(), PublicWelfareTypeActivity.class));
                break;
            }
        }
    }

    @Subscribe
    public void onEvent(RefreshEvent event) {
        if (event.isRefresh()) {
            // Moves the strip back to the all-projects tab and resets the current id to "" before
            // starting a pull refresh.
            mCategoryView.getTabAt(0).select();
            mCategoryView.setScrollPosition(0, 0, true);
            mCurrentCategoryId = "";
            mRefreshView.doPullRefreshing(true, 0);
        }
    }

    @Subscribe
    public void onEvent(FavorEvent event) {
        // Acts only once a row has been opened in the detail screen. A liked event adds one and an
        // unliked event removes one; for example, a count of 5 becomes 6 and the row's toggle is
        // checked.
        if (mLastComponent != null && event != null && mLastEntity != null) {
            int num = mLastEntity.getLikenum();
            mLastEntity.setLikenum(event.isLiked() ? ++num : --num);
            mLastComponent.getTvVol().setChecked(event.isLiked());
            mLastComponent.getTvVol().setText(getString(R.string.public_welfare_days_joinnum, mLastEntity.getLikenum
                    ()));
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // 刷新当前tab的数据，其他吧的数据不刷新
        PublicWelfareListDTO preList = mCategoryIdWelfareDtoMap.get(mCurrentCategoryId);
        if (preList != null) {
            preList.setCurPage(0);
        }
        requestData(mCurrentCategoryId, 0, false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The next page is the cached counter plus one; without a cached page, page 0 is loaded
        // instead.
        PublicWelfareListDTO preList = mCategoryIdWelfareDtoMap.get(mCurrentCategoryId);
        if (preList == null) {
            requestData(mCurrentCategoryId, 0, false);
            return;
        }
        int page = preList.getCurPage();
        // The counter advances only when a page loads successfully, so a failed page is asked for
        // again on the next pull-up.
        requestData(mCurrentCategoryId, page + 1, false);
    }
}
