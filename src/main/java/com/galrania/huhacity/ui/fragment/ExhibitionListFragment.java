/*
 * Shows a paged, pull-to-refresh list of exhibitions for a city and an optional category, and
 * opens a detail fragment when a row is tapped. init sets up the adapter and listeners and reads
 * the city, category id and title from the arguments, falling back to the app's current city. It
 * then loads page 0 behind a progress dialog. Pull-down reloads page 0 and pull-up loads the next
 * page, all through requestData, whose subscriber replaces or appends adapter items and ends the
 * matching refresh state. mPage holds the last page asked for by a pull.
 */
package com.galrania.huhacity.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galrania.framework.utils.StringUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.BaseFragment;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.datas.ResultSubscriber;
import com.galrania.huhacity.datas.entities.CityEntity;
import com.galrania.huhacity.datas.entities.LocationEntity;
import com.galrania.huhacity.datas.entities_v3.ExhibitionEntity;
import com.galrania.huhacity.ui.activity.CityDayActivity;
import com.galrania.huhacity.widgets.component.ExhibitionComponent;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshBase;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;

import java.util.List;

/**
 * 展览馆列表
 */
public class ExhibitionListFragment extends BaseFragment<CityDayActivity> implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {
    /**
     * Argument keys read in init; the city must be stored as a Serializable CityEntity, and all
     * three keys are optional.
     */
    public static final String KEY_CITY_ENTITY="key_city_entity";
    public static final String KEY_CATEGORY_ID="key_category_id";
    public static final String KEY_CATEGORY_NAME="key_category_name";

    @Bind(R.id.refresh_list_view)
    PullToRefreshListView mRefreshListView;
    @Bind(R.id.tv_title)
    TextView mTvtitle;
    private QuickAdapter<ExhibitionEntity> mAdapter;


    /**
     * Zero-based; pull-down resets it to 0 and pull-up increments it before the request is sent.
     */
    private int mPage;
    /**
     * Sent as the page size with every request and also used in onFinish to decide whether more
     * pages exist.
     */
    private static final int MAX_PAGE = 10;

    private CityEntity mRequestCity;
    private String categoryId;

    public static Fragment getInstance(Bundle bundle) {
        ExhibitionListFragment fragment = new ExhibitionListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.hot_exhibition_list;
    }

    @Override
    protected void init(View view, Bundle savedInstanceState) {
        mRefreshListView.setOnRefreshListener(this);
        mRefreshListView.setAutoScrollLoadEnabled(true);
        // Each row view is expected to be an ExhibitionComponent; any other view is left unfilled.
        mAdapter = new QuickAdapter<ExhibitionEntity>(mContext, R.layout.layout_item_exhibition) {

            @Override
            protected void convert(AdapterViewHolder holder, ExhibitionEntity item) {
                View view = holder.getView();
                if (view instanceof ExhibitionComponent) {
                    ((ExhibitionComponent) view).setData(item);
                }
            }
        };
        mRefreshListView.getRefreshableView().setAdapter(mAdapter);
        mRefreshListView.getRefreshableView().setOnItemClickListener(this);

        // Without arguments, categoryId stays null and the title keeps the text from the layout.
        if (getArguments()!=null){
            mRequestCity= (CityEntity) getArguments().getSerializable(KEY_CITY_ENTITY);
            categoryId=getArguments().getString(KEY_CATEGORY_ID);
            String title=getArguments().getString(KEY_CATEGORY_NAME);
            if (!StringUtils.isEmpty(title)){
                mTvtitle.setText(title);
            }
        }

        if (mRequestCity==null){
            mRequestCity=HuhaApp.get(mContext).getCurrentCity();
        }
        // The first load uses the progress dialog instead of a pull indicator, so its onFinish
        // dismisses the dialog rather than completing a pull.
        startRefresh();
    }

    private void startRefresh() {
        requestData(0,true);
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
        mPage = 0;
        requestData(mPage, false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pre-increment means mPage already holds the new number while the request runs; for
        // example, 0 becomes 1 and page 1 is requested.
        requestData(++mPage, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ExhibitionEntity exhibition = mAdapter.getItem(position);
        // Only a non-null item opens the detail, which is passed the exhibition id and added over
        // this fragment by the activity.
        if (exhibition != null) {
            Bundle bundle = new Bundle();
            bundle.putString("key_exhibition_id", exhibition.getExhibitionid());
            getActivityCallback().addFragment(ExhibitionDetailFragment.getInstance(bundle), this);
        }
    }

    private void requestData(final int page, final boolean showProgress){
        if (showProgress){
            showProgressDialog();
        }
        HuhaApp app = HuhaApp.get(mContext);
        LocationEntity location = app.getLocationEntity();
        String latitude=null,longitude=null;
        // Coordinates are sent only for a valid location; otherwise both stay null.
        if (location.isValid()){
            latitude=String.valueOf(location.getLatitude());
            longitude=String.valueOf(location.getLongitude());
        }
        String userId=app.getUserEntity().getUserid();
        addSubscription(repository.exhibitions(mRequestCity.getCityid(),categoryId,String.valueOf(page),String.valueOf(MAX_PAGE),longitude,latitude,userId).subscribe(new ResultSubscriber<List<ExhibitionEntity>>(mContext) {
            @Override
            protected void onData(List<ExhibitionEntity> data) {
                // Page 0 replaces the list and any later page appends to it.
                if (page==0){
                    mAdapter.clear();
                }
                mAdapter.addAll(data);
            }

            @Override
            protected void onResultNull() {
                // An empty result on page 0 shows a no-more-data toast; on later pages it is
                // silent.
                if (page==0){
                    ToastUtils.showToast(mContext,R.string.toast_not_more_data);
                }
            }

            // The page == mPage check leaves mPage alone once a newer pull has moved it, for
            // example after a pull-down has reset it to 0.
            @Override
            protected void onErrorMessage(String errorMessage) {
                // A failed later page is asked for again on the next pull-up.
                if (page > 0 && page == mPage) {
                    mPage--;
                }
                ToastUtils.showToast(mContext,errorMessage);
            }

            @Override
            protected void onFinish() {
                // showProgress is true only for the first load from startRefresh, which has no
                // pull state to complete.
                if (!showProgress){
                    if (page==0) {
                        mRefreshListView.onPullDownRefreshComplete();
                    } else {
                        mRefreshListView.onPullUpRefreshComplete();
                        // Assumes every earlier page was full: after page 2 the list needs at
                        // least 10 * 3 = 30 items, and a short page turns off both the has-more
                        // flag and auto-loading.
                        boolean hasMore = mAdapter.getCount() >= MAX_PAGE * (page + 1);
                        mRefreshListView.setHasMoreData(hasMore);
                        mRefreshListView.setAutoScrollLoadEnabled(hasMore);
                    }
                }else {
                    dismissProgressDialog();
                }
            }
        }));
    }
}
