/*
 * Shows a paged, pull-to-refresh list of entries of one of two types, TYPE_CAR or TYPE_CLOTH, for
 * the app's current city. The type comes from the intent or the toolbar radio buttons, the sort
 * order from the select view and the area from a popup list, and each of these changes goes back
 * to page 0 and reloads. requestData builds the query from these fields plus the app-wide city,
 * user and location, fetches on an IO thread and fills mAdapter on the main thread. mPage holds
 * the last page asked for and drives both the replace-or-append choice and the has-more flag.
 */
package com.galrania.huhacity.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galrania.common.Type;
import com.galrania.framework.utils.DensityUtils;
import com.galrania.framework.utils.StringUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.entities.CityEntity;
import com.galrania.huhacity.datas.entities.CountyEntity;
import com.galrania.huhacity.datas.entities.LocationEntity;
import com.galrania.huhacity.datas.entities.UserEntity;
import com.galrania.huhacity.datas.entities_v3.YouhuiBianminEntity;
import com.galrania.huhacity.tools.SingleChoicePopWindowHelper;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.widgets.SelectTypeView;
import com.galrania.huhacity.widgets.component.BenefitOrConvenienceComponent;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshBase;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 呼哈洗（洗车/洗衣）列表
 */
public class HuhaxiListActivity extends ToolBarActivity implements PullToRefreshBase.OnRefreshListener<ListView> {
    /**
     * These values are sent as the type parameter of the request through String.valueOf(tagType).
     */
    public static final int TYPE_CLOTH = 3; // 衣
    public static final int TYPE_CAR = 4; // 车

    public static final String KEY_HUHA_TYPE = "huhatype";
    /**
     * Stored in orderBy; the select view's item ids are copied into orderBy as they are, so they
     * must use these same values.
     */
    private static final int ORDER_TYPE_LAST_TIME = 0; // 排序最新
    private static final int ORDER_TYPE_CLOSEST = 1; // 排序最近
    /**
     * Page size sent with each request and also used to judge whether more pages remain.
     */
    private static final int PAGE_NUM = 10; // 每页数据条数

    /**
     * Request code that onActivityResult matches to recognise the location screen's result.
     */
    private static final int REQUEST_RESET_LOCATION = 0x88; // 重新定位

    @Bind(R.id.tv_publish)
    TextView tvPublish;
    @Bind(R.id.tv_reset_location)
    TextView tvResetLocation;
    @Bind(R.id.tv_location_info)
    TextView tvLocationInfo;
    @Bind(R.id.refresh_listview)
    PullToRefreshListView mRefreshView;
    @Bind(R.id.select_view)
    SelectTypeView mSelectView;

    @Bind(R.id.radiogroup)
    RadioGroup radioGroup;

    @Bind(R.id.rb_option_01)
    RadioButton rbXiche;
    @Bind(R.id.rb_option_02)
    RadioButton rbXiyi;

    private int tagType = TYPE_CAR;// 类型：TYPE_CAR 洗车，TYPE_CLOTH 洗衣
    private int orderBy = ORDER_TYPE_LAST_TIME; // 排序类型  0最新  1最近
    /**
     * Index of the last page requested, starting at 0; pull-up raises it before requesting, and a
     * failed load of a later page lowers it again.
     */
    private int mPage = 0;
    private TextView tvMenuArea; // 区域控件，toolbar 上的显示
    /**
     * Position in mRegionalAdapter; once the adapter is filled, 0 is the "全部" entry.
     */
    private int mRegionalPos; // 选择区域

    private SingleChoicePopWindowHelper mSingleChoicePopHelper;

    private QuickAdapter<CountyEntity> mRegionalAdapter; // 区域
    private QuickAdapter<YouhuiBianminEntity> mAdapter;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_huhaxi_list;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Without the extra the TYPE_CAR default is kept.
        if (getIntent().hasExtra(KEY_HUHA_TYPE)) {
            tagType = getIntent().getIntExtra(KEY_HUHA_TYPE, TYPE_CAR);
        }
        initTitle();
        initSelectView();
        initRefreshView();
        initLocationInfo();

