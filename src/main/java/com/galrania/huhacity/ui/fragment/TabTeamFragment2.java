/*
 * Shows the team list tab: a pull-to-refresh list of TeamEntity rows under two header views, an
 * advertisement banner and a filter bar. requestTeamList posts the page number, the page size and
 * the current aggtype filter, then replaces or appends rows and refills the banner from the reply.
 * mPage is shared between the pull handlers and the request callbacks: pull-down resets it to 0,
 * pull-up increments it first, and error or cancel callbacks step it back. A floating copy of the
 * filter bar appears once the banner scrolls off, and both copies open one filter popup that
 * changes aggtype and reloads from the top.
 */
package com.galrania.huhacity.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import com.galrania.common.AppConfig;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.BasePopupWindow;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.TabFragment;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.dto.TeamDTO;
import com.galrania.huhacity.datas.entities.AdvertisementEntity;
import com.galrania.huhacity.datas.entities.CityEntity;
import com.galrania.huhacity.datas.entities.TeamEntity;
import com.galrania.huhacity.exceptions.ServerStatusException;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.ImageOptions;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.ui.activity.MineCollectActivity;
import com.galrania.huhacity.ui.activity.MineTeamActivity;
import com.galrania.huhacity.ui.activity.TeamDetailActivity;
import com.galrania.huhacity.ui.activity.TeamPublishActivity;
import com.galrania.huhacity.widgets.CountDownView;
import com.galrania.huhacity.widgets.autolayout.AutoLayoutHelper;
import com.galrania.huhacity.widgets.banner.AutoScrollCycleBannerView;
import com.galrania.huhacity.widgets.banner.BannerCallBack;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshBase;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 聚团列表界面
 */
@ContentView(R.layout.frag_tab_team2)
public class TabTeamFragment2 extends TabFragment implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView>{

    @ViewInject(R.id.title_layout)
    View titleView;
    @ViewInject(R.id.pullToRefreshListView)
    PullToRefreshListView mPullToRefreshListView;
    /**
     * Floating filter bar in the fragment layout; onScroll shows it only while the in-list filter
     * header is scrolled to or past the top.
     */
    @ViewInject(R.id.layout_flow)
    View flowLayout;

    /**
     * Index of the last page asked for; 0 means the first page, and onSuccess and onFinished read
     * it to choose between replacing and appending rows.
     */
    private int mPage = 0;
    /**
     * The product and activity values are also sent to the server as the aggtype parameter ("1"
     * and "2"); the newest value sends no aggtype at all.
     */
    private static final int APP_TYPE_NEWSET = 0;
    private static final int APP_TYPE_PRODUCT = 1;
    private static final int APP_TYPE_HUODON = 2;
    /**
     * Current list filter; set by the filter popup and read by every requestTeamList call.
     */
    private int aggtype = APP_TYPE_NEWSET;

    private ListView mListView;
    private AutoScrollCycleBannerView<AdvertisementEntity> mHeaderBannerView;
    private QuickAdapter<TeamEntity> mAdapter;
    /**
     * Rows asked for per page; also used in onFinished to judge whether more pages may exist.
     */
    private static final int PAGE_COUNT = 10;
    private BasePopupWindow mMenuPopWindow;
    /**
     * Built lazily and rebuilt whenever it is opened from a different anchor view than last time,
     * which mLastAnchorView records.
     */
    private BasePopupWindow mFlowMenuPopWindow;
    /**
     * Type label inside the in-list filter header; kept in step with tvTeamType so both filter
     * bars show the same choice.
     */
    private TextView tvHeaderTeamType;
    private View mLastAnchorView;
    @ViewInject(R.id.tv_team_type)
    TextView tvTeamType;
    @ViewInject(R.id.imageview)
    ImageView imageview;
    @ViewInject(R.id.tv_mask)
    View mask;

    /**
     * Reloads the first page only when the list holds no rows, so returning to a populated tab
     * keeps its rows and scroll position.
     */
    @Override
    public void update() {
        if (mAdapter.isEmpty()){
            startRefresh();
        }
    }

    /**
     * Scrolls back to the first row and loads page 0 with the progress dialog rather than the
     * pull-down animation.
     */
    private void startRefresh() {
        mPullToRefreshListView.getRefreshableView().setSelection(0);
        requestTeamList(0, true);
    }

