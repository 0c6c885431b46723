/*
 * Shows a paged list of merchants for one city, filtered by category, area circle, closest-first
 * mode and a sort choice, with a header of advertisement banners and sponsored merchants. Filter
 * state lives in fields shared by the click handlers, the selection callbacks and
 * requestMerchants; each change updates those fields and then calls startRefresh, which reloads
 * page 0 behind a progress dialog. Pull-to-refresh and scroll-to-bottom call requestMerchants
 * without the dialog, and its onFinished then sets the list's refresh and footer state. init must
 * run before onShown or onHidden, since it creates the adapter, the header and mBannerCycle and
 * makes the first request; EventBus registration follows the resume and pause cycle so login
 * dialog events arrive only while the tab is in the foreground.
 */
package com.galrania.huhacity.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.util.RecyclerViewStateUtils;
import com.github.jdsjlzx.util.RecyclerViewUtils;
import com.github.jdsjlzx.view.LoadingFooter;
import com.galrania.framework.utils.CollectionUtils;
import com.galrania.framework.utils.StringUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.event.LoginDialogEvent;
import com.galrania.huhacity.adapters.MerchantListAdapter;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.TabFragment;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.dto_v3.MerchantListDTO;
import com.galrania.huhacity.datas.entities.AdvertisementEntity;
import com.galrania.huhacity.datas.entities.CategoryEntity;
import com.galrania.huhacity.datas.entities.CirclesEntity;
import com.galrania.huhacity.datas.entities.CityEntity;
import com.galrania.huhacity.datas.entities.CountyEntity;
import com.galrania.huhacity.datas.entities.LocationEntity;
import com.galrania.huhacity.datas.entities_v3.MerchantEntity;
import com.galrania.huhacity.datas.entities_v3.NamedMerchantEntity;
import com.galrania.huhacity.datas.entities_v3.PocketEntity;
import com.galrania.huhacity.dialogs.AlertDialogFragment;
import com.galrania.huhacity.tools.ImageOptions;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.AlertDialogHelper;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.tools.xutils.DBHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.ui.activity.CityActivity;
import com.galrania.huhacity.ui.activity.MerchantDetailActivity;
import com.galrania.huhacity.ui.activity.SearchNaviActivity;
import com.galrania.huhacity.ui.activity.TabContainerActivity;
import com.galrania.huhacity.widgets.CircleImageView;
import com.galrania.huhacity.widgets.SelectTypeView;
import com.galrania.huhacity.widgets.autolayout.AutoLayoutHelper;
import com.galrania.huhacity.widgets.banner.AutoScrollCycleBannerView;
import com.galrania.huhacity.widgets.banner.BannerCallBack;
import com.galrania.huhacity.widgets.component.CategorySelectComponent;
import com.galrania.huhacity.widgets.component.CircularSelectComponent;
import com.galrania.huhacity.widgets.component.MerchantItemComponent;
import com.galrania.huhacity.widgets.component.MerchantTicketComponent;
import com.galrania.huhacity.widgets.flowlayout.AdapterFlowLayout;
import com.galrania.huhacity.widgets.flowlayout.ListTagAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;

public class TabMerchantFragment extends TabFragment implements MerchantListAdapter.OnConvertCallback, CategorySelectComponent.CategoryItemSelectCallback, CircularSelectComponent.CircularItemSelectCallback {
    static final String TAG = TabMerchantFragment.class.getSimpleName();
    /**
     * Request code for the city picker; onActivityResult reacts only to this code together with
     * RESULT_OK.
     */
    static private final int REQUEST_CITY_CODE = 4095;

    /**
     * Bundle key under which a category id is handed to the tab; updateCategoryUI reads it from
     * getArgument.
     */
    public static final String KEY_CATEGORY = "key_category";
    public static final String KEY_CATEGORY_NAME = "key_category_name";
    public static final String KEY_CATEGORY_CLEAN_DATA = "key_category_clean_data";

    /**
     * Page size sent as num, and the measure onFinished uses to decide whether another page can
     * exist.
     */
    private static final int MAX_PAGE_COUNT = 8;