        // The first load waits until the main thread's message queue is idle; returning false
        // removes the handler, so it runs only once.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                HuhaxiListActivity.this.requestData(null, 0, true);
                return false;
            }
        });
    }

    private void initTitle() {
        setTitle(null);

        rbXiyi.setText(R.string.huhaxiyi);
        rbXiche.setText(R.string.huhaxiche);

        // The listener is attached before a button is checked, so if the check below changes the
        // selection it also goes through radioGroupCheckedChange.
        radioGroup.setOnCheckedChangeListener(this.radioGroupCheckedChange);

        if (tagType == TYPE_CAR) {
            rbXiche.setChecked(true);
        } else {
            rbXiyi.setChecked(true);
        }
    }

    /**
     * 初始化位置信息
     */
    private void initLocationInfo() {
        LocationEntity locationEntity = HuhaApp.getmApp().getLocationEntity();
        // Falls back to a fixed notice when the app's location has no address.
        if (StringUtils.isEmpty(locationEntity.getAddress())) {
            tvLocationInfo.setText("无法获取当前位置信息...");
        } else {
            tvLocationInfo.setText(locationEntity.getAddress());
        }
    }

    private void initSelectView() {
        mSelectView.setExpandItemClickListener(new SelectTypeView.OnItemClickListener() {
            @Override
            public void itemClick(int itemId) {
                // Picking the order that is already active does nothing; only a change reloads
                // from page 0.
                if (orderBy != itemId) {
                    orderBy = itemId;
                    startRefresh();
                }
            }
        });
    }

    private void initRefreshView() {
        mRefreshView.setPullLoadEnabled(true);
        mRefreshView.setPullRefreshEnabled(true);
        mRefreshView.setOnRefreshListener(this);

        // Each row view is a BenefitOrConvenienceComponent filled from one entry.
        mAdapter = new QuickAdapter<YouhuiBianminEntity>(mContext, R.layout.layout_item_youhui_bianmin) {
            @Override
            protected void convert(AdapterViewHolder viewHolder, final YouhuiBianminEntity item) {
                BenefitOrConvenienceComponent cpView = (BenefitOrConvenienceComponent) viewHolder.getView();
                cpView.setData(item);

                cpView.getList().addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        // While the row's inner RecyclerView is dragged or flung the outer
                        // ListView is disabled, and it is enabled again once scrolling is idle, so
                        // the outer list does not react while the inner one scrolls.
                        mRefreshView.getRefreshableView().setEnabled(newState == RecyclerView.SCROLL_STATE_IDLE ? true : false);
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                    }
                });

                cpView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the detail screen for this entry's discount id, always flagged as
                        // TYPE_BENEFIT.
                        Intent intent = new Intent(HuhaxiListActivity.this.mContext, BenefitOrConvenienceDetailActivity.class);
                        intent.putExtra("benefit_convenience_id", item.getDiscountid());
                        intent.putExtra("type_benefit_or_convenience", Type.PublishCategoryType.TYPE_BENEFIT);
                        startActivity(intent);
                    }
                });
            }
        };
        mRefreshView.setAdapter(mAdapter);
    }

    @Override
    public void onCreateCustomToolBar(Toolbar toolbar) {
        super.onCreateCustomToolBar(toolbar);
        getLayoutInflater().inflate(R.layout.layout_topbar_radiogroup, toolbar);

        // 区域选择
        tvMenuArea = generateCustomMenu(mContext, generateCustomMenuContainer(toolbar), getResources().getDrawable(R.drawable.ic_arrow_24_white_bottom),
                MenuGravity.RIGHT, getString(R.string.regional));
        tvMenuArea.setCompoundDrawablePadding(DensityUtils.dpToPx(mContext, 2));
        // Giving the area menu this id lets the @OnClick binding and the switch in onClick send
        // its clicks to the area popup.
        tvMenuArea.setId(R.id.regional);
    }

    @OnClick({R.id.tv_publish, R.id.tv_reset_location, R.id.regional})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_publish:// 我要发布
                startActivity(new Intent(mContext, PublishActivityV3.class));
                break;
            case R.id.tv_reset_location:
                Intent intent = new Intent(mContext, LocationActivity.class);
                // The result comes back in onActivityResult under REQUEST_RESET_LOCATION.
                startActivityForResult(intent, REQUEST_RESET_LOCATION);
                break;
            case R.id.regional: // 区域选择
                // The popup helper and the area adapter are created on the first area click and
                // reused after that.
                if (mSingleChoicePopHelper == null) { // 首次初始化
                    mSingleChoicePopHelper = new SingleChoicePopWindowHelper(mContext, tvMenuArea);
                }
                if (mRegionalAdapter == null) { // 首次也进行初始化
                    mRegionalAdapter = new QuickAdapter<CountyEntity>(this, R.layout.gridview_item_textview) {
                        @Override
                        protected void convert(AdapterViewHolder viewHolder, CountyEntity item) {
                            viewHolder.setText(R.id.tv_city_display, item.getCountyname());
                        }
                    };
                }
                // The list is built only while it is empty: for a city with 3 counties it holds 5
                // items, with "全部" at position 0, the counties at 1 to 3 and "外地" (id "0") at 4.
                if (mRegionalAdapter.isEmpty()) { // 仅在首次填充区域数据
                    CityEntity cityEntity = HuhaApp.getmApp().getCurrentCity();
                    if (cityEntity == null) {
                        // Without a current city the popup is not shown and the adapter stays
                        // empty, so the next click tries to fill it again.
                        AppHelper.openNoCityDialog(this);
                        return;
                    }
                    ArrayList<CountyEntity> locations = cityEntity.getCountys();
                    mRegionalAdapter.add(new CountyEntity("", "全部")); // 不限
                    mRegionalAdapter.addAll(locations);
                    mRegionalAdapter.add(new CountyEntity("0", "外地")); // 外地
                }
                mSingleChoicePopHelper.show(mRegionalAdapter, mRegionalPos, new SingleChoicePopWindowHelper.OnItemClickCallBack() {
                    @Override
                    public void onItemClick(int position, Object object) {
                        selectRegional(position, (CountyEntity) object);
                    }

                    public void selectRegional(int position, CountyEntity entity) {
                        mRegionalPos = position;
                        // Position 0 puts the generic area label back instead of showing "全部".
                        if (position == 0) {
                            tvMenuArea.setText(R.string.regional); // 选择“全部”时显示“区域”
                        } else {
                            tvMenuArea.setText(entity.getCountyname());
                        }
                        startRefresh();
                    }
                });
                break;
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        // Pull-down always reloads from page 0 without the progress dialog; the pull indicator is
        // ended in requestData's callbacks.
        mPage = 0; // 先重置第一页
        requestData(null, mPage, false);
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        // Raised before the request, so mPage already names the page being loaded; the error
        // callback undoes the step.
        mPage++;
        requestData(null, mPage, false);
    }

    /**
     * keyword is passed through to the request, and every caller here passes null. page is sent as
     * the page index and, together with showProgress, decides which loading indicator gets ended.
     */
    private void requestData(final String keyword, final int page, final boolean showProgress) {
        if (showProgress) {
            showProgressDialog();
        }
        cancelRequest();

        CityEntity cityEntity = HuhaApp.getmApp().getCurrentCity();
        // With no city, the indicator that was started is ended: the dialog for a progress load,
        // otherwise the pull-down or pull-up state depending on page.
        if (cityEntity == null) {
            if (showProgress) {
                dismissProgressDialog();
            } else if (page <= 0) {
                mRefreshView.onPullDownRefreshComplete();
            } else {
                mRefreshView.onPullUpRefreshComplete();
            }
            AppHelper.openNoCityDialog(this);
            return;
        }
        UserEntity userEntity = HuhaApp.getmApp().getUserEntity();
        // countyId stays null until the area list has been filled; after that the entry at
        // mRegionalPos supplies it, including the "全部" and "外地" entries.
        String countyId = isRegionalEmpty() ? null : mRegionalAdapter.getItem(mRegionalPos).getCountyid(); // 区域 id
        LocationEntity locationEntity = HuhaApp.getmApp().getLocationEntity();
        String longitude = null;
        String latitude = null;
        // Coordinates are sent only for a valid location; otherwise both stay null.
        if (locationEntity.isValid()) {
            longitude = String.valueOf(locationEntity.getLongitude());
            latitude = String.valueOf(locationEntity.getLatitude());
        }

        // 网络请求
        repository.getDayInfs(String.valueOf(tagType), cityEntity.getCityid(), userEntity.getUserid(), longitude, latitude, String.valueOf(orderBy),
                "", "",
                countyId, keyword, String.valueOf(page), String.valueOf(PAGE_NUM))
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map(new Func1<BaseType<List<YouhuiBianminEntity>>, List<YouhuiBianminEntity>>() {
                            // A not-found response becomes a null list, which the success callback
                            // treats as "no results" on page 0 and as "no more data" on later
                            // pages.
                            @Override
                            public List<YouhuiBianminEntity> call(BaseType<List<YouhuiBianminEntity>> obj) {
                                return obj.isNotFound() ? null : obj.getObject();
                            }
                        }).subscribe(new Action1<List<YouhuiBianminEntity>>() {
                            // Success handling checks the field mPage rather than the page
                            // argument: on page 0 the adapter is cleared before adding, and later
                            // pages append.
                            @Override
                            public void call(List<YouhuiBianminEntity> list) {
                                // 成功
                                if (mPage == 0) {
                                    if (list == null) {
                                        ToastUtils.showToast(mContext, "未找到专享信息~");
                                    }
                                    mAdapter.clear();
                                } else {
                                    if (list == null) {
                                        ToastUtils.showToast(mContext, "没有更多数据了~");
                                    }
                                }
                                mAdapter.addAll(list);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // 发生异常
                                if (page > 0) {
                                    mPage--;
                                }
                                ToastUtils.showToast(mContext, "加载数据失败了！");
                                if (showProgress) {
                                    dismissProgressDialog();
                                }

                                if (page <= 0) {
                                    mRefreshView.onPullDownRefreshComplete();
                                } else {
                                    mRefreshView.onPullUpRefreshComplete();
                                }
                                // More data is assumed while the adapter holds at least (mPage +
                                // 1) * PAGE_NUM items. After page 1 that means 20 items: 20 keeps
                                // pull-up enabled, 15 turns it off.
                                mRefreshView.setHasMoreData(mAdapter.getCount() >= (mPage + 1) * PAGE_NUM ? true : false);
                            }
                        }, new Action0() {
                            // On completion a progress load only dismisses the dialog and leaves
                            // the has-more flag as it was; a pull load ends its indicator
                            // according to mPage and works out the flag as in the error case.
                            @Override
                            public void call() {
                                // 完成
                                if (showProgress) {
                                    dismissProgressDialog();
                                } else {
                                    if (mPage <= 0) {
                                        mRefreshView.onPullDownRefreshComplete();
                                    } else {
                                        mRefreshView.onPullUpRefreshComplete();
                                    }
                                    mRefreshView.setHasMoreData(mAdapter.getCount() >= (mPage + 1) * PAGE_NUM ? true : false);
                                }
                            }
                        });
    }

    private boolean isRegionalEmpty() {
        // True while the area popup has never been opened or its list was never filled.
        return mRegionalAdapter == null ? true : mRegionalAdapter.isEmpty();
    }

    private void startRefresh() {
        // Scrolls back to the top, then reloads page 0 with the progress dialog.
        mRefreshView.getRefreshableView().setSelection(0);
        mPage = 0;
        requestData(null, 0, true);
    }

    private RadioGroup.OnCheckedChangeListener radioGroupCheckedChange = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // An id outside the two buttons leaves tagType unchanged but still resets the area and
            // reloads.
            switch (checkedId) {
                case R.id.rb_option_01://选择呼哈洗车
                    tagType = TYPE_CAR;
                    break;
                case R.id.rb_option_02://选择呼哈洗衣
                    tagType = TYPE_CLOTH;
                    break;
            }
            // Switching type resets the area to position 0 and its label to the generic text.
            mRegionalPos = 0;
            tvMenuArea.setText(R.string.regional);
            startRefresh();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_RESET_LOCATION:
                // Only the location label is refreshed from the app's location; the list is not
                // reloaded here.
                if (resultCode == Activity.RESULT_OK) {
                    initLocationInfo();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
