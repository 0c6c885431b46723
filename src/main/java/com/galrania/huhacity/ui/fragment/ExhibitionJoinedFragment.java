/*
 * Shows a paged list of the merchants taking part in one exhibition, whose id comes from the
 * arguments. init checks the id and leaves through the activity's back handling when it is
 * missing; otherwise it starts the first load and sets up the adapter and list. requestDate sends
 * the exhibition id, the location when it is valid, the page and the page size. Page 0 replaces
 * the rows and later pages are appended. mPage tracks the last page requested, and pull gestures
 * and failures move it.
 */
package com.galrania.huhacity.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galrania.framework.utils.StringUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.BaseFragment;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.datas.entities.LocationEntity;
import com.galrania.huhacity.datas.entities_v3.MerchantEntity;
import com.galrania.huhacity.datas.ResultSubscriber;
import com.galrania.huhacity.ui.activity.CityDayActivity;
import com.galrania.huhacity.widgets.component.MerchantItemComponent;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshBase;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;

import java.util.List;

public class ExhibitionJoinedFragment extends BaseFragment<CityDayActivity> implements PullToRefreshBase.OnRefreshListener<ListView> {
    /**
     * Argument key for the exhibition id; an empty or missing value closes the screen.
     */
    public static final String KEY_EXHIBITION_ID = "key_exhibition_id";
    /**
     * Used as the page size in requests, so it is the number of rows per page.
     */
    private static final int MAX_PAGE = 10;
    @Bind(R.id.refresh_list_view)
    PullToRefreshListView mRefreshListView;
    private String exhibitionId;
    /**
     * Zero-based number of the latest page requested by a pull gesture.
     */
    private int mPage;
    private QuickAdapter<MerchantEntity> mAdapter;

    @Override
    public int getLayoutRes() {
        return R.layout.frag_exhibition_joined;
    }

    @Override
    protected void init(View view, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            exhibitionId = args.getString(KEY_EXHIBITION_ID);
        }
        // With no id, a toast is shown and back is triggered; no request is sent and the list is
        // never set up.
        if (StringUtils.isEmpty(exhibitionId)) {
            ToastUtils.show(mContext, R.string.args_illeage);
            getActivityCallback().onBackPressed();
        } else {
            startRefresh();
            mAdapter = new QuickAdapter<MerchantEntity>(mContext, R.layout.layout_item_merchant) {
                @Override
                protected void convert(AdapterViewHolder holder, MerchantEntity itemData) {
                    View view = holder.getView();
                    // Rows whose view is not a MerchantItemComponent are left as inflated.
                    if (view instanceof MerchantItemComponent) {
                        ((MerchantItemComponent) view).setData(itemData, null);
                    }
                }
            };
            mRefreshListView.setOnRefreshListener(this);
            mRefreshListView.setAutoScrollLoadEnabled(true);
            // Gives the list a divider 1 pixel high, coloured with the rgb_dcdcdc colour resource.
            mRefreshListView.getRefreshableView().setDividerHeight(1);
            mRefreshListView.getRefreshableView().setDivider(getResources().getDrawable(R.color.rgb_dcdcdc));
            mRefreshListView.getRefreshableView().setAdapter(mAdapter);
        }
    }

    private void startRefresh() {
        requestDate(0, true);
    }

    /**
     * page is zero-based. showDialog marks the initial load, and false marks pull gestures;
     * onFinish relies on that split.
     */
    private void requestDate(final int page, final boolean showDialog) {
        if (showDialog) {
            showProgressDialog();
        }
        LocationEntity locationEntity = HuhaApp.get(mContext).getLocationEntity();
        String longtude = null;
        String latitude = null;
        // Coordinates are sent only for a valid location; otherwise both stay null. Note the
        // order: longitude is passed before latitude.
        if (locationEntity.isValid()) {
            latitude = String.valueOf(locationEntity.getLatitude());
            longtude = String.valueOf(locationEntity.getLongitude());
        }
        addSubscription(repository.joinExhMerchant(exhibitionId, longtude, latitude, String.valueOf(page), String.valueOf(MAX_PAGE)).subscribe(new ResultSubscriber<List<MerchantEntity>>(mContext) {
            @Override
            protected void onData(List<MerchantEntity> data) {
                if (page == 0) {
                    mAdapter.clear();
                }
                mAdapter.addAll(data);
            }

            @Override
            protected void onErrorMessage(String message) {
                // Rolls back only when the failed page is still the latest one requested, so a
                // late failure of an older request does not shift the counter.
                if (page > 0 && page == mPage) {
                    mPage--;
                }
                ToastUtils.show(mContext, message);
            }

            @Override
            protected void onResultNull() {
                // An empty result gives a different toast for the first page than for later pages.
                super.onResultNull();
                if (page == 0) {
                    ToastUtils.show(mContext, "参展商家列表为空~");
                } else {
                    ToastUtils.show(mContext, "没有更多数据~");
                }
            }

            @Override
            protected void onFinish() {
                // Loads with a dialog only dismiss it; pull gestures end the matching refresh
                // state instead.
                if (showDialog) {
                    dismissProgressDialog();
                } else {
                    if (page == 0) {
                        mRefreshListView.onPullDownRefreshComplete();
                    } else {
                        mRefreshListView.onPullUpRefreshComplete();
                        // Uses mPage rather than page, so with mPage 2 more data is assumed only
                        // when at least 30 rows are held.
                        boolean hasMoreData = mAdapter.getCount() >= (mPage + 1) * MAX_PAGE;
                        mRefreshListView.setHasMoreData(hasMoreData);
                        mRefreshListView.setAutoScrollLoadEnabled(hasMoreData);
                    }
                }
            }
        }));
    }

    /**
     * args is expected to carry the exhibition id under KEY_EXHIBITION_ID.
     */
    public static Fragment getInstance(Bundle args) {
        ExhibitionJoinedFragment fragment = new ExhibitionJoinedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @OnClick(R.id.back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                getActivityCallback().onBackPressed();
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down resets to page 0 and reloads without a dialog.
        mPage = 0;
        requestDate(mPage, false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pre-increment, so mPage equals the page being requested, which the error rollback
        // compares against.
        requestDate(++mPage, false);
    }
}
