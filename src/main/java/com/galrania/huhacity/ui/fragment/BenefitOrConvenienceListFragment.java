/*
 * Shows a paged, pull-to-refresh list of discount and convenience entries for the current city,
 * with a header pager of category icons. init reads the arguments, builds the list and its header,
 * wires the category pager, and then starts loading once the message queue is idle. Without a
 * category id it fetches the categories first, and that response triggers the first list load;
 * with one it loads the list directly. Pull down resets mPage to 0 and pull up advances it. Each
 * request replaces the previous one through the shared mPost handle, and handleDataResponse uses
 * mPage to decide whether to replace or append the adapter contents.
 */
package com.galrania.huhacity.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galrania.framework.utils.CollectionUtils;
import com.galrania.framework.utils.StringUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.BaseFragment;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.dto_v3.PublishCategoryDTO;
import com.galrania.huhacity.datas.entities.CityEntity;
import com.galrania.huhacity.datas.entities.LocationEntity;
import com.galrania.huhacity.datas.entities.UserEntity;
import com.galrania.huhacity.datas.entities_v3.PublishCategoryEntity;
import com.galrania.huhacity.datas.entities_v3.YouhuiBianminEntity;
import com.galrania.huhacity.interfaces.OnMulLevelViewPagerCallback;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.ui.activity.BenefitModuleActivity;
import com.galrania.huhacity.ui.activity.BenefitOrConvenienceDetailActivity;
import com.galrania.huhacity.widgets.autolayout.AutoLayoutHelper;
import com.galrania.huhacity.widgets.component.BenefitOrConvenienceComponent;
import com.galrania.huhacity.widgets.component.MulLevelViewPager;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshBase;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

/**
 * 说明:优惠便民
 */
public class BenefitOrConvenienceListFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView> {
    /**
     * Page size sent as "num" and used for the has-more check. For example, with mPage 2 more data
     * is assumed only while the adapter holds at least 30 entries.
     */
    private static final int PAGE_NUM = 10;

    /**
     * These three keys are read by checkArgs and written by onCategoryItemClick into the bundle
     * for BenefitModuleActivity.
     */
    public static final String KEY_CATEGORY_ID = "category_id";
    public static final String KEY_CATEGORY_NAME = "category_name";
    public static final String KEY_CATEGORY_TYPE = "category_type";

    private QuickAdapter<YouhuiBianminEntity> mAdapter;
    @Bind(R.id.refresh_listview)
    PullToRefreshListView mRefreshView;
    @Bind(R.id.toolbar_title)
    TextView toolbarTitle;

    /**
     * Null when the arguments carry no category id, which makes init request the categories first.
     * It is sent as "categoryid" only when non-empty.
     */
    private String categoryId;
    /**
     * Stays 0 when the argument is missing; it is sent as "type" with every list request.
     */
    private int categoryType;
    /**
     * Zero-based index of the most recently requested page. handleDataResponse checks this field,
     * not the page that was actually requested, to choose between replace and append.
     */
    private int mPage = 0;
    /**
     * Inflated only once, so a later call to initRefreshView reuses the same header view.
     */
    private View mHeaderView;
    /**
     * Assigned from the header in initRefreshView, so that method must run before initCategoryView
     * and before the touch listener is set up in init.
     */
    MulLevelViewPager<PublishCategoryEntity> mulLevelViewPager;


    @Override
    public int getLayoutRes() {
        return R.layout.frag_benefit_or_convenience_list;
    }


