/*
 * Runs the home tab: a pull-to-refresh list with an inflated header (banner, navigation, notices,
 * city days, videos), an optional footer banner and a floating jump-to-top button. A
 * TabHomePresenter created in init loads the data and pushes it back through the display methods.
 * Those methods fill the header holder or the HomeListAdapter, and the adapter calls the onConvert
 * methods to bind each row. onScroll records item heights to derive a scroll offset, fades the
 * title bar with it, and starts or pauses the auto-scrolling banners. init registers with EventBus
 * and onDestroyView ends the presenter and unregisters.
 */
package com.galrania.huhacity.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.squareup.picasso.Picasso;
import com.galrania.framework.utils.CollectionUtils;
import com.galrania.framework.utils.StringUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.framework.utils.ViewUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.events.LoginStateEvent;
import com.galrania.huhacity.adapters.HomeListAdapter;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.TabFragment;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.datas.dto.IndexPicEntity;
import com.galrania.huhacity.datas.entities.AdvertisementEntity;
import com.galrania.huhacity.datas.entities.CategoryEntity;
import com.galrania.huhacity.datas.entities.CityEntity;
import com.galrania.huhacity.datas.entities_v3.ConvenienceEntity;
import com.galrania.huhacity.datas.entities.ModuleEntity;
import com.galrania.huhacity.datas.entities.MultiDataWrapEntity;
import com.galrania.huhacity.datas.entities.NoticeEntity;
import com.galrania.huhacity.datas.entities.VideoEntity;
import com.galrania.huhacity.datas.entities_v3.CityDayEntity;
import com.galrania.huhacity.datas.entities_v3.MerchantEntity;
import com.galrania.huhacity.datas.entities_v3.PublishCategoryEntity;
import com.galrania.huhacity.datas.entities_v3.YouhuiBianminEntity;
import com.galrania.huhacity.interfaces.FragManage;
import com.galrania.huhacity.interfaces.TabFragmentCallback;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.ImageOptions;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.tools.xutils.DBHelper;
import com.galrania.huhacity.ui.activity.BenefitOrConvenienceDetailActivity;
import com.galrania.huhacity.ui.activity.ChannelManageActivity;
import com.galrania.huhacity.ui.activity.LoginActivity;
import com.galrania.huhacity.ui.activity.PublishActivityV3;
import com.galrania.huhacity.ui.fragment.city.TabHomePresenter;
import com.galrania.huhacity.ui.interfaces.TabHomeContract;
import com.galrania.huhacity.widgets.DragFrameLayout;
import com.galrania.huhacity.widgets.PinnedSectionListView;
import com.galrania.huhacity.widgets.autolayout.AutoLayoutHelper;
import com.galrania.huhacity.widgets.banner.AutoScrollBannerView;
import com.galrania.huhacity.widgets.banner.BannerCallBack;
import com.galrania.huhacity.widgets.component.BenefitOrConvenienceComponent;
import com.galrania.huhacity.widgets.component.MerchantItemComponent;
import com.galrania.huhacity.widgets.component.TabHomeHeaderViewHolder;
import com.galrania.huhacity.widgets.component.TabHomeTitleBarComponent;
import com.galrania.huhacity.widgets.pullrefresh.LoadingLayout;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshBase;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;
import com.galrania.logger.LogManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.ex.DbException;