    @Bind(R.id.tv_location)
    TextView mTvLocation;
    @Bind(R.id.refresh_listview)
    LRecyclerView mRefreshListView;
    @Bind(R.id.divider_line)
    View mPopViewAnchor;
    @Bind(R.id.tv_category)
    CheckedTextView tvCategory;
    @Bind(R.id.tv_area)
    CheckedTextView tvArea;
    @Bind(R.id.selectTypeView)
    SelectTypeView typeView;
    @Bind(R.id.goto_top)
    ImageView ivGotoTop;

    @Bind(R.id.component_category_select)
    CategorySelectComponent mCategorySelectComponent;
    @Bind(R.id.component_circular_select)
    CircularSelectComponent mCircularSelectComponent;

    private AutoScrollCycleBannerView<AdvertisementEntity> mBannerCycle;
    private AdapterFlowLayout mCooperationMerchants;
    private View mViewCooperation;

    private View mHeader;
    private MerchantListAdapter mAdapter;

    /**
     * City whose merchants are listed. It can lag behind the app's current city until the user
     * accepts a switch in onShown, and several methods refill it from HuhaApp when it is null.
     */
    @NonNull
    private CityEntity requestCity;
    /**
     * Zero-based page of the latest request; onBottom pre-increments it, startRefresh and pull
     * refresh reset it, and onError rolls it back.
     */
    private int mPage = 0;
    /**
     * Active filters; requestMerchants leaves each one out of the request body while it is empty.
     */
    private String categoryId, circularId, categoryLevel;
    /**
     * When true the request carries isclosest=1; configClosestProperty sets it and
     * reConfigProperty clears it.
     */
    private boolean isClostest;

    private LRecyclerView.LScrollListener scrollListener = new LRecyclerView.LScrollListener() {

        @Override
        public void onRefresh() {
            // The assignment resets the counter and passes 0 in one step. No progress dialog is
            // shown, so onFinished completes the pull refresh.
            requestMerchants(mPage = 0, false);
            // Scrolls back to the top so the reloaded first page is what the user sees.
            mRefreshListView.smoothScrollToPosition(0);
        }

        @Override
        public void onScrollUp() {
        }

        // 滚动到底部
        @Override
        public void onBottom() {
            // The footer state acts as the load-more lock: Loading means a page request is still
            // in flight, and TheEnd means the last page came back short.
            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mRefreshListView);
            if (state == LoadingFooter.State.Loading) {
                Log.d(TAG, "the state is Loading, just wait..");
                return;
            }

            // 现实分页数据
            if (state != LoadingFooter.State.TheEnd) {
                // The footer goes to Loading before the request so later onBottom calls return
                // early; the pre-increment asks for page 1 after page 0.
                RecyclerViewStateUtils.setFooterViewState(getActivity(), mRefreshListView, MAX_PAGE_COUNT, LoadingFooter.State.Loading, null);
                requestMerchants(++mPage, false);
            }
        }

        @Override
        public void onScrollDown() {
        }

