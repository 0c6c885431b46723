/*
 * Shows a paged list of merchants for the current city, filtered by category, business circle,
 * search text and a sort choice that come from intent extras, two selection panels and a sort
 * view. init reads the extras, wires the list, header and sort view, and calls startRefresh.
 * startRefresh, onRefresh, onBottom and the panel callbacks all reach requestMerchants, which
 * posts the current filter fields with a page number and page size. A page-0 response fills the
 * header and replaces the list, a later page appends, and onFinished sets the loading footer that
 * onBottom checks before asking for more. init writes any search text into tvCondition, which
 * onCreateCustomToolBar creates, so the toolbar must be built first when that extra is present.
 */
package com.galrania.huhacity.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.github.jdsjlzx.util.RecyclerViewUtils;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.view.LoadingFooter;
import com.galrania.framework.utils.DensityUtils;
import com.galrania.framework.util.ListUtils;
import com.galrania.framework.utils.StringUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.adapters.MerchantListAdapter;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.ToolBarActivity;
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
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.ImageOptions;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.tools.xutils.DBHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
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

import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;

/**
 * 商家列表界面
 */
@ContentView(R.layout.layout_merhcant_list)
public class MerchantListActivity extends ToolBarActivity implements LRecyclerView.LScrollListener,MerchantListAdapter.OnConvertCallback,
        CategorySelectComponent.CategoryItemSelectCallback,CircularSelectComponent.CircularItemSelectCallback {

    static final String TAG = MerchantListActivity.class.getSimpleName();

    /** 传入的跳转参数 */
    public static final String KEY_CATEGORY = "key_category_id";
    public static final String BUSINESS_AREA = "business_area";
    public static final String KEY_SEARCH_TEXT = "key_search_text";
    public static final String SORT_TYPE = "key_sort_type";
    /**
     * Sent as the num parameter of every request and reused in onFinished to decide whether paging
     * has reached the end.
     */
    private static final int MAX_PAGE_COUNT = 8; //一页最大数量
    /**
     * Zero-based. Page 0 replaces the list and later pages append to it. onRefresh and
     * startRefresh reset it, and onBottom advances it.
     */
    private int mPage = 0; //当前页数

    /**
     * Sent as categoryid when non-empty; set from the KEY_CATEGORY extra or by onCategorySelect,
     * and added as the category extra by the one-argument enterMerchant.
     */
    private String categoryId; //最近一次请求的分类
    /**
     * Null until onCategorySelect sets it to "1" or "2", so earlier requests send no
     * categorylevel.
     */
    private String categoryLevel;
    /**
     * Sent as circleid when non-empty; set from the BUSINESS_AREA extra or by onCircularSelect,
     * and used to mark the current row when the area panel opens.
     */
    private String circularId; //最近一次请求的商圈
    private String serchKey; //搜索关键字


    @Bind(R.id.refresh_listview) LRecyclerView mRefreshListView;

    //底部筛选的分类按钮
    @Bind(R.id.divider_line) View mPopViewAnchor;
    @Bind(R.id.tv_category) CheckedTextView tvCategory;
    @Bind(R.id.tv_area) CheckedTextView tvArea;
    @Bind(R.id.selectTypeView) SelectTypeView typeView;
    //分类与商圈选择组件
    @Bind(R.id.component_category_select) CategorySelectComponent mCategorySelectComponent;
    @Bind(R.id.component_circular_select) CircularSelectComponent mCircularSelectComponent;
    //搜索状态框
    private TextView tvCondition ;

    //列表的adapter
    private MerchantListAdapter mAdapter;
    //列表的Header view
    private View mHeader;
    //轮播广告控件
    private AutoScrollCycleBannerView<AdvertisementEntity> mBannerCycle;
    /**
     * mViewCooperation is the surrounding group and mCooperationMerchants the flow layout of
     * items; setupHeader shows or hides both together.
     */
    private AdapterFlowLayout mCooperationMerchants; //战略合作商家
    private View mViewCooperation; //合作商家组

    /**
     * Taken from the app's current city in init, and fetched again by chooseArea and
     * requestMerchants whenever it is null.
     */
    @NonNull
    private CityEntity requestCity; //当前请求的城市

    /**
     * The extras are read first so the filter fields are in place before startRefresh builds the
     * first request further down.
     */
    @Override protected void init(@Nullable Bundle savedInstanceState) {
        Intent  intent = getIntent();
        if (intent.hasExtra(KEY_SEARCH_TEXT)){
            this.serchKey = intent.getStringExtra(KEY_SEARCH_TEXT);
            tvCondition.setText(serchKey);
        }
        if (intent.hasExtra(KEY_CATEGORY)) {
            this.categoryId = intent.getStringExtra(KEY_CATEGORY);
        }
        //商圈
        if (intent.hasExtra(BUSINESS_AREA)){
           this.circularId = intent.getStringExtra(BUSINESS_AREA);
        }
        //排序
        if (intent.hasExtra(SORT_TYPE)){
            String sortStr =    intent.getStringExtra(SORT_TYPE);
            // The four recognised sort values preselect indices 0 to 3 of typeView, the same index
            // requestMerchants sends as sort; any other value keeps typeView's default index but
            // still makes the sort view visible.
            switch (sortStr){
                case "\u8ddd\u79bb":
                    typeView.setDefaultSelectedIndex(0);
                    break;
                case "\u65f6\u95f4":
                    typeView.setDefaultSelectedIndex(1);
                    break;
                case "\u6392\u540d":
                    typeView.setDefaultSelectedIndex(2);
                    break;
                case "\u6d3b\u52a8":
                    typeView.setDefaultSelectedIndex(3);
                    break;
            }
            typeView.setVisibility(View.VISIBLE);
        }
        //设置Title
        setTitle("");
        //初始化请求城市
        requestCity =  HuhaApp.get(mContext).getCurrentCity();
        // mAdapter keeps the inner MerchantListAdapter while the list holds the
        // LRecyclerViewAdapter wrapper; data and callback calls go to mAdapter directly.
        mRefreshListView.setAdapter(new LRecyclerViewAdapter(mContext, mAdapter = new MerchantListAdapter(mContext)));
        mAdapter.setConvertCallback(this);
        mRefreshListView.setLayoutManager(new LinearLayoutManager(mContext));
        //设置刷新进度条样式
        mRefreshListView.setRefreshProgressStyle(22);
        //顶部header
        mHeader = LayoutInflater.from(mContext).inflate(R.layout.layout_merchant_list_header, null, false);
        mHeader.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        RecyclerViewUtils.setHeaderView(mRefreshListView, mHeader);
        mRefreshListView.setLScrollListener(this);
        // The first request is issued here, before the banner and cooperation views are looked up
        // and the sort tags set below; setupHeader, reached from the response, relies on those
        // fields being assigned by then.
        startRefresh();
        mRefreshListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = mRefreshListView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    // Subtracts one from the list position to get a position in mAdapter, treating
                    // one row as sitting ahead of the adapter's items.
                    int adapterPosition = firstItemPosition - 1;
                    //商户项可见时清理其上方缓存的优惠券项，并校正滚动位置
                    if (adapterPosition > 0 && mAdapter.getItemCount() > 0){
                        if (mAdapter.isMerchantItem(adapterPosition)){
                            // clearCacheData returns how many cached rows were removed, and the
                            // scroll target moves back by that count less one: first visible 7
                            // with 3 removed scrolls to 5.
                            int recyclerSize = mAdapter.clearCacheData(adapterPosition - 1);
                            if (recyclerSize > 0){
                                recyclerView.scrollToPosition(firstItemPosition + 1 - recyclerSize);
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }
        });
        //轮播控件
        mBannerCycle = (AutoScrollCycleBannerView<AdvertisementEntity>) mHeader.findViewById(R.id.banner_view_cycle);
        //战略合作商家
        mCooperationMerchants = (AdapterFlowLayout) mHeader.findViewById(R.id.merchant_list);
        mViewCooperation = mHeader.findViewById(R.id.layout_cooperation);
        // Hidden until setupHeader runs for a successful page-0 response, so an empty or failed
        // first load shows no header.
        mHeader.setVisibility(View.GONE);

        //初始化排序
        String[] sortStrs = getResources().getStringArray(R.array.category_sort);
        typeView.setExpandViewTags(sortStrs);
        typeView.setExpandRatio(3.5f);
        typeView.setExpandItemClickListener(new SelectTypeView.OnItemClickListener() {
            @Override public void itemClick(int position) {
                // Any sort choice restarts from page 0 with the progress dialog, since
                // requestMerchants reads typeView's selected index.
                startRefresh();
            }
        });

    }

    /**
     * 开始重启刷新商户
     */
    private void startRefresh() {
        // A fresh load goes back to the top, page 0 and a Normal footer; the reset footer lets
        // onBottom, which ignores a TheEnd footer, page again after an earlier list ran out.
        mRefreshListView.smoothScrollToPosition(0);
        mPage = 0;
        com.github.jdsjlzx.util.RecyclerViewStateUtils.setFooterViewState(mRefreshListView, LoadingFooter.State.Normal);
        requestMerchants(0, true);
    }


    /**
     * 重写自定义Toobar上组件资源
     * @param mToolbar 给予绘制的自定义Toolbar
     */
    @Override public void onCreateCustomToolBar(Toolbar mToolbar) {
        super.onCreateCustomToolBar(mToolbar);
        /** 加载输入框控件 */
        this.tvCondition = new TextView(mContext);
        //先设置属性
        tvCondition.setSingleLine();
        tvCondition.setId(R.id.search);
        tvCondition.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
        tvCondition.setHint(R.string.input_key);
        tvCondition.setHintTextColor(getResources().getColor(R.color.app_c5_gray));
        tvCondition.setTextColor(getResources().getColor(R.color.app_c7_gray));
        tvCondition.setGravity(Gravity.CENTER_VERTICAL);
        tvCondition.setBackgroundResource(R.drawable.shape_solid_c1_corners_3);
        // With 5dp as the base unit the box gets 10dp left padding, 5dp on the other sides and,
        // below, a 15dp right margin inside the toolbar.
        int singlePadding = DensityUtils.dip2px(mContext,5);
        tvCondition.setPadding(singlePadding * 2,singlePadding,singlePadding,singlePadding);

        //添加至ToolBar
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT,ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        int margin = 3 * singlePadding ;
        layoutParams.rightMargin = margin;
        mToolbar.addView(tvCondition,layoutParams);
        //设置提示内容点击事件
        tvCondition.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Tapping the box does not edit in place: it reports RESULT_OK, opens
                // SearchNaviActivity and closes this list.
                MerchantListActivity.this.setResult(RESULT_OK);
                MerchantListActivity.this.startActivity(new Intent(mContext,SearchNaviActivity.class));
                MerchantListActivity.this.finish();
            }
        });
    }


    /** 选择分类 */
    @OnClick(R.id.layout_category) public void chooseCategory() {
        showOrDismissCategoryPopView();
    }

    /** 选择区域 */
    @OnClick(R.id.layout_area) public void chooseArea() {
        // The category tab is unchecked first; isChecked is read before any change so it tells
        // whether the area panel was open.
        tvCategory.setChecked(false);
        boolean isChecked = tvArea.isChecked();
        //如果所属城市为空
        if (requestCity == null)requestCity = HuhaApp.get(mContext).getCurrentCity();
        // If no city is available even after fetching again, the tap does nothing, leaving panel
        // and tab state unchanged.
        if (requestCity != null){
            //构建区县商圈实体
            try {
                // Counties are read from the local database on every tap, and the callback and
                // current circle are set again each time before the panel may show.
                List<CountyEntity> datas = requestCity.getCounties(DBHelper.getInstance());
                mCircularSelectComponent.setupDatas(datas);
                //设置区县商圈监听事件
                mCircularSelectComponent.setCircularItemSelectCallback(this);
                //设置选中item选中状态
                mCircularSelectComponent.setCurrentCircularEntity(circularId);
            } catch (DbException e) {
                ToastUtils.show(mContext,"\u65e0\u6cd5\u52a0\u8f7d\u533a\u57df\u5546\u5708");
                e.printStackTrace();
                // On a database error the method returns before toggling, so the panel and the
                // area tab keep their previous state.
                return ;
            }

            // Was open: hide it. Was closed: show it and hide the category panel, so the two
            // panels are not open together; the tab check then flips to match.
            if (isChecked){
                mCircularSelectComponent.setVisibility(View.GONE);
            }else {
                mCircularSelectComponent.setVisibility(View.VISIBLE);
                mCategorySelectComponent.setVisibility(View.GONE);
            }
            tvArea.setChecked(!isChecked);
        }
    }

    /** 显示或隐藏分类选择组件 */
    private void showOrDismissCategoryPopView() {
        //分类菜单是否已经显示
        tvArea.setChecked(false);
        // Mirrors chooseArea for the category panel: the area tab is unchecked first, and
        // isChecked tells whether this panel was open.
        boolean isChecked = tvCategory.isChecked();
        // On opening, the panel's data, callback, city and current category are set again each
        // time, so changes since the last opening are reflected.
        if (isChecked){
            //隐藏分类
            mCategorySelectComponent.setVisibility(View.GONE);
        }else {
            //显示分类
            mCategorySelectComponent.setVisibility(View.VISIBLE);
            //隐藏商圈
            mCircularSelectComponent.setVisibility(View.GONE);
            //刷新分类列表数据
            mCategorySelectComponent.refreshData();
            //分类选中监听
            mCategorySelectComponent.setCategoryItemSelectCallback(this);
            //初始化加载请求的城市
            mCategorySelectComponent.setRequestCity(requestCity);
            //初始化选中的分类
            mCategorySelectComponent.setCurrentCategoryEntity(categoryId);
        }
        tvCategory.setChecked(!isChecked);
    }

    /** 根据接口返回数据加载 */
    private void setupHeader(MerchantListDTO dto) {
        //广告
        List<AdvertisementEntity> advs = dto.getAdvs();
        // The header becomes visible whenever page-0 data arrives, even if both the banner and the
        // cooperation group end up hidden.
        mHeader.setVisibility(View.VISIBLE);
        if (ListUtils.isEmpty(advs)) {
            mBannerCycle.setVisibility(View.GONE);
        } else {
            mBannerCycle.setVisibility(View.VISIBLE);
            //加载广告列表
            mBannerCycle.setup(advs, new BannerCallBack.ImageListener() {
                @Override public void display(Object adv, ImageView view) {
                    bindAdvertisement((AdvertisementEntity) adv, view);
                }

                @Override public void onClick(Object adv, int position, View view) {
                    clickAdvertisement((AdvertisementEntity) adv, position, view);
                }

                public void bindAdvertisement(AdvertisementEntity adv, ImageView iv) {
                    ImageOptions options = new ImageOptions.Builder()
                            .setLoadingResId(R.drawable.ic_bitmap_load_default)
                            .setFailResId(R.drawable.ic_bitmap_load_fail)
                            .setDiskCache(true)
                            .setPriority(ImageOptions.Priority.HIGH)
                            .setCircle(false)
                            .build();
                    BitmapHelper.bind(iv, adv.getAdsimage(),options);
                }

                public void clickAdvertisement(AdvertisementEntity adv, int position, View view) {
                    AppHelper.handleAdvertisementClick(adv, mContext);
                }
            });
        }
        //合作商家
        List<NamedMerchantEntity> spos = dto.getSpos();
        // With no sponsored merchants both the group and its flow layout are hidden; otherwise a
        // new ListTagAdapter replaces the previous one on each page-0 load.
        if (ListUtils.isEmpty(spos)) {
            mViewCooperation.setVisibility(View.GONE);
            mCooperationMerchants.setVisibility(View.GONE);
        } else {
            mCooperationMerchants.setAdapter(new ListTagAdapter<NamedMerchantEntity>(spos) {
                @Override public View getView(ViewGroup parent, int position, final NamedMerchantEntity namedMerchantEntity) {
                    View v = LayoutInflater.from(mContext).inflate(R.layout.layout_item_named_merchant, null,false);
                    CircleImageView ivLogo = (CircleImageView) v.findViewById(R.id.iv_logo);
                    TextView tvMerchant = (TextView) v.findViewById(R.id.tv_merchant);
                    // Each tag view gets a fixed width scaled from 116 by AutoLayoutHelper and
                    // wraps its height, the same sizing as onConvertNameMerchant.
                    v.setLayoutParams(new ViewGroup.MarginLayoutParams(AutoLayoutHelper.getInstance().scale(116,true,false), ViewGroup.LayoutParams.WRAP_CONTENT));
                    BitmapHelper.bind(ivLogo, namedMerchantEntity.getSponsorshippic());
                    ivLogo.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                           if (namedMerchantEntity.getMerchantid() != null){
                               // The two-argument enterMerchant with null opens the detail screen
                               // without a category extra, unlike list logos in
                               // onConvertNameMerchant.
                               enterMerchant(namedMerchantEntity.getMerchantid(),null);
                           }
                        }
                    });
                    tvMerchant.setText(namedMerchantEntity.getSponsorshipname());
                    return v;
                }
            });
            mViewCooperation.setVisibility(View.VISIBLE);
            mCooperationMerchants.setVisibility(View.VISIBLE);
            mCooperationMerchants.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 进入商户详情
     * @param merchantId 商户Id
     * @param categoryRelativeId  默认进入的分类Id
     */
    private void enterMerchant(String merchantId,String categoryRelativeId) {
        // The category key written here is the same string as KEY_CATEGORY, and that extra is
        // added only for a non-null id.
        Intent i = new Intent(mContext, MerchantDetailActivity.class);
        i.putExtra("key_merchant_id", merchantId);
        if (categoryRelativeId != null)
            i.putExtra("key_category_id", categoryRelativeId);
        startActivity(i);
    }

    /**
     * progress picks the indicator: true shows a dialog that onFinished dismisses, false relies on
     * the list's refresh header or loading footer, which onFinished updates instead.
     */
    private void requestMerchants(final int page, final boolean progress) {
        cancelRequest();
        if (progress) showProgressDialog();
        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(AppHelper.buildUrl("v3/app/merchants"));
        if (requestCity == null) requestCity =  HuhaApp.get(mContext).getCurrentCity();
        params.addBodyParameter("cityid", requestCity.getCityid());
        params.addBodyParameter("userid",HuhaApp.get(mContext).getUserEntity().getUserid());
        //参数中添加分类
        if (!StringUtils.isEmpty(categoryId))
            params.addBodyParameter("categoryid", categoryId);
        // Optional filters are added only when non-empty, so an unset category, level, circle or
        // search text is absent from the body.
        if (!StringUtils.isEmpty(categoryLevel)){
            params.addBodyParameter("categorylevel", categoryLevel);
        }
        //商圈
        if (!StringUtils.isEmpty((circularId))){
            params.addBodyParameter("circleid",circularId);
        }
        //定位
        LocationEntity mLocationEntity = HuhaApp.get(mContext).getLocationEntity();
        // Coordinates are sent only for a valid location; otherwise the request carries no
        // longitude or latitude.
        if (mLocationEntity.isValid()){
            params.addBodyParameter("longitude",  String.valueOf(mLocationEntity.getLongitude()));
            params.addBodyParameter("latitude",  String.valueOf(mLocationEntity.getLatitude()));
        }
        //sort:排序规则，取排序选项的下标
        params.addBodyParameter("sort", String.valueOf(typeView.getSelectedIndex()));
        // page comes from the caller, not mPage; onBottom increments mPage before passing it.
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("num", String.valueOf(MAX_PAGE_COUNT));
        if (!StringUtils.isEmpty(serchKey))
            params.addBodyParameter("searchtext", serchKey);
        mPost = HttpHelper.post(params, new org.xutils.common.Callback.CommonCallback<BaseType<MerchantListDTO>>() {
            @Override
            public void onSuccess(BaseType<MerchantListDTO> result) {
                handleResult(result);
            }

            public void handleResult(BaseType<MerchantListDTO> resp) {
                if (resp.getObject() != null) {
                    String categoryname = resp.getObject().getCategoryname();
                    // The server's category name, when present, overrides the tab label even if no
                    // category was chosen here.
                    if (!StringUtils.isEmpty(categoryname)) tvCategory.setText(categoryname);
                    // The captured page decides replace versus append: page 0 rebuilds header,
                    // merchant list and recommendations, any other page only appends merchants.
                    if (page == 0) {//刷新
                        // A not-found first page only shows a toast; the previous list and header
                        // stay on screen.
                        if (resp.isNotFound()) {
                            ToastUtils.show(mContext, "\u5546\u5bb6\u6570\u636e\u4e3a\u7a7a\uff01");
                        } else {
                            MerchantListDTO dto = resp.getObject();
                            setupHeader(dto);
                            mAdapter.setShowHeader(false);
                            mAdapter.replaceCityMerchants(dto.getMerchants());
                            mAdapter.setRecommendMerchants(dto.getRecmerchants());
                        }
                    } else {//列表项
                        // A not-found later page also only toasts; the footer is still settled in
                        // onFinished by the count check.
                        if (resp.isNotFound()) {
                            ToastUtils.show(mContext, "\u6ca1\u6709\u66f4\u591a\u5546\u5bb6\u6570\u636e\uff01");
                        } else {
                            MerchantListDTO dto = resp.getObject();
                            mAdapter.addCityMerchants(dto.getMerchants());
                        }
                    }
                }
            }


            @Override public void onError(Throwable throwable, boolean isOnCallback) {

            }

            @Override public void onCancelled(org.xutils.common.Callback.CancelledException e) {

            }

            @Override public void onFinished() {
                if (!progress) {//列表加载
                    if(page==0){
                        // A pull refresh ends the refresh animation and reopens paging with a
                        // Normal footer.
                        mRefreshListView.refreshComplete();
                        com.github.jdsjlzx.util.RecyclerViewStateUtils.setFooterViewState(mRefreshListView, LoadingFooter.State.Normal);
                    }else{
                        // Uses the field mPage, not the captured page: the footer stays Normal
                        // only if the list holds at least (mPage + 1) times 8 merchants. With
                        // mPage 2 that needs 24; with 20 the footer becomes TheEnd and onBottom
                        // stops requesting.
                        if (mAdapter.getCityMerchants().size() >= (mPage + 1) * MAX_PAGE_COUNT){
                            com.github.jdsjlzx.util.RecyclerViewStateUtils.setFooterViewState(mRefreshListView, LoadingFooter.State.Normal);
                        }else{
                            com.github.jdsjlzx.util.RecyclerViewStateUtils.setFooterViewState(MerchantListActivity.this, mRefreshListView, MAX_PAGE_COUNT, LoadingFooter.State.TheEnd, null);
                        }
                    }
                } else {//带进度框的加载
                    // Dialog-driven loads only dismiss the dialog and leave the footer as it was.
                    dismissProgressDialog();
                }
            }
        });
    }

    /**
     * Ticket rows get side padding scaled from 30 and top padding scaled from 20, with none at the
     * bottom; views of any other type are left untouched.
     */
    @Override public void onConvertTicket(RecyclerView.ViewHolder holder,final PocketEntity entity, int position) {
        if (holder.itemView instanceof  MerchantTicketComponent){
            int viewMagin = AutoLayoutHelper.getInstance().scale(30, true, true);
            int TopMagin = AutoLayoutHelper.getInstance().scale(20, true, true);
            holder.itemView.setPadding(viewMagin,TopMagin,
                    viewMagin,0);
            ((MerchantTicketComponent)holder.itemView).setMerchantTicketData(entity);
        }
    }

    @Override public void onConvertNameMerchant(View convertView,final NamedMerchantEntity entity, int position) {
        CircleImageView ivLogo = (CircleImageView) convertView.findViewById(R.id.iv_logo);
        TextView tvMerchant = (TextView) convertView.findViewById(R.id.tv_merchant);
        // Same item layout and sizing as the header's cooperation tags, but logo taps use the
        // one-argument enterMerchant, which adds the current categoryId.
        convertView.setLayoutParams(new ViewGroup.MarginLayoutParams(AutoLayoutHelper.getInstance().scale(116,true,false), ViewGroup.LayoutParams.WRAP_CONTENT));
        BitmapHelper.bind(ivLogo, entity.getSponsorshippic());
        ivLogo.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (entity.getMerchantid() != null){
                    enterMerchant(entity.getMerchantid());
                }
            }
        });
        tvMerchant.setText(entity.getSponsorshipname());
    }

    /**
     * 进入商户详情，默认带上当前的分类
     * @param merchantId 商户Id
     */
    private void enterMerchant(String merchantId) {
        Intent i = new Intent(this, MerchantDetailActivity.class);
        i.putExtra("key_merchant_id", merchantId);
        if (categoryId != null){
            i.putExtra("key_category_id", categoryId);
        }
        startActivity(i);
    }

    @Override
    public void onConvertMerchant(RecyclerView.ViewHolder holder, MerchantEntity entity, final int position) {
        View contentView = holder.itemView;
        // The background is set on every bind because RecyclerView reuses item views across rows.
        if (contentView instanceof MerchantItemComponent){
            //重新设置项背景
            contentView.setBackgroundResource(R.color.rgb_ffffff);
            ((MerchantItemComponent)contentView).setData(entity, categoryId);

            ((MerchantItemComponent)contentView).setCallback(new MerchantItemComponent.MerchantItemLayoutCallback() {

                // Expanding hands the merchant's tickets to the adapter by merchant id; shrinking
                // clears them by the same id, the cache the scroll listener clears by position.
                @Override public void onMerchantNewestExpand(List<PocketEntity> pockets, String merchantId) {
                    //展开时插入优惠券数据
                    mAdapter.setItemTickets(pockets,merchantId);
                }

                @Override public void onMerchantNewestShrink(String merchantId) {
                    //如果收起，则清除缓存数据
                    mAdapter.clearCacheData(merchantId);
                }
            });
        }
    }

    @Override public void onTicketMoreClick(String tag) {
        mAdapter.setShowItemAllTicket(tag,true);
    }

    @Override public void onRefresh() {
        // Pull-to-refresh restarts at page 0 without the dialog, so onFinished ends the refresh
        // animation and sets the footer back to Normal.
        mPage = 0;
        requestMerchants(mPage,false);
        mRefreshListView.smoothScrollToPosition(0);
    }

    @Override
    public void onScrollUp() {

    }

    @Override
    public void onScrollDown() {

    }

    @Override public void onBottom() {
        LoadingFooter.State state = com.github.jdsjlzx.util.RecyclerViewStateUtils.getFooterViewState(mRefreshListView);
        // A load already running or a TheEnd footer blocks the request, so each bottom reach asks
        // for at most one new page.
        if(state == LoadingFooter.State.Loading) {
            Log.d(TAG, "the state is Loading, just wait..");
        }else if(state == LoadingFooter.State.TheEnd){
        }else{
            //可以加载一页
            com.github.jdsjlzx.util.RecyclerViewStateUtils.setFooterViewState(MerchantListActivity.this, mRefreshListView, MAX_PAGE_COUNT, LoadingFooter.State.Loading, null);
            // mPage is pre-incremented, so it already names the page being fetched when onFinished
            // compares the merchant count against it.
            requestMerchants(++mPage , popMenuShowDark);
        }
    }

    @Override
    public void onScrolled(int distanceX, int distanceY) {

    }

    /**
     * 点击分类条目的返回事件
     * @param categoryEntity 选中的分类
     */
    @Override public void onCategorySelect(CategoryEntity categoryEntity) {
        logger.info("select category name with" + categoryEntity.getCategoryname());
        mCategorySelectComponent.setVisibility(View.GONE);
        String categoryName = categoryEntity.getCategoryname();
        // A category with no tag name is sent as level "2", one with a tag name as "1".
        if ( StringUtils.isEmpty(categoryEntity.getTagName()) ){
            categoryLevel = "2";
        }else {
            categoryLevel = "1";
        }
        tvCategory.setText(categoryName);
        tvCategory.setChecked(false);
        //刷新数据
        categoryId = categoryEntity.getCategoryid();
        //重新加载排序
        typeView.setVisibility(View.VISIBLE);
        // categoryId and categoryLevel are assigned above before startRefresh, because
        // requestMerchants reads both fields when building the request.
        startRefresh();
    }

    /**当商圈列表选中item事件中获取
     * @param parent 区县分类商圈
     * @param circularEntity 商圈实体
     */
    @Override public void onCircularSelect(CountyEntity parent, CirclesEntity circularEntity) {
        logger.info("select circler name with" + circularEntity.getCircleid());
        mCircularSelectComponent.setVisibility(View.GONE);
        String countyId = parent.getCountyid();
        circularId = circularEntity.getCircleid();
        //选中区县本身时显示区县名称，否则显示商圈名称
        String circularName;
        // countyId is null-checked first so a missing county id takes the circle-name branch; the
        // check below then replaces an empty county name with the circle name.
        if (countyId != null && countyId.equals(circularId)) {
            circularName = parent.getCountyname();
        } else {
            circularName = circularEntity.getCirclename();
        }
        if (StringUtils.isEmpty(circularName) ){
            circularName =  circularEntity.getCirclename();
        }
        tvArea.setText(circularName);
        tvArea.setChecked(false);
        typeView.setVisibility(View.VISIBLE);
        // circularId was stored above, so the restarted request filters by the new circle together
        // with the existing category and search text.
        startRefresh();
    }


    interface CategoryLoadCallback{
        void loadCategoryComplete(List<CategoryEntity> categoryEntities);

    }
}
