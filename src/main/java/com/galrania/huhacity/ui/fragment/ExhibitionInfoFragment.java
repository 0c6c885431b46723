/*
 * Shows a paged list of exhibition information for one city, which can be filtered by category.
 * init builds the adapter, takes the city from the arguments or from the app's current city, and
 * loads page 0 behind a progress dialog. Pull-down reloads page 0 and pull-up asks for the next
 * page; each response's onFinish decides whether more pages may exist. The category list is
 * fetched the first time the popup opens, with an "all" entry put in front, and then cached. The
 * selected category index and mRequestCity are the shared state that every request reads, and each
 * change to either restarts from page 0.
 */
package com.galrania.huhacity.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galrania.framework.utils.CollectionUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.BaseFragment;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.datas.dto_v3.ExhibitionDTO;
import com.galrania.huhacity.datas.entities.CityEntity;
import com.galrania.huhacity.datas.entities_v3.ExhibitionCategoryEntity;
import com.galrania.huhacity.datas.entities_v3.MerchantDetail_HotInfoEntity;
import com.galrania.huhacity.datas.ResultSubscriber;
import com.galrania.huhacity.tools.ExhibitionCategoryPopWindowHelper;
import com.galrania.huhacity.ui.activity.CityActivity;
import com.galrania.huhacity.ui.activity.CityDayActivity;
import com.galrania.huhacity.ui.activity.InformationDetailActivity;
import com.galrania.huhacity.widgets.component.MerchantDetailHotInfosLayout;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshBase;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;

import java.util.List;

/**
 * 展会信息列表页面
 */
public class ExhibitionInfoFragment extends BaseFragment<CityDayActivity> implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {
    /**
     * Argument key for a serializable CityEntity; when it is absent, the app's current city is
     * used.
     */
    public static final String KEY_CITY_ENTITY = "key_city_entity";
    /**
     * Sent to the server as the page size, so it is the number of rows per page, not a page count.
     */
    private static final int MAX_PAGE = 10;
    @Bind(R.id.refresh_list_view)
    PullToRefreshListView mRefreshListView;
    @Bind(R.id.tv_choice_city)
    TextView mTvChoiceCity;
    private CityEntity mRequestCity;
    /**
     * Index into categories, where 0 is the inserted "all" entry. requestData reads categories
     * only when this is above 0, and it only rises above 0 through the popup callback, which runs
     * after categories is loaded.
     */
    private int mLastSelectCategoryIndex = 0;
    @Bind(R.id.layout_category)
    View anchor;
    @Bind(R.id.tv_category)
    CheckedTextView mTvCategory;
    /**
     * Choosing the already selected index does nothing; any other choice updates the label (index
     * 0 restores the default text) and reloads from page 0.
     */
    private ExhibitionCategoryPopWindowHelper.OnItemClickCallBack onItemClickCallBack = new ExhibitionCategoryPopWindowHelper.OnItemClickCallBack() {
        @Override
        public void onItemClick(int position, ExhibitionCategoryEntity entity) {
            if (mLastSelectCategoryIndex != position) {
                mLastSelectCategoryIndex = position;
                if (mLastSelectCategoryIndex != 0) {
                    mTvCategory.setText(entity.getCategoryname());
                } else {
                    mTvCategory.setText("展会分类");
                }
                startRefresh();
            }
        }
    };
    private static final int REQUEST_CITY_CODE = 1;
    /**
     * Zero-based number of the last page requested; pull-up pre-increments it, and a failed later
     * page rolls it back.
     */
    private int mPage;
    private QuickAdapter<MerchantDetail_HotInfoEntity> mAdapter;

    @Override
    public int getLayoutRes() {
        return R.layout.frag_exhibition_info;
    }

    @Override
    protected void init(View view, Bundle savedInstanceState) {
        mRefreshListView.setOnRefreshListener(this);

        // Each row's inflated view is cast to MerchantDetailHotInfosLayout, so that item layout's
        // root must be that type.
        mAdapter = new QuickAdapter<MerchantDetail_HotInfoEntity>(mContext, R.layout.listview_item_merchant_detail_hot_info) {
            @Override
            protected void convert(AdapterViewHolder holder, MerchantDetail_HotInfoEntity itemData) {
                ((MerchantDetailHotInfosLayout) holder.getView()).setData(itemData);
            }
        };

        mRefreshListView.setAutoScrollLoadEnabled(true);

        mRefreshListView.getRefreshableView().setAdapter(mAdapter);
        mRefreshListView.getRefreshableView().setOnItemClickListener(this);

        // Reads the arguments set through getInstance.
        CityEntity cityEntity = (CityEntity) getArguments().getSerializable(KEY_CITY_ENTITY);
        if (cityEntity != null) {
            mRequestCity = cityEntity;
        } else {
            mRequestCity = HuhaApp.get(mContext).getCurrentCity();
        }

        startRefresh();
    }

