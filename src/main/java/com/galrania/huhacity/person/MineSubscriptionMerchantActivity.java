/*
 * Shows the merchants the user follows as groups of an expandable pull-to-refresh list, with each
 * merchant's articles as child rows fetched ten at a time. A pull down reloads the merchant list.
 * Expanding a group with no rows fetches its articles, and the group's load-more row fetches
 * further pages through onLoadMore. A pinned title bar over the list mirrors the group at the top,
 * is pushed up as the next group arrives, and has buttons to toggle that group and to stop
 * following the merchant. The merchants list, the adapter's groups and currentGroup are all
 * indexed by group position and must stay aligned.
 */
package com.galrania.huhacity.person;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.adapters.GroupedInfoAdapter;
import com.galrania.huhacity.adapters.LoadMoreListener;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.entities.LocationEntity;
import com.galrania.huhacity.datas.entities.SubsrciptionEntity;
import com.galrania.huhacity.entities.ZiXunEntity;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper.MyRequestParams;
import com.galrania.huhacity.ui.activity.InformationDetailActivity;
import com.galrania.huhacity.widgets.LoadMoreView;
import com.galrania.huhacity.widgets.pullrefresh.LoadingLayout;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshBase;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshBase.OnRefreshListener;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshExpandableList;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 功能：当前用户所关注的商家，以及相应的资讯分组展示
 */

