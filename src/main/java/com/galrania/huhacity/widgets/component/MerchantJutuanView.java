/*
 * Shows one merchant's gatherings in a pull-to-refresh list and fetches them from the server page
 * by page. The constructor builds the list, attaches the adapter and asks for page 0 at once. A
 * pull-down asks for page 0 again, and a pull-up asks for the page held in mPage. Each request
 * first cancels the one in flight, so a newer request takes the place of an older one. The
 * callback replaces or extends the adapter's rows, advances mPage and tells the list whether more
 * pages remain. The owner calls destroy when the page goes away.
 */
package com.galrania.huhacity.widgets.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.dto_v3.MerchantDetailJutuanDTO;
import com.galrania.huhacity.datas.entities_v3.MerchantDetail_JutuanEntity;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshBase;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a merchant's gatherings (聚团): a pull-to-refresh list of TeamJutuanComponent cards,
 * loaded page by page for the merchant and the state ("1" ongoing, "2" ended).
 */
public class MerchantJutuanView implements PullToRefreshBase.OnRefreshListener<ListView> {

    /** Same page size as the other gathering lists. **/
    private static final int PAGE_COUNT = 10;

    private final Context mContext;
    private final String mMerchantId;
    /**
     * Sent unchanged as the "type" field of every request.
     */
    private final String mType;
    private final PullToRefreshListView mRefreshView;
    private final JutuanAdapter mAdapter = new JutuanAdapter();
    /**
     * Handle of the request in flight, or null; destroy cancels it and clears it.
     */
    private Callback.Cancelable mPost;
    /** Next page to request. **/
    private int mPage;

    public MerchantJutuanView(Context context, String merchantId, String type) {
        mContext = context;
        mMerchantId = merchantId;
        mType = type;
        mRefreshView = new PullToRefreshListView(context, null);
        // Pull-up is off by default in PullToRefreshBase, so it is switched on here for paging.
        mRefreshView.setPullLoadEnabled(true);
        mRefreshView.setOnRefreshListener(this);
        mRefreshView.getRefreshableView().setAdapter(mAdapter);
        // Loads page 0 without a gesture, so startPullDownRefreshing is never called for this
        // first load.
        requestData(0);
    }

    public View getView() {
        return mRefreshView;
    }

    /**
     * Cancels the request in flight; called when the page is removed.
     */
    public void destroy() {
        if (mPost != null) {
            mPost.cancel();
            mPost = null;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        requestData(0);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // mPage is the page after the last one that loaded, e.g. 1 once the first page has
        // arrived; a failed request leaves it unchanged, so the next pull retries the same page.
        requestData(mPage);
    }

    private void requestData(final int page) {
        // Cancels any earlier request, such as a pending load-more when the user pulls down, so
        // its result does not mix with the newer one.
        destroy();
        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(
                AppHelper.buildUrl("v3/app/merchantdetailaggs"));
        params.addBodyParameter("merchantid", mMerchantId);
        params.addBodyParameter("userid", HuhaApp.getmApp().getUserEntity().getUserid());
        params.addBodyParameter("type", mType);
        params.addBodyParameter("page", String.valueOf(page));
        // The page size also sets the end test in onSuccess: a page with fewer than PAGE_COUNT
        // items is taken as the last one.
        params.addBodyParameter("num", String.valueOf(PAGE_COUNT));
        mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<MerchantDetailJutuanDTO>>() {
            @Override
            public void onSuccess(BaseType<MerchantDetailJutuanDTO> result) {
                // Not-found ends the list; page 0 then also clears it.
                if (result.isNotFound()) {
                    // On a later page the shown items and mPage stay as they were, so the list
                    // only stops growing.
                    if (page == 0) {
                        mAdapter.replaceAll(null);
                    }
                    mRefreshView.setHasMoreData(false);
                    return;
                }
                MerchantDetailJutuanDTO dto = result.getObject();
                // A missing object or list is treated as an empty page; the adapter ignores a null
                // list.
                List<MerchantDetail_JutuanEntity> list = dto != null ? dto.getAgglist() : null;
                if (page == 0) {
                    mAdapter.replaceAll(list);
                } else {
                    mAdapter.addAll(list);
                }
                // Example: page 0 returns 10 items, so mPage becomes 1 and more data is expected;
                // page 1 then returns 4, so mPage becomes 2 and the footer reports that nothing
                // more remains.
                mPage = page + 1;
                mRefreshView.setHasMoreData(list != null && list.size() >= PAGE_COUNT);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Shows a toast only; the rows and mPage stay as they were.
                ToastUtils.show(mContext, R.string.data_load_fail);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancel; both calls are made whatever the gesture
                // was, since each does nothing unless its own loading flag is set.
                mRefreshView.onPullDownRefreshComplete();
                mRefreshView.onPullUpRefreshComplete();
            }
        });
    }

    private class JutuanAdapter extends BaseAdapter {
        /**
         * Backing list owned by the adapter; items from callers' lists are copied in, and the
         * lists themselves are never kept.
         */
        private final List<MerchantDetail_JutuanEntity> datas = new ArrayList<MerchantDetail_JutuanEntity>();

        /**
         * Clears first and then goes through addAll, so the list is redrawn even when the new list
         * is null.
         */
        void replaceAll(List<MerchantDetail_JutuanEntity> list) {
            datas.clear();
            addAll(list);
        }

        void addAll(List<MerchantDetail_JutuanEntity> list) {
            if (list != null) {
                datas.addAll(list);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public MerchantDetail_JutuanEntity getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as ids, so an id is not tied to an item across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled card when it is one and builds a new one otherwise; in both cases
            // the card is refilled from the item at this position.
            TeamJutuanComponent component = convertView instanceof TeamJutuanComponent
                    ? (TeamJutuanComponent) convertView : new TeamJutuanComponent(mContext);
            component.setMerchantJutuanData(getItem(position));
            return component;
        }
    }
}
