/*
 * Shows three paged lists in one pull-to-refresh ListView: pintuan, jutuan products and jutuan
 * activities. The selected tab decides which adapter the list uses. init builds the banner/tab
 * header, the tabs and the adapters, then loads the ads, the categories and the first pintuan
 * page. Each jutuan list loads the first time its tab is chosen. Each list keeps its own page
 * counter: a pull-down resets it, a pull-up increments it before the request, and a failure steps
 * it back. Category buttons restart the pintuan list, and a JutuanEvent reloads the visible jutuan
 * list. EventBus registration lasts from init to onDestroy.
 */
package com.galrania.huhacity.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.galrania.framework.utils.CollectionUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.events.JutuanEvent;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.TabFragment;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.datas.dto_v3.PintuanAdAndCategotyDTO;
import com.galrania.huhacity.datas.dto_v3.TeamJutuanActivityDTO;
import com.galrania.huhacity.datas.dto_v3.TeamJutuanProductDTO;
import com.galrania.huhacity.datas.entities.AdvertisementEntity;
import com.galrania.huhacity.datas.entities.CityEntity;
import com.galrania.huhacity.datas.entities.UserEntity;
import com.galrania.huhacity.datas.entities_v3.PintuanCategoryEntity;
import com.galrania.huhacity.datas.entities_v3.PintuanTabTeamListEntity;
import com.galrania.huhacity.datas.entities_v3.TeamJutuanActivityEntity;
import com.galrania.huhacity.datas.entities_v3.TeamJutuanProductEntity;
import com.galrania.huhacity.datas.ApiSubscriber;
import com.galrania.huhacity.tools.AdvertisementHelper;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.ui.activity.PintuanDetailActivity;
import com.galrania.huhacity.ui.activity.PublishJutuanActivity;
import com.galrania.huhacity.widgets.autolayout.AutoLayoutHelper;
import com.galrania.huhacity.widgets.autolayout.AutoLinearLayout;
import com.galrania.huhacity.widgets.banner.AutoScrollCycleBannerView;
import com.galrania.huhacity.widgets.banner.BannerCallBack;
import com.galrania.huhacity.widgets.component.PintuanListComponent;
import com.galrania.huhacity.widgets.component.TeamJutuanComponent;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshBase;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 拼团Tab
 * 
 */
