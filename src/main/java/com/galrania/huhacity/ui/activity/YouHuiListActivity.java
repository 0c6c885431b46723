/*
 * Shows a paged, pull-to-refresh list of 天天有惠 items for the current city that can be filtered by
 * tag, merchant category and district, sorted and searched. Filter picks, sort changes and
 * searches go through startRefresh, which asks requestDatas for page 0 behind a progress dialog.
 * Pulls call requestDatas directly and close the pull indicators instead. requestDatas builds its
 * POST from the three selected filter positions, orderBy and the search field, then replaces the
 * list on page 0 or appends later pages. Tag and category choices are fetched on the first tap,
 * districts come from the current city, and all three share one popup helper.
 */
package com.galrania.huhacity.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galrania.framework.utils.CollectionUtils;
import com.galrania.framework.utils.StringUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.entities.CategoryEntity;
import com.galrania.huhacity.datas.entities.CityEntity;
import com.galrania.huhacity.datas.entities.CountyEntity;
import com.galrania.huhacity.datas.entities.LocationEntity;
import com.galrania.huhacity.datas.entities.TagEntity;
import com.galrania.huhacity.datas.entities.UserEntity;
import com.galrania.huhacity.datas.entities_v3.YouhuiBianminEntity;
import com.galrania.huhacity.tools.SingleChoicePopWindowHelper;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.widgets.CenterTextView;
import com.galrania.huhacity.widgets.SelectTypeView;
import com.galrania.huhacity.widgets.autolayout.AutoLayoutHelper;
import com.galrania.huhacity.widgets.component.BenefitOrConvenienceComponent;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshBase;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;

/**
 * 天天有惠列表显示的V3接口
 */
@ContentView(R.layout.activity_base_youhui_bianmin)
public class YouHuiListActivity extends ToolBarActivity implements PullToRefreshBase.OnRefreshListener<ListView> {
    /**
     * Intent extras. The tag name is put on the first filter button at start, and the tag id is
     * sent as tagid until the tag list has been loaded.
     */
    public static final String KEY_TAG_NAME = "key_tag_name";
    public static final String KEY_TAG_ID = "key_tag_id";
    /**
     * Page size, sent as num. onFinished also uses it to judge whether another page exists.
     */
    private static final int PAGE_NUM = 10;
    /**
     * Request code for LocationActivity. A RESULT_OK reply refreshes the shown address in
     * onActivityResult.
     */
    private static final int REQUEST_RESET_LOCATION = 0x88;

    private static final int ORDER_TYPE_LAST_TIME = 0;
    private static final int ORDER_TYPE_CLOSEST = 1;

    @Bind(R.id.refresh_listview)
    PullToRefreshListView mRefreshView;

    @Bind(R.id.select_view)
    SelectTypeView mSelectView;

    /**
     * 发布天天有惠
     */
    @Bind(R.id.tv_publish)
    TextView tvPublish;
    /**
     * 定位信息重置
     */
    @Bind(R.id.tv_reset_location)
    TextView tvResetLocation;
    /**
     * 当前地址
     */
    @Bind(R.id.tv_location_info)
    TextView tvLocationInfo;

    @Bind(R.id.tv_option1)
    CenterTextView tvOption1;           // 特惠类型
    @Bind(R.id.tv_option2)
    CenterTextView tvOption2;           // 商家分类
    @Bind(R.id.tv_option3)
    CenterTextView tvOption3;           // 区域
    @Bind(R.id.ll_classify)
    View vOptionContainer;
    /**
     * One popup helper serves all three filter buttons. Each show call hands it a different
     * adapter, starting position and callback.
     */
    private SingleChoicePopWindowHelper mSingleChoicePopHelper;
    private QuickAdapter<YouhuiBianminEntity> mAdapter;
    /**
     * Filter adapters, all using the same grid item layout. Each stays empty until its button is
     * first tapped and then keeps its entries for later taps. Position 0 is always the "全部" entry,
     * added ahead of the fetched or city data.
     */
    private QuickAdapter<TagEntity> mOption1Adapter;
    private QuickAdapter<CategoryEntity> mOption2Adapter;
    private QuickAdapter<CountyEntity> mOption3Adapter;

