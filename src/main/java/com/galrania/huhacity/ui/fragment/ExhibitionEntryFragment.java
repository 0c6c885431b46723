/*
 * Entry screen listing exhibition content for a chosen city. init builds a header component with a
 * banner and category navigation, puts it on top of a pull-to-refresh list, wires the callbacks
 * and then calls startRefresh for requestCity. requestData fetches one exhibitionView response and
 * fills the header banner, the navigation categories and the list items from it. The city label
 * opens CityActivity, and choosing a different city there reloads everything. Header callbacks
 * open the info or category list fragments with requestCity, and list taps open an information
 * detail page by item id.
 */
package com.galrania.huhacity.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.BaseFragment;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.datas.dto_v3.ExhibitionDTO;
import com.galrania.huhacity.datas.entities.AdvertisementEntity;
import com.galrania.huhacity.datas.entities.CityEntity;
import com.galrania.huhacity.datas.entities_v3.ExhibitionCategoryEntity;
import com.galrania.huhacity.datas.entities_v3.MerchantDetail_HotInfoEntity;
import com.galrania.huhacity.datas.ResultSubscriber;
import com.galrania.huhacity.ui.activity.CityActivity;
import com.galrania.huhacity.ui.activity.CityDayActivity;
import com.galrania.huhacity.ui.activity.InformationDetailActivity;
import com.galrania.huhacity.widgets.component.ExhibitionEntryHeaderComponent;
import com.galrania.huhacity.widgets.component.MerchantDetailHotInfosLayout;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshBase;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;

import java.util.List;

public class ExhibitionEntryFragment extends BaseFragment<CityDayActivity> implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {
    @Bind(R.id.refresh_list_view)
    PullToRefreshListView mRefreshListView;
    @Bind(R.id.tv_choice_city)
    TextView mTvChoiceCity;
    /**
     * Built in code and added as a list header, so list positions passed to onItemClick are offset
     * by it.
     */
    private ExhibitionEntryHeaderComponent mHeaderView;
    /**
     * Starts as the app's current city and is replaced only when the picker returns a city with a
     * different id.
     */
    private CityEntity requestCity;
    private QuickAdapter<MerchantDetail_HotInfoEntity> mAdapter;
    private static final int REQUEST_CITY_CODE = 1;
    private int mPage;

    public ExhibitionEntryFragment() {
    }

    @Override
    public int getLayoutRes() {
        return R.layout.rag_exhibition_entry;
    }

