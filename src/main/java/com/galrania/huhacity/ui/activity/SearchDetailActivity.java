/*
 * Shows search results for one keyword in a pull-to-refresh grid. The search type comes from the
 * launching intent and selects one of four wrappers, which supplies the column count, the adapter,
 * the page request and the item-click target. The activity owns the paging state mPage and the
 * in-flight handle mCancelable. Pull-down resets to page 0; pull-up advances the page before
 * asking the wrapper to load it. Each wrapper's callbacks then fill its adapter, step mPage back
 * on error, complete the matching pull direction and set whether more data exists. Filter changes
 * call back into onRefresh, which cancels the pending request and triggers a new pull-down.
 */
package com.galrania.huhacity.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.galrania.common.Type;
import com.galrania.framework.utils.DensityUtils;
import com.galrania.framework.utils.StringUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.datas.ResultSubscriber;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.dto.TeamDTO;
import com.galrania.huhacity.datas.dto_v3.HotProductListDTO;
import com.galrania.huhacity.datas.dto_v3.MerchantDetailHotInfoDTO;
import com.galrania.huhacity.datas.entities.CirclesEntity;
import com.galrania.huhacity.datas.entities.CityEntity;
import com.galrania.huhacity.datas.entities.CountyEntity;
import com.galrania.huhacity.datas.entities.LocationEntity;
import com.galrania.huhacity.datas.entities.SearchKeyEntity;
import com.galrania.huhacity.datas.entities.TeamEntity;
import com.galrania.huhacity.datas.entities.UserEntity;
import com.galrania.huhacity.datas.entities_v3.MerchantDetail_HotInfoEntity;
import com.galrania.huhacity.datas.entities_v3.ProductEntity;
import com.galrania.huhacity.interfaces.RefreshCallBack;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.SingleChoicePopWindowHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.tools.xutils.ViewHelper;
import com.galrania.huhacity.widgets.CountDownView;
import com.galrania.huhacity.widgets.autolayout.AutoLayoutHelper;
import com.galrania.huhacity.widgets.component.MerchantDetailHotInfosLayout;
import com.galrania.huhacity.widgets.component.MerchantDetailProductLayout;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshBase;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import rx.Subscription;

/**
 * 查询结果详情类
 */