    @Override
    protected void init(View convertView, Bundle savedInstanceState) {
        // The request is asynchronous; its callbacks use mAdapter and mHeaderBannerView, which the
        // rest of this method sets up.
        startRefresh();
        mPullToRefreshListView.setPullLoadEnabled(true);
        mPullToRefreshListView.setOnRefreshListener(this);
        // Header views must be added before the adapter is set below; the two headers shift
        // adapter rows by two, which onItemClick accounts for.
        mListView = mPullToRefreshListView.getRefreshableView();
        initHeadView();
        mListView.setDividerHeight(0);
        mListView.setOnScrollListener(this);
        // Binds one team row: title, start time, promoter, countdown, type badges and the
        // joined/limit pair, whose colours swap when the user has joined.
        mAdapter = new QuickAdapter<TeamEntity>(mContext, R.layout.layout_item_team) {

            @Override
            public void convert(AdapterViewHolder holder, TeamEntity entity) {
                holder.setText(R.id.tv_team_title, entity.getAggtitle());
                holder.setText(R.id.tv_team_publish_time, entity.getBegtime());
                holder.setText(R.id.tv_promoter, entity.getNickname());
                holder.setImageUrl(R.id.riv_promoter, entity.getUsericon());
                CountDownView countDownView = (CountDownView) holder.getView(R.id.count_down_view);
                // resttime is in seconds; multiplying by 1000L gives milliseconds in long
                // arithmetic, so large values do not overflow int (for example 90 becomes 90000).
                countDownView.setCountDownTime(entity.getResttime() * 1000L);
                // The type text "聚活动" marks an activity; any other value is styled as a group buy,
                // and the flag also selects the default logo through AppHelper.defaultIfEmpty.
                boolean isHudong = entity.getAggtype().equals("聚活动");
                holder.setImageUrl(R.id.iv_team_logo,
                        AppHelper.defaultIfEmpty(isHudong, entity.getAggpicture()));
                ImageView ivTeamTypeName = (ImageView) holder.getView(R.id.iv_team_type_name);
                ivTeamTypeName
                        .setImageResource(isHudong ? R.drawable.ic_ju_houdon_122_42 : R.drawable.ic_ju_tuangou_122_42);
                ImageView imageView = (ImageView) holder.getView(R.id.iv_team_type);
                imageView.setScaleType(isHudong ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_INSIDE);
                imageView.setImageResource(isHudong ? R.drawable.ic_radius_type_juhuodon : R.drawable.ic_radius_type_jutuangou);
                TextView tv = (TextView) holder.getView(R.id.tv_attented_num);
                boolean isjoin = entity.getIsjoin();
                int resId = isjoin ? R.drawable.shape_solid_tr_stroke_c9_w1_corners_btl_5 : R.drawable.shape_solid_c9_corners_btl_5;
                tv.setBackgroundResource(resId);
                tv.setTextColor(isjoin ? getResources().getColor(R.color.app_c7_gray)
                        : getResources().getColor(R.color.app_c1_white));
                tv.setText(String.format(getString(R.string.team_attented_num), entity.getJoinnum()));
                resId = isjoin ? R.drawable.shape_solid_c6_stroke_c9_w1_corners_btr_5
                        : R.drawable.shape_solid_c1_stroke_c9_w1_corners_btr_5;
                tv = (TextView) holder.getView(R.id.tv_limit_num);
                tv.setBackgroundResource(resId);
                tv.setTextColor(isjoin ? getResources().getColor(R.color.app_c1_white)
                        : getResources().getColor(R.color.app_c6_gray));
                String limit = entity.getLimitcount();
                // Once joined, the limit cell shows the joined text instead of the limit count.
                tv.setText(isjoin ? getString(R.string.team_attented) : limit);
                // Hides the row separator on the last row only, for example position 9 when the
                // adapter holds 10 rows.
                holder.setVisible(R.id.tv_line, holder.getPosition() != mAdapter.getCount() - 1);
            }
        };

        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }

