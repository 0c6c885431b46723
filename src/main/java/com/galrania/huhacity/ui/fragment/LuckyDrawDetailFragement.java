/*
 * Lottery record screen built from two steps: index 0 lists winners grouped per lottery, and index
 * 1 lists the joiners of one lottery. Both steps use the same pull-to-refresh list layout. Each
 * pages through a server endpoint. A pull down loads page 0 and replaces the list, while a pull up
 * increments pageIndex and appends. Failures roll pageIndex back. Each step keeps at most one
 * request: starting a new one cancels any pending request, and onDestroy cancels what is left.
 * After each load, onFinished completes the refresh gesture and sets whether more data exists.
 */
package com.galrania.huhacity.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrania.framework.utils.DensityUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.StepFragment;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.datas.dto.AllWinnersDTO;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.dto.LotteryRecordDTO;
import com.galrania.huhacity.datas.entities.LocationEntity;
import com.galrania.huhacity.datas.entities.WinnerEntity;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.tools.xutils.ViewHelper;
import com.galrania.huhacity.ui.activity.LuckyDrawHistoryActivity;
import com.galrania.huhacity.widgets.flowlayout.AdapterFlowLayout;
import com.galrania.huhacity.widgets.flowlayout.ListTagAdapter;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshBase;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

/**
 * 抽奖记录
 */
public class LuckyDrawDetailFragement extends StepFragment {

    /**
     * Indexed by step number; an index past 1 throws on the array lookup before the switch is
     * reached.
     */
    public static final int LayoutRes[] = {
            R.layout.layout_pulltorefersh_listview,
            R.layout.layout_pulltorefersh_listview,
    };

    @Override
    protected AbstractStepCallback getStepCallbackByIndex(int index) {

        AbstractStepCallback stepCallback = null;
        int layoutRes = LayoutRes[index];

        switch (index) {

            case 0:
                stepCallback = new WinnerListStep(layoutRes, this);
                break;

            case 1:
                stepCallback = new JoinerListStep(layoutRes, this);
                break;
        }

        return stepCallback;
    }

    @Override
    protected void init(View view, Bundle savedInstanceState) {
        super.init(view, savedInstanceState);
    }

    ////////////////Step Callbacks///////////////