public class TabHomeFragment extends TabFragment implements
        AbsListView.OnScrollListener,
        HomeListAdapter.OnConvertCallback,
        TabHomeContract.View,PullToRefreshBase.OnLoadViewVisibleListener,
        PullToRefreshBase.OnRefreshListener<ListView> {
    /**
     * Extra pixels added to the system touch slop in the banner touch listener; a vertical move
     * must beat slop plus this between two move events to give pull-to-refresh back.
     */
    static final int TouchSlopOffset = 25;

    @Bind(R.id.component_home_title_bar)
    TabHomeTitleBarComponent mTitleBarComponent;

    @Bind(R.id.refresh_view_listview)
    PullToRefreshListView mRefreshView;
    @Bind(R.id.fab_jump_to_top)
    ImageView mFloatButton;
    @Bind(R.id.not_login_view)
    View mNotLoginView;
    private TabHomeHeaderViewHolder mHeaderHolder;
    private AutoScrollBannerView<AdvertisementEntity> mFooterBanner;
    private HomeListAdapter mAdapter;
    /**
     * All three are inflated in initView before initRefreshView uses them. vFooter starts detached
     * and is attached or detached later by addFooterView and removeFooterView.
     */
    private View vHeader, vFooter, customView;


    private TabHomeContract.Presenter mTabHomePresenter;//presenter 实例
    private TabHomeContract.ViewClickListener mClickListener;//view中的控件点击事件


    @Bind(R.id.publish_view)
    ImageView publishView;

    /**
     * Keyed by adapter position and filled in onScroll with the height and top of whichever child
     * was first visible; positions never seen as first visible have no entry and count as zero in
     * getScrollY.
     */
    private SparseArray<ListItemRecord> recordSp = new SparseArray<>(0);
    /**
     * Last firstVisibleItem seen by onScroll; getScrollY sums the recorded heights below this
     * position.
     */
    private int mCurrentfirstVisibleItem = 0;

    @Bind(R.id.drag_frame_layout)
    DragFrameLayout viewDragFrameLayout;

    /**
     * Factory that attaches the given bundle as fragment arguments before the fragment is added.
     */
    public static TabFragment getInstance(Bundle bundle){
        TabFragment fragment = new TabHomeFragment();//new instance
        fragment.setArguments(bundle);//set arguments
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.frag_tab_home;
    }

    @Override
    protected void init(View rootView, Bundle savedInstanceState) {
        // The presenter must exist first: the click listener is fetched from it and start runs
        // only after the views are built.
        mTabHomePresenter = new TabHomePresenter(this, repository);
        // The publish image is resized to the scaled equivalent of a 168 by 88 design size.
        int scaleWidth = AutoLayoutHelper.getInstance().scale(168, true, true);
        int scaleHeight = AutoLayoutHelper.getInstance().scale(88, true, true);
        ViewGroup.LayoutParams layoutParams = publishView.getLayoutParams();
        layoutParams.width = scaleWidth;
        layoutParams.height = scaleHeight;
        publishView.setLayoutParams(layoutParams);
        // Fetched before initView because the header holder is handed this listener there; a later
        // fetch would give it null.
        mClickListener = mTabHomePresenter.getViewClickListener();
        // initView inflates vHeader, vFooter and customView, which initRefreshView adds to the
        // list and passes to the adapter, so this order cannot be swapped.
        initView();
        initFloatAction();
        initRefreshView();
        // Started last so that display callbacks find mHeaderHolder, mAdapter and the footer
        // banner already created.
        mTabHomePresenter.start();
        // Tapping the draggable publish button opens the publish screen; dropping it on either
        // side swaps the image to the matching left or right version.
        viewDragFrameLayout.setDragImageListener(new DragFrameLayout.DragImageClickListener() {
            @Override
            public void onClick() {
                startActivity(new Intent(mContext, PublishActivityV3.class));
            }
            @Override
            public void gotoLeft() {
                publishView.setImageResource(R.drawable.ic_home_publish_left);
            }
            @Override
            public void gotoRight() {
                publishView.setImageResource(R.drawable.ic_home_publish_right);
            }
        });
        // Registration pairs with the unregister in onDestroyView; while registered, onSubscribe
        // receives LoginStateEvent posts.
        EventBus.getDefault().register(this);

        mTitleBarComponent.setCallback(new TabHomeTitleBarComponent.ClickCallback() {
            @Override
            public void onCityClick() {
                mClickListener.goToCityChoiceView(mContext);
            }

            @Override
            public void onMenuClick() {
                // Guests are sent to the login view instead of channel management.
                if (HuhaApp.get(mContext).getUserEntity().isGuest()) {
                    mClickListener.showLoginView();
                } else {
                    mContext.startActivity(new Intent(mContext, ChannelManageActivity.class));
                }
            }
        });
    }

    /**
     * Wires the pull-to-refresh list: this fragment handles refresh, scroll and loading-view
     * events, and the adapter reports row binding back through the OnConvertCallback methods.
     */
    private void initRefreshView() {
        mRefreshView.setAutoScrollLoadEnabled(true);
//当拉到底部时，自动加载更多
        mRefreshView.setOnRefreshListener(this);
        // getRefreshableView is cast to PinnedSectionListView, so the refresh view must wrap that
        // list type.
        PinnedSectionListView listView = (PinnedSectionListView) mRefreshView.getRefreshableView();
//设置listview的相关属性
        listView.addHeaderView(vHeader, null, false);
        listView.addFooterView(vFooter, null, false);
        // The footer is added and removed before setAdapter, so it starts detached until the
        // presenter calls addFooterView. Older Android releases only accept header or footer
        // additions made before setAdapter.
        listView.removeFooterView(vFooter);
//添加listViiew的header和footer
        listView.setDividerHeight(0);
        listView.setShadowVisible(false);
//设置item的属性
        mRefreshView.setOnScrollListener(this);
//监听listVie的滑动
        mRefreshView.setLoadViewVisibleListener(this);
//监听刷新view的移动
        mAdapter = new HomeListAdapter(mContext, customView);
//实例化adapter
        mAdapter.setOnConvertCallback(this);
//设置回调
        listView.setAdapter(mAdapter);
//为listview设置适配器
    }

    /**
     * Moves the jump-to-top button out of its inflated parent into the FrameLayout that directly
     * holds the list, pinned bottom-end with scaled margins, and hides it until
     * onScrollStateChanged shows it.
     */
    private void initFloatAction() {
        mFloatButton.setVisibility(View.GONE);
        ViewGroup viewParent = (ViewGroup) mFloatButton.getParent();
        if (viewParent != null) {
            // A view can have only one parent, so it must be removed before addView or addView
            // throws.
            viewParent.removeView(mFloatButton);
        }
        mRefreshView.getParent();
        // The list's parent is cast to FrameLayout; a different container would throw
        // ClassCastException here.
        FrameLayout listParent = (FrameLayout) mRefreshView.getRefreshableView().getParent();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(AutoLayoutHelper.getInstance().scale(72,
                false, true), ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.END;
        params.bottomMargin = AutoLayoutHelper.getInstance().scale(16, false, true);
        params.rightMargin = AutoLayoutHelper.getInstance().scale(30, true, true);
        listParent.addView(mFloatButton, params);
    }

    /**
     * 初始化header、footer等布局
     */
    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated without a parent; the list and the holder attach them later.
        vHeader = inflater.inflate(R.layout.layout_tab_home_header, null);
        vFooter = inflater.inflate(R.layout.layout_tab_home_footer, null);
        mFooterBanner = (AutoScrollBannerView<AdvertisementEntity>) vFooter.findViewById(R.id.banner_view);
        customView = inflater.inflate(R.layout.layout_tab_home_custom, null);
//初始化header，footer各控件
        mHeaderHolder = new TabHomeHeaderViewHolder(getActivity(), vHeader);
        mHeaderHolder.setViewClickListener(mClickListener);

        // Used on the navigation and city-day areas: any move disables pull refresh and pull load
        // so in-area swipes don't drag the list. Up or cancel restores the values captured at
        // down. Returning false leaves the event to the touched view.
        View.OnTouchListener touchListener = new View.OnTouchListener() {
            // These initial values are used only if up or cancel arrives without a preceding down;
            // each down overwrites them.
            boolean pullRefreshEnabled = mRefreshView.isPullRefreshEnabled();
            boolean pullLoadEnabled = mRefreshView.isPullLoadEnabled();

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Log.e("nTouch", "onTouch " + motionEvent.getAction());
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        pullRefreshEnabled = mRefreshView.isPullRefreshEnabled();
                        pullLoadEnabled = mRefreshView.isPullLoadEnabled();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mRefreshView.setPullRefreshEnabled(pullRefreshEnabled);
                        mRefreshView.setPullLoadEnabled(pullLoadEnabled);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mRefreshView.setPullRefreshEnabled(false);
                        mRefreshView.setPullLoadEnabled(false);
                        break;
                }
                return false;
            }
        };

        mHeaderHolder.setNavigationTouchListener(touchListener);
        mHeaderHolder.setCityDayTouchListener(touchListener);

        // Banner version of the touch handling: it decides by direction per move event. A mostly
        // horizontal move disables pulling, while a vertical move larger than touch slop plus
        // TouchSlopOffset restores the states saved at down. Smaller vertical moves leave the
        // current state.
        View.OnTouchListener bannerTouchListener = new View
                .OnTouchListener() {
            float lastX;
            float lastY;
            boolean pullRefreshEnabled = mRefreshView.isPullRefreshEnabled();
            boolean pullLoadEnabled = mRefreshView.isPullLoadEnabled();

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        pullRefreshEnabled = mRefreshView.isPullRefreshEnabled();
                        pullLoadEnabled = mRefreshView.isPullLoadEnabled();
//记录上拉下拉的状态
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mRefreshView.setPullRefreshEnabled(pullRefreshEnabled);
                        mRefreshView.setPullLoadEnabled(pullLoadEnabled);
//恢复上拉下拉
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float x = motionEvent.getX();
                        float y = motionEvent.getY();
//获取move时的x，y坐标。
                        if (lastX == 0 || lastY == 0) {
                            lastX = x;
                            lastY = y;
                        }
//初始化Touch的x，y坐标，
                        if (Math.abs(x - lastX) >= Math.abs(y - lastY)) {
//abs()绝对值函数
//获取x、y坐标的绝对值，x坐标绝对值较大，向X轴滑动
                            mRefreshView.setPullRefreshEnabled(false);
                            mRefreshView.setPullLoadEnabled(false);
//不能向Y轴滑动 ，禁止上拉刷新
                        } else {
                            if (ViewConfiguration.get(mContext).getScaledTouchSlop() + TouchSlopOffset < Math
                                    .abs(y - lastY)) {
                                // getScaledTouchSlop     获得能够进行手势滑动（比如滚动）的距离
//移动距离超出 minTouchSlop + 偏移值，则恢复下拉上拉。
//当在纵坐标上超出系统所能识别的滑动距离，则恢复下拉上拉

                                mRefreshView.setPullRefreshEnabled(pullRefreshEnabled);
                                mRefreshView.setPullLoadEnabled(pullLoadEnabled);
//能够y上拉下拉
                            }
                        }
                        // The baseline moves every event, so deltas are per move step, not
                        // measured from the down point.
                        lastX = x;
                        lastY = y;
//将x、y坐标传入
                        break;
                }
                return false;
            }
        };

        mHeaderHolder.setBannerTouchListener(bannerTouchListener);

        // simpleClickListener is a field initializer, so it is already set when init calls this.
        ViewUtils.setClickListener(customView.findViewById(R.id.merchant_enter), simpleClickListener);
        ViewUtils.setClickListener(customView.findViewById(R.id.business_enter), simpleClickListener);
    }


    /**
     * Acts only once scrolling stops: list position 0 is the header, so any later first visible
     * position shows the button and returning to the header hides it. isShown avoids repeating a
     * visibility change already in effect.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            if (mRefreshView.getRefreshableView().getFirstVisiblePosition() > 0) {
//获取view首个可见位置
                if (!mFloatButton.isShown()) {
//如果悬浮按钮不可视
                    mFloatButton.setVisibility(View.VISIBLE);
//显示悬浮按钮
                }
            } else {
//获取首个可见位置为第一项
                if (mFloatButton.isShown()) {
                    mFloatButton.setVisibility(View.GONE);
//不为可见状态，即不显示
                }
            }
        }
    }

    /**
     * Runs on every scroll step and does four things: it drives the header animations, drives the
     * footer banner, records the first visible child's geometry and recolours the title bar from
     * the derived offset.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Position 0 is the header, so its banner and notice ticker run only while the header is
        // at least partly on screen and pause otherwise.
        if (firstVisibleItem == 0) {//若当前View的第一个位置为0
            if (!mHeaderHolder.getBannerCycleView().isRunning()) {//Banner未在自动滚动
                mHeaderHolder.getBannerCycleView().startAutoScroll();//开始自动滚动
            }
            if (!mHeaderHolder.getNoticeView().isRunning()) {//NoticeView未在滚动
                mHeaderHolder.getNoticeView().start();//开始滚动
            }
        } else {//若当前view的第一个索引不为0
            if (mHeaderHolder.getBannerCycleView().isRunning()) {
//暂停Banner
                mHeaderHolder.getBannerCycleView().pauseAutoScroll();
            }
            if (mHeaderHolder.getNoticeView().isRunning()) {
                mHeaderHolder.getNoticeView().stop();
            }
        }

        // The footer banner scrolls only when the presenter reports page 6 and the last item is
        // visible; any other scroll pauses it.
        if (mTabHomePresenter.getCurrentRequestPage() == 6 && firstVisibleItem + visibleItemCount == totalItemCount) {//当前请求页为6且已滑到列表底部
            if (!mFooterBanner.isRunning()) {
                mFooterBanner.startAutoScroll();
            }
        } else {
            if (mFooterBanner.isRunning()) {//mFooterBanner run
                mFooterBanner.pauseAutoScroll();//暂停Banner
            }
        }

        mCurrentfirstVisibleItem = firstVisibleItem;
        // getChildAt(0) is the first visible child, so its height and top belong under
        // firstVisibleItem; it is null when the list has no children yet.
        View firstVisibleItemView = view.getChildAt(0);
        if (firstVisibleItemView != null) {
            ListItemRecord recordItem = recordSp.get(firstVisibleItem);
            if (recordItem == null) {//recorditem isnull
                recordItem = new ListItemRecord();
            }
            recordItem.height = firstVisibleItemView.getHeight();
            recordItem.top = firstVisibleItemView.getTop();
            // append on an existing key replaces the entry, so each position keeps only its latest
            // measurement.
            recordSp.append(firstVisibleItem, recordItem);
        }

        int bannerHeight = mHeaderHolder.getBannerCycleView().getHeight();//baner height
        int titleBarHeight = mTitleBarComponent.getHeight();//title bar height

        // At or past banner height minus title bar height the bar is fully opaque. Below that and
        // above zero its alpha rises linearly. With banner 400 and bar 100, an offset of 150 gives
        // 150 * 255 / 300 = 127.
        if (getScrollY() >= bannerHeight - titleBarHeight){
            mTitleBarComponent.setBackgroundColor(getResources().getColor(R.color.color_app_primary));//This is titlecomponent's background color,
            mTitleBarComponent.setTransparentResource(false);//不透明资源
        } else if (getScrollY() > 0) {
            // This branch runs only when banner height exceeds bar height, since otherwise any
            // offset of zero or more already took the first branch, so the divisor is positive and
            // alpha stays between 1 and 254.
            int alpha = (int) (getScrollY() * 255 * 1.0f / (bannerHeight - titleBarHeight));
            mTitleBarComponent.setBackgroundColor(Color.argb(alpha, 234, 45, 35));//The arguments are: alpha, red, green, and blue.
            mTitleBarComponent.setTransparentResource(true);
        } else {
            mTitleBarComponent.setBackgroundColor(getResources().getColor(R.color.transparent));
            mTitleBarComponent.setTransparentResource(true);
        }
    }

    /**
     * Estimates the list's vertical scroll offset, which ListView doesn't expose, from the records
     * kept by onScroll. Example: heights 500 and 120 at positions 0 and 1, with position 2 first
     * visible at top -30, give 620 - (-30) = 650.
     */
    private int getScrollY() {
        int height = 0;
        for (int i = 0; i < mCurrentfirstVisibleItem; i++) {
            ListItemRecord recordItem = recordSp.get(i);
            if (recordItem != null) {
                height += recordItem.height;
            }
        }

        ListItemRecord recordNow = recordSp.get(mCurrentfirstVisibleItem);
        // A missing record counts as top 0, so the result is just the summed heights.
        if (recordNow == null) {
            recordNow = new ListItemRecord();
        }
        return height - recordNow.top;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 21 returns the chosen city's id under "city_id". The city is looked up
            // in the local database; on a DbException it is logged and the entity stays null, so
            // the current city and list are left unchanged.
            case 21://城市选择
                if (resultCode == Activity.RESULT_OK) {
                    String cityId = data.getStringExtra("city_id");
                    CityEntity entity = null;
                    try {
                        entity = CityEntity.query(DBHelper.getInstance(), cityId);
                    } catch (DbException e) {
                        LogManager.getLogger().error(e);
                    }
                    if (entity != null){
                        HuhaApp.getmApp().setCurrentCity(entity);
                        // Only a city found in the database switches the app's current city and
                        // reloads the first page.
                        mTabHomePresenter.refreshFirstPage(true);
                    }
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }


    @Override
    public void displayLastRefreshTime(String result) {
        mRefreshView.getHeaderLoadingLayout().setLastUpdatedLabel(result);//setlabel
    }

    @Override
    public void removeFooterView() {
        mRefreshView.getRefreshableView().removeFooterView(vFooter);
    }

    @Override
    public void setAutoScrollLoadEnable(boolean enable) {
        mRefreshView.setAutoScrollLoadEnabled(enable);//是否滑到底部自动加载
    }

    @Override
    public void setHasMoreData(boolean hasMore) {
        mRefreshView.setHasMoreData(hasMore);
    }

    /**
     * Also shows the title bar again, which onLoadViewVisibleChange hides while the pull-down
     * header is visible.
     */
    @Override
    public void completePullDownRefresh() {
        mRefreshView.onPullDownRefreshComplete();
        mTitleBarComponent.setVisibility(View.VISIBLE);
    }

    @Override
    public void completePullUpRefresh() {
        mRefreshView.onPullUpRefreshComplete();
    }

    @Override
    public void addFooterView() {
        mRefreshView.getRefreshableView().addFooterView(vFooter, null, false);
    }

    @Override
    public void displayError() {
        ToastUtils.show(mContext, "加载数据失败了~");
    }

    @Override
    public TabFragmentCallback getCallback() {
        return getActivityCallback();//获取activity回调
    }

    /**
     * Returns null when the activity callback doesn't implement FragManage, so callers must check
     * for null.
     */
    @Override
    public FragManage getFragmentManage() {
        TabFragmentCallback callback = getActivityCallback();
        if (callback instanceof FragManage) {
            return (FragManage) callback;
        }
        return null;
    }

    /**
     * Pull-down reloads the first page; pull-up, or the auto-load set up in initRefreshView, asks
     * the presenter for the next page.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        mTabHomePresenter.refreshFirstPage(true);//向下拉
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        mTabHomePresenter.loadMoreData();
    }

    @OnItemClick(R.id.refresh_view)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView positions include the header, so the header count is subtracted to index the
        // adapter. With one header, a tap at position 3 reads adapter item 2.
        int offset = mRefreshView.getRefreshableView().getHeaderViewsCount();//获取headerview的数量
        MultiDataWrapEntity entity = mAdapter.getItem(position - offset);//获取adapter中数据的位置，实际获取item的位置-headerview数
        switch (entity.mType) {
            case HomeListAdapter.TYPE_CONVENIENCE: {
                ConvenienceEntity convenienceEntity = (ConvenienceEntity) entity.mArg;
                mClickListener.convenienceClick(mContext, convenienceEntity);
                break;
            }
            case HomeListAdapter.TYPE_MERCHANT: {
                MerchantEntity merchantEntity = (MerchantEntity) entity.mArg;
                mClickListener.merchantClick(mContext, merchantEntity);
                break;
            }
            // For a "more" row, mArg holds the section type as an Integer. Benefit and convenience
            // sections open their list screens; any other section asks the activity callback to
            // switch to tab 1, and nothing happens when that callback is null.
            case HomeListAdapter.TYPE_MORE://更多
            {
                int arg = (Integer) entity.mArg;
                if (arg == HomeListAdapter.TYPE_YOUHUI) {
                    mClickListener.gotoBenefitListView(mContext);
                } else if (arg == HomeListAdapter.TYPE_CONVENIENCE) {
                    mClickListener.gotoConveniencesListView(mContext);
                } else {
                    if (mActivityCallBack != null) {
                        mActivityCallBack.switchToOther(1, null);
                    }
                }
                break;
            }

            default:
                break;
        }
    }

    /**
     * The click listener is attached before the image load starts. The image is bound with a
     * loading placeholder, a failure image, disk caching, high priority and no circle crop.
     */
    @Override
    public void onConvertSingle(AdapterViewHolder viewHolder, AdvertisementEntity entity, int position) {
        ViewUtils.setClickListener(viewHolder.getView(R.id.iv_ad), new AdClickListener(entity));//set
        ImageOptions option = new ImageOptions.Builder().setLoadingResId(R.drawable.ic_bitmap_load_default).setFailResId
                (R.drawable.ic_bitmap_load_fail).setDiskCache(true).setPriority(ImageOptions.Priority.HIGH).setCircle
                (false).build();
        BitmapHelper.bind(((ImageView) viewHolder.getView(R.id.iv_ad)), entity.getAdsimage(),
                option);
    }

    /**
     * A double-ad row shows two slots and either entity may be null. A null slot is made INVISIBLE
     * so it keeps its width, and its drawable is cleared so a recycled row doesn't show the
     * previous image.
     */
    @Override
    public void onConvertDouble(AdapterViewHolder viewHolder, AdvertisementEntity entity1, AdvertisementEntity entity2,
                                int position) {
        // A listener is attached even for a null entity, but an INVISIBLE view receives no taps.
        ViewUtils.setClickListener(viewHolder.getView(R.id.iv_ad1), new AdClickListener(entity1));
        if (entity1 != null) {
            viewHolder.setVisibility(R.id.iv_ad1, View.VISIBLE);
            viewHolder.setImageUrl(R.id.iv_ad1, entity1.getAdsimage());
        } else {
            viewHolder.setVisibility(R.id.iv_ad1, View.INVISIBLE);
            viewHolder.setImageDrawable(R.id.iv_ad1, null);
        }
        ViewUtils.setClickListener(viewHolder.getView(R.id.iv_ad2), new AdClickListener(entity2));
        if (entity2 != null) {
            viewHolder.setVisibility(R.id.iv_ad2, View.VISIBLE);
            viewHolder.setImageUrl(R.id.iv_ad2, entity2.getAdsimage());
        } else {
            viewHolder.setVisibility(R.id.iv_ad2, View.INVISIBLE);
            viewHolder.setImageDrawable(R.id.iv_ad2, null);
        }
    }

    /**
     * Recycled rows get a fresh listener each bind so taps open the current entity. The detail
     * screen gets the discount id plus type 1 for benefits; the convenience version below sends 2.
     */
    @Override
    public void onConvertYouHui(AdapterViewHolder viewHolder, final YouhuiBianminEntity entity, int position) {//Click Benefit data's item
        View itemView = viewHolder.getItemView();//get item view
        // Rows whose view isn't a BenefitOrConvenienceComponent are left unbound.
        if (itemView instanceof BenefitOrConvenienceComponent) {
            ((BenefitOrConvenienceComponent) itemView).setData(entity);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, BenefitOrConvenienceDetailActivity.class);
                    intent.putExtra("benefit_convenience_id", entity.getDiscountid());
                    intent.putExtra("type_benefit_or_convenience", 1);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void onConvertConvenience(AdapterViewHolder viewHolder, final YouhuiBianminEntity entity, int position) {
        View itemView = viewHolder.getItemView();
        if (itemView instanceof BenefitOrConvenienceComponent) {
            ((BenefitOrConvenienceComponent) itemView).setData(entity);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, BenefitOrConvenienceDetailActivity.class);
                    intent.putExtra("benefit_convenience_id", entity.getDiscountid());
                    intent.putExtra("type_benefit_or_convenience", 2);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Merchant rows reuse the shared merchant component with null as the second setData argument
     * and its preferential section hidden.
     */
    @Override
    public void onConvertMerchant(AdapterViewHolder viewHolder, MerchantEntity entity, int position) {
        View itemView = viewHolder.getItemView();
        if (itemView instanceof MerchantItemComponent) {
            ((MerchantItemComponent) itemView).setData(entity, null);
            ((MerchantItemComponent) itemView).getLayoutPreferential().setVisibility(View.GONE);
        }
    }

    /**
     * These display methods forward presenter data to the header holder, which owns the header
     * widgets.
     */
    @Override
    public void displayTopBanner(List<AdvertisementEntity> result) {
        mHeaderHolder.showTopBanner(result);
    }

    @Override
    public void displayNavigation(List<CategoryEntity> result, String redStyle) {
        mHeaderHolder.showNavigation(result, redStyle);
    }

    @Override
    public void displayBenefit(List<PublishCategoryEntity> result) {
        mHeaderHolder.showBenefitBar(result);
    }

    @Override
    public void displayModule(List<IndexPicEntity> result) {
        mHeaderHolder.showIndexPics(result);
    }

    @Override
    public void displayCityDay(List<CityDayEntity> result) {
        mHeaderHolder.showCityDays(result);
    }

    @Override
    public void displayNotices(List<NoticeEntity> result) {
        mHeaderHolder.showNotices(result);
    }
    @Override
    public void displayVideos(List<VideoEntity> result) {
        mHeaderHolder.showVideos(result);
    }

    /**
     * These display methods replace one section of the adapter's data each.
     */
    @Override
    public void displaySingleLineAds(List<AdvertisementEntity> result) {
        mAdapter.setSingleData(result);
    }

    @Override
    public void displayDoubleAds(List<AdvertisementEntity> result) {
        mAdapter.setDoubleData(result);
    }

    @Override
    public void displayModules(List<ModuleEntity> result) {
        mAdapter.setModuleData(result);
    }

    @Override
    public void displayYouhuis(List<YouhuiBianminEntity> result) {
        mAdapter.setBenefitsData(result);
    }

    @Override
    public void displayConvenienceInfos(List<YouhuiBianminEntity> result) {
        mAdapter.setInfoData(result);
    }

    @Override
    public void displayMerchant(List<MerchantEntity> result) {
        mAdapter.setMerchantData(result);
    }

    /**
     * An empty list hides the footer banner and stops its scrolling; otherwise the banner is set
     * up with bottomAdClickListener and scrolling starts.
     */
    @Override
    public void displayBottomBanner(List<AdvertisementEntity> result) {
        if (CollectionUtils.isEmpty(result)) {
            mFooterBanner.setVisibility(View.GONE);
            mFooterBanner.pauseAutoScroll();

        } else {
            mFooterBanner.setVisibility(View.VISIBLE);
            mFooterBanner.setup(result, bottomAdClickListener);
            mFooterBanner.startAutoScroll();
        }
    }

    @Override
    public void displayChoiceCity(String cityName) {
        mTitleBarComponent.setCityName(cityName);
    }

    @Override
    public void displaySearchText(String text) {
        mTitleBarComponent.setSearchText(text);
    }

    /**
     * Module rows show a label image and five pictures loaded with Picasso. Each picture opens the
     * action paired with it through ModuleClickListener; rebinding a recycled row replaces the
     * listeners.
     */
    @Override
    public void onConvertModule(AdapterViewHolder viewHolder, ModuleEntity entity, int position) {
        ImageView module_label = (ImageView) viewHolder.getView(R.id.module_label);//imgview show title pic
        Picasso.with(mContext).load(entity.getModuleicon()).into(module_label);
        ImageView module_1 = (ImageView) viewHolder.getView(R.id.module_1);
        Picasso.with(mContext).load(entity.getPic1()).into(module_1);
        ImageView module_2 = (ImageView) viewHolder.getView(R.id.module_2);
        Picasso.with(mContext).load(entity.getPic2()).into(module_2);
        ImageView module_3 = (ImageView) viewHolder.getView(R.id.module_3);
        Picasso.with(mContext).load(entity.getPic3()).into(module_3);
        ImageView module_4 = (ImageView) viewHolder.getView(R.id.module_4);
        Picasso.with(mContext).load(entity.getPic4()).into(module_4);
        ImageView module_5 = (ImageView) viewHolder.getView(R.id.module_5);
        Picasso.with(mContext).load(entity.getPic5()).into(module_5);

        ViewUtils.setClickListener(viewHolder.getView(R.id.module_1), new ModuleClickListener(entity.getPic1action()));
        ViewUtils.setClickListener(viewHolder.getView(R.id.module_2), new ModuleClickListener(entity.getPic2action()));
        ViewUtils.setClickListener(viewHolder.getView(R.id.module_3), new ModuleClickListener(entity.getPic3action()));
        ViewUtils.setClickListener(viewHolder.getView(R.id.module_4), new ModuleClickListener(entity.getPic4action()));
        ViewUtils.setClickListener(viewHolder.getView(R.id.module_5), new ModuleClickListener(entity.getPic5action()));
    }

    /**
     * Child module rows have three pictures, each bound to its own action the same way.
     */
    @Override
    public void onConvertModuleChild(AdapterViewHolder viewHolder, ModuleEntity entity, int position) {
        ImageView module_n1 = (ImageView) viewHolder.getView(R.id.module_n1);
        Picasso.with(mContext).load(entity.getPic1()).into(module_n1);
        ImageView module_n2 = (ImageView) viewHolder.getView(R.id.module_n2);
        Picasso.with(mContext).load(entity.getPic2()).into(module_n2);
        ImageView module_n3 = (ImageView) viewHolder.getView(R.id.module_n3);
        Picasso.with(mContext).load(entity.getPic3()).into(module_n3);

        ViewUtils.setClickListener(module_n1, new ModuleClickListener(entity.getPic1action()));
        ViewUtils.setClickListener(viewHolder.getView(R.id.module_n2), new ModuleClickListener(entity.getPic2action
                ()));
        ViewUtils.setClickListener(viewHolder.getView(R.id.module_n3), new ModuleClickListener(entity.getPic3action
                ()));
    }

    /**
     * The location bundle is passed straight to the presenter.
     */
    @Override
    public void onRefresh(Bundle locData) {
        mTabHomePresenter.onRefresh(locData);
    }
     /**
      * When the tab becomes visible, animations restart only for views attached to the list; a
      * non-null parent is the test, since the footer is attached only after addFooterView.
      */
     @Override
    protected void onShown() {
        logger.verbose("onShown()");
        if (vHeader.getParent()!=null) {
            if (!mHeaderHolder.getBannerCycleView().isRunning()) {
                mHeaderHolder.getBannerCycleView().startAutoScroll();
            }
            if (!mHeaderHolder.getNoticeView().isRunning()) {
                mHeaderHolder.getNoticeView().start();
            }
        }
        if (vFooter.getParent()!=null) {
            if (!mFooterBanner.isRunning()) {
                mFooterBanner.startAutoScroll();
            }
        }
    }

    /**
     * Mirrors onShown so hidden tabs stop their banner and notice timers.
     */
    @Override
    protected void onHidden() {
        logger.verbose("onHidden()");

        if (vHeader.getParent()!=null) {
            if (mHeaderHolder.getBannerCycleView().isRunning()) {
                mHeaderHolder.getBannerCycleView().pauseAutoScroll();
            }
            if (mHeaderHolder.getNoticeView().isRunning()) {
                mHeaderHolder.getNoticeView().stop();
            }
        }
        if (vFooter.getParent()!=null) {
            if (mFooterBanner.isRunning()) {
                mFooterBanner.pauseAutoScroll();
            }
        }
    }

    @Override
    protected void curPause() {
        logger.verbose("pause()");
    }

    @Override
    protected void curResume() {
        logger.verbose("resume()");
    }
    /**
     * Only the pull-down header's loading layout matters here. While it shows, the presenter
     * updates the last-refresh label and the title bar is hidden; when it hides, the bar returns.
     * Footer loading changes are ignored.
     */
    @Override
    public void onLoadViewVisibleChange(LoadingLayout layout, boolean visible) {
        if (visible && layout == mRefreshView.getHeaderLoadingLayout()) {
            mTabHomePresenter.updateLastRefreshTime();
            mTitleBarComponent.setVisibility(View.GONE);
        } else if (!visible && layout == mRefreshView.getHeaderLoadingLayout()) {
            mTitleBarComponent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Bound through the generated view binder. Jump-to-top hides the button right away because
     * setSelection may not produce the idle scroll state that would hide it.
     */
    @OnClick({R.id.fab_jump_to_top, R.id.iv_close, R.id.btn_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fab_jump_to_top:
                mRefreshView.getRefreshableView().setSelection(0);
                mFloatButton.setVisibility(View.GONE);
                break;
            case R.id.iv_close:
                mNotLoginView.setVisibility(View.GONE);
                break;
            case R.id.btn_login:
                startActivity(new Intent(mContext, LoginActivity.class));
                break;
        }
    }

    /**
     * Only state 0 hides the not-login view; other states leave it as it is. EventBus's default
     * delivery runs this on the posting thread.
     */
    @Subscribe
    public void onSubscribe(LoginStateEvent event) {
        if (event.getState() == 0) {
            mNotLoginView.setVisibility(View.GONE);
        }
    }

    @Override
    public Context getContext() {
        return mContext;
    }
    @Override
    public void setLoadingViewVisibility(boolean visible) {
        if (visible) {
            showProgressDialog();
        } else {
            dismissProgressDialog();
        }
    }

    /**
     * Starts a refresh from code through the refresh view, as if the user had pulled down.
     */
    @Override
    public void doPullRefresh() {

        mRefreshView.doPullRefreshing(true,200);
    }

    /**
     * Replaces the presenter created in init; later calls go to the new one.
     */
    @Override
    public void setPresenter(TabHomeContract.Presenter presenter) {
        mTabHomePresenter = presenter;
    }

    /**
     * The presenter is ended and EventBus unregistered before the superclass tears the view down.
     */
    @Override
    public void onDestroyView() {
        mTabHomePresenter.end();
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }


    @Override
    public void showCityChoiceDialog() {
        AppHelper.openNoCityDialog(mContext);
    }

    @Override
    public FragmentManager getHomeChildFragmentManager() {
        return getChildFragmentManager();
    }

    @Override
    public void showChooseDialog() {
        ToastUtils.show(mContext, "您不是商家，无法使用此功能~");
    }

    @Override
    public void showNotLoginView() {
        mNotLoginView.setVisibility(View.VISIBLE);
    }

    /**
     * Lays a full-screen guide over the activity's content view, which must be a FrameLayout or
     * nothing is shown. The confirm button removes it and stores "home_mask" as false in the
     * repository.
     */
    @Override
    public void showGuideView() {
        final View content = getActivity().findViewById(android.R.id.content);
        final View guideView = LayoutInflater.from(mContext).inflate(R.layout.layout_tab_home_guide, null, false);
        if (content instanceof FrameLayout) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
            ((FrameLayout) content).addView(guideView, layoutParams);

            guideView.findViewById(R.id.iv_copy_that).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((FrameLayout) content).removeView(guideView);
                    repository.saveRepositoryPref("home_mask", false);
                }
            });
            // The empty listener makes the overlay consume taps so they don't reach the views
            // beneath it.
            guideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

        }

    }

    /**
     * 简单点击
     */
    private View.OnClickListener simpleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Handles the two entry buttons in customView; other ids are ignored.
            switch (v.getId()) {
                case R.id.merchant_enter:
                    mClickListener.merchantEnter(mContext);
                    break;
                case R.id.business_enter:
                    mClickListener.merchantCooperation(mContext);
                    break;
            }
        }
    };

    /**
     * Geometry of one list position as last recorded; zeros stand in for positions never measured.
     */
    class ListItemRecord {
        int height = 0;
        int top = 0;
    }

    /**
     * 广告点击事件监听
     */
    private class AdClickListener implements View.OnClickListener {

        private AdvertisementEntity advertisement;

        public AdClickListener(AdvertisementEntity entity) {
            advertisement = entity;
        }

        @Override
        public void onClick(View v) {
            // An ad with an empty ad id is treated as a module action and only its action string
            // is passed on; otherwise the whole advertisement goes to adClick.
            if (StringUtils.isEmpty(advertisement.getAdsid())) {
                mClickListener.moduleClick(mContext, advertisement.getAction());
            } else {
                mClickListener.adClick(mContext, advertisement);
            }
        }
    }

    /*
    module 点击事件监听
     */
    private class ModuleClickListener implements View.OnClickListener {

        /**
         * Action string captured at bind time and passed unchanged to moduleClick on each tap.
         */
        private final String action;

        ModuleClickListener(String action) {
            this.action = action;
        }

        @Override
        public void onClick(View v) {
            mClickListener.moduleClick(mContext, action);
        }
    }

    /**
     * Banner点击监听器
     */
    private BannerCallBack.ImageListener bottomAdClickListener = new BannerCallBack.ImageListener<AdvertisementEntity>() {
        @Override
        public void display(AdvertisementEntity s, ImageView imageView) {
            // Footer banner images use the same loading options as single ads. Footer banner taps
            // go straight to adClick without the empty-id check that AdClickListener makes.
            displayAd(s, imageView);
        }

        @Override
        public void onClick(AdvertisementEntity s, int i, View view) {
            onAdClick(s, i, view);
        }

        public void onAdClick(AdvertisementEntity s, int i, View view) {
            mClickListener.adClick(mContext, s);
        }

        public void displayAd(AdvertisementEntity s, ImageView imageView) {
            ImageOptions option = new ImageOptions.Builder().setLoadingResId(R.drawable.ic_bitmap_load_default)
                    .setFailResId(R.drawable.ic_bitmap_load_fail).setDiskCache(true).setPriority(ImageOptions
                            .Priority.HIGH).setCircle(false).build();
            BitmapHelper.bind(imageView, s.getAdsimage(), option);
        }
    };
}
