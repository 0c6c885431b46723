/*
 * Lists the merchants the current user follows in the current city, paged with pull-to-refresh,
 * each row having a swipe-revealed delete button that cancels the follow. updateData starts a
 * page-0 load behind a progress dialog once init has run, pull-down reloads page 0 and pull-up
 * requests the next page. requestData builds the query from the city id, the user id and, when
 * valid, the device location, and its subscriber fills MyAttentionAdapter and updates the has-more
 * state. Deleting goes through deleteItem, which removes the row in the onData callback of
 * cancelAttention.
 */
package com.galrania.huhacity.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.ViewPagerFragment;
import com.galrania.huhacity.datas.ResultSubscriber;
import com.galrania.huhacity.datas.entities.LocationEntity;
import com.galrania.huhacity.datas.entities_v3.MerchantEntity;
import com.galrania.huhacity.ui.activity.MineTraceActivity;
import com.galrania.huhacity.widgets.autolayout.AutoLayoutHelper;
import com.galrania.huhacity.widgets.component.TraceAttentionComponent;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshBase;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MineAttentionFragment extends ViewPagerFragment<MineTraceActivity> implements
        PullToRefreshBase.OnRefreshListener<ListView> {

    /**
     * Holds the loaded merchants; created in init, so null until then.
     */
    private MyAttentionAdapter mAdapter;

    /**
     * Items per page: sent as the page size and used in the has-more check.
     */
    private static final int MAX_PAGE = 10;
    /**
     * Last page index requested; rolled back in onErrorMessage when that page fails.
     */
    private int mPage;
    @Bind(R.id.pulltorefreshlistview)
    PullToRefreshListView mRefreshListView;

    @Override
    public int getLayoutRes() {
        return R.layout.layout_pulltorefersh_listview;
    }

    @Override
    protected void init(View view, Bundle savedInstanceState) {
        mAdapter = new MyAttentionAdapter();
        mRefreshListView.getRefreshableView().setAdapter(mAdapter);
        mRefreshListView.setOnRefreshListener(this);
        // Loading on scroll starts enabled; page-0 results re-enable it and later pages narrow it
        // to whether more data exists.
        mRefreshListView.setAutoScrollLoadEnabled(true);
        mRefreshListView.getRefreshableView().setDividerHeight(1);
    }

    @Override
    public void updateData(boolean isForce) {
        if (isForce || isNeedUpdate()) {
            if (isInitFinish()) {
                startRefresh();
            } else {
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

    private void startRefresh() {
        // Resets the counter so the next pull-up requests page 1.
        mPage = 0;
        requestData(mPage, true);
        mRefreshListView.getRefreshableView().setSelection(0);
    }

    private void requestData(final int page, final boolean showDialog) {
        if (showDialog) {
            showProgressDialog();
        }

        HuhaApp app = HuhaApp.get(mContext);
        String busid = app.getCurrentCity().getCityid();

        String userid = HuhaApp.get(mContext).getUserEntity().getUserid();
        // Coordinates stay null unless the stored location is valid, and are then passed as null.
        String lng = null;
        String lat = null;
        LocationEntity location = app.getLocationEntity();
        if (location.isValid()) {
            lat = String.valueOf(location.getLatitude());
            lng = String.valueOf(location.getLongitude());
        }
        // Longitude goes before latitude in this call.
        addSubscription(repository.attentionMerchants(busid, userid, lng, lat,
                String.valueOf(page), String.valueOf(MAX_PAGE))
                .subscribe(new ResultSubscriber<List<MerchantEntity>>(mContext) {
                    @Override
                    protected void onData(List<MerchantEntity> data) {
                        if (page == 0) {
                            // A fresh first page clears the list and restores the more-data and
                            // auto-loading flags that an earlier short page may have switched off.
                            mAdapter.clear();
                            mRefreshListView.setHasMoreData(true);
                            mRefreshListView.setAutoScrollLoadEnabled(true);
                        }

                        mAdapter.addAll(data);
                        mRefreshListView.showEmptyView();
                    }

                    @Override
                    protected void onErrorMessage(String msg) {
                        // Steps mPage back only if this page is still the latest one asked for: a
                        // failed page 2 with mPage 2 leaves mPage 1, so the next pull-up retries
                        // page 2; if a pull-down has since reset mPage to 0, it is left alone.
                        if (page > 0 && page == mPage) {
                            mPage = page - 1;
                        }
                        ToastUtils.show(mContext, msg);
                    }

                    @Override
                    protected void onFinish() {
                        if (showDialog) {
                            dismissProgressDialog();
                        } else {
                            // Only pull-loaded later pages recompute the has-more state; page-0
                            // loads leave it as onData set it.
                            if (page == 0) {
                                mRefreshListView.onPullDownRefreshComplete();
                            } else {
                                mRefreshListView.onPullUpRefreshComplete();
                                // Full pages mean more may follow: with mPage 2 the list needs at
                                // least 30 items, so 25 items turn loading off.
                                boolean hasMore = mAdapter.getCount() >= (mPage + 1) * MAX_PAGE;
                                mRefreshListView.setHasMoreData(hasMore);
                                mRefreshListView.setAutoScrollLoadEnabled(hasMore);
                            }
                        }
                    }
                }));
    }

    private boolean isNeedUpdate() {
        // True before init finishes or when the adapter exists but is empty.
        return !isInitFinish() || (mAdapter != null && mAdapter.isEmpty());
    }

    public static ViewPagerFragment<MineTraceActivity> getInstance(Bundle args) {
        MineAttentionFragment instance = new MineAttentionFragment();
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        mPage = 0;
        requestData(mPage, false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        requestData(++mPage, false);
    }

    /**
     * Swipe adapter over its own merchant list, each row having a bottom area that holds a delete
     * button.
     */
    private class MyAttentionAdapter extends BaseSwipeAdapter {
        List<MerchantEntity> source = new ArrayList<>();

        @Override
        public int getSwipeLayoutResourceId(int position) {
            // fillValues uses the same id to find the row's SwipeLayout.
            return R.id.swipe_content;
        }

        @Override
        public View generateView(int position, ViewGroup parent) {
            return LayoutInflater.from(mContext).inflate(R.layout.layout_trace_attention, null);
        }

        @Override
        public void fillValues(final int position, View convertView) {
            TraceAttentionComponent attentionView = (TraceAttentionComponent) convertView
                    .findViewById(R.id.trace_attention_component);
            // The entity fills the component; the second argument is passed as null and the action
            // label is set to a fixed text.
            attentionView.setData(source.get(position), null);
            attentionView.setAttionText("去领券");

            View bottomWrapper = convertView.findViewById(R.id.bottom_wrapper);
            // The revealed bottom area gets a width of 160 scaled by AutoLayoutHelper, reapplied
            // on every fill.
            ViewGroup.LayoutParams params = bottomWrapper.getLayoutParams();
            AutoLayoutHelper helper = AutoLayoutHelper.getInstance();
            params.width = helper.scale(160, true, true);
            bottomWrapper.setLayoutParams(params);

            final SwipeLayout swipe = (SwipeLayout) convertView
                    .findViewById(getSwipeLayoutResourceId(position));
            // Double-clicking a row only shows a short toast.
            swipe.setOnDoubleClickListener(new SwipeLayout.DoubleClickListener() {
                @Override
                public void onDoubleClick(SwipeLayout layout, boolean surface) {
                    Toast.makeText(mContext, "DoubleClick", Toast.LENGTH_SHORT).show();
                }
            });

            // The item is looked up by the position bound here at click time, and the row closes
            // at once, before the cancel request completes.
            convertView.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MerchantEntity item = mAdapter.getItem(position);
                    deleteItem(item);
                    swipe.close();
                }
            });
        }

        /**
         * Returns the live backing list; callers changing it must call notifyDataSetChanged, as
         * deleteItem does.
         */
        public List<MerchantEntity> getDatas() {
            return source;
        }

        @Override
        public int getCount() {
            return source.size();
        }

        @Override
        public MerchantEntity getItem(int position) {
            return source.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public void addAll(List<MerchantEntity> data) {
            source.addAll(data);
            notifyDataSetChanged();
        }

        public void clear() {
            source.clear();
            notifyDataSetChanged();
        }

    }

    /**
     * Cancels the follow for one merchant behind a progress dialog; on success the entity is
     * removed from the adapter list and a toast names the merchant, while an error only shows its
     * message and leaves the list unchanged.
     */
    private void deleteItem(final MerchantEntity item) {
        showProgressDialog();
        String userid = HuhaApp.get(mContext).getUserEntity().getUserid();
        addSubscription(repository.cancelAttention(item.getMerchantid(), userid)
                .subscribe(new ResultSubscriber<Boolean>(mContext) {
                    @Override
                    protected void onData(Boolean data) {
                        mAdapter.getDatas().remove(item);
                        mAdapter.notifyDataSetChanged();
                        ToastUtils.show(mContext, "已成功取消关注" + item.getMerchantname());
                    }

                    @Override
                    protected void onErrorMessage(String msg) {
                        ToastUtils.show(mContext, msg);
                    }

                    @Override
                    protected void onFinish() {
                        // Closes the dialog opened at the start of deleteItem.
                        dismissProgressDialog();
                    }
                }));
    }
}