    public static Fragment getInstance(Bundle args) {
        ExhibitionInfoFragment fragment = new ExhibitionInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Scrolls to the top, shows the city name, resets mPage and loads page 0 with a dialog; used
     * at start, after a category change and after a new city is picked.
     */
    private void startRefresh() {
        mRefreshListView.getRefreshableView().setSelection(0);
        mTvChoiceCity.setText(mRequestCity.getCityname());
        mPage = 0;
        requestData(0, true);
    }

    @OnClick({R.id.back, R.id.tv_choice_city, R.id.layout_category})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                getActivityCallback().onBackPressed();
                break;
            case R.id.layout_category:
                showCategoryChooseView();
                break;
            case R.id.tv_choice_city:
                // The chosen city comes back through onActivityResult under REQUEST_CITY_CODE.
                startActivityForResult(new Intent(mContext, CityActivity.class), REQUEST_CITY_CODE);
                break;
        }
    }

    private ExhibitionCategoryPopWindowHelper mPopWindowHelper;

    private void showCategoryChooseView() {
        // The popup helper is created once with the category layout as anchor and reused on later
        // opens.
        if (mPopWindowHelper == null) {
            mPopWindowHelper = new ExhibitionCategoryPopWindowHelper(mContext, anchor);
        }
        // Dismissing the popup always unchecks the category label, undoing the toggle at the end
        // of this method.
        mPopWindowHelper.getPopWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mTvCategory.setChecked(false);
            }
        });
        // Cached categories open the popup at once; otherwise they are fetched first and the popup
        // opens in onData.
        if (!CollectionUtils.isEmpty(categories)) {
            mPopWindowHelper.show(categories, mLastSelectCategoryIndex, onItemClickCallBack);
        } else {
            showProgressDialog();
            repository.exhibitionCategories().subscribe(new ResultSubscriber<List<ExhibitionCategoryEntity>>(mContext) {
                @Override
                protected void onData(List<ExhibitionCategoryEntity> data) {
                    // An entry named "全部" with no category id is put at index 0, moving the
                    // server's categories to 1..n; this is why index 0 means no filter in
                    // requestData.
                    ExhibitionCategoryEntity entity = new ExhibitionCategoryEntity();
                    entity.setCategoryname("全部");
                    data.add(0, entity);
                    categories = data;
                    mPopWindowHelper.show(data, mLastSelectCategoryIndex, onItemClickCallBack);
                }

                @Override
                protected void onErrorMessage(String message) {
                    ToastUtils.show(mContext, message);
                }

                @Override
                protected void onFinish() {
                    dismissProgressDialog();
                }
            });
        }
        // The label is toggled at once, even while the category fetch is still running.
        mTvCategory.setChecked(!mTvCategory.isChecked());
    }

    private List<ExhibitionCategoryEntity> categories;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CITY_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    CityEntity mCity = (CityEntity) data.getSerializableExtra("city_entity");
                    // A result for the same city id as the current one is ignored, so it causes no
                    // reload.
                    if (mCity != null && !mRequestCity.getCityid().equals(mCity.getCityid())) {
                        mRequestCity = mCity;
                        startRefresh();
                    }
                }
                break;
        }
    }

    /**
     * page is zero-based. showDialog is true for loads started by startRefresh and false for pull
     * gestures, and onFinish handles the two cases differently.
     */
    private void requestData(final int page, final boolean showDialog) {
        if (showDialog) {
            showProgressDialog();
        }
        // A first-page load re-enables more-data and auto scroll loading, which an earlier short
        // page may have turned off.
        if (page == 0) {
            mRefreshListView.setHasMoreData(true);
            mRefreshListView.setAutoScrollLoadEnabled(true);
        }

        String userId = HuhaApp.get(mContext).getUserEntity().getUserid();
        // A null category id asks for every category.
        String categoryId = mLastSelectCategoryIndex > 0 ? categories.get(mLastSelectCategoryIndex).getCategoryid() : null;
        addSubscription(repository.exhibitionInfors(mRequestCity.getCityid(), categoryId, String.valueOf(page), String.valueOf(MAX_PAGE), userId).subscribe(new ResultSubscriber<ExhibitionDTO>(mContext) {
            @Override
            protected void onData(ExhibitionDTO dto) {
                // Page 0 replaces the rows; later pages are appended.
                if (page == 0) {
                    mAdapter.clear();
                }
                mAdapter.addAll(dto.getInfors());
            }

            @Override
            protected void onErrorMessage(String message) {
                ToastUtils.show(mContext, message);
                // Rolling back mPage makes the next pull-up ask for the same failed page again.
                if (page > 0) {
                    mPage--;
                }
            }

            @Override
            protected void onResultNull() {
                // An empty first page clears the old rows, so rows from a previous city or
                // category do not remain.
                if (page == 0) {
                    mAdapter.clear();
                }
            }

            @Override
            protected void onFinish() {
                // Only pull gestures need the refresh view told it is done; the dialog path just
                // dismisses the dialog and leaves the more-data flags set at the start of the
                // request.
                if (!showDialog) {
                    if (page == 0) {
                        mRefreshListView.onPullDownRefreshComplete();
                    } else {
                        mRefreshListView.onPullUpRefreshComplete();
                        // For example, on page 1 with 10 rows per page, more data is assumed only
                        // when the adapter holds at least 20 rows.
                        boolean hasMoreData = mAdapter.getCount() >= (page + 1) * MAX_PAGE;
                        mRefreshListView.setHasMoreData(hasMoreData);
                        mRefreshListView.setAutoScrollLoadEnabled(hasMoreData);
                    }
                } else {
                    dismissProgressDialog();
                }
            }
        }));
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down always restarts at page 0 without a dialog.
        mPage = 0;
        requestData(mPage, false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pre-increment, so mPage already names the page in flight when the request is built.
        requestData(++mPage, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(mContext, InformationDetailActivity.class);
        // Opens the detail screen with the tapped row's infoid under "key_information_id".
        intent.putExtra("key_information_id", mAdapter.getItem(position).getInfoid());
        startActivity(intent);
    }
}