    static class WinnerListStep extends AbstractStepCallback
            implements PullToRefreshBase.OnRefreshListener<ListView> {

        /**
         * Filled by ViewHelper.inject in init, which must run before listView is used.
         */
        @ViewInject(R.id.pulltorefreshlistview)
        PullToRefreshListView listView;

        private Callback.Cancelable request;
        private QuickAdapter<AllWinnersDTO> adapter;
        /**
         * Zero-based number of the last page requested.
         */
        private int pageIndex;//从零开始

        public WinnerListStep(int layoutRes, StepFragment fragment) {
            super(layoutRes, fragment);
        }

        @Override
        public void init(View view) {
            ViewHelper.inject(this, view);

            listView.doPullRefreshing(true, 200);
            listView.setPullLoadEnabled(true);
            listView.setOnRefreshListener(this);

            // Each row shows one lottery's name, merchant and distance, plus a flow layout of its
            // winners.
            adapter = new QuickAdapter<AllWinnersDTO>(context, R.layout.listview_item_award_record) {

                @Override
                protected void convert(AdapterViewHolder helper, AllWinnersDTO item) {
                    // The lottery name is placed into the award string, which is parsed as HTML so
                    // its markup renders.
                    helper.setText(R.id.tv_name, Html.fromHtml(context.getString(R.string.award, item.getLotteryname())));
                    helper.setText(R.id.tv_merchant, item.getMerchantname());
                    helper.setText(R.id.tv_distance, AppHelper.formatDistance(item.getDistance()));

                    AdapterFlowLayout flowLayout = helper.getView(R.id.fl_winner);
                    // A fresh flow adapter is built on every bind, so a recycled row never shows
                    // the previous item's winners.
                    flowLayout.setAdapter(new WinnerFlowAdapter(context, item.getWinners()));
                }
            };

            listView.getRefreshableView().setAdapter(adapter);
        }

        private void loadWinners(final int page) {

            // Cancelling any pending request means only the latest page's callbacks update the
            // list, for example when pulling down while a pull-up load is still running.
            if (request != null && !request.isCancelled()) request.cancel();
            HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(AppHelper.buildUrl("v1/app/allwinners"));

            HuhaApp huhaApp = HuhaApp.getmApp();
            LocationEntity location = huhaApp.getLocationEntity();
            // Coordinates are sent only when the stored location is valid; otherwise the request
            // carries no position.
            if (location.isValid()) {
                params.addBodyParameter("longitude", String.valueOf(location.getLongitude()));
                params.addBodyParameter("latitude", String.valueOf(location.getLatitude()));
            }
            params.addBodyParameter("page", String.valueOf(page));
            // The page size of 5 must match the 5 used in onFinished.
            params.addBodyParameter("num", String.valueOf(5));

            request = HttpHelper.post(params, new Callback.CommonCallback() {
                @Override
                public void onSuccess(Object result) {
                    handleWinners((BaseType<List<AllWinnersDTO>>) result);
                }

                private void handleWinners(BaseType<List<AllWinnersDTO>> result) {

                    List<AllWinnersDTO> dtoList = result.getObject();

                    // Page 0 replaces the contents, so a pull down discards every page appended
                    // before.
                    if (page == 0)
                        adapter.replaceAll(dtoList);
                    else
                        adapter.addAll(dtoList);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    AppHelper.showRequestError(context, ex);
                    // Undoes the increment made in onPullUpToRefresh, so the next pull up asks for
                    // the same page again. For example, a failed page 2 sets pageIndex back to 1,
                    // and the next pull up requests 2.
                    if (page > 0) pageIndex--;
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    if (page == 0) {
                        listView.onPullDownRefreshComplete();
                    } else {
                        listView.onPullUpRefreshComplete();
                        // More data is assumed while every page so far came back full. With
                        // pageIndex 2, the list needs at least 15 items; a short third page
                        // disables loading more. After a failed page 2, pageIndex is 1, so 10
                        // items still allow another pull up.
                        listView.setHasMoreData(adapter.getCount() >= (pageIndex + 1) * 5);
                    }
                }
            });
        }

        @Override
        public void onDestroy() {
            // Cancelling here keeps a late response from touching a list that is being torn down.
            if (request != null) {
                request.cancel();
                request = null;
            }
            super.onDestroy();
        }

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Reset before loading so the following pull ups continue from page 1.
            pageIndex = 0;
            loadWinners(pageIndex);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            loadWinners(++pageIndex);
        }

        private class WinnerFlowAdapter extends ListTagAdapter<WinnerEntity> {

            private Context context;

            public WinnerFlowAdapter(Context context, List<WinnerEntity> datas) {
                super(datas);
                this.context = context;
            }

