/*
 * Shows a paged, pull-to-refresh list of tickets for the current city, filtered by a chosen
 * category, a chosen trading area and a sort order. init wires the list, the sort selector and the
 * location label, then registers for bus events. Category and area pop-ups report back through the
 * callback methods. Each selection, like a sort change or a forced tab update, funnels into
 * startRefresh, which resets to page zero and calls requestDatas. requestDatas builds POST
 * parameters from shared fields and from the app-wide city, user and location, and its callback
 * replaces or appends adapter rows depending on the page.
 */
package com.galrania.huhacity.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galrania.framework.utils.StringUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.event.LoginDialogEvent;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.ViewPagerFragment;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.dto.TicketDTO;
import com.galrania.huhacity.datas.entities.CategoryEntity;
import com.galrania.huhacity.datas.entities.CirclesEntity;
import com.galrania.huhacity.datas.entities.CityEntity;
import com.galrania.huhacity.datas.entities.CountyEntity;
import com.galrania.huhacity.datas.entities.LocationEntity;
import com.galrania.huhacity.datas.entities.UserEntity;
import com.galrania.huhacity.datas.entities_v3.PocketEntity;
import com.galrania.huhacity.interfaces.TabDataUpdateCallback;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.xutils.DBHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.ui.activity.LocationActivity;
import com.galrania.huhacity.ui.activity.TicketActivity;
import com.galrania.huhacity.widgets.CenterTextView;
import com.galrania.huhacity.widgets.SelectTypeView;
import com.galrania.huhacity.widgets.autolayout.AutoLayoutHelper;
import com.galrania.huhacity.widgets.component.CategorySelectPopViewHelper;
import com.galrania.huhacity.widgets.component.MerchantTicketComponent;
import com.galrania.huhacity.widgets.component.TradingAreaSelectPopViewHelper;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshBase;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;

/**
 * @ClassName: TicketHuhaFragment
 * @Description: {门票}
 */
public class TicketHuhaFragment extends ViewPagerFragment<TicketActivity> implements TabDataUpdateCallback, CategorySelectPopViewHelper.CategorySelectCallback, TradingAreaSelectPopViewHelper.TradingAreaSelectCallback, PullToRefreshBase.OnRefreshListener<ListView> {
    /**
     * itemClick stores the clicked position directly in orderBy, so position 0 keeps the default
     * order and any other position requests distance ranking.
     */
    public static final int ORDER_TYPE_LAST_TIME = 0;
    public static final int ORDER_TYPE_CLOSEST = 1;
    /**
     * Page size sent as the num parameter of every request.
     */
    private static final int PAGE_NUM = 10;
    /**
     * Request code matched in onActivityResult to refresh the location label when the location
     * screen returns.
     */
    private static final int REQUEST_RESET_LOCATION = 136;
    @Bind(R.id.select_view)
    SelectTypeView mSelectView;
    @Bind(R.id.divider_line)
    View mPopViewAnchor;
    @Bind(R.id.tv_category)
    CenterTextView tvCategory;
    @Bind(R.id.tv_area)
    CenterTextView tvArea;
    @Bind(R.id.ll_option)
    View vOptionContainer;
    @Bind(R.id.tv_location_info)
    TextView tvLocationInfo;
    @Bind(R.id.refresh_listview)
    PullToRefreshListView mRefreshView;
    /**
     * Read by requestDatas: any value other than ORDER_TYPE_LAST_TIME adds the isdistinctrank
     * flag.
     */
    private int orderBy = ORDER_TYPE_LAST_TIME;
    /**
     * Zero-based page of the latest request. Pull-down and startRefresh reset it, pull-up
     * increments it before requesting, and onError decrements it so the same page can be tried
     * again.
     */
    private int mPage = 0;
    boolean isFirst = true;
    private QuickAdapter<PocketEntity> mAdapter;
    /**
     * City used for the area and category pop-ups; requestDatas reads the current city afresh from
     * the app instead.
     */
    private CityEntity requestCity;
    private TradingAreaSelectPopViewHelper tradingAreaSelectPopViewHelper;
    /**
     * Selected trading-area id; null or empty sends no circleid filter.
     */
    private String circularId;
    private CategorySelectPopViewHelper categorySelectPopViewHelper;
    private CategoryEntity mCurrentCategory;