    /**
     * Search field inside the toolbar action view. It is created in onCreateOptionsMenu, so it is
     * null until the menu has been built.
     */
    private EditText etInput;

    /**
     * Position last picked in the sort bar, sent as isdistinctrank; it starts at 0.
     */
    private int orderBy = 0;
    /**
     * Last page requested. Pull-down and startRefresh reset it to 0, pull-up increments it, and a
     * failed later page steps it back.
     */
    private int mPage = 0;

    private static final int OPTION_ONE = 1;
    private static final int OPTION_TWO = 2;
    private static final int OPTION_THREE = 3;
    /**
     * Selected position in each filter popup. 0 is the "全部" entry, which restores the button's
     * default label and unchecked state.
     */
    private int mOption1Pos = 0;
    private int mOption2Pos = 0;
    private int mOption3Pos = 0;

    /**
     * Which popup was shown last (OPTION_ONE to OPTION_THREE). The dismiss listener reads it to
     * put back that button's down arrow.
     */
    private int mType = 1;

    /**
     * Set from the intent in checkArg and overwritten by a category pick. onOption1Click compares
     * tag entries against mTagId.
     */
    private String mTagId;
    private String mTagName;

    @Override
    protected void init(Bundle savedInstanceState) {
        // checkArg runs first so the passed tag name is on tvOption1 before the rest of the setup.
        checkArg();

        initSelectView();
        initRefreshView();
        initOptionView();
        initLocationInfo();

        // The first load waits until the main message queue is idle, after the current setup work
        // has run. Returning false removes the handler, so it fires only once.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                startRefresh();
                return false;
            }
        });
    }

    /**
     * 检查参数
     */
    private void checkArg() {
        if (getIntent().hasExtra(KEY_TAG_NAME)) {
            mTagName = getIntent().getStringExtra(KEY_TAG_NAME);
        }
        if (getIntent().hasExtra(KEY_TAG_ID)) {
            mTagId = getIntent().getStringExtra(KEY_TAG_ID);
        }

        // Without a passed tag name, tvOption1 keeps its layout label and unchecked state.
        if (!StringUtils.isEmpty(mTagName)) {
            //如果有初始化参数则显示参数的title
            tvOption1.setText(mTagName);
            tvOption1.setChecked(true);
        }
    }

    private void initLocationInfo() {
        LocationEntity locationEntity = HuhaApp.getmApp().getLocationEntity();
        // Also called from onActivityResult after the location screen returns RESULT_OK, so the
        // label follows the newly chosen location.
        if (StringUtils.isEmpty(locationEntity.getAddress())) {
            tvLocationInfo.setText("无法获取当前位置信息...");
        } else {
            tvLocationInfo.setText(locationEntity.getAddress());
        }
    }

    /**
     * 配置排序方式选择栏
     */
    private void initSelectView() {
        mSelectView.setExpandItemClickListener(new SelectTypeView.OnItemClickListener() {
            @Override
            public void itemClick(int position) {
                // Tapping the sort item that is already active does nothing; only a change
                // triggers a reload. Example: with orderBy 0, tapping position 1 sets orderBy to 1
                // and reloads page 0.
                if (orderBy != position) {
                    orderBy = position;
                    startRefresh();
                }
            }
        });
    }

    /**
     * 分类选择按钮栏
     */
    private void initOptionView() {
        mSingleChoicePopHelper = new SingleChoicePopWindowHelper(mContext, vOptionContainer);
        PopupWindow popWindow = mSingleChoicePopHelper.getPopWindow();
        // When the shared popup closes, only the button recorded in mType gets its down arrow
        // back. showSingleOption had switched that button to the up arrow through setTopDrawable.
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 隐藏的时候改变 按钮的显示样式
                switch (mType) {
                    case OPTION_ONE:
                        tvOption1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_merchant_category_more_bottom, 0);
                        break;
                    case OPTION_TWO:
                        tvOption2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_merchant_category_more_bottom, 0);
                        break;
                    case OPTION_THREE:
                        tvOption3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_merchant_category_more_bottom, 0);
                        break;
                    default:
                        break;
                }
            }
        });

        // Each filter row shows its entity's name and is checked when the helper reports its
        // position as selected, so the popup highlights the current pick.
        mOption3Adapter = new QuickAdapter<CountyEntity>(this, R.layout.gridview_item_textview) {
            @Override
            protected void convert(AdapterViewHolder helper, CountyEntity item) {
                helper.setText(R.id.tv_city_display, item.getCountyname());
                helper.setChecked(R.id.tv_city_display, mSingleChoicePopHelper.isItemCheck(helper.getPosition()));
            }
        };

        mOption2Adapter = new QuickAdapter<CategoryEntity>(this, R.layout.gridview_item_textview) {
            @Override
            protected void convert(AdapterViewHolder helper, CategoryEntity item) {
                helper.setText(R.id.tv_city_display, item.getCategoryname());
                helper.setChecked(R.id.tv_city_display, mSingleChoicePopHelper.isItemCheck(helper.getPosition()));
            }
        };

        mOption1Adapter = new QuickAdapter<TagEntity>(this, R.layout.gridview_item_textview) {
            @Override
            protected void convert(AdapterViewHolder helper, TagEntity item) {
                helper.setText(R.id.tv_city_display, item.getTagname());
                helper.setChecked(R.id.tv_city_display, mSingleChoicePopHelper.isItemCheck(helper.getPosition()));
            }
        };
    }

    /**
     * 滚动刷新显示
     */
    private void initRefreshView() {
        // Both directions are enabled. Pulling down reloads page 0, and pulling up loads the next
        // page through the OnRefreshListener methods below.
        mRefreshView.setPullLoadEnabled(true);
        mRefreshView.setPullRefreshEnabled(true);
        mRefreshView.setOnRefreshListener(this);

        // 在listView顶部添加一个View
        mRefreshView.getRefreshableView().addHeaderView(new View(this));
        // With an empty header view and header dividers on, a divider appears above the first
        // item. The divider height is 20 passed through AutoLayoutHelper's scaling.
        mRefreshView.getRefreshableView().setHeaderDividersEnabled(true);
        mRefreshView.getRefreshableView().setDividerHeight(AutoLayoutHelper.getInstance().scale(20, true, true));

        mAdapter = new QuickAdapter<YouhuiBianminEntity>(mContext, R.layout.layout_item_youhui_bianmin) {
            @Override
            protected void convert(AdapterViewHolder helper, final YouhuiBianminEntity entity) {
                // The item layout's root must be a BenefitOrConvenienceComponent, since the
                // convert view is cast to it and then filled with the entity.
                final BenefitOrConvenienceComponent component = (BenefitOrConvenienceComponent) helper.getConvertView();
                component.setData(entity);
                // While the item's inner RecyclerView is scrolling, the outer list is disabled; it
                // is enabled again once that scroll is idle.
                component.getList().addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        mRefreshView.getRefreshableView().setEnabled(newState == RecyclerView.SCROLL_STATE_IDLE);
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                    }
                });
                component.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping an item opens the detail screen for the item's discount id.
                        Intent intent = new Intent(mContext, BenefitOrConvenienceDetailActivity.class);
                        intent.putExtra("benefit_convenience_id", entity.getDiscountid());
                        // 区分天天有惠与便民的类型
                        intent.putExtra("type_benefit_or_convenience", 1);
                        startActivity(intent);
                    }
                });
            }
        };
        mRefreshView.setAdapter(mAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        LayoutInflater inflater = getLayoutInflater();
        // The search box is the action view of a toolbar item. With
        // SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW it stays collapsed until the search icon is tapped,
        // which is why the loaders read etInput only while isShown.
        final View contentView = inflater.inflate(R.layout.ui_searchview, null);
        etInput = (EditText) contentView.findViewById(R.id.et_input);

        contentView.findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty search is skipped, but focus is cleared either way. When the box had
                // focus, clearing it calls setMarkVisible(false) through the focus listener.
                if (!StringUtils.isEmpty(etInput.getText().toString())) {
                    startRefresh();
                }
                etInput.clearFocus();
            }
        });
        etInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setMarkVisible(hasFocus);
            }
        });
        etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; other actions return false so
                // default handling goes on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!StringUtils.isEmpty(etInput.getText().toString())) {
                        startRefresh();
                    }
                    etInput.clearFocus();
                    return true;
                }
                return false;
            }
        });
        menu.add(0, R.id.search, 1, getString(R.string.search)).setIcon(R.drawable.ic_search_white).setActionView(contentView).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The keyword is sent only while the search box is expanded. A collapsed box gives an
        // unfiltered reload even if text is left in it.
        String searchContent = null;
        if (etInput.isShown()) {
            searchContent = etInput.getText().toString();
        }

        // Pulling down resets to page 0 without a dialog, so onFinished closes the pull-down
        // indicator.
        mPage = 0;
        requestDatas(searchContent, 0, null, false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        String searchContent = null;
        if (etInput.isShown()) {
            searchContent = etInput.getText().toString();
        }
        // The page is advanced before the request. If the request fails, onError steps it back so
        // the next pull-up asks for the same page again. Example: mPage 1 requests page 2; on
        // error mPage returns to 1.
        mPage++;
        requestDatas(searchContent, mPage, null, false);
    }

    /**
     * 请求数据
     *
     * @param keyword  搜索关键字
     * @param page     当前页
     * @param cityEntity 指定城市, 为空时使用当前城市
     * @param isDialog 是否显示加载dialog
     */
    private void requestDatas(String keyword, final int page, CityEntity cityEntity, final boolean isDialog) {
        // Every caller in this class passes a null cityEntity, so cityid comes from the current
        // city. isDialog chooses between the progress dialog (startRefresh) and the pull
        // indicators (the pulls).
        CityEntity currentCity = HuhaApp.getmApp().getCurrentCity();
        // Without a current city nothing is sent and no dialog is shown; only a pull indicator is
        // closed here.
        if (currentCity == null) {
            if (!isDialog) {
                if (page <= 0) {
                    mRefreshView.onPullDownRefreshComplete();
                } else {
                    mRefreshView.onPullUpRefreshComplete();
                }
            }
            AppHelper.openNoCityDialog(this);
            return;
        }

        if (isDialog) {
            showProgressDialog();
        }
        cancelRequest();

        UserEntity entity = HuhaApp.getmApp().getUserEntity();
        // An adapter that is still empty means its filter was never opened, so the tag falls back
        // to the passed tag id and the other ids are null and left out. Position 0 is the "全部"
        // entry, whose id is "", so it is left out too.
        String mTagId = mOption1Adapter.isEmpty() ? getIntent().getStringExtra(KEY_TAG_ID) : mOption1Adapter.getItem(mOption1Pos).getTagid();
        String categoryId = mOption2Adapter.isEmpty() ? null : mOption2Adapter.getItem(mOption2Pos).getCategoryid();
        String countyId = mOption3Adapter.isEmpty() ? null : mOption3Adapter.getItem(mOption3Pos).getCountyid();

        // Example: a signed-in user on page 0, with no filters, sort 0 and a valid location, sends
        // cityid, userid, isdistinctrank=0, longitude, latitude, type=1, page=0 and num=10. tagid,
        // categoryid, areaid and searchtext are added only when non-empty.
        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(AppHelper.buildUrl("v3/app/getdayinfs"));
        if (cityEntity != null) {
            params.addBodyParameter("cityid", cityEntity.getCityid());
        } else {
            params.addBodyParameter("cityid", currentCity.getCityid());
        }
        // 如果是游客不传 userid
        if (!entity.isGuest()) {
            params.addBodyParameter("userid", entity.getUserid());
        }
        params.addBodyParameter("isdistinctrank", String.valueOf(orderBy));
        LocationEntity locationEntity = HuhaApp.getmApp().getLocationEntity();
        // 位置信息有效时才传经纬度
        if (locationEntity.isValid()) {
            params.addBodyParameter("longitude", String.valueOf(locationEntity.getLongitude()));
            params.addBodyParameter("latitude", String.valueOf(locationEntity.getLatitude()));
        }

        if (!StringUtils.isEmpty(mTagId)) {
            params.addBodyParameter("tagid", mTagId);
        }
        if (!StringUtils.isEmpty(categoryId)) {
            params.addBodyParameter("categoryid", categoryId);
        }
        if (!StringUtils.isEmpty(countyId)) {
            // The county id goes out as areaid. The "外地" entry has id "0", which is not empty, so
            // it is sent.
            params.addBodyParameter("areaid", countyId);
        }
        if (!StringUtils.isEmpty(keyword)) {
            params.addBodyParameter("searchtext", keyword);
        }

        // 天天有惠类型
        params.addBodyParameter("type", "1");
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("num", String.valueOf(PAGE_NUM));
        mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<ArrayList<YouhuiBianminEntity>>>() {
            @Override
            public void onSuccess(BaseType<ArrayList<YouhuiBianminEntity>> response) {
                // The raw cast hands the response to handleResult. onSuccess runs before
                // onFinished, so the list is already updated when hasMoreData is computed.
                handleResult((BaseType) response);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only later pages are stepped back. A failed page 0 leaves mPage at 0 and the
                // list as it was.
                if (page > 0)
                    mPage--;
                ToastUtils.show(mContext, "加载数据失败了！");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                if (!isDialog) {
                    // The requested page chooses which pull indicator to close, so page 0 always
                    // closes the pull-down one, even after onError stepped mPage back.
                    if (page <= 0) {
                        mRefreshView.onPullDownRefreshComplete();
                    } else {
                        mRefreshView.onPullUpRefreshComplete();
                    }
                    // More data is assumed while the list holds at least (mPage + 1) full pages.
                    // Example: with mPage 1 and 20 items, 20 >= 20 keeps pull-up on; with 15 items
                    // it is turned off.
                    int i = (mPage + 1) * PAGE_NUM;
                    mRefreshView.setHasMoreData(mAdapter.getCount() >= i);
                } else {
                    // Dialog-driven loads from startRefresh don't touch the pull indicators or
                    // hasMoreData.
                    dismissProgressDialog();
                }

            }

            // Branches on the field mPage, not the requested page. At 0 the list is replaced with
            // the result; otherwise the result is appended. A not-found flag only adds a toast
            // next to the replace or append, and a null response changes nothing.
            public void handleResult(BaseType<ArrayList<YouhuiBianminEntity>> baseType) {
                if (baseType != null) {
                    ArrayList<YouhuiBianminEntity> object = baseType.getObject();
                    if (mPage == 0) {
                        if (baseType.isNotFound()) {
                            ToastUtils.show(mContext,"未找到相关天天有惠信息~");
                        }
                        mAdapter.replaceAll(object);
                    } else {
                        if (baseType.isNotFound()) {
                            ToastUtils.show(mContext, "没有更多数据了~");
                        }
                        mAdapter.addAll(object);
                    }
                }
            }
        });
    }

    @OnClick({R.id.tv_option1, R.id.tv_option2, R.id.tv_option3, R.id.tv_reset_location, R.id.tv_publish})
    public void onClick(View v) {
        // Filter taps and the two action buttons all arrive here through the ViewBinder's
        // debounced listeners.
        switch (v.getId()) {
            case R.id.tv_option1:
                //特惠类型
                onOption1Click();
                break;
            case R.id.tv_option2:
                //商家分类
                onOption2Click();
                break;
            case R.id.tv_option3:
                //区域
                onOption3Click();
                break;
            case R.id.tv_reset_location:
                // The result comes back to onActivityResult under REQUEST_RESET_LOCATION.
                startActivityForResult(new Intent(mContext, LocationActivity.class), REQUEST_RESET_LOCATION);
                break;
            case R.id.tv_publish:
                // 跳转到发布天天有惠的页面
                startActivity(new Intent(mContext, PublishActivityV3.class));
                break;
            default:
                break;
        }
    }

    private void onOption1Click() {
        // The first tap fetches the tag list, and the fetch's onFinished then opens the popup.
        // Later taps reuse the loaded list.
        if (mOption1Adapter.isEmpty()) {
            requestYouhuiTag();
        } else {
            List<TagEntity> datas = mOption1Adapter.getDatas();
            //如果有传递参数过来
            if (mOption1Pos == 0) {
                for (TagEntity data : datas) {
                    if (data.equals(mTagId)) {
                        mOption1Pos = datas.indexOf(data);
                    }
                }
            }
            showSingleOption(OPTION_ONE);
        }
    }

    private void onOption2Click() {
        // Same lazy pattern as the tag filter: fetch once, then reopen the popup from the kept
        // entries.
        if (mOption2Adapter.isEmpty()) {
            requestYouhuiCategory();
        } else {
            showSingleOption(OPTION_TWO);
        }
    }

    private void onOption3Click() {
        if (mOption3Adapter.isEmpty()) {
            // Without a current city or its county list, the no-city dialog opens and no popup is
            // shown. The adapter stays empty, so the next tap tries again.
            CityEntity currentCity = HuhaApp.getmApp().getCurrentCity();
            ArrayList<CountyEntity> countys = currentCity == null ? null : currentCity.getCountys();
            if (countys == null){
                AppHelper.openNoCityDialog(this);
                return;
            }
            // The list is framed by "全部" (id "") at position 0 and "外地" (id "0") at the end.
            // Example: three counties give positions 0 to 4, with "外地" at 4.
            mOption3Adapter.add(new CountyEntity("", "全部"));
            mOption3Adapter.addAll(countys);
            mOption3Adapter.add(new CountyEntity("0", "外地"));
        }
        showSingleOption(OPTION_THREE);
    }

    /**
     * Puts the up arrow on the right of the button while its popup is open; the dismiss listener
     * puts the down arrow back.
     */
    private void setTopDrawable(CenterTextView centerTextView) {
        centerTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_merchant_item_more_top, 0);
    }

    private void showSingleOption(final int type) {
        // mType has to be set before the popup opens so the dismiss listener knows which button to
        // restore.
        mType = type;
        switch (type) {
            case OPTION_ONE:
                // The popup opens on the stored position. The callback stores the new pick,
                // updates the button and reloads page 0.
                mSingleChoicePopHelper.show(mOption1Adapter, mOption1Pos, new SingleChoicePopWindowHelper.OnItemClickCallBack<TagEntity>() {
                    @Override
                    public void onItemClick(int position, TagEntity item) {
                        selectItem(position, item);
                    }

                    private void selectItem(int position, TagEntity item) {
                        mOption1Pos = position;
                        // Picking "全部" restores the default label and unchecks the button, so it
                        // looks as it did before any choice.
                        if (position == 0) {
                            tvOption1.setText("特惠类型");
                            tvOption1.setChecked(false);
                        } else {
                            tvOption1.setChecked(true);
                            tvOption1.setText(item.getTagname());
                        }
                        startRefresh();
                    }
                });
                setTopDrawable(tvOption1);
                break;
            case OPTION_TWO:
                mSingleChoicePopHelper.show(mOption2Adapter, mOption2Pos, new SingleChoicePopWindowHelper.OnItemClickCallBack<CategoryEntity>() {
                    @Override
                    public void onItemClick(int position, CategoryEntity item) {
                        selectItem(position, item);
                    }

                    private void selectItem(int position, CategoryEntity item) {
                        mOption2Pos = position;
                        if (position == 0) {
                            tvOption2.setChecked(false);
                            tvOption2.setText("商家分类");
                        } else {
                            tvOption2.setChecked(true);//商家分类
                            tvOption2.setText(item.getCategoryname());
                        }
                        // A category pick also overwrites mTagName and mTagId with the category's
                        // name and id. onOption1Click's scan compares against this mTagId.
                        mTagName = item.getCategoryname();
                        mTagId = item.getCategoryid();
                        startRefresh();
                    }
                });
                setTopDrawable(tvOption2);
                break;
            case OPTION_THREE:
                mSingleChoicePopHelper.show(mOption3Adapter, mOption3Pos, new SingleChoicePopWindowHelper.OnItemClickCallBack<CountyEntity>() {
                    @Override
                    public void onItemClick(int position, CountyEntity item) {
                        selectItem(position, item);
                    }

                    private void selectItem(int position, CountyEntity item) {
                        mOption3Pos = position;
                        if (position == 0) {
                            tvOption3.setChecked(false);
                            tvOption3.setText("区域");
                        } else {
                            tvOption3.setChecked(true);
                            tvOption3.setText(item.getCountyname());
                        }
                        startRefresh();
                    }
                });
                setTopDrawable(tvOption3);
                break;
        }

    }

    /**
     * The list returns to the top, then page 0 is requested with the progress dialog. The typed
     * text is sent as the keyword only while the field is shown.
     */
    private void startRefresh() {
        mRefreshView.getRefreshableView().setSelection(0);
        mPage = 0;
        // etInput is null until onCreateOptionsMenu has run, so a refresh before that sends an
        // empty keyword.
        String keyword = (etInput != null && etInput.isShown()) ? etInput.getText().toString() : "";
        requestDatas(keyword, 0, null, true);
    }

    /**
     * 请求商家分类列表数据
     */
    private void requestYouhuiCategory() {
        // The dialog is shown before the city check, so the no-city branch below has to close it
        // itself.
        showProgressDialog();
        cancelRequest();

        // "全部" with an empty id is added first so it stays at position 0, ahead of the fetched
        // categories.
        mOption2Adapter.add(new CategoryEntity("", "全部", ""));

        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(AppHelper.buildUrl("v1/app/daycategorys"));

        CityEntity currentCity = HuhaApp.getmApp().getCurrentCity();
        // If there is no current city, the progress dialog is closed and "全部" is removed again
        // before returning.
        if (currentCity == null) {
            dismissProgressDialog();
            mOption2Adapter.replaceAll(new ArrayList<CategoryEntity>());
            AppHelper.openNoCityDialog(this);
            return;
        }
        params.addBodyParameter("cityid", currentCity.getCityid());

        mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<ArrayList<CategoryEntity>>>() {
            @Override
            public void onSuccess(BaseType<ArrayList<CategoryEntity>> response) {
                handleResult((BaseType) response);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // After a failure the adapter still holds "全部". Later taps therefore open the
                // popup with just that entry instead of fetching again.
                ToastUtils.show(mContext, "加载商家分类列表失败了~");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished runs after both success and failure, so the popup opens either way
                // with whatever entries were added.
                dismissProgressDialog();
                showSingleOption(OPTION_TWO);
            }

            public void handleResult(BaseType<ArrayList<CategoryEntity>> baseType) {
                // Fetched categories are appended after "全部". An empty or null list leaves only
                // that entry.
                ArrayList<CategoryEntity> object = baseType.getObject();
                if (!CollectionUtils.isEmpty(object)) {
                    mOption2Adapter.addAll(object);
                }
            }
        });
    }

    /**
     * 请求天天有惠标签列表
     */
    private void requestYouhuiTag() {
        showProgressDialog();
        cancelRequest();

        // Mirrors the category fetch but sends no city id. "全部" with an empty id is added first so
        // it holds position 0.
        mOption1Adapter.add(new TagEntity("", "全部"));

        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(AppHelper.buildUrl("v1/app/daytages"));

        mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<ArrayList<TagEntity>>>() {
            @Override
            public void onSuccess(BaseType<ArrayList<TagEntity>> response) {
                handleResult((BaseType) response);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.show(mContext, "加载特惠类型列表失败了~");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                dismissProgressDialog();
                // Opens the tag popup once loading ends, whether or not the fetch succeeded.
                showSingleOption(OPTION_ONE);
            }

            public void handleResult(BaseType<ArrayList<TagEntity>> baseType) {
                ArrayList<TagEntity> object = baseType.getObject();
                if (!CollectionUtils.isEmpty(object)) {
                    mOption1Adapter.addAll(object);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the location request is handled here; other request codes go to the superclass.
        switch (requestCode) {
            case REQUEST_RESET_LOCATION:
                if (resultCode == RESULT_OK) {
                    initLocationInfo();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