            @Override
            @SuppressLint("InflateParams")
            public View getView(ViewGroup parent, int position, final WinnerEntity entity) {

                // Inflated without a parent, so the root's XML layout params are dropped; the
                // params below set full width, wrapped height and a 3 dp bottom margin.
                View item = LayoutInflater.from(context).inflate(R.layout.listview_item_lottery_winner_, null);
                ImageView iv_winner_icon = (ImageView) item.findViewById(R.id.iv_winner_icon);
                TextView tv_winner_name = (TextView) item.findViewById(R.id.tv_winner_name);
                TextView tv_winner_phone = (TextView) item.findViewById(R.id.tv_winner_phone);

                BitmapHelper.bind(iv_winner_icon, entity.getUsericon());
                tv_winner_name.setText(entity.getNickname());
                tv_winner_phone.setText(context.getResources().getString(R.string.lucky_draw_phone, entity.getPhone()));

                ViewGroup.MarginLayoutParams lParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lParams.bottomMargin = DensityUtils.dipToPx(context, 3);
                item.setLayoutParams(lParams);
                return item;
            }
        }
    }

    static class JoinerListStep extends AbstractStepCallback {

        @ViewInject(R.id.pulltorefreshlistview)
        private PullToRefreshListView listView;

        /**
         * Set only when the context is a LuckyDrawHistoryActivity; it supplies the lottery id for
         * each request.
         */
        private LuckyDrawHistoryActivity activity;
        private TextView headerView;
        private QuickAdapter<WinnerEntity> adapter;
        private int pageIndex;
        private Callback.Cancelable request;

        public JoinerListStep(int layoutRes, StepFragment fragment) {
            super(layoutRes, fragment);
        }

        @Override
        public void init(View view) {

            if (context instanceof LuckyDrawHistoryActivity)
                activity = (LuckyDrawHistoryActivity) context;

            ViewHelper.inject(this, view);

            // The header text is filled from every joiners response, so it always shows the latest
            // total.
            headerView = new TextView(context);
            listView.doPullRefreshing(true, 200);
            listView.setPadding(DensityUtils.dipToPx(context, 10), 0, DensityUtils.dipToPx(context, 10), 0);
            listView.getRefreshableView().setDividerHeight(DensityUtils.dipToPx(context, 8));
            listView.setPullLoadEnabled(true);
            listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // The assignment resets pageIndex and passes 0 in one step.
                    loadJoiners(pageIndex = 0);
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    loadJoiners(++pageIndex);
                }
            });
            // Added before setAdapter, which ListView requires on older platform versions; passing
            // false makes the header non-selectable.
            listView.getRefreshableView().addHeaderView(headerView, null, false);

            adapter = new QuickAdapter<WinnerEntity>(context, R.layout.listview_item_lottery_winner_) {

                @Override
                public boolean isEnabled(int i) {
                    return false;
                }

                @Override
                protected void convert(AdapterViewHolder helper, WinnerEntity item) {

                    helper.setImageUrl(R.id.iv_winner_icon, item.getUsericon());
                    helper.setText(R.id.tv_winner_name, item.getNickname());
                    helper.setText(R.id.tv_winner_phone, context.getResources().getString(R.string.lucky_draw_phone, item.getPhone()));
                }
            };
            listView.getRefreshableView().setAdapter(adapter);
        }

        @Override
        public void onDestroy() {
            if (request != null) {
                request.cancel();
                request = null;
            }
            super.onDestroy();
        }

        private void loadJoiners(final int page) {

            if (request != null && !request.isCancelled()) request.cancel();
            HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(AppHelper.buildUrl("v1/app/joiners"));

            // Without the activity, no request is sent and none of the callbacks below run.
            if (activity != null) {
                params.addBodyParameter("lotteryid", activity.getLotteryid());
                params.addBodyParameter("page", String.valueOf(page));
                // The page size of 10 must match the 10 used in onFinished.
                params.addBodyParameter("num", String.valueOf(10));

                request = HttpHelper.post(params, new Callback.CommonCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        handleJoiners((BaseType<LotteryRecordDTO>) result);
                    }

                    private void handleJoiners(BaseType<LotteryRecordDTO> result) {

                        // The total count comes with every page, so the header is refreshed on
                        // appends as well.
                        headerView.setText(Html.fromHtml(
                                context.getString(R.string.lottery_record_title, result.getObject().getJoinnum())));
                        List<WinnerEntity> datas = result.getObject().getJoiners();
                        if (page == 0)
                            adapter.replaceAll(datas);
                        else
                            adapter.addAll(datas);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        AppHelper.showRequestError(context, ex);
                        // Rolls back the pull-up increment so the failed page is requested again.
                        if (page > 0) pageIndex--;
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                        // Rolls back only if the cancelled page is still the current one. For
                        // example, if a pull down cancels a pending page 3, pageIndex is already
                        // 0, so 3 != 0 and nothing changes.
                        if (page > 0 && page == pageIndex) pageIndex--;
                    }

                    @Override
                    public void onFinished() {
                        if (page == 0) {
                            listView.onPullDownRefreshComplete();
                        } else {
                            listView.onPullUpRefreshComplete();
                            // Same rule as the winners step with a page size of 10: pageIndex 1
                            // needs at least 20 items to keep loading more.
                            listView.setHasMoreData(adapter.getCount() >= (pageIndex + 1) * 10);
                        }
                    }
                });
            }
        }
    }
}