    @Override
    protected void init(View view, Bundle savedInstanceState) {
        // A header callback opens the info or category list screen and passes the city that is
        // selected at the time of the tap.
        mHeaderView = new ExhibitionEntryHeaderComponent(mContext, null);
        mHeaderView.setHeaderCallback(new ExhibitionEntryHeaderComponent.HeaderCallback() {
            @Override
            public void onInformationClick() {
                Bundle bundle = new Bundle();
                bundle.putSerializable("key_city_entity", requestCity);
                getActivityCallback().addFragment(ExhibitionInfoFragment.getInstance(bundle),ExhibitionEntryFragment.this);
            }

            @Override
            public void onExhibitionCategoryClick(ExhibitionCategoryEntity exhibitionCategoryEntity) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("key_city_entity", requestCity);
                bundle.putSerializable("key_category_id", exhibitionCategoryEntity.getCategoryid());
                bundle.putString("key_category_name", exhibitionCategoryEntity.getCategoryname());
                getActivityCallback().addFragment(ExhibitionListFragment.getInstance(bundle),ExhibitionEntryFragment.this);
            }
        });
        // requestCity must be read before the label and startRefresh use it below.
        requestCity = HuhaApp.get(mContext).getCurrentCity();
        mTvChoiceCity.setText(requestCity.getCityname());
        // The header is added as not selectable, so it is not treated as a list item, but it still
        // counts in getHeaderViewsCount.
        mRefreshListView.getRefreshableView().addHeaderView(mHeaderView, null, false);
        mRefreshListView.getRefreshableView().setHeaderDividersEnabled(false);
        mAdapter = new QuickAdapter<MerchantDetail_HotInfoEntity>(mContext, R.layout.listview_item_merchant_detail_hot_info) {
            @Override
            protected void convert(AdapterViewHolder helper, MerchantDetail_HotInfoEntity item) {
                // The cast relies on the item layout's root view being a
                // MerchantDetailHotInfosLayout, which draws the whole entity.
                MerchantDetailHotInfosLayout rootView = (MerchantDetailHotInfosLayout) helper.getConvertView();
                rootView.setData(item);
            }
        };
        mRefreshListView.getRefreshableView().setOnItemClickListener(this);
        mRefreshListView.getRefreshableView().setAdapter(mAdapter);
        // Loading is never triggered by scrolling to the end; only the pull gestures wired below
        // call back into this fragment.
        mRefreshListView.setAutoScrollLoadEnabled(false);
        mRefreshListView.setOnRefreshListener(this);
        // While a finger moves over the header navigation, both pull gestures are switched off so
        // a swipe there cannot start a refresh. DOWN records the previous flags and UP or CANCEL restores
        // them. Returning false lets the navigation still handle the touch.
        View.OnTouchListener onTouchListener = new View.OnTouchListener() {
            // Initialised when the listener is built, so an UP or CANCEL that arrives without an
            // earlier DOWN restores the flags as they were at setup time.
            boolean wasPullRefreshEnabled = mRefreshListView.isPullRefreshEnabled();
            boolean wasPullLoadEnabled = mRefreshListView.isPullLoadEnabled();

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Log.e("nTouch", "onTouch " + motionEvent.getAction());
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mRefreshListView.setPullRefreshEnabled(wasPullRefreshEnabled);
                        mRefreshListView.setPullLoadEnabled(wasPullLoadEnabled);
                        break;
                    case MotionEvent.ACTION_DOWN:
                        wasPullRefreshEnabled = mRefreshListView.isPullRefreshEnabled();
                        wasPullLoadEnabled = mRefreshListView.isPullLoadEnabled();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mRefreshListView.setPullRefreshEnabled(false);
                        mRefreshListView.setPullLoadEnabled(false);
                        break;
                }
                return false;
            }
        };
        mHeaderView.setNavigationTouchListener(onTouchListener);
        // Called last so that the header, adapter and listeners all exist before any data arrives.
        startRefresh();
    }

    @OnClick({R.id.tv_choice_city, R.id.back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_choice_city:
                // The picked city comes back through onActivityResult under REQUEST_CITY_CODE.
                startActivityForResult(new Intent(mContext, CityActivity.class), REQUEST_CITY_CODE);
                break;
            case R.id.back:
                getActivityCallback().onBackPressed();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CITY_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    // A null result or a city with the same id as the current one causes no
                    // reload. For example, picking the city already shown does not refetch.
                    CityEntity item = (CityEntity) data.getSerializableExtra("city_entity");
                    if (item != null && !requestCity.getCityid().equals(item.getCityid())) {
                        requestCity = item;
                        startRefresh();
                    }
                }
                break;
        }
    }

    /**
     * Resets the view for a full reload: updates the label, scrolls the list to the top and sends
     * a first-time request that shows the progress dialog.
     */
    private void startRefresh() {
        mTvChoiceCity.setText(requestCity.getCityname());
        mRefreshListView.getRefreshableView().setSelection(0);
        requestData(0, true);
    }

    /**
     * The request itself takes only the city id. page and firsttime decide how the loading
     * indicator is closed when it finishes.
     */
    private void requestData(final int page, final boolean firsttime) {
        if (firsttime) {
            showProgressDialog();
        }
        addSubscription(repository.exhibitionView(requestCity.getCityid()).subscribe(new ResultSubscriber<ExhibitionDTO>(mContext) {
            @Override
            protected void onData(ExhibitionDTO exhibitionDTO) {
                List<AdvertisementEntity> advs = exhibitionDTO.getAdvs();
                mHeaderView.setBannerData(advs);
                mHeaderView.setNavigationBar(exhibitionDTO.getCategorys());
                // Each response replaces the whole list, so repeated refreshes never append
                // duplicates.
                mAdapter.clear();
                mAdapter.replaceAll(exhibitionDTO.getInfors());
            }

            @Override
            protected void onErrorMessage(String message) {
                ToastUtils.show(mContext, message);
            }

            @Override
            protected void onFinish() {
                // From startRefresh, (0, true) dismisses the dialog. From a pull-down, (0, false)
                // ends the pull indicator.
                if (!firsttime) {
                    if (page == 0) {
                        mRefreshListView.onPullDownRefreshComplete();
                    }
                } else dismissProgressDialog();
            }
        }));
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull-down always reloads from page 0 without the dialog, relying on the list's own
        // pull indicator instead.
        mPage = 0;
        requestData(mPage, false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    public static Fragment getInstance() {
        return new ExhibitionEntryFragment();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions include the header rows. With one header, tapped position 1 maps to adapter
        // item 0.
        int headerViewsCount = mRefreshListView.getRefreshableView().getHeaderViewsCount();
        Intent intent = new Intent(mContext, InformationDetailActivity.class);
        MerchantDetail_HotInfoEntity item = mAdapter.getItem(position - headerViewsCount);
        // Nothing is started when no item is found at the adjusted position.
        if (item != null) {
            intent.putExtra("key_information_id", item.getInfoid());
            startActivity(intent);
        }
    }

}