        @Override
        public void onScrolled(int distanceX, int distanceY) {
        }
    };

    @OnClick(R.id.tv_location)
    public void selectCity() {
        // Started for a result so the chosen city comes back through onActivityResult with
        // REQUEST_CITY_CODE.
        Intent intent = new Intent(mContext, CityActivity.class);
        startActivityForResult(intent, REQUEST_CITY_CODE);
    }

    @OnClick(R.id.iv_search)
    public void searchMerchant() {
        Intent intent = new Intent(mContext, SearchNaviActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.layout_category)
    public void chooseCategory() {
        showOrDismissCategoryPopView();
    }

    @OnClick(R.id.goto_top)
    public void quickGotoTop() {
        if (mRefreshListView != null) {
            mRefreshListView.smoothScrollToPosition(0);
        }

        // The button is hidden even if the list view is gone, since the scroll-to-top was the
        // point of the tap.
        ivGotoTop.setVisibility(View.GONE);
    }

    @OnClick(R.id.layout_area)
    public void chooseArea() {
        // Unchecking the category toggle first keeps only one of the two filter buttons marked
        // open at a time.
        tvCategory.setChecked(false);

        // The checked state of tvArea stands for an open area panel; it is flipped at the end only
        // after the county data has loaded.
        boolean checked = tvArea.isChecked();
        if (requestCity == null) {
            requestCity = HuhaApp.get(mContext).getCurrentCity();
        }
        if (requestCity != null) {
            try {
                // Counties are read again from the local database on each tap, so the panel
                // follows whichever city requestCity currently holds.
                List<CountyEntity> counties = requestCity.getCounties(DBHelper.getInstance());
                mCircularSelectComponent.setupDatas(counties);
                mCircularSelectComponent.setCircularItemSelectCallback(this);
                // Passes the active circle id so the component can mark the current selection.
                mCircularSelectComponent.setCurrentCircularEntity(this.circularId);
            } catch (DbException e) {
                ToastUtils.show(mContext, "无法加载区域商圈");
                e.printStackTrace();
                // Returning here leaves both the toggle and the panel as they were, so a failed
                // load never opens an empty panel.
                return;
            }

            // Checked means the panel was open, so this tap closes it; otherwise the area panel
            // opens and the category panel is hidden.
            if (checked) {
                mCircularSelectComponent.setVisibility(View.GONE);
            } else {
                mCircularSelectComponent.setVisibility(View.VISIBLE);
                mCategorySelectComponent.setVisibility(View.GONE);
            }

            tvArea.setChecked(!checked);
        }
    }

    /**
     * Same toggle scheme as chooseArea for the category panel: data refresh, callback, city and
     * current category are pushed into the component only when it is being opened.
     */
    private void showOrDismissCategoryPopView() {
        tvArea.setChecked(false);

        boolean checked = tvCategory.isChecked();
        if (checked) {
            mCategorySelectComponent.setVisibility(View.GONE);
        } else {
            mCategorySelectComponent.setVisibility(View.VISIBLE);
            mCircularSelectComponent.setVisibility(View.GONE);

            mCategorySelectComponent.refreshData();
            mCategorySelectComponent.setCategoryItemSelectCallback(this);
            mCategorySelectComponent.setRequestCity(requestCity);
            mCategorySelectComponent.setCurrentCategoryEntity(this.categoryId);
        }
        tvCategory.setChecked(!checked);
    }

    /**
     * Runs each time the tab becomes visible: it applies any category handed in, resumes the
     * banner paused in onHidden, and compares city ids to see if the app's city changed while the
     * list kept the old one.
     */
    @Override
    protected void onShown() {
        super.onShown();
        updateCategoryUI(getArgument());
        mBannerCycle.startAutoScroll();

        if (requestCity == null) {
            requestCity = HuhaApp.get(mContext).getCurrentCity();
        } else if (!requestCity.getCityid().equals(HuhaApp.get(mContext).getCurrentCity().getCityid())) {
            // Confirming switches to the app's current city and reloads with all filters reset
            // through reConfigProperty; cancelling keeps the old city and its list.
            AlertDialogHelper.showMessageDialog(getChildFragmentManager(), "是否切换到" + HuhaApp.get(mContext).getCurrentCity().getCityname(), new AlertDialogFragment.DialogClickListener() {
                @Override
                public void onConfirm() {
                    requestCity = HuhaApp.get(mContext).getCurrentCity();
                    mTvLocation.setText(requestCity.getCityname());
                    reConfigProperty(requestCity);
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    @Override
    public void update() {
        super.update();
        // Re-applies the handed-in category without restarting the banner or checking the city.
        updateCategoryUI(getArgument());
    }

    @Override
    protected void onHidden() {
        super.onHidden();
        // Paired with startAutoScroll in onShown so the banner only moves while the tab is shown.
        mBannerCycle.pauseAutoScroll();
    }

    /**
     * A clean-data value of 1 wins over a category id and switches to closest mode; otherwise a
     * non-null id becomes the category filter, the activity's stored info is replaced with an
     * empty Bundle, and the list reloads. With neither value nothing changes.
     */
    private void updateCategoryUI(Bundle bundle) {
        String categoryId = bundle.getString(KEY_CATEGORY);
        int cleanData = bundle.getInt("KEY_CATEGORY_CLEAN_DATA", 0);

        if (cleanData == 1) {
            configClosestProperty();
        } else if (categoryId != null) {
            this.categoryId = categoryId;
            if (mContext instanceof TabContainerActivity) {
                ((TabContainerActivity) mContext).setCategoryInfo(new Bundle());
            }
            startRefresh();
        }
    }

    /**
     * Full reload from page 0 behind the progress dialog; setting the footer back to Normal lets
     * load-more work again after an earlier TheEnd.
     */
    private void startRefresh() {
        mPage = 0;
        RecyclerViewStateUtils.setFooterViewState(mRefreshListView, LoadingFooter.State.Normal);
        mRefreshListView.smoothScrollToPosition(0);
        // With showProgress true, onFinished only dismisses the dialog and leaves the refresh and
        // footer state as set here.
        requestMerchants(0, true);
    }

    /**
     * Resets both filter buttons to their default labels, clears the category, circle and level,
     * turns on closest mode and returns to the app's current city before reloading.
     */
    private void configClosestProperty() {
        tvCategory.setText("商家分类");
        tvCategory.setChecked(false);

        tvArea.setText("区域商圈");
        tvArea.setChecked(false);

        this.categoryId = null;
        this.circularId = null;
        this.categoryLevel = null;
        this.isClostest = true;

        this.requestCity = HuhaApp.get(mContext).getCurrentCity();
        mTvLocation.setText(this.requestCity.getCityname());

        startRefresh();
    }

    /**
     * Inside TabContainerActivity the values come from the activity's stored category info, so
     * another tab can set a category there; otherwise the fragment's own arguments are used.
     */
    private Bundle getArgument() {
        Bundle bundle;

        if (mContext instanceof TabContainerActivity) {
            bundle = ((TabContainerActivity) mContext).getCategoryInfo();
        } else {
            bundle = super.getArguments();
        }

        return bundle;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.frag_tab_merchant;
    }

    @Override
    protected void init(View v, Bundle savedInstanceState) {
        // Registered here as well as in onResume; onResume checks isRegistered first, so the
        // second call is skipped.
        EventBus.getDefault().register(this);

        requestCity = HuhaApp.get(mContext).getCurrentCity();
        if (requestCity != null) {
            mTvLocation.setText(requestCity.getCityname());
        }

        // The library adapter wraps MerchantListAdapter so a header and the loading footer can be
        // added, while mAdapter keeps the inner adapter for all data calls.
        mRefreshListView.setAdapter(new LRecyclerViewAdapter(mContext, mAdapter = new MerchantListAdapter(mContext)));
        mAdapter.setConvertCallback(this);
        mRefreshListView.setLayoutManager(new LinearLayoutManager(mContext));
        mRefreshListView.setRefreshProgressStyle(22);

        // 构造HeaderView
        mHeader = LayoutInflater.from(mContext).inflate(R.layout.layout_merchant_list_header, null, false);
        // The header is inflated without a parent, so its layout params are set here to make it
        // span the full width.
        mHeader.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        RecyclerViewUtils.setHeaderView(mRefreshListView, mHeader);

        mRefreshListView.setLScrollListener(scrollListener);
        // A second scroll listener next to scrollListener: it acts on rows scrolled above the
        // first visible one and drives the back-to-top button.
        mRefreshListView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                RecyclerView.LayoutManager layoutManager = mRefreshListView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;

                    int position = linearLayoutManager.findFirstVisibleItemPosition();

                    int lastPosition = position - 1;
                    // lastPosition > 0 needs the first visible row to be at least position 2, so
                    // lastPosition - 1 passed below is never negative.
                    if (lastPosition > 0) {
                        if (mAdapter.getItemCount() > 0 && mAdapter.isMerchantItem(lastPosition)) {
                            int count = mAdapter.clearCacheData(lastPosition - 1);
                            if (count > 0) {
                                // clearCacheData returns a count, and the list jumps back by it;
                                // e.g. first visible 10, row 9 a merchant row and a count of 3
                                // gives scrollToPosition(8).
                                recyclerView.scrollToPosition(position + 1 - count);
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int state) {
                // Dragging always hides the button; on idle it shows only when the first visible
                // row is past position 24, and other states leave it as it is.
                boolean show = false;

                if (state == RecyclerView.SCROLL_STATE_DRAGGING) {
                    ivGotoTop.setVisibility(View.GONE);
                } else if (state == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;

                        int position = linearLayoutManager.findFirstVisibleItemPosition();
                        if (position > 24) {
                            show = true;
                        }

                        ivGotoTop.setVisibility(show ? View.VISIBLE : View.GONE);
                    }
                }
            }
        });

        mBannerCycle = (AutoScrollCycleBannerView<AdvertisementEntity>) mHeader.findViewById(R.id.banner_view_cycle);
        mCooperationMerchants = (AdapterFlowLayout) mHeader.findViewById(R.id.merchant_list);
        mViewCooperation = mHeader.findViewById(R.id.layout_cooperation);

        mHeader.setVisibility(View.GONE);

        // The sort labels come from resources; the selected index is sent as the sort parameter in
        // each request, starting at 0.
        String[] stringArray = getResources().getStringArray(R.array.category_sort);
        typeView.setExpandViewTags(stringArray);
        typeView.setDefaultSelectedIndex(0);
        typeView.setExpandRatio(3.5f);

        // Any sort choice reloads from page 0, because the sort is read from typeView on every
        // request.
        typeView.setExpandItemClickListener(new SelectTypeView.OnItemClickListener() {
            @Override
            public void itemClick(int position) {
                /** 排序更新Url **/
                startRefresh();
            }
        });

        typeView.setStateChange(new SelectTypeView.OnStateChange() {

            // Holds the button's visibility from before the sort list expanded, so onShrink can
            // restore it instead of always showing it.
            int savedVisibility;

            @Override
            public void onExpand() {
                savedVisibility = ivGotoTop.getVisibility();
                ivGotoTop.setVisibility(View.GONE);
            }

            @Override
            public void onShrink() {
                ivGotoTop.setVisibility(savedVisibility);
            }
        });

        // First load of page 0 with the progress dialog, after the adapter, header and sort view
        // are ready.
        startRefresh();
    }

    /**
     * Delivered on the main thread, so the dialog can be shown straight from the handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowLoginDialog(LoginDialogEvent event) {
        showLoginDialog();
    }

    /**
     * Same reset as configClosestProperty but with closest mode off and the given city; typeView
     * is hidden until handleMerchantList sets its visibility from the result.
     */
    private void reConfigProperty(CityEntity city) {
        tvCategory.setText("商家分类");
        tvCategory.setChecked(false);

        tvArea.setText("区域商圈");
        tvArea.setChecked(false);

        this.categoryId = null;
        this.circularId = null;
        this.categoryLevel = null;
        this.isClostest = false;

        this.requestCity = city;

        typeView.setVisibility(View.GONE);
        mTvLocation.setText(requestCity.getCityname());

        startRefresh();
    }

    /**
     * A null DTO leaves the header as it was. Otherwise the header becomes visible, the banner is
     * hidden when there are no ads, and the sponsored section is hidden when there are no
     * sponsored merchants.
     */
    private void setupHeader(MerchantListDTO dto) {
        if (dto != null) {
            List<AdvertisementEntity> advs = dto.getAdvs();

            mHeader.setVisibility(View.VISIBLE);
            if (CollectionUtils.isEmpty(advs)) {
                mBannerCycle.setVisibility(View.GONE);
            } else {
                mBannerCycle.setVisibility(View.VISIBLE);
                mBannerCycle.setup(advs, new BannerCallBack.ImageListener<AdvertisementEntity>() {
                    @Override
                    public void display(AdvertisementEntity data, ImageView imageView) {
                        bindAdvertisement(data, imageView);
                    }

                    @Override
                    public void onClick(AdvertisementEntity item, int position, View view) {
                        openAdvertisement(item, position, view);
                    }

                    public void bindAdvertisement(AdvertisementEntity advertisement, ImageView imageView) {
                        // High priority with disk cache, using the default and fail drawables
                        // while loading or on error.
                        ImageOptions options = new ImageOptions.Builder()
                                .setLoadingResId(R.drawable.ic_bitmap_load_default)
                                .setFailResId(R.drawable.ic_bitmap_load_fail)
                                .setDiskCache(true)
                                .setPriority(ImageOptions.Priority.HIGH)
                                .setCircle(false)
                                .build();
                        BitmapHelper.bind(imageView, advertisement.getAdsimage(), options);
                    }

                    public void openAdvertisement(AdvertisementEntity advertisement, int position, View view) {
                        AppHelper.handleAdvertisementClick(advertisement, mContext);
                    }
                });
            }

            List<NamedMerchantEntity> spos = dto.getSpos();
            if (CollectionUtils.isEmpty(spos)) {
                mViewCooperation.setVisibility(View.GONE);
                mCooperationMerchants.setVisibility(View.GONE);
            } else {
                // Each sponsored merchant becomes a logo and name cell with a scaled width of 116;
                // tapping the logo opens its detail page only when it has a merchant id.
                mCooperationMerchants.setAdapter(new ListTagAdapter<NamedMerchantEntity>(spos) {
                    @Override
                    public View getView(ViewGroup parent, int position, final NamedMerchantEntity item) {
                        final View layout = LayoutInflater.from(mContext).inflate(R.layout.layout_item_named_merchant, null, false);
                        final CircleImageView civLogo = (CircleImageView) layout.findViewById(R.id.iv_logo);
                        TextView tvName = (TextView) layout.findViewById(R.id.tv_merchant);

                        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(AutoLayoutHelper.getInstance().scale(116, true, false), ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                        layout.setLayoutParams(margin);
                        BitmapHelper.bind(civLogo, item.getSponsorshippic());

                        civLogo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (item.getMerchantid() != null) {
                                    // Passing null means this call never attaches a category
                                    // extra.
                                    enterMerchant(item.getMerchantid(), null);
                                }
                            }
                        });
                        tvName.setText(item.getSponsorshipname());

                        return layout;
                    }
                });

                mViewCooperation.setVisibility(View.VISIBLE);
                mCooperationMerchants.setVisibility(View.VISIBLE);
                mCooperationMerchants.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Opens the merchant detail page; the category extra is added only for a non-null id.
     */
    private void enterMerchant(String merchantid, String categoryId) {
        Intent intent = new Intent(mContext, MerchantDetailActivity.class);
        intent.putExtra("key_merchant_id", merchantid);
        if (categoryId != null) {
            intent.putExtra("key_category_id", categoryId);
        }

        startActivity(intent);
    }

    /**
     * Calls cancelRequest before mPost is replaced by the new request. The body holds city, user,
     * the set filters, the location when valid, the sort index, the page and MAX_PAGE_COUNT; page
     * stays fixed for the callbacks below even if mPage changes meanwhile.
     */
    private void requestMerchants(int page, final boolean showProgress) {
        cancelRequest();

        HttpHelper.MyRequestParams requestParams = new HttpHelper.MyRequestParams(AppHelper.buildUrl("v3/app/merchants"));

        if (requestCity == null) {
            requestCity = HuhaApp.get(mContext).getCurrentCity();
        }

        // With no city, nothing is sent, no dialog appears and none of the callbacks run.
        if (requestCity != null) {
            if (showProgress) showProgressDialog();
            requestParams.addBodyParameter("cityid", requestCity.getCityid());
            requestParams.addBodyParameter("userid", HuhaApp.get(mContext).getUserEntity().getUserid());
            if (!StringUtils.isEmpty(categoryId)) {
                requestParams.addBodyParameter("categoryid", categoryId);
            }
            if (!StringUtils.isEmpty(circularId)) {
                requestParams.addBodyParameter("circleid", circularId);
            }
            if (!StringUtils.isEmpty(categoryLevel)) {
                requestParams.addBodyParameter("categorylevel", categoryLevel);
            }
            // isclosest is only sent as 1; closest mode off sends no field at all.
            if (isClostest) {
                requestParams.addBodyParameter("isclosest", "1");
            }

            LocationEntity locationEntity = HuhaApp.get(mContext).getLocationEntity();
            // Coordinates are added only for a valid fix, so requests without one carry no
            // position.
            if (locationEntity.isValid()) {
                requestParams.addBodyParameter("longitude", String.valueOf(locationEntity.getLongitude()));
                requestParams.addBodyParameter("latitude", String.valueOf(locationEntity.getLatitude()));
            }
            requestParams.addBodyParameter("sort", String.valueOf(typeView.getSelectedIndex()));
            requestParams.addBodyParameter("page", String.valueOf(page));
            requestParams.addBodyParameter("num", String.valueOf(MAX_PAGE_COUNT));
            mPost = HttpHelper.post(requestParams, new Callback.CommonCallback<BaseType<MerchantListDTO>>() {
                @Override
                public void onSuccess(BaseType<MerchantListDTO> param) {
                    handleMerchantList(param);
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    // Rolls back the increment from onBottom so the next bottom scroll asks for
                    // the same page again; e.g. a failed page 3 leaves mPage at 2.
                    if (page > 0) {
                        mPage = page - 1;
                    }
                    ToastUtils.show(mContext, "加载失败，请稍后重试");
                }

                @Override
                public void onCancelled(Callback.CancelledException e) {

                }

                @Override
                public void onFinished() {
                    // Only requests without the dialog (pull refresh and load-more) own the list's
                    // refresh and footer state; dialog requests just dismiss it.
                    if (!showProgress) {
                        if (page == 0) {
                            mRefreshListView.refreshComplete();
                            RecyclerViewStateUtils.setFooterViewState(mRefreshListView, LoadingFooter.State.Normal);
                        } else {
                            // More pages are assumed while the adapter holds at least a full page
                            // per loaded page, using mPage rather than page; e.g. mPage 2 needs 24
                            // merchants, and 20 sets TheEnd, which stops onBottom.
                            if (mAdapter.getCityMerchants().size() >= MAX_PAGE_COUNT * (mPage + 1)) {
                                RecyclerViewStateUtils.setFooterViewState(mRefreshListView, LoadingFooter.State.Normal);
                            } else {
                                RecyclerViewStateUtils.setFooterViewState(getActivity(), mRefreshListView, MAX_PAGE_COUNT, LoadingFooter.State.TheEnd, null);
                            }
                        }
                    } else {
                        dismissProgressDialog();
                    }
                }

                // A returned category name replaces tvCategory's label. Page 0 rebuilds the header
                // and replaces the list, later pages append, and a not-found result only shows a
                // toast and keeps the current list.
                private void handleMerchantList(BaseType<MerchantListDTO> baseType) {
                    String categoryName = baseType.getObject().getCategoryname();
                    if (!StringUtils.isEmpty(categoryName)) {
                        tvCategory.setText(categoryName);
                    }

                    if (page == 0) {
                        if (baseType.isNotFound()) {
                            ToastUtils.show(mContext, "商家数据为空！");
                        } else {
                            MerchantListDTO dto = baseType.getObject();

                            setupHeader(dto);

                            // The default list means no category, no area and closest mode off;
                            // only then does the adapter show its header, and the sort selector is
                            // hidden.
                            boolean isDefaultList = (StringUtils.isEmpty(categoryId) &&
                                    StringUtils.isEmpty(circularId) && !isClostest);

                            mAdapter.setShowHeader(isDefaultList);
                            typeView.setVisibility(isDefaultList ? View.GONE : View.VISIBLE);
                            // Replacing rather than appending drops rows from any earlier filter
                            // on page 0.
                            mAdapter.replaceCityMerchants(dto.getMerchants());
                            mAdapter.setRecommendMerchants(dto.getRecmerchants());
                        }
                    } else {
                        if (baseType.isNotFound()) {
                            ToastUtils.show(mContext, "没有更多商家数据！");
                        } else {
                            MerchantListDTO dto = baseType.getObject();
                            mAdapter.addCityMerchants(dto.getMerchants());
                        }
                    }

                }
            });
        }
    }

    /**
     * Ticket rows get scaled 30 horizontal and 20 top padding and no bottom padding; other item
     * view types are left untouched.
     */
    @Override
    public void onConvertTicket(RecyclerView.ViewHolder holder, PocketEntity ticket, int position) {
        if (holder.itemView instanceof MerchantTicketComponent) {
            int horPadding = AutoLayoutHelper.getInstance().scale(30, true, true);
            int verPadding = AutoLayoutHelper.getInstance().scale(20, true, true);

            holder.itemView.setPadding(horPadding, verPadding, horPadding, 0);
            ((MerchantTicketComponent) holder.itemView).setMerchantTicketData(ticket);
        }
    }

    /**
     * Builds the same sponsored merchant cell as the header adapter, but tapping the logo goes
     * through the one-argument enterMerchant, which adds the current category.
     */
    @Override
    public void onConvertNameMerchant(View view, NamedMerchantEntity item, int position) {
        final CircleImageView civLogo = (CircleImageView) view.findViewById(R.id.iv_logo);
        TextView tvName = (TextView) view.findViewById(R.id.tv_merchant);

        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(AutoLayoutHelper.getInstance().scale(116, true, false), ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        view.setLayoutParams(margin);
        BitmapHelper.bind(civLogo, item.getSponsorshippic());

        civLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.getMerchantid() != null) {
                    enterMerchant(item.getMerchantid());
                }
            }
        });
        tvName.setText(item.getSponsorshipname());
    }

    /**
     * Unlike the two-argument version, this one attaches the current categoryId when it is set and
     * starts the activity through getContext().
     */
    private void enterMerchant(String merchantid) {
        Intent intent = new Intent(getContext(), MerchantDetailActivity.class);
        intent.putExtra("key_merchant_id", merchantid);
        if (categoryId != null) {
            intent.putExtra("key_category_id", categoryId);
        }
        getContext().startActivity(intent);
    }


    /**
     * Merchant rows get a white background and the current category id; the callback keeps the
     * adapter's ticket rows in step with each merchant's expanded state, keyed by merchant id.
     */
    @Override
    public void onConvertMerchant(RecyclerView.ViewHolder holder, MerchantEntity merchant, int position) {
        final View itemView = holder.itemView;

        if (itemView instanceof MerchantItemComponent) {
            itemView.setBackgroundResource(R.color.rgb_ffffff);
            ((MerchantItemComponent) itemView).setData(merchant, categoryId);
            ((MerchantItemComponent) itemView).setCallback(new MerchantItemComponent.MerchantItemLayoutCallback() {

                @Override
                public void onMerchantNewestExpand(List<PocketEntity> items, String merchantId) {
                    mAdapter.setItemTickets(items, merchantId);
                }

                @Override
                public void onMerchantNewestShrink(String merchantId) {
                    mAdapter.clearCacheData(merchantId);
                }
            });
        }

    }

    @Override
    public void onTicketMoreClick(String merchantId) {
        // Tells the adapter to show every ticket for this merchant instead of the shorter list.
        mAdapter.setShowItemAllTicket(merchantId, true);
    }

    /**
     * The chosen city is read from the local database by its id; a database error leaves city
     * null.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CITY_CODE && resultCode == Activity.RESULT_OK) {
            String cityId = data.getStringExtra("city_id");
            CityEntity city = null;
            try {
                city = CityEntity.query(DBHelper.getInstance(), cityId);
            } catch (DbException e) {
            }

            // The check compares object references, not city ids; when it passes, filters are
            // reset and the list reloads for the new city.
            if (requestCity != city) {
                requestCity = city;
                reConfigProperty(requestCity);
            }
            mTvLocation.setText(city.getCityname());
        }
    }

    /**
     * An empty tag name maps to category level 2, any other to level 1; the panel closes, the
     * toggle is unchecked, the id and level become filters, and page 0 reloads.
     */
    @Override
    public void onCategorySelect(CategoryEntity category) {
        logger.info("select category name with" + category.getCategoryname());
        mCategorySelectComponent.setVisibility(View.GONE);

        String categoryname = category.getCategoryname();
        if (StringUtils.isEmpty(category.getTagName())) {
            categoryLevel = "2";
        } else {
            categoryLevel = "1";
        }
        tvCategory.setText(categoryname);
        tvCategory.setChecked(false);
        categoryId = category.getCategoryid();

        startRefresh();
    }

    /**
     * When the circle id equals the county id, the county name labels the button, otherwise the
     * circle name does; an empty result falls back to the circle name before page 0 reloads with
     * the new circle filter.
     */
    @Override
    public void onCircularSelect(CountyEntity county, CirclesEntity circle) {
        logger.info("select circler name with" + circle.getCircleid());
        mCircularSelectComponent.setVisibility(View.GONE);

        String countyId = county.getCountyid();
        circularId = circle.getCircleid();

        String text = null;
        if (countyId != null && countyId.equals(circularId)) {
            text = county.getCountyname();
        } else {
            text = circle.getCirclename();
        }

        if (StringUtils.isEmpty(text)) {
            text = circle.getCirclename();
        }
        tvArea.setText(text);
        tvArea.setChecked(false);

        startRefresh();
    }

    /**
     * EventBus throws on a second register, so the check matters when init has already registered
     * this fragment.
     */
    @Override
    public void onResume() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onResume();
    }

    /**
     * Unregistering on pause means login dialog events only reach the tab while it is resumed.
     */
    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Unregisters again for the case where the fragment is destroyed while still registered.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