@ContentView(R.layout.layout_pulltorefersh_pinnedheader_expandlistview)
public class MineSubscriptionMerchantActivity extends ToolBarActivity
        implements AbsListView.OnScrollListener, ExpandableListView.OnChildClickListener,
        ExpandableListView.OnGroupCollapseListener, ExpandableListView.OnGroupExpandListener, LoadMoreListener,
        OnRefreshListener<ExpandableListView> {

    @ViewInject(R.id.pulltorefreshlistview)
    PullToRefreshExpandableList expandableRefresh;
    
    private ExpandableListView listView;

    /**
     * Group data in display order. It is null until the first merchant list arrives and is never
     * null after a successful load.
     */
    List<SubsrciptionEntity> merchants;

    GroupedInfoAdapter<ZiXunEntity> adapter;

    /**
     * Height of a group row, measured in onScroll from a group row at the top. While it is still
     * 0, onScroll skips the pinned-title update.
     */
    private int headerHeight;

    /**
     * Set by a collapse and cleared by an expand. While it is set, onScroll keeps the pinned title
     * hidden.
     */
    private boolean groupCollapsed;

    @ViewInject(R.id.title_layout)
    View titleLayout;
    
    @ViewInject(R.id.tv_title)
    private TextView titleText;

    @ViewInject(R.id.tv_count)
    private TextView countText;
    
    private Callback.Cancelable requestCallback;

    /**
     * The most recently expanded group. It is set only when a group expands.
     */
    private int expandedGroup = 0;

    /**
     * Group shown in the pinned title; the title's arrow and cancel buttons act on it. It follows
     * the row at the top while scrolling and jumps to a group when that group expands.
     */
    private int currentGroup = 0;

    private void setupListView() {
        createAdapter();

        listView = expandableRefresh.getRefreshableView();
        // Lets the pull header's visibility switch the pinned-title handling in onScroll off and
        // on.
        expandableRefresh.setLoadViewVisibleListener(new LoadViewVisibleListener(this));
        expandableRefresh.setOnRefreshListener(this);
        expandableRefresh.doPullRefreshing(true, 200L);

        // The default group arrow and dividers are removed because group rows draw their own arrow
        // in convertGroup; children get an inset divider instead.
        listView.setGroupIndicator(null);
        listView.setDivider(null);

        listView.setOnGroupExpandListener(this);
        listView.setOnScrollListener(this);
        listView.setOnChildClickListener(this);
        listView.setOnGroupCollapseListener(this);

        listView.setChildDivider(getResources().getDrawable(
                R.drawable.inset_common_listview_divider));

        listView.setAdapter(adapter);

        // The adapter calls onLoadMore with the group's load-more view when more rows are wanted.
        adapter.setLoadMoreListener(this);
    }

    private void cancelSubscription(final int groupPosition) {
        // The progress dialog is dismissed in CancelSubscriptionCallback.onFinished once the
        // request ends.
        showProgressDialog();
        MyRequestParams params = new MyRequestParams( 
                AppHelper.buildUrl("v1/app/cancelsubscription"));
        if (merchants == null) {
            return;
        }
        // The merchant id is read when the request is sent, and the callback keeps the same index
        // to remove the group later.
        params.addBodyParameter("merchantid", merchants.get(groupPosition)
                .getMerchantid());
        params.addBodyParameter("userid", HuhaApp.getmApp().getUserEntity().getUserid());
        HttpHelper.post(params, new CancelSubscriptionCallback(this, groupPosition));
    }

    private void loadGroupInfos(final int groupPosition, final int page) {
        // Only a first page shows the blocking progress dialog; later pages show loading in the
        // group's load-more row.
        if (page == 0) {
            showProgressDialog();
        }
        // At most one article request is pending. Starting a load for any group cancels the
        // previous one, even if that one was for another group.
        if (requestCallback != null && !requestCallback.isCancelled()) {
            requestCallback.cancel();
        }
        MyRequestParams params = new MyRequestParams(AppHelper.buildUrl("v1/app/infors"));
        // Unlike the plain subscription list, this request also sends the current city and, below,
        // the group's merchant id.
        params.addBodyParameter("cityid", HuhaApp.getmApp().getCurrentCity().getCityid());
        params.addBodyParameter("userid", HuhaApp.getmApp().getUserEntity().getUserid());
        LocationEntity mLocation = HuhaApp.getmApp().getLocationEntity();
        if (mLocation.isValid()) {
            params.addBodyParameter("longitude", String.valueOf(mLocation.getLongitude()));
            params.addBodyParameter("latitude", String.valueOf(mLocation.getLatitude()));
        }
        params.addBodyParameter("isuser", "1");
        params.addBodyParameter("page", String.valueOf(page));
        // The page size of 10 matches the threshold used in GroupInfosCallback.
        params.addBodyParameter("num", String.valueOf(10));
        params.addBodyParameter("isdistinctrank", "0");
        params.addBodyParameter("ishotrank", "0");// 是否热门排行
        params.addBodyParameter("iscollection", "0");// 是否已收藏
        params.addBodyParameter("merchantid", merchants.get(groupPosition).getMerchantid());
        requestCallback =  HttpHelper.post(params, new GroupInfosCallback(this, groupPosition, page));
    }

    
    private void createAdapter() {
        // The adapter starts with no groups (the null list) and gets them from setGroups when the
        // merchant list loads.
        adapter = new SubscriptionGroupAdapter(this, mContext, listView,
                null, R.layout.layout_subscription_group,
                R.layout.listview_item_infomation);
    }

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        setupListView();

    }

    @Override
    public void onLoadMore(LoadMoreView loadView, int groupPosition) {
        // The row switches to the loading state before the request starts. autoIncrease is called
        // before getPage, so the request uses the page value as it stands after that call.
        adapter.setLoadState(loadView, groupPosition, LoadMoreView.State.LOADING);
        SubsrciptionEntity entity = merchants.get(groupPosition);
        entity.autoIncrease();
        loadGroupInfos(groupPosition, entity.getPage());
    }

    @Override
    public void onPullDownToRefresh(
            PullToRefreshBase<ExpandableListView> refreshView) {
        // Groups are collapsed before the merchant list is fetched again, so the reloaded groups
        // start closed.
        for (int i = 0; i < listView.getCount(); i++) {
            listView.collapseGroup(i);
        }
        MyRequestParams params = new MyRequestParams(
                AppHelper.buildUrl("v1/app/subscriptionmerchants"));
        params.addBodyParameter("userid", HuhaApp.getmApp().getUserEntity().getUserid());
        // This request is not stored in requestCallback, so it neither cancels nor is cancelled by
        // group loads.
        HttpHelper.post(params, new MerchantListCallback(this));
    }

    @Override
    public void onPullUpToRefresh(
            PullToRefreshBase<ExpandableListView> refreshView) {

    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
            int groupPosition, int childPosition, long id) {
        Intent intent = new Intent(mContext, InformationDetailActivity.class);
        intent.putExtra(InformationDetailActivity.VAL_INFORMATION_ID, 
                ((ZiXunEntity) adapter.getChild(groupPosition, childPosition)).getInfoid());
        startActivity(intent);
        return true;
    }

    @Event(R.id.subscription_button)
    private void cancelAttentionEvent(View view) {
        // This acts on the group whose title is pinned.
        cancelSubscription(currentGroup);
    }

    /**
     * Returns the y position the pinned title may extend down to. If the row at y = headerHeight
     * belongs to a group other than currentGroup, that row's top is returned; otherwise
     * headerHeight. Example: with 60 px group rows and the next group's row starting at y = 40,
     * this returns 40, and onScroll sets a top margin of -(60 - 40) = -20, so the title slides up
     * as the next header pushes in.
     */
    private int getHeaderTop() {
        int titleTop = headerHeight;

        int pointToPosition = listView.pointToPosition(0, headerHeight);

        if (pointToPosition != AdapterView.INVALID_POSITION) {
            long position = listView.getExpandableListPosition(pointToPosition);

            int groupPositon = ExpandableListView
                    .getPackedPositionGroup(position);

            if (groupPositon != currentGroup) {

                View groupnView = listView.getChildAt(pointToPosition
                        - listView.getFirstVisiblePosition());

                return groupnView.getTop();
            }
        }

        return titleTop;
    }

    @Event(R.id.arrow)
    private void expandOrCollapseGroup(View view) {
        // Toggles the pinned group according to its current state.
        if (listView.isGroupExpanded(currentGroup)) {
            listView.collapseGroup(currentGroup);
        } else {
            listView.expandGroup(currentGroup);
        }
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
        // A collapsed group is scrolled to the top of the list, and the flag makes onScroll hide
        // the pinned title.
        listView.setSelectedGroup(groupPosition);
        groupCollapsed = true;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // Expanding makes this group the pinned one and lets the title show again.
        expandedGroup = groupPosition;
        currentGroup = groupPosition;
        groupCollapsed = false;
        if (merchants != null) {
            listView.setSelectedGroup(groupPosition);
            // Articles load only when the group has no child rows yet, so expanding it again keeps
            // what was loaded. The fetch uses the merchant's current page rather than 0. Before
            // the first merchant list arrives, an expand only updates the fields above.
            List<ZiXunEntity> list = (List<ZiXunEntity>) adapter.getChildData().get(groupPosition);
            if (list == null || list.size() <= 0) {
                loadGroupInfos(groupPosition, merchants.get(groupPosition).getPage());
            }
        }
    }

    /**
     * Cleared while the pull-to-refresh header is visible; onScroll then does nothing.
     */
    boolean headerVisible = true;
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        if (!headerVisible) {
            return;
        }
        
        // At the first row the title is hidden, since the first group row is itself visible at the
        // top.
        if (firstVisibleItem == 0) {
            titleLayout.setVisibility(View.GONE);
        }
        // The row at y = 0 decides which group the title shows.
        int headerPoint = 0;
        int pointToPosition = view.pointToPosition(0, headerPoint);
        if (pointToPosition != AdapterView.INVALID_POSITION) {
            long expandedPos = listView
                    .getExpandableListPosition(pointToPosition);

            int childPos = ExpandableListView
                    .getPackedPositionChild(expandedPos);
            int groupPos = ExpandableListView
                    .getPackedPositionGroup(expandedPos);

            // A group row is at the top (its packed position has no child part), so its height is
            // remembered as the title's height.
            if (childPos == AdapterView.INVALID_POSITION) {
                View groupView = listView.getChildAt(pointToPosition
                        - listView.getFirstVisiblePosition());
                headerHeight = groupView.getHeight();
            }

            if (headerHeight == 0) {
                return;
            }

            // After a collapse the title stays hidden until a group expands again. Otherwise it
            // takes the top row's group and shows that group's name, count and arrow.
            if (groupCollapsed) {
                titleLayout.setVisibility(View.GONE);
            } else {
                currentGroup = groupPos;
                // 更新标题内容
                titleText.setText(merchants.get(currentGroup).getMerchantname());
                countText.setText(String.valueOf(merchants.get(currentGroup).getInfonum()));
                if (listView.isGroupExpanded(currentGroup)) {
                    titleText.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_arrow_solid_20_gray_bottom, 0, 0, 0);
                } else {
                    titleText.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_arrow_solid_20_gray_right, 0, 0, 0);
                }
                // currentGroup was just set to groupPos, so visibility here depends only on
                // whether that group is expanded.
                if (currentGroup == groupPos  && listView.isGroupExpanded(groupPos)) {
                    titleLayout.setVisibility(View.VISIBLE);
                } else {
                    titleLayout.setVisibility(View.GONE);
                }
            }
        }
        // 更新标题状态
        if (currentGroup != -1) {
            // 让分组标题的位置紧挨着下一个分组
                int headerTop = getHeaderTop();
                // Offsets the title to follow getHeaderTop. The margin is zero when no other group
                // is within reach and turns negative as the next group row rises into the title's
                // space.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleLayout
                        .getLayoutParams();
                layoutParams.topMargin = -(headerHeight - headerTop);
                titleLayout.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * The merchants become the groups; their articles load when a group is expanded.
     */
    static class MerchantListCallback implements Callback.CommonCallback<BaseType<ArrayList<SubsrciptionEntity>>> {
        private final MineSubscriptionMerchantActivity activity;

        MerchantListCallback(MineSubscriptionMerchantActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(BaseType<ArrayList<SubsrciptionEntity>> result) {
            // A null result becomes an empty list, so merchants is never null after a success and
            // the adapter always gets a list.
            activity.merchants = result.getObject() == null ? new ArrayList<SubsrciptionEntity>() : result.getObject();
            activity.adapter.setGroups(activity.merchants);
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            ToastUtils.show(activity.mContext, "加载数据失败了！");
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
        }

        @Override
        public void onFinished() {
            // Ends the pull-down animation after success and failure alike.
            activity.expandableRefresh.onPullDownRefreshComplete();
        }
    }

    /**
     * A page of the group's articles is appended; a page shorter than 10 ends its loading.
     */
    static class GroupInfosCallback implements Callback.CommonCallback<BaseType<ArrayList<ZiXunEntity>>> {
        private final MineSubscriptionMerchantActivity activity;
        private final int groupPosition;
        private final int page;

        GroupInfosCallback(MineSubscriptionMerchantActivity activity, int groupPosition, int page) {
            this.activity = activity;
            this.groupPosition = groupPosition;
            this.page = page;
        }

        @Override
        public void onSuccess(BaseType<ArrayList<ZiXunEntity>> result) {
            List<ZiXunEntity> infos = result.getObject();
            // The last argument is true only for a full page of at least 10 rows; 7 rows or a null
            // result passes false.
            activity.adapter.addChildren(groupPosition, infos, infos != null && infos.size() >= 10);
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            ToastUtils.show(activity.mContext, "加载数据失败了！");
            // On failure a null list is passed with true, the same flag as a full page, so the
            // group is not treated as finished.
            activity.adapter.addChildren(groupPosition, null, true);
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
        }

        @Override
        public void onFinished() {
            if (page == 0) {
                // Pairs with the dialog that loadGroupInfos shows for page 0 only.
                activity.dismissProgressDialog();
            }
        }
    }

    static class CancelSubscriptionCallback implements Callback.CommonCallback<BaseType<String>> {
        private final MineSubscriptionMerchantActivity activity;
        private final int groupPosition;

        CancelSubscriptionCallback(MineSubscriptionMerchantActivity activity, int groupPosition) {
            this.activity = activity;
            this.groupPosition = groupPosition;
        }

        @Override
        public void onSuccess(BaseType<String> result) {
            // Removal happens only after the server reports success, and the same index is dropped
            // from both lists. The pinned title is hidden because it may still name the removed
            // merchant.
            activity.merchants.remove(groupPosition);
            activity.adapter.removeGroup(groupPosition);
            activity.titleLayout.setVisibility(View.GONE);
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            ToastUtils.show(activity.mContext, "取消关注失败了！");
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
        }

        @Override
        public void onFinished() {
            activity.dismissProgressDialog();
        }
    }

    /**
     * While the pull header shows, the pinned group title is hidden and left alone.
     */
    static class LoadViewVisibleListener implements PullToRefreshBase.OnLoadViewVisibleListener {
        private final MineSubscriptionMerchantActivity activity;

        LoadViewVisibleListener(MineSubscriptionMerchantActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onLoadViewVisibleChange(LoadingLayout layout, boolean visible) {
            // When the header disappears, onScroll is switched back on, but the title reappears
            // only on a later scroll event.
            activity.headerVisible = !visible;
            if (visible) {
                activity.titleLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Group rows: the merchant's name, its article count and the open or closed arrow; child rows:
     * an article.
     */
    static class SubscriptionGroupAdapter extends GroupedInfoAdapter<ZiXunEntity> {
        SubscriptionGroupAdapter(MineSubscriptionMerchantActivity activity, android.content.Context context,
                ExpandableListView listView, List<SubsrciptionEntity> merchants, int groupLayoutId, int childLayoutId) {
            super(context, merchants, groupLayoutId, childLayoutId);
        }

        @Override
        protected void convertGroup(View view, Object group, boolean isExpanded) {
            SubsrciptionEntity merchant = (SubsrciptionEntity) group;
            TextView title = (TextView) view.findViewById(R.id.tv_title);
            title.setText(merchant.getMerchantname());
            // Expanded groups show the down arrow and collapsed ones the right arrow, the same
            // pair that onScroll puts on the pinned title.
            title.setCompoundDrawablesWithIntrinsicBounds(isExpanded ? R.drawable.ic_arrow_solid_20_gray_bottom
                    : R.drawable.ic_arrow_solid_20_gray_right, 0, 0, 0);
            ((TextView) view.findViewById(R.id.tv_count)).setText(String.valueOf(merchant.getInfonum()));
        }

        @Override
        protected void convertChild(View view, ZiXunEntity info) {
            // Child rows bind the same four article fields as the plain subscription list.
            BitmapHelper.bind((android.widget.ImageView) view.findViewById(R.id.iv_picture), info.getTitlepic());
            ((TextView) view.findViewById(R.id.tv_title)).setText(info.getInfotitle());
            ((TextView) view.findViewById(R.id.tv_from)).setText(info.getMerchantname());
            ((TextView) view.findViewById(R.id.tv_date)).setText(info.getCreatetime());
        }
    }
}