    /**
     * page is the page to fetch; dialog chooses between the progress dialog and the
     * pull-to-refresh indicators, and onFinished closes whichever was used.
     */
    private void requestTeamList(final int page, final boolean dialog) {
        if (dialog) {
            showProgressDialog();
        }
        // Issued before each new post, which is stored in mPost, so only one list request is in
        // flight at a time.
        cancelRequest();

        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(
                String.format(AppConfig.baseUrl, "v1/app/agglomerations"));

        params.addBodyParameter("userid", HuhaApp.getmApp().getUserEntity().getUserid());
        // APP_TYPE_NEWSET falls through the switch, so the newest list is requested without an
        // aggtype parameter.
        switch (aggtype) {
            case APP_TYPE_HUODON:
                params.addBodyParameter("aggtype", String.valueOf(APP_TYPE_HUODON));
                break;
            case APP_TYPE_PRODUCT:
                params.addBodyParameter("aggtype", String.valueOf(APP_TYPE_PRODUCT));
                break;
        }
        // The city filter is sent only when a current city is set; otherwise the request carries
        // no cityid.
        CityEntity cityEntity = HuhaApp.getmApp().getCurrentCity();
        if (cityEntity != null) {
            params.addBodyParameter("cityid", cityEntity.getCityid());
        }
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("num", String.valueOf(PAGE_COUNT));
        params.addBodyParameter("iscollection", "0");
        mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<TeamDTO>>() {
            @Override
            public void onSuccess(BaseType<TeamDTO> result) {
                // A not-found reply for page 0 empties the list; for later pages the rows stay.
                if (result.isNotFound()) {
                    if (page == 0) {
                        mAdapter.replaceAll(new ArrayList<TeamEntity>());
                    }
                    ToastUtils.showToast(mContext, page == 0 ?
                            "聚团列表为空～" : "没有更多数据～");
                } else {
                    TeamDTO teamDTO = result.getObject();
                    // The banner is set up again only when the reply carries an advertisement
                    // list; otherwise it keeps its previous content.
                    if (teamDTO.getAdvs() != null) {
                        mHeaderBannerView.setup(teamDTO.getAdvs(), new BannerCallBack.ImageListener() {

                            @Override
                            public void display(Object obj, ImageView view) {
                                AdvertisementEntity adv = (AdvertisementEntity) obj;
                                ImageOptions options = new ImageOptions.Builder()
                                        .setLoadingResId(R.drawable.ic_bitmap_load_default)
                                        .setFailResId(R.drawable.ic_bitmap_load_fail)
                                        .setDiskCache(true)
                                        .setPriority(ImageOptions.Priority.HIGH)
                                        .setCircle(false)
                                        .build();
                                BitmapHelper.bind(view, adv.getAdsimage(), options);

                            }

                            @Override
                            public void onClick(Object obj, int position, View view) {
                                AdvertisementEntity adv = (AdvertisementEntity) obj;
                                AppHelper.handleAdvertisementClick(adv, mContext);
                            }
                        });
                    }
                    // Decided by the field mPage, not the page argument: page 0 replaces all rows,
                    // later pages are appended.
                    if (mPage == 0) {
                        mAdapter.replaceAll(teamDTO.getAggs());
                    } else {
                        mAdapter.addAll(teamDTO.getAggs());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Server status failures and other failures get different toasts.
                if (ex instanceof ServerStatusException) {
                    ToastUtils.showToast(mContext, "服务器请求异常！");
                } else {
                    ToastUtils.showToast(mContext, "网络异常，请检查您的网络！");
                }
                // Undoes the increment made by onPullUpToRefresh, so the next pull-up asks for the
                // same page again; page 0 is never stepped below zero.
                if (mPage != 0) {
                    mPage--;
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // Steps back only when the cancelled request was a later page that mPage still
                // points at, so a newer request's page number is left alone.
                if (page != 0 && mPage == page) {
                    mPage--;
                }
            }

            @Override
            public void onFinished() {
                // Dialog loads close the progress dialog; pull loads end the matching pull-down or
                // pull-up indicator.
                if (!dialog) {
                    if (mPage == 0) {
                        mPullToRefreshListView.onPullDownRefreshComplete();
                    } else {
                        mPullToRefreshListView.onPullUpRefreshComplete();
                        // More data is assumed while the list holds at least a full set of pages:
                        // with mPage 2 the target is 30, so 30 rows keep pull-up enabled and 25
                        // rows turn it off.
                        int count = (mPage + 1) * PAGE_COUNT;
                        mPullToRefreshListView.setHasMoreData(mAdapter.getCount() >= count);
                    }
                } else {
                    dismissProgressDialog();
                }
            }
        });

    }

    /**
     * Adds the two list headers in order: the banner first, then the filter bar, which gives
     * adapter rows list positions from 2 on.
     */
    private void initHeadView() {
        LinearLayout layout = new LinearLayout(mContext);
        // 添加顶部滚动广告
        mHeaderBannerView = new AutoScrollCycleBannerView<AdvertisementEntity>(mContext, null);
        mHeaderBannerView.setIndicatorPosition(6);
        layout.addView(mHeaderBannerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                AutoLayoutHelper.getInstance().scale(180, false, true)));
        // Added through the one-argument overload, so the banner header can be selected, but
        // onItemClick ignores positions below 2.
        mListView.addHeaderView(layout);

        //添加筛选
        final View headView = LayoutInflater.from(mContext).inflate(
                R.layout.include_team_jutuan_flow_view, mListView, false);
        tvHeaderTeamType = (TextView) headView.findViewById(R.id.tv_team_type);
        headView.findViewById(R.id.tv_filter).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popFlowMenu(headView);
            }
        });
        // Added as not selectable; its filter button anchors the filter popup to this header
        // rather than to the floating bar.
        mListView.addHeaderView(headView, null, false);
    }

    /**
     * 筛选 弹窗
     */
    @SuppressLint("InflateParams")
    private void popFlowMenu(View v) {
        // The in-list header and the floating bar are two different anchors, so a change of anchor
        // rebuilds the popup to position it under the view that opened it.
        if (mFlowMenuPopWindow == null || v != mLastAnchorView) {
            mLastAnchorView = v;

            mFlowMenuPopWindow = new BasePopupWindow(v,
                    LayoutInflater.from(mContext).inflate(R.layout.layout_team_flow_menu, null), mContext) {
                @Override
                protected void onCreate(View contentView) {
                    View.OnClickListener listener = new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.tv_newest_jutuan:
                                    // Each choice updates aggtype and writes the same text and
                                    // icon to both filter labels, so the floating and in-list bars
                                    // agree.
                                    aggtype = APP_TYPE_NEWSET;
                                    tvTeamType.setText(R.string.newest_jutuan);
                                    tvHeaderTeamType.setText(R.string.newest_jutuan);
                                    tvHeaderTeamType.setCompoundDrawablesWithIntrinsicBounds(
                                            R.drawable.ic_newest_jutuan_red, 0, 0, 0);
                                    tvTeamType.setCompoundDrawablesWithIntrinsicBounds(
                                            R.drawable.ic_newest_jutuan_red, 0, 0, 0);
                                    break;
                                case R.id.tv_ju_tuangou:
                                    aggtype = APP_TYPE_PRODUCT;
                                    tvTeamType.setText(R.string.team_ju_tuangou);
                                    tvHeaderTeamType.setText(R.string.team_ju_tuangou);
                                    tvHeaderTeamType.setCompoundDrawablesWithIntrinsicBounds(
                                            R.drawable.ic_publish_ju_tuangou_red, 0, 0, 0);
                                    tvTeamType.setCompoundDrawablesWithIntrinsicBounds(
                                            R.drawable.ic_publish_ju_tuangou_red, 0, 0, 0);
                                    break;
                                case R.id.tv_ju_huodon:
                                    aggtype = APP_TYPE_HUODON;
                                    tvTeamType.setText(R.string.team_ju_huodon);
                                    tvHeaderTeamType.setText(R.string.team_ju_huodon);
                                    tvHeaderTeamType.setCompoundDrawablesWithIntrinsicBounds(
                                            R.drawable.ic_publish_ju_houdon_red, 0, 0, 0);
                                    tvTeamType.setCompoundDrawablesWithIntrinsicBounds(
                                            R.drawable.ic_publish_ju_houdon_red, 0, 0, 0);
                                    break;
                            }
                            // Returns to the top and starts a refresh, so the reload asks for page
                            // 0 with the new aggtype.
                            mPullToRefreshListView.getRefreshableView().setSelection(0);
                            mPullToRefreshListView.doPullRefreshing(true, 0L);
                            dismiss();
                        }
                    };

                    contentView.findViewById(R.id.tv_newest_jutuan).setOnClickListener(listener);
                    contentView.findViewById(R.id.tv_ju_tuangou).setOnClickListener(listener);
                    contentView.findViewById(R.id.tv_ju_huodon).setOnClickListener(listener);
                }
            };
        }
        // x is the screen width minus the popup width, which right-aligns it: a 1080 px screen and
        // a 400 px popup give x 680; the y offset of -10 lifts it slightly.
        mFlowMenuPopWindow.showOnBottomByAnchor(
                getResources().getDisplayMetrics().widthPixels - mFlowMenuPopWindow.getWidth(),
                -10);
    }

    /**
     * Publish menu; built once on first use and anchored under the title bar.
     */
    @SuppressLint("InflateParams")
    private void popMenu(final View v) {
        if (null == mMenuPopWindow) {
            mMenuPopWindow = new BasePopupWindow(v,
                    LayoutInflater.from(mContext).inflate(R.layout.layout_team_menu, null),
                    mContext) {

                @Override
                protected void onCreate(View contentView) {
                    View.OnClickListener listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Without a user entity the menu shows the login dialog instead of
                            // opening the publish screen.
                            if (HuhaApp.getmApp().getUserEntity() == null) {
                                showLoginDialog();
                                dismiss();
                            } else {
                                Intent intent = new Intent(TabTeamFragment2.this.mContext, TeamPublishActivity.class);
                                // The "_type" extra carries the same type text used elsewhere,
                                // "聚产品" for a group buy and "聚活动" for an activity.
                                switch (v.getId()) {
                                    case R.id.tv_ju_tuangou:
                                        intent.putExtra("_type", "聚产品");
                                        break;
                                    case R.id.tv_ju_huodon:
                                        intent.putExtra("_type", "聚活动");
                                        break;
                                }
                                startActivity(intent);
                                dismiss();
                            }
                        }
                    };
                    contentView.findViewById(R.id.tv_ju_tuangou).setOnClickListener(listener);
                    contentView.findViewById(R.id.tv_ju_huodon).setOnClickListener(listener);
                }
            };
        }

        mMenuPopWindow.showOnBottomByAnchor(
                getResources().getDisplayMetrics().widthPixels - mMenuPopWindow.getWidth(), 0);
    }

    /**
     * Bound by xUtils to views in the fragment layout; the in-list header's filter button uses its
     * own listener from initHeadView.
     */
    @Event({R.id.tv_publish, R.id.tv_filter, R.id.tv_team_mine, R.id.tv_team_collect})
    private void clickEvent(View view) {
        // Guest users get the login dialog, and none of the four actions runs.
        if (HuhaApp.getmApp().getUserEntity().isGuest()) {
            showLoginDialog();
            return;
        }
        switch (view.getId()) {
            case R.id.tv_publish:
                popMenu(titleView);
                break;
            case R.id.tv_filter:
                popFlowMenu(flowLayout);
                break;
            case R.id.tv_team_mine:
                startActivity(new Intent(mContext, MineTeamActivity.class));
                break;
            case R.id.tv_team_collect:
                Intent intent = new Intent(mContext, MineCollectActivity.class);
                // collect_type 3 is passed on to MineCollectActivity unchanged.
                intent.putExtra("collect_type", 3);
                startActivity(intent);
                break;
        }
    }



    @Override
    protected void onShown() {
        logger.verbose("onShown()");
    }

    @Override
    protected void onHidden() {
        logger.verbose("onHidden()");
    }

    @Override
    protected void curPause() {
        logger.verbose("pause()");
    }

    @Override
    protected void curResume() {
        logger.verbose("resume()");
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Runs on every scroll step, and both checks depend only on whether the banner header is the
     * first visible item.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // Position 0 is the banner; from position 1 on the in-list filter header is at or past the
        // top, so the floating bar takes its place.
        if (firstVisibleItem >= 1) {
            flowLayout.setVisibility(View.VISIBLE);
        } else {
            flowLayout.setVisibility(View.GONE);
        }
        // The banner scrolls by itself only while it is the first visible item.
        if (firstVisibleItem > 0) {
            mHeaderBannerView.pauseAutoScroll();
        } else {
            mHeaderBannerView.startAutoScroll();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions 0 and 1 are the two headers, so position 2 maps to adapter row 0.
        if (position >= 2) {
            final TeamEntity entity = mAdapter.getItem(position - 2);
            Intent intent = new Intent(mContext, TeamDetailActivity.class);
            intent.putExtra("key_aggid", entity.getAggid());
            startActivity(intent);
        }
    }

    /**
     * Pull-down always restarts from page 0, so onSuccess replaces the rows.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        mPage = 0;
        requestTeamList(mPage, false);
    }

    /**
     * mPage is incremented before the request; onError and onCancelled step it back if the load
     * does not complete.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        requestTeamList(++mPage, false);
    }


}
