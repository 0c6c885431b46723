/*
 * Shows the teams for one product as a paged list with pull-to-refresh, reading the product id
 * from the launching intent and closing at once if it is absent. Each page is fetched by a POST
 * that sends the user id, page index, page size and product id. The reply replaces the list on
 * page 0 and is appended on later pages. mPage is shared between the pull handlers and the request
 * callbacks: pull-down resets it to 0, pull-up increments it before requesting, and failed or
 * cancelled requests step it back. Tapping a row opens the team detail screen for that row's id.
 */
package com.galrania.huhacity.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrania.common.AppConfig;
import com.galrania.framework.utils.DensityUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.dto.TeamDTO;
import com.galrania.huhacity.datas.entities.TeamEntity;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.widgets.CountDownView;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshBase;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.layout_pulltorefersh_listview)
public class ExistTeamListActivity extends ToolBarActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {

    /**
     * Intent extra key the caller must set; without it the screen shows an argument error and
     * finishes.
     */
    public static final String KEY_PRODUCTID = "key_productid";
    /**
     * Page size, sent as the num parameter and also used in onFinished to decide whether more
     * pages may exist.
     */
    private static final int PAGE_COUNT = 10;
    private QuickAdapter<TeamEntity> mAdapter;
    @ViewInject(R.id.pulltorefreshlistview)
    PullToRefreshListView refreshListView;
    /**
     * Zero-based index of the last page requested; it starts at 0, so the first reply replaces the
     * adapter contents.
     */
    private int mPage;
    private String productid;

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        // checkArg also stores productid, which every request sends, so it must run before
        // startRefresh.
        if (!checkArg()) {
            ToastUtils.show(mContext, R.string.args_illeage);
            finish();
            return;
        }