@ContentView(R.layout.activity_search_detail)
public class SearchDetailActivity extends ToolBarActivity implements
        RefreshCallBack, PullToRefreshBase.OnRefreshListener<GridView> {
    /**
     * 请求定位的requestCode
     */
    public static final int REQUEST_LOCATION = 18;
    /**
     * Page size sent as "num" with every request. It is also the threshold for more data: after
     * page n, more is assumed only while the adapter holds at least (n + 1) × 10 items.
     */
    public static final int PAGE_NUM = 10;

    @ViewInject(R.id.refreshview_gridview)
    private PullToRefreshGridView mRefreshView;
    /**
     * 当前页号
     */
    private int mPage = 0;
    /**
     * 当前查询种类对应的包裹类
     */
    private ViewWrapCallBack mCallback;
    /**
     * Handle of the request in flight. It is cancelled before each pull-down, in onRefresh and in
     * onDestroy, and cleared by the finish callbacks. It stays null whenever a wrapper's refresh
     * returns null.
     */
    private org.xutils.common.Callback.Cancelable mCancelable = null;
    /**
     * Built in onCreateCustomToolBar rather than injected, so init relies on it already existing.
     * Its text is the keyword passed to every refresh.
     */
    private TextView tvCondition;
    /**
     * 查询的种类
     */
    private int mSearchType;
    @ViewInject(R.id.tv_location)
    private TextView tvLocationInfo;
    @ViewInject(R.id.tv_reset)
    private TextView tvResetLocation;

    @Override
    protected void init(Bundle savedInstanceState) {
        // Without the "search_key" extra, mSearchType keeps its default 0 and the keyword view
        // stays empty.
        SearchKeyEntity key = getIntent().getParcelableExtra("search_key");
        if (key != null) {
            mSearchType = key.getType();
            tvCondition.setText(key.getKey());
        }
        // A type not matched in getWrapCallbackByType yields null. That shows the
        // invalid-parameter toast and finishes before the list is set up, so the else branch is
        // the only place mCallback is known to be non-null.
        mCallback = getWrapCallbackByType(mSearchType);
        if (mCallback == null) {
            ToastUtils.show(mContext, "参数不合法！");
            finish();
        } else {
            initLocationInfo();
            // initRefreshView reads the column count and adapter from mCallback, so it must run
            // after the wrapper is chosen.
            initRefreshView();
            // The idle handler runs once the main message queue has nothing pending, after the
            // setup work posted so far. Returning false removes it, so the initial pull-down
            // refresh is requested exactly once.
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    mRefreshView.doPullRefreshing(true, 0);
                    return false;
                }
            });
            setTitle("");
        }
    }

    /**
     * Each wrapper receives the activity as both RefreshCallBack and Context, plus the toolbar
     * helper's content view, from which it injects its own views. Merchant search gets the base
     * OptionWrapCallBack; any other value leaves callback null.
     */
    private ViewWrapCallBack getWrapCallbackByType(int searchType) {
        ViewWrapCallBack callback = null;
        switch (searchType) {
            case Type.SearchType.TYPE_MERCHANT:
                callback = new OptionWrapCallBack(this, mToolBarHelper.getContentView(), this);
                break;
            case Type.SearchType.TYPE_PRODUCT:
                callback = new ProductWrapCallBack(this, mToolBarHelper.getContentView(), this);
                break;
            case Type.SearchType.TYPE_TEAM:
                callback = new TeamWrapCallBack(this, mToolBarHelper.getContentView(), this);
                break;
            case Type.SearchType.TYPE_INFOMATION:
                callback = new HotInfoWrapCallBack(this, mToolBarHelper.getContentView(), this);
                break;
        }
        return callback;
    }

    /**
     * 设置定位信息
     */
    private void initLocationInfo() {
        // Reads the app-wide location on each call, so calling it again after LocationActivity
        // returns shows the updated address. An empty address shows a placeholder message instead.
        LocationEntity locationEntity = HuhaApp.getmApp().getLocationEntity();
        if (StringUtils.isEmpty(locationEntity.getAddress())) {
            tvLocationInfo.setText("无法获取当前位置信息...");
        } else {
            tvLocationInfo.setText(locationEntity.getAddress());
        }
    }

    /**
     * 设置刷新view
     */
    private void initRefreshView() {
        // Pull-down and pull-up are both enabled and routed to this activity. Pull-down reloads
        // page 0; pull-up loads the next page.
        mRefreshView.setPullRefreshEnabled(true);
        mRefreshView.setPullLoadEnabled(true);
        mRefreshView.setOnRefreshListener(this);
        // Product search uses two columns; the other wrappers use one.
        mRefreshView.getRefreshableView().setNumColumns(mCallback.getColumNum());
        mRefreshView.setAdapter(mCallback.getAdapter());
    }

    @Override
    public void onCreateCustomToolBar(Toolbar toolbar) {
        super.onCreateCustomToolBar(toolbar);
        // The keyword view is created in code and given the R.id.search id. That id is what binds
        // its clicks to onSearchClick through the @Event annotation.
        tvCondition = new TextView(mContext);
        tvCondition.setSingleLine();
        tvCondition.setId(R.id.search);
        tvCondition.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvCondition.setHint(R.string.input_key);
        tvCondition.setHintTextColor(getResources().getColor(R.color.app_c5_gray));
        tvCondition.setTextColor(getResources().getColor(R.color.app_c7_gray));
        tvCondition.setGravity(Gravity.CENTER_VERTICAL);
        tvCondition.setBackgroundResource(R.drawable.shape_solid_c1_corners_3);
        // 5 dp is converted to pixels once, then reused. The view gets 10 px-equivalent left
        // padding from padding × 2, 5 dp on the other sides, and a right margin of three times
        // that value.
        int padding = DensityUtils.dp2px(mContext, 5);
        tvCondition.setPadding(padding * 2, padding, padding, padding);
        Toolbar.MarginLayoutParams mlp = new Toolbar.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mlp.rightMargin = padding * 3;
        toolbar.addView(tvCondition, mlp);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        /* 列表滑到最顶部时的回调处理 */
        if (mCancelable != null) {
            // Cancels the previous request so a late response cannot land in the list being reset.
            mCancelable.cancel();
            mCancelable = null;
        }
        // Reset before requesting because the callbacks compare mPage with 0 to choose between
        // replacing and appending.
        mPage = 0;
        mCancelable = mCallback.refresh(tvCondition.getText().toString(), 0);
    }

    /**
     * mPage is incremented before the request, so after page 0 the first pull-up asks for page 1.
     * The error handlers step it back if that page fails.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        /* 列表滑到最底部时的回调处理 */
        mCancelable = mCallback.refresh(tvCondition.getText().toString(), ++mPage);
    }

    /**
     * The position is handed to the wrapper, which reads the item from its own adapter.
     */
    @Event(type = AdapterView.OnItemClickListener.class, value = R.id.gridview)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        /* 点击item是跳转到mCallback实现的具体activity中 */
        mCallback.onItemClick(position, id);
    }

    @Event(R.id.search)
    private void onSearchClick(View v) {
        // Tapping the keyword does not edit it here. It returns RESULT_OK to the caller and closes
        // this screen.
        setResult(RESULT_OK);
        finish();
    }

    @Event(value = R.id.tv_reset)
    private void onResetLocation(View v) {
        // The chosen location comes back through onActivityResult under REQUEST_LOCATION.
        startActivityForResult(new Intent(mContext, LocationActivity.class), REQUEST_LOCATION);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_LOCATION:
                // Only a successful result re-reads the location label; the result list is not
                // reloaded here.
                if (resultCode == RESULT_OK) {
                    initLocationInfo();
                }
                break;
        }
        // Every request code still reaches the superclass after the local handling.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Called by the option popups and the team radio group when a filter changes. It passes a
     * delay argument of 100 to doPullRefreshing, instead of the 0 used in init.
     */
    @Override
    public void onRefresh(Bundle args) {
        /* 取消当前请求并重新刷新列表 */
        if (mCancelable != null) {
            mCancelable.cancel();
            mCancelable = null;
        }
        mRefreshView.doPullRefreshing(true, 100);
    }

    @Override
    protected void onDestroy() {
        // Cancels any request still running so its callbacks do not touch views of a destroyed
        // activity.
        if (mCancelable != null) {
            mCancelable.cancel();
            mCancelable = null;
        }
        super.onDestroy();
    }

    /**
     * 包裹类的回调接口
     */
    interface ViewWrapCallBack {
        /**
         * 获取每行列数
         */
        int getColumNum();

        /**
         * 获取adapter
         */
        QuickAdapter getAdapter();

        /**
         * 刷新列表
         */
        Callback.Cancelable refresh(String key, int pageNum);

        /**
         * 列表项点击事件
         *
         * @param id 点击的item的id
         */
        void onItemClick(int position, long id);
    }

    /**
     * view包裹类，处理增加限制选项的view
     */
    class OptionWrapCallBack implements ViewWrapCallBack {
        /**
         * 区域listAdapter
         */
        protected QuickAdapter<CountyEntity> countyAdapter;
        /**
         * 商圈listAdapter
         */
        protected QuickAdapter<CirclesEntity> circleAdapter;
        /**
         * 排序listAdapter
         */
        protected QuickAdapter<String> sortAdapter;
        protected Context context;
        /**
         * 请求方的回调接口
         */
        protected RefreshCallBack refreshCallBack;
        /**
         * 当前的区域选项
         */
        protected int countyIndex = 0;
        /**
         * 当前的商圈选项
         */
        protected int circleIndex = 0;
        /**
         * 当前排序选项
         */
        protected int sortIndex = 0;
        /**
         * One popup anchored on optionContainer serves all three option lists. Its list view's
         * checked state drives how the three adapters below draw each row.
         */
        protected SingleChoicePopWindowHelper popupHelper;
        @ViewInject(R.id.tv_option1)
        private CheckedTextView option1View;
        @ViewInject(R.id.tv_option2)
        private CheckedTextView option2View;
        @ViewInject(R.id.tv_option3)
        private CheckedTextView option3View;
        @ViewInject(R.id.ll_option_container)
        private View optionContainer;

        public OptionWrapCallBack(RefreshCallBack refreshCallBack, View view, Context context) {
            this.context = context;
            this.refreshCallBack = refreshCallBack;
            ViewHelper.inject(this, view);
            /* 设置适用的控件 */
            optionContainer.setVisibility(View.VISIBLE);

            /* 选项选择popWindow */
            popupHelper = new SingleChoicePopWindowHelper(context, optionContainer);

            /* 设置options控件提供的数据 */
            countyAdapter = new QuickAdapter<CountyEntity>(context, R.layout.gridview_item_textview) {
                @Override
                protected void convert(AdapterViewHolder holder, CountyEntity item) {
                    holder.setText(R.id.tv_city_display, item.getCountyname());
                    // The highlight follows the row the popup's list currently marks checked, not
                    // countyIndex. Checked rows get the c9 stroke background and all others the c7
                    // one.
                    boolean checked = popupHelper.getContentView().isItemChecked(holder.getPosition());
                    holder.setChecked(R.id.tv_city_display, checked);
                    if (checked) {
                        holder.setBackgroundRes(R.id.container, R.drawable.shape_solid_tr_stroke_c9_w1_corners_5_padding_h1_v8);
                    } else {
                        holder.setBackgroundRes(R.id.container, R.drawable.shape_solid_tr_stroke_c7_w1_corners_5_padding_h1_v8);
                    }
                }
            };
            // Circle rows are drawn exactly like county rows, using the circle name.
            circleAdapter = new QuickAdapter<CirclesEntity>(context, R.layout.gridview_item_textview) {
                @Override
                protected void convert(AdapterViewHolder holder, CirclesEntity item) {
                    holder.setText(R.id.tv_city_display, item.getCirclename());
                    boolean checked = popupHelper.getContentView().isItemChecked(holder.getPosition());
                    holder.setChecked(R.id.tv_city_display, checked);
                    if (checked) {
                        holder.setBackgroundRes(R.id.container, R.drawable.shape_solid_tr_stroke_c9_w1_corners_5_padding_h1_v8);
                    } else {
                        holder.setBackgroundRes(R.id.container, R.drawable.shape_solid_tr_stroke_c7_w1_corners_5_padding_h1_v8);
                    }
                }
            };
            // Sort rows use the plain string as their label, with the same checked styling.
            sortAdapter = new QuickAdapter<String>(context, R.layout.gridview_item_textview) {
                @Override
                protected void convert(AdapterViewHolder holder, String sort) {
                    holder.setText(R.id.tv_city_display, sort);
                    boolean checked = popupHelper.getContentView().isItemChecked(holder.getPosition());
                    holder.setChecked(R.id.tv_city_display, checked);
                    if (checked) {
                        holder.setBackgroundRes(R.id.container, R.drawable.shape_solid_tr_stroke_c9_w1_corners_5_padding_h1_v8);
                    } else {
                        holder.setBackgroundRes(R.id.container, R.drawable.shape_solid_tr_stroke_c7_w1_corners_5_padding_h1_v8);
                    }
                }
            };
        }

        @Override
        public int getColumNum() {
            return 1;
        }

        @Override
        public QuickAdapter getAdapter() {
            return null;
        }

        @Override
        public Callback.Cancelable refresh(String key, int pageNum) {
            return null;
        }

        @Override
        public void onItemClick(int position, long id) {

        }

        /**
         * 选项设置事件回调
         *
         * @param v
         */
        @Event({R.id.tv_option1, R.id.tv_option2, R.id.tv_option3})
        private void onOptionEvent(View v) {
            switch (v.getId()) {
                case R.id.tv_option1:
                    // The county list is built once, on first open. It holds "全部" with an empty id
                    // at index 0, then the current city's counties, then "外地" with id "0" last. A
                    // city with 5 counties therefore gives 7 rows.
                    if (countyAdapter.isEmpty()) {
                        countyAdapter.add(new CountyEntity("", "全部"));

                        CityEntity city = HuhaApp.getmApp().getCurrentCity();
                        if (city != null) {
                            countyAdapter.addAll(city.getCountys());
                        } else {
                            // Without a current city the no-city dialog opens and the popup is not
                            // shown.
                            AppHelper.openNoCityDialog(SearchDetailActivity.this);
                            break;
                        }

                        countyAdapter.add(new CountyEntity("0", "外地"));
                    }
                    showOptionPopup(1);
                    break;
                case R.id.tv_option2:
                    // Circles are fetched only while the adapter is empty. In that case
                    // loadCircles opens the popup itself when the request finishes; once filled,
                    // the popup is shown directly.
                    if (circleAdapter.isEmpty()) {
                        CityEntity locationCity = HuhaApp.getmApp().getCurrentCity();
                        if (locationCity != null) {
                            loadCircles(locationCity.getCityid());
                        } else {
                            AppHelper.openNoCityDialog(SearchDetailActivity.this);
                        }
                    } else {
                        showOptionPopup(2);
                    }
                    break;
                case R.id.tv_option3:
                    // ProductWrapCallBack fills sortAdapter in its constructor. For product search
                    // these two entries are therefore never added, and its own two are shown
                    // instead.
                    if (sortAdapter.isEmpty()) {
                        sortAdapter.add("最近更新");
                        sortAdapter.add("优惠活动");
                    }
                    showOptionPopup(3);
                    break;
            }

        }

        /**
         * 显示选择框
         */
        protected void showOptionPopup(int type) {
            // Passes the stored index as the preselected row. Each selection callback saves the
            // new index, updates the option's label and checked state, and asks the activity to
            // reload through onRefresh.
            switch (type) {
                case 1:
                    popupHelper.show(countyAdapter, countyIndex, new SingleChoicePopWindowHelper.OnItemClickCallBack<CountyEntity>() {
                        @Override
                        public void onItemClick(int position, CountyEntity county) {
                            countyIndex = position;
                            // Index 0 is the "全部" row. Choosing it restores the default "区域" label
                            // and unchecks the option view; any other row shows the county name.
                            if (countyIndex == 0) {
                                option1View.setText("区域");
                                option1View.setChecked(false);
                            } else {
                                option1View.setChecked(true);
                                option1View.setText(county.getCountyname());
                            }
                            refreshCallBack.onRefresh(null);
                        }
                    });
                    break;
                case 2:
                    popupHelper.show(circleAdapter, circleIndex, new SingleChoicePopWindowHelper.OnItemClickCallBack<CirclesEntity>() {
                        @Override
                        public void onItemClick(int position, CirclesEntity circle) {
                            circleIndex = position;
                            // Same rule for circles: index 0 restores "商圈" and unchecks, other
                            // rows show the circle name.
                            if (circleIndex == 0) {
                                option2View.setChecked(false);
                                option2View.setText("商圈");
                            } else {
                                option2View.setChecked(true);
                                option2View.setText(circle.getCirclename());
                            }
                            refreshCallBack.onRefresh(null);
                        }
                    });
                    break;
                case 3:
                    popupHelper.show(sortAdapter, sortIndex, new SingleChoicePopWindowHelper.OnItemClickCallBack<String>() {
                        @Override
                        public void onItemClick(int position, String sortName) {
                            // The sort list has no neutral row, so every choice checks the view
                            // and shows the chosen name.
                            sortIndex = position;
                            option3View.setChecked(true);
                            option3View.setText(sortName);
                            refreshCallBack.onRefresh(null);
                        }
                    });
                    break;
            }
        }

        /**
         * 从服务器获取相应的商圈列表
         */
        private void loadCircles(String residentCity) {
            // showProgressDialog belongs to the enclosing activity. "全部" with an empty id is added
            // before the request, so it stays first and is present even when loading fails.
            showProgressDialog();
            circleAdapter.add(new CirclesEntity("", "全部"));
            HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(AppHelper.buildUrl("v1/app/circles"));
            params.addBodyParameter("cityid", residentCity);
            // The city id is sent as "cityid", and returned circles are appended after "全部".
            HttpHelper.post(params, new Callback.CommonCallback<BaseType<ArrayList<CirclesEntity>>>() {
                @Override
                public void onSuccess(BaseType<ArrayList<CirclesEntity>> result) {
                    ArrayList<CirclesEntity> circles = result.getObject();
                    circleAdapter.addAll(circles);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ToastUtils.show(context, "加载商圈列表失败了~");
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                }

                @Override
                public void onFinished() {
                    // onFinished runs on success and on failure, so the popup opens either way.
                    // After a failure it holds only "全部".
                    dismissProgressDialog();
                    showOptionPopup(2);
                }
            });
        }
    }

    /**
     * 产品搜索
     */
    class ProductWrapCallBack extends OptionWrapCallBack {

        /**
         * Rows are bound by casting the convert view to MerchantDetailProductLayout, so the item
         * layout must inflate to that class.
         */
        protected QuickAdapter<ProductEntity> productAdapter;
        /**
         * Same view id as the base class's private optionContainer, which this subclass cannot
         * see. It is filled by the inject call in the base constructor, which runs with this
         * object.
         */
        @ViewInject(R.id.ll_option_container)
        private View optionContainer2;

        /**
         * table容器的初始化
         *
         * @param refreshCallBack 主窗体回调
         */
        public ProductWrapCallBack(RefreshCallBack refreshCallBack, View view, Context context) {
            // The base constructor shows the option bar and creates the option adapters; this
            // constructor then hides the bar again.
            super(refreshCallBack, view, context);
            //隐藏options
            optionContainer2.setVisibility(View.GONE);
            productAdapter = new QuickAdapter<ProductEntity>(context, R.layout.layout_item_merchant_detail_product) {
                @Override
                protected void convert(AdapterViewHolder holder, ProductEntity item) {
                    ((MerchantDetailProductLayout) holder.getConvertView()).setData(item);
                }
            };
            // Filling sortAdapter here stops onOptionEvent from adding the base sort entries.
            sortAdapter.add("最近更新");
            sortAdapter.add("正在聚团");
        }

        @Override
        public int getColumNum() {
            // Products are shown two per row.
            return 2;
        }

        @Override
        public QuickAdapter getAdapter() {
            return productAdapter;
        }

        /**
         * Without a current city, the no-city dialog opens and the matching pull is completed at
         * once, so the indicator stops. With a city, the list is fetched through
         * repository.getProductList. The method returns null in both cases, so mCancelable stays
         * null for product search, and the subscription is handed to addSubscription.
         */
        @Override
        public org.xutils.common.Callback.Cancelable refresh(String key, final int pageNum) {
            HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(AppHelper.buildUrl("v3/app/products"));
            CityEntity city = HuhaApp.getmApp().getCurrentCity();
            if (city == null) {
                AppHelper.openNoCityDialog(SearchDetailActivity.this);
                if (pageNum == 0) {
                    mRefreshView.onPullDownRefreshComplete();
                } else {
                    mRefreshView.onPullUpRefreshComplete();
                }
            } else {
                params.addBodyParameter("cityid", city.getCityid());
                UserEntity user = HuhaApp.getmApp().getUserEntity();
                if (!user.isGuest()) {
                    params.addBodyParameter("userid", user.getUserid());
                }
                LocationEntity location = HuhaApp.getmApp().getLocationEntity();
                String longitude;
                String latitude;
                // Coordinates are passed only when the location is valid; otherwise both are null.
                if (location.isValid()) {
                    longitude = String.valueOf(location.getLongitude());
                    latitude = String.valueOf(location.getLatitude());
                } else {
                    latitude = null;
                    longitude = null;
                }
                // Arguments in order: "1", the user id, city id, longitude, latitude, the page as
                // text, PAGE_NUM as text, null, and the keyword.
                Subscription subscription = repository.getProductList("1", user.getUserid(), city.getCityid(), longitude, latitude, String.valueOf(pageNum), String.valueOf(PAGE_NUM), null, key)
                        .subscribe(new ResultSubscriber<HotProductListDTO>(context) {
                            @Override
                            protected void onData(HotProductListDTO data) {
                                // Page 0 clears the adapter before appending, so a new search
                                // replaces the previous products; later pages append.
                                if (mPage == 0)
                                    productAdapter.clear();
                                productAdapter.addAll(data.getProducts());
                            }

                            @Override
                            protected void onResultNull() {
                                // An empty page 0 clears the list and reports that nothing was
                                // found. An empty later page only reports the end of the data.
                                if (mPage == 0) {
                                    ToastUtils.show(context, "未找到相关热门产品信息~");
                                    productAdapter.clear();
                                } else {
                                    ToastUtils.show(context, "没有更多数据了~");
                                }
                            }

                            @Override
                            protected void onFinish() {
                                // Completion uses pageNum, the page this request asked for, to
                                // finish the matching pull direction.
                                if (pageNum == 0) {
                                    mRefreshView.onPullDownRefreshComplete();
                                } else {
                                    mRefreshView.onPullUpRefreshComplete();
                                }
                                // Example: after page 1 with 18 products, 18 < (1 + 1) × 10, so no
                                // more data is reported.
                                mRefreshView.setHasMoreData(productAdapter.getCount() >= (mPage + 1) * PAGE_NUM);

                                mCancelable = null;
                            }

                            @Override
                            protected void onErrorMessage(String msg) {
                                // Steps back the page that onPullUpToRefresh advanced, so the next
                                // pull-up retries it; page 0 failures leave mPage unchanged.
                                if (pageNum > 0)
                                    mPage--;
                                ToastUtils.show(context, msg);
                            }
                        });
                addSubscription(subscription);
            }
            return null;
        }

        @Override
        public void onItemClick(int position, long id) {

            // Opens the detail screen for the tapped product, passing its id under
            // "key_product_id".
            Intent i = new Intent(context, ProductDetailActivity.class);
            i.putExtra("key_product_id", productAdapter.getItem(position).getProductid());
            context.startActivity(i);
        }


    }

    /**
     * 热点资讯
     */
    class HotInfoWrapCallBack implements ViewWrapCallBack {
        private QuickAdapter<MerchantDetail_HotInfoEntity> hotInfoAdapter;
        @ViewInject(R.id.ll_option_container)
        private View optionContainer;


        /**
         * Only the view and context are used; refreshCallBack is not stored, and the option bar is
         * hidden.
         */
        public HotInfoWrapCallBack(RefreshCallBack refreshCallBack, View view, Context context) {
            ViewHelper.inject(this, view);
            optionContainer.setVisibility(View.GONE);
            hotInfoAdapter = new QuickAdapter<MerchantDetail_HotInfoEntity>(context, R.layout.listview_item_merchant_detail_hot_info) {
                @Override
                protected void convert(AdapterViewHolder holder, MerchantDetail_HotInfoEntity item) {
                    ((MerchantDetailHotInfosLayout) holder.getConvertView()).setData(item);
                }
            };
        }

        @Override
        public int getColumNum() {
            return 1;
        }

        @Override
        public QuickAdapter getAdapter() {
            return hotInfoAdapter;
        }

        @Override
        public void onItemClick(int position, long id) {
            // Uses the activity's mContext to open the information detail, passing the info id
            // under "key_information_id".
            Intent i = new Intent(mContext, InformationDetailActivity.class);
            i.putExtra("key_information_id", hotInfoAdapter.getItem(position).getInfoid());
            mContext.startActivity(i);
        }

        @Override
        public Callback.Cancelable refresh(String key, final int pageNum) {
            // Posts to v3/app/infors. It sends cityid, userid for non-guest users, coordinates
            // when the location is valid, searchtext when the keyword is non-empty, plus page and
            // num. It returns the post's cancelable so the activity can cancel it; without a city
            // it returns null after completing the pull.
            HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(AppHelper.buildUrl("v3/app/infors"));
            CityEntity city = HuhaApp.getmApp().getCurrentCity();
            if (city == null) {
                AppHelper.openNoCityDialog(SearchDetailActivity.this);
                if (pageNum == 0) {
                    mRefreshView.onPullDownRefreshComplete();
                } else {
                    mRefreshView.onPullUpRefreshComplete();
                }
                return null;
            }
            params.addBodyParameter("cityid", city.getCityid());
            UserEntity user = HuhaApp.getmApp().getUserEntity();
            if (!user.isGuest())
                params.addBodyParameter("userid", user.getUserid());

            LocationEntity location = HuhaApp.getmApp().getLocationEntity();
            if (location.isValid()) {
                params.addBodyParameter("longitude", String.valueOf(location.getLongitude()));
                params.addBodyParameter("latitude", String.valueOf(location.getLatitude()));
            }

            if (!StringUtils.isEmpty(key)) {
                params.addBodyParameter("searchtext", key);
            }

            params.addBodyParameter("page", String.valueOf(pageNum));
            params.addBodyParameter("num", String.valueOf(PAGE_NUM));

            return HttpHelper.post(params, new Callback.CommonCallback<BaseType<MerchantDetailHotInfoDTO>>() {
                @Override
                public void onSuccess(BaseType<MerchantDetailHotInfoDTO> result) {
                    if (result != null) {
                        // A server error code is logged and shown as a generic error toast; the
                        // list is left unchanged.
                        if (result.isScError()) {
                            Logger.d("result = " + result);
                            ToastUtils.show(mContext, R.string.tips_server_error_code_600);
                        } else {
                            MerchantDetailHotInfoDTO hotInfo = result.getObject();
                            // Replace or append is chosen by mPage. Page 0 replaces the whole
                            // list, and a not-found result on it shows the no-result toast; later
                            // pages append, and not-found means no more data.
                            if (mPage == 0) {
                                if (result.isNotFound()) {
                                    ToastUtils.show(mContext, "未找到相关信息~");
                                }
                                if (hotInfo != null)
                                    hotInfoAdapter.replaceAll(hotInfo.getInfoslist());
                            } else {
                                if (result.isNotFound()) {
                                    ToastUtils.show(mContext, "没有更多数据了~");
                                }
                                if (hotInfo != null)
                                    hotInfoAdapter.addAll(hotInfo.getInfoslist());
                            }
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // onPullUpToRefresh advanced mPage before this request was sent, so stepping
                    // back lets the next pull-up ask for the same page again. A failed page 0
                    // leaves mPage at 0.
                    if (pageNum > 0)
                        mPage--;
                    ToastUtils.show(mContext, "加载数据失败了！");
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                }

                @Override
                public void onFinished() {
                    // Uses the requested page because onError may already have changed mPage, and
                    // a first-page request still has to complete the pull-down.
                    if (pageNum == 0) {
                        mRefreshView.onPullDownRefreshComplete();
                    } else {
                        mRefreshView.onPullUpRefreshComplete();
                    }
                    // Example: page 0 returning 7 items gives 7 < 10, so no more data is reported;
                    // 10 items gives 10 ≥ 10, so another page is offered.
                    mRefreshView.setHasMoreData(hotInfoAdapter.getCount() >= (mPage + 1) * PAGE_NUM);

                    mCancelable = null;
                }
            });
        }
    }

    /**
     * 聚团搜索
     */
    class TeamWrapCallBack implements ViewWrapCallBack {
        /**
         * Filter between the two team kinds. A change of selection triggers a reload through
         * onCheckedChanged.
         */
        @ViewInject(R.id.rg_menu_team)
        private RadioGroup radioGroup;
        @ViewInject(R.id.ll_option_container)
        private View optionContainer;
        private QuickAdapter<TeamEntity> teamAdapter;
        private RefreshCallBack refreshCallBack;

        /**
         * Keeps refreshCallBack for onCheckedChanged, shows the radio group and hides the option
         * bar.
         */
        public TeamWrapCallBack(RefreshCallBack refreshCallBack, View view, Context context) {
            this.refreshCallBack = refreshCallBack;
            ViewHelper.inject(this, view);
            radioGroup.setVisibility(View.VISIBLE);
            optionContainer.setVisibility(View.GONE);

            teamAdapter = new QuickAdapter<TeamEntity>(context, R.layout.listview_item_team) {
                @Override
                protected void convert(AdapterViewHolder holder, TeamEntity item) {
                    int aggTitleBGColor = R.color.app_c1_white;
                    int wordsColor = R.color.app_c6_gray;
                    // Horizontal padding is 20 design units scaled through AutoLayoutHelper;
                    // vertical padding is 1 dp.
                    int padding = AutoLayoutHelper.getInstance().scale(20, true, false);
                    holder.getConvertView().setPadding(padding, DensityUtils.dp2px(mContext, 1), padding, DensityUtils.dp2px(mContext, 1));
                    holder.getConvertView().setBackgroundResource(R.drawable.shape_solid_tr_stroke_c2_w1);
                    // In the next line, resttime is multiplied by 1000 as a long before going to
                    // the countdown view. For example, 90 becomes 90000.
                    holder.setText(R.id.tv_promoter, item.getNickname());
                    ((CountDownView) holder.getView(R.id.count_down_view)).setCountDownTime(item.getResttime() * 1000L);
                    holder.setImageUrl(R.id.riv_promoter, item.getUsericon());
                    // An aggtype equal to "聚活动" marks an activity team, and any other value a
                    // group buy. This flag picks the logo fallback and the type badge image.
                    boolean isProcess = item.getAggtype().equals("聚活动") ? true : false;
                    holder.setImageUrl(R.id.iv_team_logo, AppHelper.defaultIfEmpty(isProcess, item.getAggpicture()));
                    holder.setImageResource(R.id.iv_team_type_name, isProcess ? R.drawable.ic_ju_houdon_122_42 : R.drawable.ic_ju_tuangou_122_42);
                    holder.setText(R.id.tv_team_title, item.getAggtitle());

                    holder.setText(R.id.tv_team_publish_time, item.getBegtime());
                    // The join flag flips both badges. When set, the joined-count badge gets the
                    // stroke background with c7 text, and the limit badge gets the c6 fill with c1
                    // text showing team_attented. Otherwise the joined-count badge is filled with
                    // c1 text, and the limit badge shows the limit count in c6.
                    boolean isWillLimited = item.getIsjoin();
                    holder.setBackgroundRes(R.id.tv_attented_num, isWillLimited ? R.drawable.shape_solid_tr_stroke_c9_w1_corners_btl_5 : R.drawable.shape_solid_c9_corners_btl_5);
                    holder.setTextColorRes(R.id.tv_attented_num, isWillLimited ? R.color.app_c7_gray : aggTitleBGColor);
                    holder.setText(R.id.tv_attented_num, SearchDetailActivity.this.getString(R.string.team_attented_num, item.getJoinnum()));

                    holder.setBackgroundRes(R.id.tv_limit_num, isWillLimited ? R.drawable.shape_solid_c6_stroke_c9_w1_corners_btr_5 : R.drawable
                            .shape_solid_c1_stroke_c9_w1_corners_btr_5);
                    holder.setTextColorRes(R.id.tv_limit_num, !isWillLimited ? wordsColor : aggTitleBGColor);
                    holder.setText(R.id.tv_limit_num, isWillLimited ? SearchDetailActivity.this.getString(R.string.team_attented) : item.getLimitcount());
                }
            };
        }

        @Override
        public int getColumNum() {
            return 1;
        }

        @Override
        public QuickAdapter getAdapter() {
            return teamAdapter;
        }

        @Override
        public Callback.Cancelable refresh(String key, int pageNum) {
            // Posts to v1/app/agglomerations with the same no-city handling as the other wrappers.
            // It sends cityid, userid for non-guest users, the aggtype filter, searchtext when
            // non-empty, plus page and num, and returns the post's cancelable.
            HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(AppHelper.buildUrl("v1/app/agglomerations"));
            CityEntity city = HuhaApp.getmApp().getCurrentCity();
            if (city == null) {
                AppHelper.openNoCityDialog(SearchDetailActivity.this);
                if (pageNum == 0) {
                    mRefreshView.onPullDownRefreshComplete();
                } else {
                    mRefreshView.onPullUpRefreshComplete();
                }
                return null;
            } else {
                params.addBodyParameter("cityid", city.getCityid());
                UserEntity user = HuhaApp.getmApp().getUserEntity();
                if (!user.isGuest()) {
                    params.addBodyParameter("userid", user.getUserid());
                }
                // rb_tuangou sends aggtype "1" and rb_huodong sends "2". With neither checked, no
                // aggtype is sent.
                int teamType = radioGroup.getCheckedRadioButtonId();
                if (teamType == R.id.rb_tuangou) {
                    params.addBodyParameter("aggtype", "1");
                } else if (teamType == R.id.rb_huodong) {
                    params.addBodyParameter("aggtype", "2");
                }

                if (!StringUtils.isEmpty(key)) {
                    params.addBodyParameter("searchtext", key);
                }
                params.addBodyParameter("page", String.valueOf(pageNum));
                params.addBodyParameter("num", String.valueOf(PAGE_NUM));
                // ListCallBack still provides the error rollback and pull completion. onSuccess is
                // overridden because the payload is a TeamDTO whose list comes from getAggs, not a
                // bare list.
                return HttpHelper.post(params, new ListCallBack<BaseType<TeamDTO>>(teamAdapter) {
                    @Override
                    public void onSuccess(final BaseType<TeamDTO> result) {
                        TeamDTO teamResult = result.getObject();
                        // Page 0 replaces the team list and later pages append, with the matching
                        // not-found toast for each case.
                        if(mPage == 0) {
                            if (result.isNotFound()) {
                                ToastUtils.show(mContext, "未找到相关聚团信息~");
                            }
                            teamAdapter.replaceAll(teamResult.getAggs());
                        } else {
                            if (result.isNotFound()) {
                                ToastUtils.show(mContext, "没有更多数据了~");
                            }
                            teamAdapter.addAll(teamResult.getAggs());
                        }
                    }
                });
            }
        }

        @Override
        public void onItemClick(int position, long id) {
            // Opens the team detail, passing the tapped team's id under "key_aggid".
            Intent i = new Intent(mContext, TeamDetailActivity.class);
            i.putExtra("key_aggid", teamAdapter.getItem(position).getAggid());
            mContext.startActivity(i);
        }

        @Event(type = RadioGroup.OnCheckedChangeListener.class, value = R.id.rg_menu_team)
        private void onCheckedChanged(RadioGroup group, int checkedId) {
            // Any selection change reloads through the activity, which cancels the pending request
            // first.
            refreshCallBack.onRefresh(null);
        }

    }

    /**
     * 获取网络列表资源的Callback
     */
    abstract class ListCallBack<T> implements Callback.CommonCallback<T> {
        /**
         * The adapter this callback fills; it is typed raw so one callback class serves any item
         * type.
         */
        private QuickAdapter listAdapter;
        /**
         * Captured when the callback is created. That happens inside refresh, right after
         * onPullDownToRefresh or onPullUpToRefresh set mPage, so it equals the requested page even
         * if mPage changes before the response.
         */
        private final int requestPage = mPage;

        /**
         * @param listAdapter 需要更新的数据源
         */
        public ListCallBack(QuickAdapter<?> listAdapter) {
            this.listAdapter = listAdapter;
        }

        @Override
        public void onSuccess(final T result) {
            // Assumes the result is a BaseType whose object is a List; callers with another
            // payload shape override this method. Page 0 replaces the adapter contents and later
            // pages append.
            BaseType<?> baseEntity = ((BaseType<?>) result);
            List<?> list = (List<?>) baseEntity.getObject();
            if (mPage == 0) {
                if (baseEntity.isNotFound()) {
                    ToastUtils.show(mContext, "未找到相关信息~");
                }
                listAdapter.replaceAll(list);
            } else {
                if (baseEntity.isNotFound()) {
                    ToastUtils.show(mContext, "没有更多数据了~");
                }
                listAdapter.addAll(list);
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // Rolls back the page advanced in onPullUpToRefresh, so a failed page is requested
            // again on the next pull-up. A failure on page 0 leaves mPage at 0.
            if (requestPage > 0)
                mPage--;
            // Shown for every failed page, including page 0.
            ToastUtils.show(mContext, "加载数据失败了！");
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
        }

        @Override
        public void onFinished() {
            // Uses the page captured at creation because onError may already have changed mPage.
            // A first-page request must still complete the pull-down.
            if (requestPage == 0) {
                // Finishes the pull direction that started this request, chosen from the captured
                // page.
                mRefreshView.onPullDownRefreshComplete();
            } else {
                mRefreshView.onPullUpRefreshComplete();
            }
            // Example: requestPage 2 with mPage still 2 and 25 items gives 25 < 30, so no more
            // data is reported.
            mRefreshView.setHasMoreData(listAdapter.getCount() >= (mPage + 1) * PAGE_NUM);

            // Cleared so the next pull-down or onRefresh does not cancel a request that has
            // already finished.
            mCancelable = null;
        }
    }

}