    private void initCategoryView() {

        mulLevelViewPager.setOnMulLevelViewPagerCallback(new OnMulLevelViewPagerCallback<PublishCategoryEntity>() {
            @Override
            public View getView(ViewGroup parent, int position, int pageSize, PublishCategoryEntity entity) {
                return createCategoryView(parent, position, pageSize, entity);
            }

            @Override
            public void onItemClick(View view, int position, PublishCategoryEntity category) {
                onCategoryItemClick(view, position, category);
            }

            public View createCategoryView(ViewGroup parent, int position, int pageSize, PublishCategoryEntity entity) {

                View view = LayoutInflater.from(mContext).inflate(R.layout.layout_navigation_benefit_item, parent, false);
                ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
                // The icon is sized as a square of 80 units scaled by AutoLayoutHelper, and these
                // params replace whatever size the item layout gives it.
                int widthWithScale = AutoLayoutHelper.getInstance().scale(80, true, true);
                iv_icon.setLayoutParams(new LinearLayout.LayoutParams(widthWithScale, widthWithScale));
                TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
                BitmapHelper.bind(iv_icon, entity.getIcon());
                tv_title.setText(entity.getCategoryname());
                return view;
            }

            // A null entity is ignored. The id and name go into the bundle only when the id is
            // non-null, while the category type is always added.
            public void onCategoryItemClick(View view, int position, PublishCategoryEntity entity) {
                if (entity != null) {
                    String id = entity.getCategoryid();
                    Intent intent = new Intent(mContext, BenefitModuleActivity.class);
                    Bundle args = new Bundle();
                    if (id != null) {
                        args.putString(KEY_CATEGORY_ID, id);
                        args.putString(KEY_CATEGORY_NAME, entity.getCategoryname());
                    }
                    //无论是否有id都要传递category_type
                    args.putInt(KEY_CATEGORY_TYPE, entity.getCategorytype());
                    // The arguments travel as one nested bundle under the "key_args" extra, not as
                    // separate flat extras.
                    intent.putExtra("key_args", args);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Must run after the views are bound, because it writes toolbarTitle. The title is set only
     * when a category id is present, and categoryType keeps 0 when its key is absent.
     */
    private void checkArgs() {
        if (this.getArguments() != null) {
            if (getArguments().containsKey(KEY_CATEGORY_ID)) {
                this.categoryId = getArguments().getString(KEY_CATEGORY_ID);
                toolbarTitle.setText(getArguments().getString(KEY_CATEGORY_NAME));
            }
            if (getArguments().containsKey(KEY_CATEGORY_TYPE)) {
                this.categoryType = getArguments().getInt(KEY_CATEGORY_TYPE, 0);
            }
        }
    }

    private void requestCategories() {
        // cancelRequest drops any request still in flight before mPost is reassigned, so at most
        // one request is outstanding at a time.
        showProgressDialog();
        cancelRequest();
        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(AppHelper.buildApiUrl("v3/entry/getdayinfcategorys"));
        // The current city is dereferenced directly, so it must already be set when this runs.
        CityEntity city = HuhaApp.get(mContext).getCurrentCity();
        params.addBodyParameter("cityid", city.getCityid());
        params.addBodyParameter("versionnum", "-1");
        mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<PublishCategoryDTO>>() {
            @Override
            public void onSuccess(BaseType<PublishCategoryDTO> o) {
                handleCategoryResponse(o);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                AppHelper.showRequestError(mContext, throwable);
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            // The progress dialog shown above is dismissed here, after either success or error.
            @Override
            public void onFinished() {
                dismissProgressDialog();
            }
        });

    }

    /**
     * When the server reports the data as not updated, nothing happens and the list is not loaded
     * either. Otherwise the pager is shown only for a non-empty category list, but startRefresh
     * runs even when the DTO is null or the list is empty.
     */
    void handleCategoryResponse(BaseType<PublishCategoryDTO> result) {
        if (!result.isDataNotUpdate()) {
            PublishCategoryDTO dto = result.getObject();
            if (dto != null) {
                List<PublishCategoryEntity> categories = dto.getCategorys();
                if (!CollectionUtils.isEmpty(categories)) {
                    mulLevelViewPager.setVisibility(View.VISIBLE);
                    mulLevelViewPager.setData(categories, 2, 4);
                }
            }
            startRefresh();
        }
    }

    /**
     * Taps on the title bar arrive here too, but only the back icon does anything, which is to
     * finish the host activity.
     */
    @OnClick(value = {R.id.iv_back, R.id.layout_title_bar})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                getActivity().finish();
                break;
        }
    }


    /**
     * Enables both pull directions and attaches the header before setAdapter, because older
     * ListView versions require header views to be added before the adapter is set.
     */
    private void initRefreshView() {
        mRefreshView.setPullLoadEnabled(true);
        mRefreshView.setPullRefreshEnabled(true);
        mRefreshView.setOnRefreshListener(this);
        if (mHeaderView == null) {
            mHeaderView = LayoutInflater.from(mContext).inflate(R.layout.frag_benefit_or_convenience_list_header,
                    null, false);
        }
        mulLevelViewPager = (MulLevelViewPager<PublishCategoryEntity>) mHeaderView.findViewById(R.id.mul_level_viewpager);
        // Header and item dividers are turned off so that each item component draws its own
        // divider line.
        mRefreshView.getRefreshableView().setHeaderDividersEnabled(false);
        mRefreshView.getRefreshableView().setDividerHeight(0);
        mRefreshView.getRefreshableView().addHeaderView(mHeaderView, null, true);

        mAdapter = new QuickAdapter<YouhuiBianminEntity>(mContext, R.layout.layout_item_youhui_bianmin) {
            @Override
            protected void convert(AdapterViewHolder holder, final YouhuiBianminEntity entity) {
                // The convert view is cast to BenefitOrConvenienceComponent, so the root of
                // layout_item_youhui_bianmin must be that class.
                BenefitOrConvenienceComponent component = (BenefitOrConvenienceComponent) holder.getConvertView();
                component.setData(entity);
                component.addDividerLine();
                // While the item's inner RecyclerView is scrolling, the outer ListView is
                // disabled. It is enabled again only once the inner list reaches the idle state.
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
                        // The detail screen receives the entry's discount id and its type, which
                        // says whether it is a benefit or a convenience entry.
                        Intent intent = new Intent(mContext, BenefitOrConvenienceDetailActivity.class);
                        intent.putExtra("benefit_convenience_id", entity.getDiscountid());
                        intent.putExtra("type_benefit_or_convenience", entity.getType());
                        startActivity(intent);
                    }
                });
            }
        };
        mRefreshView.setAdapter(mAdapter);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Passing a null city makes requestDataList fall back to the current city. Passing false
        // as the last argument means the pull indicator is completed instead of a progress dialog
        // being shown.
        mPage = 0;
        requestDataList(mPage, null, false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page number is advanced before the request is sent, and onError steps it back if the
        // request fails.
        ++mPage;
        requestDataList(mPage, null, false);
    }

    /**
     * Scrolls back to the top and loads page 0 as a first load, which shows a dialog. It does not
     * reset mPage.
     */
    private void startRefresh() {
        mRefreshView.getRefreshableView().setSelection(0);
        requestDataList(0, HuhaApp.get(mContext).getCurrentCity(), true);
    }

    /**
     * An explicit city argument takes priority over the current city, which is only used when the
     * argument is null. Only a first load shows the progress dialog.
     */
    private void requestDataList(final int page, CityEntity city, final boolean isFirstLoad) {
        if (isFirstLoad)
            showProgressDialog();
        final CityEntity fCity = HuhaApp.getmApp().getCurrentCity();
        // Cancelling here also aborts a category request or page request that is still running,
        // before mPost is replaced.
        cancelRequest();
        UserEntity user = HuhaApp.getmApp().getUserEntity();

        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(AppHelper.buildApiUrl("v3/app/getdayinfs"));
        if (city != null) {
            params.addBodyParameter("cityid", city.getCityid());
        } else {
            params.addBodyParameter("cityid", fCity.getCityid());
        }
        // The user id is sent only for logged-in users. The user entity itself is assumed to be
        // non-null.
        if (!user.isGuest()) {
            params.addBodyParameter("userid", user.getUserid());
        }
        LocationEntity location = HuhaApp.getmApp().getLocationEntity();
        // Coordinates are added only when the stored location is valid.
        if (location.isValid()) {
            params.addBodyParameter("longitude", String.valueOf(location.getLongitude()));
            params.addBodyParameter("latitude", String.valueOf(location.getLatitude()));
        }
        if (!StringUtils.isEmpty(categoryId)) {
            params.addBodyParameter("categoryid", categoryId);
        }
        params.addBodyParameter("type", String.valueOf(categoryType));

        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("num", String.valueOf(PAGE_NUM));
        mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<ArrayList<YouhuiBianminEntity>>>() {
            @Override
            public void onSuccess(BaseType<ArrayList<YouhuiBianminEntity>> o) {
                handleDataResponse(o);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Rolls the page back so that the next pull up retries the same page. It never
                // goes below 0.
                if (mPage > 0)
                    --mPage;
                ToastUtils.show(mContext, "加载数据失败了！");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                if (!isFirstLoad) {
                    // The requested page picks the pull to finish, since onError may already have
                    // stepped mPage back. A failed page-0 request leaves the page at 0.
                    if (page <= 0) {
                        mRefreshView.onPullDownRefreshComplete();
                    } else {
                        mRefreshView.onPullUpRefreshComplete();
                    }
                    // Uses mPage after any rollback in onError. For example, with mPage 1 there is
                    // more data only while the adapter holds at least 20 entries, so 15 entries
                    // turns loading off.
                    mRefreshView.setHasMoreData(mAdapter.getCount() >= (mPage + 1) * PAGE_NUM);
                    cancelRequest();
                } else {
                    // First loads only close the dialog and leave the pull indicators untouched.
                    dismissProgressDialog();
                }
            }
        });

    }