public class TabTeamFragment extends TabFragment implements
        PullToRefreshBase.OnRefreshListener<ListView> {

    /**
     * Tab indexes. They equal the tag setTabs gives each tab, which is its position in the title
     * array, so that array must list pintuan, jutuan and activity in this order.
     */
    private static final int INDEX_PINTUAN = 0;// 拼团
    private static final int INDEX_JUTUAN = 1;// 聚团
    private static final int INDEX_ACTIVITY = 2;// 活动
    /**
     * The two back ends number pages differently. Each request handler compares its page with its
     * own start value to choose between replacing and appending the rows.
     */
    private static final int PAGE_START_PINTUAN = 1;// 拼团分页从1开始
    private static final int PAGE_START_JUTUAN = 0;// 聚团分页从0开始
    /**
     * Sent as the page-size parameter of all three list requests.
     */
    private static final int PAGE_COUNT = 10;// 每页条数

    /** 类型 */
    private int mCurType = INDEX_PINTUAN;

    /** banner */
    private AutoScrollCycleBannerView<AdvertisementEntity> mBanner;

    /** tablayout */
    private TabLayout mTabTitles;

    /*****************************************/
    /***** 聚团相关 ******/
    /*****************************************/
    @Bind(R.id.list_view_jutuan)
    PullToRefreshListView mRefreshView;// 列表
    /**
     * The inner ListView of mRefreshView. Headers, adapters and the scroll listener go on this
     * view, not on the refresh wrapper.
     */
    private ListView mListView;// 列表
    @Bind(R.id.img_back_top)
    ImageView mImgBackTop;// 回到顶部
    /** tablist item的适配器 拼团 */
    private QuickAdapter<PintuanTabTeamListEntity> mPintuanAdapter;
    /** 聚团 */
    private QuickAdapter<TeamJutuanProductEntity> mJuProductAdapter;
    /** 活动 */
    private QuickAdapter<TeamJutuanActivityEntity> mJuActivityAdapter;
    /** 拼团标签 */
    private View mPintuanCategoryView;
    /** 拼团分页 */
    private int mPintuanPage = PAGE_START_PINTUAN;
    /** 聚团分页 */
    private int mJuProductPage = PAGE_START_JUTUAN;
    /** 聚团活动分页 */
    private int mJuActivityPage = PAGE_START_JUTUAN;
    /** 拼团分类id */
    private String mPintuanCategoryID = "";
    /** 首次显示时加载数据 */
    private boolean mIsFirstToProduct = true;
    /**
     * With mIsFirstToProduct, makes onTabSelected fetch each jutuan list only on the first visit
     * to its tab. Later reloads come from pull gestures or a JutuanEvent.
     */
    private boolean mIsFirstToActivity = true;

    /** 拼团分类List */
    private ArrayList<CheckedTextView> mPintuanCategories = new ArrayList<>();
    /** 当前拼团分类字符串 */
    private CharSequence mCurPintuanCategory = "";

    /*****************************************/
    /***** 设置 ******/
    /*****************************************/
    @Override
    public int getLayoutRes() {
        return R.layout.frag_tab_team;
    }

    /**
     * Order matters. setTabs needs mTabTitles, and setCategory needs mListView and
     * mPintuanCategoryView, all of which setListView creates. setCategory also needs the adapters
     * from initAdapters. Categories arrive asynchronously, so the first pintuan request uses the
     * initial category id, the same empty value the all-categories button carries as its tag.
     */
    @Override
    protected void init(View rootView, Bundle savedInstanceState) {
        setListView();// 设置列表
        setTabs();
        initAdapters();
        setCategory();
        requestAdAndCategory();
        mPintuanPage = PAGE_START_PINTUAN;
        requestPintuanData(mPintuanCategoryID, mPintuanPage, true);
        // 注册eventbus
        EventBus.getDefault().register(this);
    }

    /**
     * Hands pull-down and pull-up to this fragment and toggles the back-to-top image from the
     * scroll state. Also adds the banner/tab header. The category view is only inflated here;
     * setCategory attaches it.
     */
    private void setListView() {
        mRefreshView.setOnRefreshListener(this);
        mRefreshView.setPullLoadEnabled(true);// 上拉加载更多
        mListView = mRefreshView.getRefreshableView();
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Decided only when scrolling stops. The image shows when the first visible
                // position is 5 or more, with header rows counting as positions. For example,
                // position 4 hides it and position 5 shows it. Any non-idle state hides it.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && mListView.getFirstVisiblePosition() >= 5) {
                    mImgBackTop.setVisibility(View.VISIBLE);
                } else {
                    mImgBackTop.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });
        View header = View.inflate(mContext, R.layout.layout_tab_jutuan_container, null);
        mTabTitles = (TabLayout) header.findViewById(R.id.tl_tabBar);
        mBanner = (AutoScrollCycleBannerView<AdvertisementEntity>) header.findViewById(R.id.banner_view);
        // Started before any ads arrive. setAds checks isRunning again, so the banner is not
        // started a second time.
        if (!mBanner.isRunning()) {
            mBanner.startAutoScroll();
        }
        mPintuanCategoryView = View.inflate(mContext, R.layout.pintuan_category_view, null);
        // 设置列表头高度
        header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        // This header is added once and stays for all three tabs. Only the category header is
        // added or removed per tab.
        mListView.addHeaderView(header);
    }

    /**
     * Creates one custom tab per title and tags it with its index, which onTabSelected compares
     * with the INDEX_ constants.
     */
    private void setTabs() {
        String[] pintuanTitles = getResources().getStringArray(R.array.tab_jutuan_title);
        for (int i = 0; i < pintuanTitles.length; i++) {
            TabLayout.Tab tab = mTabTitles.newTab();
            tab.setCustomView(R.layout.jutuan_tablayout_tab_custom_view);
            ((TextView) tab.getCustomView().findViewById(R.id.tv_jutuan_tab)).setText(pintuanTitles[i]);
            tab.setTag(i);
            mTabTitles.addTab(tab);
        }
        // TabLayout selects the first tab as it is added, before this listener exists. The pintuan
        // data therefore comes from init, not from this callback.
        mTabTitles.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Swaps the header and adapter first. The chosen jutuan list is then loaded only
                // on its first visit. Coming back to pintuan just restores its adapter with the
                // rows it already holds.
                mCurType = (int) tab.getTag();
                setCategory();
                if (mCurType == INDEX_JUTUAN && mIsFirstToProduct) {
                    requestJutuanProductData(mJuProductPage, true);
                    mIsFirstToProduct = false;
                } else if (mCurType == INDEX_ACTIVITY && mIsFirstToActivity) {
                    requestJutuanActivityData(mJuActivityPage, true);
                    mIsFirstToActivity = false;
                }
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
     * The product and activity adapters share the component_team_jutuan layout but call different
     * setters on the component. Only pintuan rows react to clicks.
     */
    private void initAdapters() {
        mPintuanAdapter = new QuickAdapter<PintuanTabTeamListEntity>(mContext, R.layout.component_pintuan) {
            @Override
            protected void convert(AdapterViewHolder holder, final PintuanTabTeamListEntity entity) {
                PintuanListComponent component = (PintuanListComponent) holder.getView();
                component.setTabListData(entity);
                // One listener serves both the whole row and its pintuan button. Both open
                // PintuanDetailActivity with the entity's spell-group id and merchant id.
                View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, PintuanDetailActivity.class);
                        intent.putExtra("extra_pintuan_id", entity.getSpellGroupId());
                        intent.putExtra("extra_merchant_id", entity.getMerchantId());
                        startActivity(intent);
                    }
                };
                component.setOnClickListener(clickListener);
                component.getBtnPintuan().setOnClickListener(clickListener);
            }
        };
        mJuProductAdapter = new QuickAdapter<TeamJutuanProductEntity>(mContext, R.layout.component_team_jutuan) {
            @Override
            protected void convert(AdapterViewHolder holder, final TeamJutuanProductEntity entity) {
                TeamJutuanComponent component = (TeamJutuanComponent) holder.getView();
                component.setProductData(entity);

            }
        };
        mJuActivityAdapter = new QuickAdapter<TeamJutuanActivityEntity>(mContext, R.layout.component_team_jutuan) {
            @Override
            protected void convert(AdapterViewHolder holder, final TeamJutuanActivityEntity entity) {
                TeamJutuanComponent component = (TeamJutuanComponent) holder.getView();
                component.setActivityData(entity);
            }
        };

    }

    /**
     * Puts the adapter for mCurType on the list. The category strip is a header only on the
     * pintuan tab and is removed on either jutuan tab, which then show only the banner/tab header.
     */
    private void setCategory() {
        if (mCurType == INDEX_PINTUAN) { // 拼团
            // 设置列表头高度
            mPintuanCategoryView.setLayoutParams(new AbsListView.LayoutParams
                    (AbsListView.LayoutParams.MATCH_PARENT,
                            AbsListView.LayoutParams.WRAP_CONTENT));
            // Added again each time pintuan becomes current. Leaving the pintuan tab removed it,
            // so the strip appears once.
            mListView.addHeaderView(mPintuanCategoryView);

            // Set after the header so the ListView wraps this adapter together with the headers
            // present at that moment.
            mListView.setAdapter(mPintuanAdapter);
        } else if (mCurType == INDEX_JUTUAN) {
            mListView.removeHeaderView(mPintuanCategoryView);
            mListView.setAdapter(mJuProductAdapter);
        } else if (mCurType == INDEX_ACTIVITY) {
            mListView.removeHeaderView(mPintuanCategoryView);
            mListView.setAdapter(mJuActivityAdapter);
        }
    }

    /**
     * 请求拼团列表
     *
     * @param categoryId
     * @param page
     * @param showProgress
     */
    private void requestPintuanData(String categoryId, final int page, boolean showProgress) {
        // Stored so that pull-down and pull-up reuse the category last chosen in
        // selectPintuanCategory.
        mPintuanCategoryID = categoryId;
        if (showProgress)
            showProgressDialog();
        CityEntity city = HuhaApp.get(mContext).getCurrentCity();
        // With no current city the request still goes out, with an empty city id.
        String strCityID = "";
        if (city != null)
            strCityID = city.getCityid();
        // Page and size are sent as strings. For example, the second pull-up sends "3" and "10".
        addSubscription(repository.getPintuanList(strCityID, categoryId,
                String.valueOf(page), String.valueOf(PAGE_COUNT))
                .subscribe(new ApiSubscriber<List<PintuanTabTeamListEntity>>(mContext) {
                    @Override
                    protected void onSuccess(List<PintuanTabTeamListEntity> t) {
                        if (!CollectionUtils.isEmpty(t)) {
                            // Page 1 comes from init, a pull-down or a new category, so it
                            // replaces the rows. Later pages are appended.
                            if (page == PAGE_START_PINTUAN) {
                                mPintuanAdapter.replaceAll(t);
                            } else {
                                mPintuanAdapter.addAll(t);
                            }
                        } else {
                            // The toast label joins the pintuan title and the current category
                            // text, such as the all-categories label, with spaces around it.
                            String category = " " + getString(R.string.jutuan_pin_tuan) + "-" + mCurPintuanCategory + " ";
                            // An empty first page shows the no-data toast and clears the list, so
                            // rows from the previous category don't stay visible. An empty later
                            // page shows the no-more toast and leaves the rows and mPintuanPage as
                            // they are.
                            if (page == PAGE_START_PINTUAN) {
                                ToastUtils.show(mContext,
                                        getString(R.string.pintuan_data_null, category));
                                mPintuanAdapter.clear();
                            } else {
                                ToastUtils.show(mContext,
                                        getString(R.string.pintuan_data_no_more, category));
                            }
                        }
                    }

                    @Override
                    protected void onFailure(String msg) {
                        Logger.d(msg, new Object[0]);
                        ToastUtils.show(mContext, msg);
                        // Undoes the increment made by onPullUpToRefresh, so the next pull-up asks
                        // for the same page again. For example, a failed page 3 sets the counter
                        // back to 2.
                        mPintuanPage--;
                    }

                    @Override
                    protected void onFinish() {
                        if (showProgress)
                            dismissProgressDialog();
                        // Both indicators are ended because the same request serves pull-down,
                        // pull-up and non-gesture loads.
                        mRefreshView.onPullDownRefreshComplete();
                        mRefreshView.onPullUpRefreshComplete();
                    }
                }));
    }

    /**
     * 请求聚团的产品列表
     *
     * @param page
     * @param showProgress
     */
    private void requestJutuanProductData(final int page, boolean showProgress) {
        // Works like requestPintuanData but also sends the user id, which is empty when there is
        // no user entity. The first page is 0 and there is no category.
        if (showProgress)
            showProgressDialog();
        CityEntity city = HuhaApp.get(mContext).getCurrentCity();
        String strCityID = "";
        if (city != null)
            strCityID = city.getCityid();
        UserEntity user = HuhaApp.get(mContext).getUserEntity();
        String strUserID = "";
        if (user != null)
            strUserID = user.getUserid();
        addSubscription(
                repository.getJutuanProductList(strCityID, strUserID,
                        String.valueOf(page), String.valueOf(PAGE_COUNT))
                        .subscribe(new ApiSubscriber<TeamJutuanProductDTO>(mContext) {
                            @Override
                            protected void onSuccess(TeamJutuanProductDTO t) {

                                // A null DTO or an empty aggs list leaves the adapter unchanged
                                // here. The toasts for empty pages are shown in onEmpty.
                                if (t != null && !CollectionUtils.isEmpty(t.getAggs())) {
                                    if (page == PAGE_START_JUTUAN) {
                                        mJuProductAdapter.replaceAll(t.getAggs());
                                    } else {
                                        mJuProductAdapter.addAll(t.getAggs());
                                    }
                                }
                            }

                            @Override
                            protected void onFailure(String msg) {
                                Logger.d(msg, new Object[0]);
                                ToastUtils.show(mContext, msg);
                                // Steps back the pre-incremented counter, so a retry by pull-up
                                // requests the same page.
                                mJuProductPage--;
                            }

                            @Override
                            protected void onFinish() {
                                if (showProgress)
                                    dismissProgressDialog();
                                mRefreshView.onPullDownRefreshComplete();
                                mRefreshView.onPullUpRefreshComplete();
                            }

                            @Override
                            protected void onEmpty() {
                                // The label here is only the jutuan title, because product pages
                                // have no category.
                                String category = " " + getString(R.string.jutuan_ju_tuan) + " ";
                                if (page == PAGE_START_JUTUAN) {
                                    ToastUtils.show(mContext,
                                            getString(R.string.pintuan_data_null, category));
                                } else {
                                    ToastUtils.show(mContext,
                                            getString(R.string.pintuan_data_no_more, category));
                                }
                                // Also steps the counter back, so another pull-up asks again for
                                // the page that came back empty. For example, an empty page 2
                                // returns the counter to 1.
                                mJuProductPage--;
                            }
                        }));
    }

    /**
     * 请求聚团的活动列表
     *
     * @param page
     * @param showProgress
     */
    private void requestJutuanActivityData(final int page, boolean showProgress) {
        // Mirrors requestJutuanProductData for the activity list, using mJuActivityAdapter,
        // mJuActivityPage and the activity title in its toasts.
        if (showProgress)
            showProgressDialog();
        CityEntity city = HuhaApp.get(mContext).getCurrentCity();
        String strCityID = "";
        if (city != null)
            strCityID = city.getCityid();
        UserEntity user = HuhaApp.get(mContext).getUserEntity();
        String strUserID = "";
        if (user != null)
            strUserID = user.getUserid();
        addSubscription(
                repository.getJutuanActivityList(strCityID, strUserID,
                        String.valueOf(page), String.valueOf(PAGE_COUNT))
                        .subscribe(new ApiSubscriber<TeamJutuanActivityDTO>(mContext) {
                            @Override
                            protected void onSuccess(TeamJutuanActivityDTO t) {

                                // Page 0 replaces the activity rows and later pages append. An
                                // empty or missing aggs list changes nothing.
                                if (t != null && !CollectionUtils.isEmpty(t.getAggs())) {
                                    if (page == PAGE_START_JUTUAN) {
                                        mJuActivityAdapter.replaceAll(t.getAggs());
                                    } else {
                                        mJuActivityAdapter.addAll(t.getAggs());
                                    }
                                }
                            }

                            @Override
                            protected void onFailure(String msg) {
                                Logger.d(msg, new Object[0]);
                                ToastUtils.show(mContext, msg);
                                // Undoes the pull-up increment so the failed activity page can be
                                // requested again.
                                mJuActivityPage--;
                            }

                            @Override
                            protected void onFinish() {
                                if (showProgress)
                                    dismissProgressDialog();
                                mRefreshView.onPullDownRefreshComplete();
                                mRefreshView.onPullUpRefreshComplete();
                            }

                            @Override
                            protected void onEmpty() {
                                String category = " " + getString(R.string.jutuan_activity) + " ";
                                if (page == PAGE_START_JUTUAN) {
                                    ToastUtils.show(mContext,
                                            getString(R.string.pintuan_data_null, category));
                                } else {
                                    ToastUtils.show(mContext,
                                            getString(R.string.pintuan_data_no_more, category));
                                }
                                // Steps the counter back after an empty page, as in the product
                                // list.
                                mJuActivityPage--;
                            }
                        }));
    }

    /**
     * 显示广告，隐藏或显示布局
     *
     * @param ads
     */
    private void setAds(List<AdvertisementEntity> ads) {
        // With no ads the banner is hidden entirely. Otherwise it gets the list, loads each image
        // through BitmapHelper, and sends clicks to AdvertisementHelper with the fragment's
        // context.
        if (CollectionUtils.isEmpty(ads)) {
            mBanner.setVisibility(View.GONE);
        } else {
            mBanner.setVisibility(View.VISIBLE);
            mBanner.setup(ads, new BannerCallBack.ImageListener<AdvertisementEntity>() {

                @Override
                public void display(AdvertisementEntity item, ImageView imageView) {
                    bindAdImage(item, imageView);
                }

                @Override
                public void onClick(AdvertisementEntity item, int index, View view) {
                    openAdvertisement(item, index, view);
                }

                public void bindAdImage(AdvertisementEntity entity, ImageView imageView) {
                    BitmapHelper.bind(imageView, entity.getAdsimage());
                }

                public void openAdvertisement(AdvertisementEntity item, int index, View view) {
                    AdvertisementHelper.handleAdvertisementClick(item, getContext());
                }

            });
            // The banner may already be scrolling since setListView, so it is started only if it
            // is not running.
            if (!mBanner.isRunning()) {
                mBanner.startAutoScroll();
            }
        }
    }

    /**
     * 设置拼团分类标签
     *
     * @param categorys
     */
    private void setPintuanCategory(List<PintuanCategoryEntity> categorys) {
        // Fills the picker with an all button followed by one button per category, tagged with its
        // id. Buttons are appended to both the layout and mPintuanCategories, and each click goes
        // to selectPintuanCategory.
        AutoLinearLayout layout = (AutoLinearLayout) mPintuanCategoryView.findViewById(R.id.category_picker);
        View vAll = View.inflate(mContext, R.layout.button_pintuan_category, null);
        CheckedTextView tvAll = (CheckedTextView) vAll.findViewById(R.id.tv_category);
        // The all button starts checked and its label becomes the current category. This matches
        // the unfiltered first request made in init.
        tvAll.setChecked(true);
        tvAll.setTag("");
        // Every button gets the same scaled minimum width, so short names still make buttons of
        // equal size.
        tvAll.setMinWidth(AutoLayoutHelper.getInstance().scale(100, true, true));
        tvAll.setText(R.string.pintuan_all_category);
        mCurPintuanCategory = getString(R.string.pintuan_all_category);
        mPintuanCategories.add(tvAll);
        layout.addView(vAll);
        for (int i = 0; i < categorys.size(); i++) {
            View v = View.inflate(mContext, R.layout.button_pintuan_category, null);
            CheckedTextView b = (CheckedTextView) v.findViewById(R.id.tv_category);
            b.setMinWidth(AutoLayoutHelper.getInstance().scale(100, true, true));
            b.setText(categorys.get(i).getCategoryName());
            b.setTag(categorys.get(i).getCategoryId());
            mPintuanCategories.add(b);
            layout.addView(v);
        }
        // Listeners are attached in a second pass over the whole list, which also covers the all
        // button added before the loop.
        for (int i = 0; i < mPintuanCategories.size(); i++) {
            final CheckedTextView categoryButton = mPintuanCategories.get(i);
            categoryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPintuanCategory((CheckedTextView) v);
                }
            });
        }
    }

    /**
     * 选中显示当前拼团分类
     *
     * @param curr
     */
    private void selectPintuanCategory(CheckedTextView curr) {
        // Buttons are matched by reference, so only the clicked one is checked. It also records
        // its text for the toasts and restarts pintuan paging at page 1 with its tag as the
        // category id. Clicking the already checked button reloads as well.
        for (int i = 0; i < mPintuanCategories.size(); i++) {
            CheckedTextView b = mPintuanCategories.get(i);
            if (curr == b) {
                b.setChecked(true);
                mCurPintuanCategory = b.getText();
                // The tag is the category id set in setPintuanCategory, or the empty id for the
                // all button.
                String id = (String) curr.getTag();
                mPintuanPage = PAGE_START_PINTUAN;
                requestPintuanData(id, mPintuanPage, true);
            } else {
                b.setChecked(false);
            }
        }
    }

    /**
     * 请求广告列表和拼团分类列表
     */
    private void requestAdAndCategory() {
        // With no current city nothing is requested, so no ads are set and no category buttons are
        // added.
        CityEntity city = HuhaApp.get(mContext).getCurrentCity();
        if (city != null) {
            addSubscription(repository.getPintuanAdAndCategory(city.getCityid())
                    .subscribe(new ApiSubscriber<PintuanAdAndCategotyDTO>(mContext) {
                        @Override
                        protected void onSuccess(PintuanAdAndCategotyDTO t) {
                            // Ads and categories come from one response. setPintuanCategory fills
                            // mPintuanCategoryView, which setListView inflated earlier.
                            if (t != null) {
                                setAds(t.getAdvertisements());
                                setPintuanCategory(t.getCategorys());
                            }
                        }

                        @Override
                        protected void onFailure(String msg) {
                            ToastUtils.show(mContext, msg);
                        }

                        @Override
                        protected void onFinish() {
                            // This request shows no progress dialog. Its completion only ends any
                            // pull indicator still running.
                            mRefreshView.onPullDownRefreshComplete();
                            mRefreshView.onPullUpRefreshComplete();
                        }
                    }));
        }

    }

    /**
     * EventBus接受消息
     *
     * @param event
     */
    @Subscribe
    public void onEvent(JutuanEvent event) {
        // Only state 0 is handled. It reloads the visible jutuan list from page 0 without a
        // dialog. On the pintuan tab the event does nothing, and a jutuan list that is not visible
        // is not reloaded.
        if (event.getState() == 0) {// 聚团
            if (mCurType == INDEX_JUTUAN) {
                mJuProductPage = PAGE_START_JUTUAN;
                requestJutuanProductData(mJuProductPage, false);
            } else if (mCurType == INDEX_ACTIVITY) {
                mJuActivityPage = PAGE_START_JUTUAN;
                requestJutuanActivityData(mJuActivityPage, false);
            }
        }
    }

    @Override
    public void onDestroy() {
        //反注册eventbus
        EventBus.getDefault().unregister(this);
        // Unregisters before super, pairing with the register call at the end of init.
        super.onDestroy();
    }

    @OnClick({R.id.img_publish_jutuan, R.id.img_back_top})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_publish_jutuan:
                // Publishing needs a non-guest user. Guests get the login dialog and no screen is
                // opened.
                if (HuhaApp.get(mContext).getUserEntity().isGuest()) {
                    // 如果是游客，弹出登陆框
                    showLoginDialog();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(mContext, PublishJutuanActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.img_back_top:
                // Scrolls to position 0, the banner/tab header. When the scroll stops there the
                // listener hides the back-to-top image, because the first visible position is
                // below 5.
                mListView.smoothScrollToPosition(0);
                break;

            default:
                break;
        }
    }

    // 下拉刷新、上拉加载的回调
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resets only the current tab's counter to its start page and reloads without a dialog,
        // since the pull indicator already shows progress.
        if (mCurType == INDEX_PINTUAN) {// 拼团
            mPintuanPage = PAGE_START_PINTUAN;
            requestPintuanData(mPintuanCategoryID, mPintuanPage, false);
        } else if (mCurType == INDEX_JUTUAN) {
            mJuProductPage = PAGE_START_JUTUAN;
            requestJutuanProductData(mJuProductPage, false);
        } else if (mCurType == INDEX_ACTIVITY) {
            mJuActivityPage = PAGE_START_JUTUAN;
            requestJutuanActivityData(mJuActivityPage, false);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Increments before the call so the request asks for the next page. For example, a pintuan
        // counter of 1 asks for page 2, and a jutuan counter of 0 asks for page 1. A failed
        // request steps it back.
        if (mCurType == INDEX_PINTUAN) {// 拼团
            requestPintuanData(mPintuanCategoryID, ++mPintuanPage, false);
        } else if (mCurType == INDEX_JUTUAN) {// 聚团
            requestJutuanProductData(++mJuProductPage, false);
        } else if (mCurType == INDEX_ACTIVITY) {// 活动
            requestJutuanActivityData(++mJuActivityPage, false);
        }
    }
}