    @Override
    public int getLayoutRes() {
        return R.layout.frag_huha_ticket;
    }

    @Override
    protected void init(View view, Bundle savedInstanceState) {
        initRefreshView();
        initSelectView();
        initLocationInfo();
        // onClick re-reads the city if it is still null when the area pop-up is first built.
        requestCity = HuhaApp.get(mContext).getCurrentCity();
        // onDestroy's unregister pairs with this registration.
        EventBus.getDefault().register(this);
    }

    private void initLocationInfo() {
        LocationEntity entity = HuhaApp.getmApp().getLocationEntity();
        // Falls back to a fixed placeholder message when no address is known.
        if (StringUtils.isEmpty(entity.getAddress())) {
            tvLocationInfo.setText("无法获取当前位置信息...");
        } else {
            tvLocationInfo.setText(entity.getAddress());
        }
    }

    private void initSelectView() {
        mSelectView.setExpandItemClickListener(new SelectTypeView.OnItemClickListener() {
            @Override
            public void itemClick(int position) {
                // Re-selecting the current order is ignored, so it triggers no reload.
                if (orderBy != position) {
                    orderBy = position;
                    startRefresh();
                }
            }
        });
    }

    @OnClick({R.id.tv_reset_location, R.id.layout_category, R.id.layout_area})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_reset_location:
                Intent intent = new Intent(mContext, LocationActivity.class);
                startActivityForResult(intent, REQUEST_RESET_LOCATION);
                break;
            case R.id.layout_category:
                showOrDismissCategoryPopView();
                break;
            case R.id.layout_area:
                // The label's checked state tracks whether the pop-up is open. When checked, the
                // click dismisses it; otherwise the click shows it. The state is then flipped.
                boolean chk = tvArea.isChecked();
                if (tradingAreaSelectPopViewHelper == null) {
                    tradingAreaSelectPopViewHelper = new TradingAreaSelectPopViewHelper(mPopViewAnchor, mContext);
                    if (requestCity == null) {
                        requestCity = HuhaApp.get(mContext).getCurrentCity();
                    }
                }
                // Counties are reloaded from the database on each click, and the current
                // circularId is re-selected so the pop-up reflects the active filter.
                try {
                    tradingAreaSelectPopViewHelper.setDatas(requestCity.getCounties(DBHelper.getInstance()));
                    tradingAreaSelectPopViewHelper.selectCircular(circularId);
                } catch (DbException e) {
                    ToastUtils.show(mContext, "无法加载区域商圈");
                    e.printStackTrace();
                    // Returning here skips the toggle, so the label's checked state stays
                    // unchanged when loading fails.
                    return;
                }
                if (chk) {
                    tradingAreaSelectPopViewHelper.dismiss();
                } else {
                    tradingAreaSelectPopViewHelper.show(this);
                }
                tvArea.setChecked(!chk);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_RESET_LOCATION:
                // Only a successful result refreshes the label; any other result leaves it as is.
                if (resultCode == Activity.RESULT_OK) {
                    initLocationInfo();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubscribe(LoginDialogEvent event) {
        showLoginDialog();
    }

    private void initRefreshView() {
        mRefreshView.setPullRefreshEnabled(true);
        // Pull-up loading is off; further pages come from auto scroll-loading, whose enabled state
        // onFinished adjusts after each page.
        mRefreshView.setPullLoadEnabled(false);
        mRefreshView.setAutoScrollLoadEnabled(true);
        mRefreshView.getRefreshableView().setDividerHeight(0);
        mRefreshView.setOnRefreshListener(this);
        mAdapter = new QuickAdapter<PocketEntity>(mContext, R.layout.layout_item_pocket) {

            @Override
            protected void convert(AdapterViewHolder viewHolder, PocketEntity entity) {
                // Padding is derived through the auto-layout helper from 30 and 20 design units.
                int paddingHor = AutoLayoutHelper.getInstance().scale(30, true, true);
                int paddingVer = AutoLayoutHelper.getInstance().scale(20, true, true);
                View itemView = viewHolder.getConvertView();
                // Bottom padding is first set to zero on every row, so only the row at the last
                // position gets the extra bottom space of horizontal plus vertical padding.
                itemView.setPadding(paddingHor, paddingVer, paddingHor, 0);
                if (viewHolder.getPosition() == mAdapter.getDatas().size() - 1) {
                    itemView.setPadding(paddingHor, paddingVer, paddingHor, paddingHor + paddingVer);
                }
                if (itemView instanceof MerchantTicketComponent) {
                    ((MerchantTicketComponent) itemView).setMerchantTicketData(entity);
                }
            }
        };
        mRefreshView.setAdapter(mAdapter);
    }

    private void showOrDismissCategoryPopView() {
        // Same open/closed toggle as the area label: checked means the pop-up is shown.
        boolean chk = tvCategory.isChecked();
        if (categorySelectPopViewHelper == null) {
            categorySelectPopViewHelper = new CategorySelectPopViewHelper(mPopViewAnchor, mContext);
        }
        // The city and current category are pushed on each open so the pop-up matches the active
        // filter.
        categorySelectPopViewHelper.setCity(requestCity);
        if (mCurrentCategory != null) {
            categorySelectPopViewHelper.setCurrentCategory(mCurrentCategory.getCategoryid());
        }
        if (chk) {
            categorySelectPopViewHelper.dismiss();
        } else {
            categorySelectPopViewHelper.show(this);
        }
        tvCategory.setChecked(!chk);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        isFirst = false;
        // A pull-down always restarts at page zero without the progress dialog, so completion is
        // signalled through the pull-down indicator.
        mPage = 0;
        requestDatas(mPage, false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pre-increment, so mPage already holds the requested page; onError steps it back.
        requestDatas(++mPage, false);
    }

    /**
     * Page zero replaces the list and any other page appends to it. showProgress chooses whether
     * completion closes the progress dialog or the matching pull indicator.
     */
    private void requestDatas(final int page, final boolean showProgress) {
        if (showProgress) {
            showProgressDialog();
        }
        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(AppHelper.buildUrl("v3/app/tickets"));
        final CityEntity cityEntity = HuhaApp.getmApp().getCurrentCity();
        // Without a city no request is sent, so the matching dialog or indicator is closed here;
        // no callback will close it.
        if (cityEntity == null) {
            logger.error("city is null, please be sure the city is not null");
            if (showProgress) {
                dismissProgressDialog();
            } else if (page == 0) {
                mRefreshView.onPullDownRefreshComplete();
            } else {
                mRefreshView.onPullUpRefreshComplete();
            }
            return;
        }
        cancelRequest();
        params.addBodyParameter("cityid", cityEntity.getCityid());
        UserEntity entity = HuhaApp.getmApp().getUserEntity();
        // Guests send no userid.
        if (!entity.isGuest()) {
            params.addBodyParameter("userid", entity.getUserid());
        }
        LocationEntity locationEntity = HuhaApp.getmApp().getLocationEntity();
        // Coordinates are added only when the location reports itself valid.
        if (locationEntity.isValid()) {
            params.addBodyParameter("longitude", String.valueOf(locationEntity.getLongitude()));
            params.addBodyParameter("latitude", String.valueOf(locationEntity.getLatitude()));
        }
        if (orderBy != ORDER_TYPE_LAST_TIME) {
            params.addBodyParameter("isdistinctrank", "1");
        }
        String categoryId = null;
        if (mCurrentCategory != null) {
            categoryId = mCurrentCategory.getCategoryid();
        }
        // An empty category id is treated like no category, so no categoryid is sent.
        if (!StringUtils.isEmpty(categoryId)) {
            params.addBodyParameter("categoryid", categoryId);
        }
        if (!StringUtils.isEmpty(circularId)) {
            params.addBodyParameter("circleid", circularId);
        }
        params.addBodyParameter("type", "1");
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("num", String.valueOf(PAGE_NUM));
        mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<TicketDTO>>() {

            @Override
            public void onSuccess(BaseType<TicketDTO> o) {
                handleTicketResult(o);
            }

            boolean notFound = false;

            public void handleTicketResult(BaseType<TicketDTO> result) {
                TicketDTO dto = result.getObject();
                // notFound only adds a toast; the DTO's tickets are still applied to the adapter
                // for both first and later pages.
                notFound = result.isNotFound();
                if (page == 0) {
                    if (notFound) {
                        ToastUtils.show(mContext, "未找到相关信息~");
                    }
                    mAdapter.replaceAll(dto.getTickets());
                } else {
                    if (notFound) {
                        ToastUtils.show(mContext, "没有更多数据了~");
                    }
                    mAdapter.addAll(dto.getTickets());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Undoes the pull-up increment; onFinished still runs afterwards to close the
                // dialog or indicator.
                mPage--;
                ToastUtils.show(mContext, "加载数据失败了！");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                if (showProgress) {
                    dismissProgressDialog();
                } else {
                    if (page == 0) {
                        mRefreshView.onPullDownRefreshComplete();
                        // A fresh first page always re-enables scroll-loading.
                        mRefreshView.setAutoScrollLoadEnabled(true);
                    } else {
                        mRefreshView.onPullUpRefreshComplete();
                        // Scroll-loading stays on only while the list holds at least (mPage + 1) *
                        // 5 rows. For example, after page 1 it needs 10 rows: 13 rows keep it on,
                        // while 7 rows turn it off.
                        mRefreshView.setAutoScrollLoadEnabled(mAdapter.getCount() >= (mPage + 1) * 5);
                    }
                }
            }

        });
    }

    public void startRefresh() {
        // Scrolls back to the top before reloading page zero with the progress dialog.
        mRefreshView.getRefreshableView().setSelection(0);
        mPage = 0;
        requestDatas(0, true);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onCategorySelect(CategoryEntity entity) {
        // A selection closes the pop-up, sets the label text, clears its checked state, stores the
        // category for requestDatas and reloads.
        if (categorySelectPopViewHelper != null)
            categorySelectPopViewHelper.dismiss();
        String name = entity.getCategoryname();
        tvCategory.setText(name);
        tvCategory.setChecked(false);
        mCurrentCategory = entity;
        startRefresh();
    }

    @Override
    public void onCategoryDismiss() {
        tvCategory.setChecked(false);
    }

    @Override
    public void onCircularSelect(CountyEntity county, CirclesEntity circular) {
        logger.info("select circler name with" + circular.getCircleid());
        if (tradingAreaSelectPopViewHelper != null)
            tradingAreaSelectPopViewHelper.dismiss();
        String name = null;
        String countyId = county.getCountyid();
        circularId = circular.getCircleid();
        // When the circle id equals the county id, the county name is shown instead of the circle
        // name. An empty result falls back to the circle name.
        if (countyId != null && countyId.equals(circularId)) {
            name = county.getCountyname();
        } else {
            name = circular.getCirclename();
        }
        if (StringUtils.isEmpty(name)) {
            name = circular.getCirclename();
        }
        tvArea.setText(name);
        tvArea.setChecked(false);
        startRefresh();
    }

    @Override
    public void onCircularDismiss() {
        tvArea.setChecked(false);
    }

    @Override
    public void updateData(boolean force) {
        // Refreshes when forced, when init has not finished, or when the list is empty.
        if (force || isNeedUpdate()) {
            if (isInitFinish()) {
                startRefresh();
            } else {
                // Before init finishes, the refresh is deferred to a one-shot callback that clears
                // itself after running.
                setInitFinishCallback(new InitFinishCallback() {
                    @Override
                    public void initFinish() {
                        startRefresh();
                        setInitFinishCallback(null);
                    }
                });
            }
        }
    }

    private boolean isNeedUpdate() {
        // && binds tighter than ||, so this means either init has not finished, or an adapter
        // exists and is empty.
        return !isInitFinish() || mAdapter != null && mAdapter.isEmpty();
    }

    public static ViewPagerFragment<TicketActivity> newInstance() {
        return new TicketHuhaFragment();
    }
}