        // The first load passes showDialog as true, so it shows a progress dialog instead of the
        // pull indicators.
        startRefresh();
        // Enables pull-up loading, which drives onPullUpToRefresh for the next page.
        refreshListView.setPullLoadEnabled(true);
        refreshListView.setOnRefreshListener(this);
        ListView listView = refreshListView.getRefreshableView();
        listView.setDivider(getResources().getDrawable(R.drawable.ic_line5));
        mAdapter = new QuickAdapter<TeamEntity>(mContext, R.layout.listview_item_team) {
            @Override
            protected void convert(AdapterViewHolder helper, TeamEntity item) {
                // Applies 10dp of left and right padding, converted to pixels for the screen
                // density.
                helper.getConvertView().setPadding(DensityUtils.dp2px(ExistTeamListActivity.this.mContext, 10), 0,
                        DensityUtils.dp2px(ExistTeamListActivity.this.mContext, 10), 0);
                helper.setText(R.id.tv_team_title, item.getAggtitle());
                helper.setText(R.id.tv_team_publish_time, item.getBegtime());
                helper.setText(R.id.tv_promoter, item.getNickname());
                helper.setImageUrl(R.id.riv_promoter, item.getUsericon());
                ((CountDownView) helper.getView(R.id.count_down_view)).setCountDownTime(item.getResttime() * 1000L);

                // A type equal to the event literal picks the event badge, and the flag is passed
                // with the picture to choose the logo; aggtype must be non-null here.
                boolean isEvent = item.getAggtype().equals("聚活动");
                helper.setImageUrl(R.id.iv_team_logo, AppHelper.defaultIfEmpty(isEvent, item.getAggpicture()));
                ((ImageView) helper.getView(R.id.iv_team_type_name))
                        .setImageResource(isEvent ? R.drawable.ic_ju_houdon_122_42 : R.drawable.ic_ju_tuangou_122_42);
                TextView tv = ((TextView) helper.getView(R.id.tv_attented_num));
                // The joined flag swaps the styles of both count cells, and the limit cell then
                // shows a joined label instead of the limit count.
                boolean hasJoined = item.getIsjoin();
                tv.setBackgroundResource(hasJoined ? R.drawable.shape_solid_tr_stroke_c9_w1_corners_btl_5 : R.drawable.shape_solid_c9_corners_btl_5);
                tv.setTextColor(hasJoined ? getResources().getColor(R.color.app_c7_gray) : getResources().getColor(R.color.app_c1_white));
                // The join count fills the placeholder in the team_attented_num format string.
                tv.setText(String.format(getString(R.string.team_attented_num), item.getJoinnum()));

                tv = ((TextView) helper.getView(R.id.tv_limit_num));
                tv.setBackgroundResource(hasJoined ? R.drawable.shape_solid_c6_stroke_c9_w1_corners_btr_5 : R.drawable.shape_solid_c1_stroke_c9_w1_corners_btr_5);
                tv.setTextColor(hasJoined ? getResources().getColor(R.color.app_c1_white) : getResources().getColor(R.color.app_c6_gray));
                String limitNum = item.getLimitcount();
                tv.setText(hasJoined ? getString(R.string.team_attented) : limitNum);
            }
        };
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
    }

    private void startRefresh() {
        // Requests page 0 with the dialog; mPage is not touched, so it keeps its starting value of
        // 0.
        requestDataList(0, true);
    }

    private boolean checkArg() {
        if (getIntent().hasExtra(KEY_PRODUCTID)) {
            productid = getIntent().getStringExtra(KEY_PRODUCTID);
            return true;
        }
        return false;
    }

    private void requestDataList(final int page, final boolean showDialog) {
        // cancelRequest runs before mPost is overwritten with the new request.
        cancelRequest();
        if (showDialog) {
            showProgressDialog();
        }

        // AppConfig.baseUrl is a format string whose placeholder takes the endpoint path.
        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(String.format(AppConfig.baseUrl, "v1/app/agglomerations"));
        params.addBodyParameter("userid", HuhaApp.getmApp().getUserEntity().getUserid());
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("num", String.valueOf(PAGE_COUNT));
        // iscollection is always sent as 0 from this screen.
        params.addBodyParameter("iscollection", "0");
        params.addBodyParameter("productid", productid);

        mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<TeamDTO>>() {
            @Override
            public void onSuccess(BaseType<TeamDTO> result) {
                onTeamsLoaded(result);
            }

            public void onTeamsLoaded(BaseType<TeamDTO> result) {
                // On a no-update result the list is left unchanged and a page above 0 is stepped
                // back, so the next pull-up asks for the same page again; page 0 is never
                // decremented, which keeps mPage from going negative.
                if (result.isDataNotUpdate()) {
                    ToastUtils.show(mContext, R.string.data_load_fail);
                    if (page != 0) {
                        mPage--;
                    }
                    return;
                }
                TeamDTO data = result.getObject();

                // The title shows the total count from the reply, which can be larger than the
                // number of rows loaded so far.
                setTitle(getString(R.string.title_existing_team_with_data, data.getAggsnum()));

                // The choice depends on mPage rather than the request's page: 0 replaces the rows,
                // and any other value appends.
                if (mPage == 0) {
                    mAdapter.replaceAll(data.getAggs());
                } else {
                    mAdapter.addAll(data.getAggs());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                AppHelper.showRequestError(mContext, ex);
                // Same rollback as the no-update case: with mPage at 3, a failed page 3 leaves
                // mPage at 2.
                if (page != 0) {
                    mPage--;
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // Rolls back only while mPage still equals this request's page; if a pull-down has
                // already reset mPage to 0, that reset is kept.
                if (page != 0 && mPage == page) {
                    mPage--;
                }
            }

            @Override
            public void onFinished() {
                // Only the first load shows the dialog; pull-driven loads must instead end the
                // matching pull indicator.
                if (showDialog) {
                    dismissProgressDialog();
                } else {
                    if (mPage == 0) {
                        refreshListView.onPullDownRefreshComplete();
                    } else {
                        refreshListView.onPullUpRefreshComplete();
                        // More pages are assumed while the list holds every page so far in full:
                        // at mPage 2 with PAGE_COUNT 10, at least 30 rows are needed.
                        refreshListView.setHasMoreData(mAdapter.getDatas().size() >= (mPage + 1) * PAGE_COUNT);
                    }
                }
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resets to the first page, whose reply replaces the list.
        mPage = 0;
        requestDataList(mPage, false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Incremented before the request so the callbacks see the page being loaded; failures undo
        // it.
        mPage++;
        requestDataList(mPage, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent mIntent = new Intent(mContext, TeamDetailActivity.class);
        // Passes the tapped row's aggid under key_aggid for the detail screen.
        mIntent.putExtra("key_aggid", mAdapter.getItem(position).getAggid());
        startActivity(mIntent);
    }

}
