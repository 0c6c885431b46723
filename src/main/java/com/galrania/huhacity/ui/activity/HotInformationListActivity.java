/*
 * Shows a paged, pull-to-refresh list of hot information items for the current city, filtered by
 * category and ordered by hotness or by time. A pull-down refresh starts once the main thread's
 * queue first goes idle. Pull-down and pull-up both lead into requestDatas, which posts the city,
 * user, category, order and page, then fills the shared adapter and sets the has-more and
 * auto-load state when the request finishes. The category popup and the order menu change
 * categoryId and orderBy and start a new refresh. Tapping a row opens that item's detail screen.
 */
package com.galrania.huhacity.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.galrania.framework.utils.StringUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.BaseActivity;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.dto_v3.MerchantDetailHotInfoDTO;
import com.galrania.huhacity.datas.entities.CategoryEntity;
import com.galrania.huhacity.datas.entities.CityEntity;
import com.galrania.huhacity.datas.entities.UserEntity;
import com.galrania.huhacity.datas.entities_v3.MerchantDetail_HotInfoEntity;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper.MyRequestParams;
import com.galrania.huhacity.widgets.SelectTypeView;
import com.galrania.huhacity.widgets.component.CategorySelectPopViewHelper;
import com.galrania.huhacity.widgets.component.MerchantDetailHotInfosLayout;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshBase;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_hot_information_list)
public class HotInformationListActivity extends BaseActivity implements CategorySelectPopViewHelper
        .CategorySelectCallback, PullToRefreshBase.OnRefreshListener<ListView> {
    /**
     * Number of items asked for per page, and also the step of the has-more threshold, which is
     * (mPage + 1) * PAGE_NUM.
     */
    private static final int PAGE_NUM = 10;
    private static final int ORDER_TYPE_HOT = 0;
    private static final int ORDER_TYPE_LAST_TIME = 1;
    @Bind(R.id.tv_category) CheckedTextView tvCategory;
    private CategorySelectPopViewHelper popViewHelper;
    @Bind(R.id.toolbar) View mPopViewAnchor;
    @Bind(R.id.select_view) SelectTypeView mSelectView;
    @Bind(R.id.refresh_view_listview) PullToRefreshListView mRefreshView;
    private QuickAdapter<MerchantDetail_HotInfoEntity> mAdapter;
    /**
     * Holds the position picked in the select view, so position 0 means hot order and position 1
     * means time order.
     */
    private int orderBy = ORDER_TYPE_HOT;
    /**
     * Null or empty means no categoryid parameter is sent, so the list is not filtered by
     * category.
     */
    private String categoryId;
    /**
     * Index of the last page asked for, where page 0 is the first page; load-more raises it and a
     * failed load-more lowers it again.
     */
    private int mPage = 0;
    
    @Override protected void init(Bundle savedInstanceState) {
        initSelectView();
        initRefreshView();
        // 界面空闲后开始刷新
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override public boolean queueIdle() {
                startRefresh();
                return false;
            }
        });
    }
    
    private void initRefreshView() {
        mRefreshView.setPullRefreshEnabled(true);
        mRefreshView.setAutoScrollLoadEnabled(true);
        mRefreshView.setOnRefreshListener(this);
        // Each row view is cast to MerchantDetailHotInfosLayout, which renders the bound item
        // itself.
        mAdapter = new QuickAdapter<MerchantDetail_HotInfoEntity>(mContext, R.layout
                .listview_item_merchant_detail_hot_info) {
            @Override protected void convert(AdapterViewHolder holder, MerchantDetail_HotInfoEntity
                    item) {
                ((MerchantDetailHotInfosLayout) holder.getView()).setData(item);
            }
        };
        mRefreshView.getRefreshableView().setAdapter(mAdapter);
    }
    
    @OnItemClick(R.id.refresh_view) public void onItemClick(AdapterView<?> parent, View view, int
            position, long id) {
        // The adapter position looks up the tapped item directly, and its info id is passed to the
        // detail screen under key_information_id.
        Intent intent = new Intent(this, InformationDetailActivity.class);
        intent.putExtra("key_information_id", mAdapter.getItem(position)
                .getInfoid());
        startActivity(intent);
    }
    
    private void initSelectView() {
        // region 设置下拉菜单点击回调
        mSelectView.setExpandItemClickListener(new SelectTypeView.OnItemClickListener() {
            @Override public void itemClick(int position) {
                // Picking the order already in effect does nothing; any other position becomes the
                // new order and starts a fresh pull-down refresh.
                if (orderBy != position) {
                    orderBy = position;
                    startRefresh();
                }
            }
        });
        // endregion
    }
    
    private void showOrDismissCategoryPopView() {
        // The checked state of tvCategory doubles as the record of whether the popup is showing,
        // so every show and dismiss must flip it.
        final boolean isShowing = tvCategory.isChecked();
        if (popViewHelper == null) {
            // Created on first use and then reused; the current city and category are pushed into
            // it on every toggle, so it reflects the latest selection.
            popViewHelper = new CategorySelectPopViewHelper(mPopViewAnchor, mContext);
        }
        popViewHelper.setCity(HuhaApp.get(mContext).getCurrentCity());
        popViewHelper.setCurrentCategory(categoryId);
        if (isShowing) {
            popViewHelper.dismiss();
            tvCategory.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_24_white_bottom, 0);
        } else {
            popViewHelper.show(this);
            tvCategory.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_24_white_top, 0);
        }
        // 更新文字状态
        tvCategory.setChecked(!isShowing);
    }
    
    @OnClick({R.id.back, R.id.tv_category}) public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_category:
                showOrDismissCategoryPopView();
                break;
        }
    }
    
    @Override public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting mPage keeps the has-more threshold in step with a list that restarts at page
        // 0.
        mPage = 0;
        requestDatas(0);
    }
    
    @Override public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // mPage is raised before the request so the next page is asked for; onError lowers it
        // again if that request fails.
        requestDatas(++mPage);
    }
    
    private void requestDatas(final int page) {
        cancelRequest();
        MyRequestParams params = new MyRequestParams(AppHelper.buildUrl("v3/app/infors"));
        CityEntity city = HuhaApp.getmApp().getCurrentCity();
        // Without a city, no request is sent and none of the callbacks below run, so the pull
        // indicator is completed here.
        if (city == null) {
            AppHelper.openNoCityDialog(this);
            if (page == 0) {
                mRefreshView.onPullDownRefreshComplete();
            } else {
                mRefreshView.onPullUpRefreshComplete();
            }
            return;
        }
        params.addBodyParameter("cityid", city.getCityid());
        UserEntity user = HuhaApp.getmApp().getUserEntity();
        // Guests send no userid; signed-in users add theirs.
        if (!user.isGuest()) {
            params.addBodyParameter("userid", user.getUserid());
        }
        if (!StringUtils.isEmpty(categoryId)) {
            params.addBodyParameter("categoryid", categoryId);
        }
        // Hot order is the default and is signalled by leaving istimerank out.
        if (orderBy == ORDER_TYPE_LAST_TIME) {
            params.addBodyParameter("istimerank", "1");
        }
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("num", String.valueOf(PAGE_NUM));
        mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<MerchantDetailHotInfoDTO>>() {
            @Override public void onSuccess(BaseType<MerchantDetailHotInfoDTO> result) {
                com.orhanobut.logger.Logger.d(result.getObject());
                // On a load-more, a not-found result keeps the list and does not lower mPage, so
                // the has-more check in onFinished then stops auto loading; for example, mPage 2
                // with 20 items gives 20 < 30.
                if (result.isNotFound()) {
                    ToastUtils.showToast(mContext, R.string.toast_not_more_data);
                    // 刷新时返回结果为空，则清空列表内数据
                    if (page == 0) {
                        mAdapter.clear();
                    }
                } else {
                    List<MerchantDetail_HotInfoEntity> list = result.getObject().getInfoslist();
                    // A first-page result replaces the list, and later pages are appended.
                    if (page == 0) {
                        mAdapter.clear();
                    }
                    mAdapter.addAll(list);
                }
            }
            
            @Override public void onError(Throwable ex, boolean isOnCallback) {
                com.orhanobut.logger.Logger.d(ex);
                AppHelper.showRequestError(mContext, ex);
                // 加载更多请求失败，退回之前的页数
                if (page != 0) {
                    mPage--;
                }
            }
            
            @Override public void onCancelled(Callback.CancelledException cex) {
            }
            
            @Override public void onFinished() {
                // This reads page rather than mPage, so a failed load-more that was rolled back to
                // 0 still completes the pull-up indicator.
                if (page == 0) {
                    mRefreshView.onPullDownRefreshComplete();
                    // The has-more setting at the end of onFinished overrides this value.
                    mRefreshView.setAutoScrollLoadEnabled(true);
                } else {
                    mRefreshView.onPullUpRefreshComplete();
                }
                // 根据返回结果集个数是否符合条件决定是否有更多数据,并设置自动加载
                boolean hasMore = mAdapter.getCount() >= (mPage + 1) * PAGE_NUM;
                mRefreshView.setHasMoreData(hasMore);
                mRefreshView.setAutoScrollLoadEnabled(hasMore);
            }
        });
    }
    
    private void startRefresh() {
        // The list jumps to the top first so the pull-down refresh that follows is shown from the
        // first row.
        mRefreshView.getRefreshableView().setSelection(0);
        mRefreshView.doPullRefreshing(true, 200);
    }
    
    @Override public void onCategorySelect(CategoryEntity category) {
        logger.info("select category name with" + category.getCategoryname());
        // Dismissing here and resetting tvCategory by hand keeps the checked flag, which tracks
        // whether the popup is open, consistent with the popup.
        if (popViewHelper != null) {
            popViewHelper.dismiss();
        }
        String name = category.getCategoryname();
        tvCategory.setText(name);
        tvCategory.setChecked(false);
        tvCategory.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_24_white_bottom, 0);
        // categoryId must be set before the refresh starts so that requestDatas sends the new
        // category.
        categoryId = category.getCategoryid();
        mRefreshView.doPullRefreshing(true, 0);
        mRefreshView.getRefreshableView().smoothScrollToPosition(0);
    }

    @Override
    public void onCategoryDismiss() {
        tvCategory.setChecked(false);
        tvCategory.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_24_white_bottom, 0);
    }
}