    /**
     * A null result is ignored. On page 0 the adapter contents are replaced, and on any later page
     * the entities are appended. The "not found" toast text differs between the two cases.
     */
    void handleDataResponse(BaseType<ArrayList<YouhuiBianminEntity>> result) {
        if (result != null) {
            ArrayList<YouhuiBianminEntity> entities = result.getObject();
            if (mPage == 0) {
                if (result.isNotFound()) {
                    ToastUtils.show(mContext, "未找到相关信息~");
                }
                mAdapter.replaceAll(entities);
            } else {
                if (result.isNotFound()) {
                    ToastUtils.show(mContext, "没有更多数据了~");
                }
                mAdapter.addAll(entities);
            }
        }
    }

    @Override
    protected void init(View parentView, Bundle savedInstanceState) {
        // The order matters: initRefreshView assigns mulLevelViewPager, which initCategoryView and
        // the touch listener below both use.
        checkArgs();
        initRefreshView();
        initCategoryView();

        // Defers the first network call until the main message queue is idle. Returning false
        // removes the handler, so it runs only once.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                // Only a null id triggers the category request first, and its response then starts
                // the list load. Any non-null id, even an empty one, loads the list directly.
                if (categoryId == null)
                    requestCategories();
                else
                    startRefresh();

                return false;
            }
        });
        // 滑动分类翻页时暂时关闭下拉刷新和上拉加载，抬起后恢复
        View.OnTouchListener onTouchListener = new View.OnTouchListener() {

            // These backups start from the pull states at the moment the listener is created, and
            // each ACTION_DOWN overwrites them.
            boolean pullRefreshEnabledBackup = mRefreshView.isPullRefreshEnabled();
            boolean pullLoadEnabledBackup = mRefreshView.isPullLoadEnabled();

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.e("nTouch", "onTouch " + event.getAction());
                switch (event.getAction()) {
                    // While the category pager is dragged, both pulls are off so the swipe is not
                    // taken as a refresh. UP or CANCEL restores the states saved at DOWN.
                    case MotionEvent.ACTION_MOVE:
                        mRefreshView.setPullRefreshEnabled(false);
                        mRefreshView.setPullLoadEnabled(false);
                        break;
                    case MotionEvent.ACTION_DOWN:
                        pullRefreshEnabledBackup = mRefreshView.isPullRefreshEnabled();
                        pullLoadEnabledBackup = mRefreshView.isPullLoadEnabled();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mRefreshView.setPullRefreshEnabled(pullRefreshEnabledBackup);
                        mRefreshView.setPullLoadEnabled(pullLoadEnabledBackup);
                        break;
                }
                // Returning false leaves the event unconsumed, so the ViewPager still handles the
                // swipe itself.
                return false;
            }
        };
        // The listener is set on the pager's inner ViewPager, which receives the horizontal swipes
        // between category pages.
        mulLevelViewPager.getViewPager().setOnTouchListener(onTouchListener);


    }

    /**
     * The arguments may be null; checkArgs and the idle handler both cope with a missing category
     * id.
     */
    public static Fragment getInstance(Bundle args) {
        BenefitOrConvenienceListFragment fragment = new BenefitOrConvenienceListFragment();
        fragment.setArguments(args);
        return fragment;
    }


}
