/*
 * Shows a group's members in a four-column grid loaded in pages of 25. A pull-down resets to page
 * 0 and records the time shown in the header label, while a pull-up requests the next page.
 * MembersCallback replaces the grid on page 0 and appends on later pages, updates memberCount from
 * joinnum, sets whether more data exists, and undoes the page increment when a request fails.
 * Tapping a member adds a detail fragment and hides the grid. The home button or backStep removes
 * the fragment, or closes the screen when no detail is showing.
 */
package com.galrania.huhacity.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.List;

import com.galrania.framework.utils.CollectionUtils;
import com.galrania.framework.utils.DateUtils2;
import com.galrania.framework.utils.DensityUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.dto.MembersTDO;
import com.galrania.huhacity.datas.entities.MemberInfoEntity;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.ui.fragment.MemberInforDetailFragment;
import com.galrania.huhacity.widgets.pullrefresh.LoadingLayout;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshBase;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshBase.OnLoadViewVisibleListener;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshBase.OnRefreshListener;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshGridView;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 聚团成员基本信息界面<br>
 */
@ContentView(R.layout.activity_member_infor)
public class MemberInforActivity extends ToolBarActivity implements AdapterView.OnItemClickListener, OnLoadViewVisibleListener,OnRefreshListener<GridView>
{
    @ViewInject(R.id.pulltorefershGridView)
    PullToRefreshGridView memberGrid;
    /**聚团ID*/
    private String groupId;
    private GridView gridView;
    QuickAdapter<MemberInfoEntity> memberAdapter;
    /**当前页索引*/
    int pageIndex;
    /**
     * Set by onItemClick; closeDetail removes the fragment only while this is non-null.
     */
    FragmentTransaction transaction;
    /**记录时间*/
    private long lastUpdateTime;
    /**聚团总人数*/
    int memberCount;
    /**
     * The fragment currently shown; closeDetail removes it.
     */
    private MemberInforDetailFragment memberFragment;
    /**是否正在显示详细信息*/
    private boolean isShowingDetail;

    /**
     * 加载某一页成员数据
     *
     * @param index
     */
    private void loadMembers(int index)
    {
        // Each page asks for 25 members, the same size MembersCallback uses to decide whether more
        // data exists.
        HttpHelper.MyRequestParams entity = new HttpHelper.MyRequestParams(AppHelper.buildUrl("v1/app/members"));
        entity.addBodyParameter("aggid", groupId);
        entity.addBodyParameter("page", String.valueOf(index));
        entity.addBodyParameter("num", String.valueOf(25));
        HttpHelper.post(entity, new MembersCallback(this, index));
    }

    private boolean hasGroupId()
    {
        if(getIntent().hasExtra("key_aggid"))
        {
            groupId = getIntent().getStringExtra("key_aggid");
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * 关闭详细信息，未显示详细信息时关闭界面
     */
    public void closeDetail()
    {
        // When detail is showing, restores the counted title, removes the fragment and shows the
        // grid again; otherwise it closes the screen.
        if(isShowingDetail)
        {
            updateTitle(true);
            if(transaction != null)
            {
                transaction = getSupportFragmentManager().beginTransaction();
                transaction.remove(memberFragment).commit();
                isShowingDetail = false;
                memberGrid.setVisibility(View.VISIBLE);
            }
        } else
        {
            finish();
        }
    }

    /**
     * 详细信息界面的返回：同标题栏返回
     */
    public void backStep()
    {
        closeDetail();
    }

    @Override
    protected void init(@Nullable Bundle savedInstanceState)
    {
        if(!hasGroupId())
        {
            // The setup below still runs after finish.
            ToastUtils.show(mContext, R.string.args_illeage);
            finish();
        }
        gridView = memberGrid.getRefreshableView();
        memberGrid.setLoadViewVisibleListener(this);
        gridView.setNumColumns(4);
        int spacing = DensityUtils.dpToPx(mContext, 16);
        gridView.setHorizontalSpacing(spacing);
        gridView.setVerticalSpacing(spacing);
        gridView.setPadding(spacing, 0, spacing, 0);
        memberAdapter = new MemberGridAdapter(this, mContext, R.layout.gridview_item_team_info, null);
        gridView.setAdapter(memberAdapter);
        gridView.setOnItemClickListener(this);
        memberGrid.setPullLoadEnabled(true);
        // Starts the first load through onPullDownToRefresh.
        memberGrid.doPullRefreshing(true, 100L);
        memberGrid.setOnRefreshListener(this);
    }

    @Override
    public void onLoadViewVisibleChange(LoadingLayout me,boolean shown){
        // Only the header layout is labelled; the time is the one recorded at the last pull-down.
        if(shown && me ==memberGrid.getHeaderLoadingLayout()){
            String lastUpdateTxt = DateUtils2.formatTime(lastUpdateTime);
            memberGrid.getHeaderLoadingLayout().setLastUpdatedLabel(lastUpdateTxt);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView){
        lastUpdateTime = System.currentTimeMillis();
        // Resets the page so that a later pull-up asks for page 1.
        pageIndex = 0;
        loadMembers(0);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView){
        // Increments before the request; MembersCallback undoes it when the request fails.
        pageIndex++;
        loadMembers(pageIndex);
    }

    /**
     * true gives the title with the member count, for example "...(12人)" for 12 members; false
     * gives the plain title.
     */
    protected void updateTitle(boolean isShowDetail){
        if(isShowDetail){
            setTitle(String.format("%s(%s人)", getString(R.string.team_information), memberCount));
        } else{
            setTitle(R.string.team_information);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        menu.add(0,R.id.team_dynamic,0,"聚团动态").setIcon(R.drawable.ic_team_dynamic).setShowAsAction(MenuItem.
                SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onItemClick(AdapterView<?> parent,View view,int position,long id){
        logger.debug("onItemClick"+position);
        memberFragment = new MemberInforDetailFragment();
        Bundle params = new Bundle();
        MemberInfoEntity memberInfo = memberAdapter.getItem(position);
        params.putString("userid", memberInfo.getUserid());
        memberFragment.setArguments(params);
        transaction = super.getSupportFragmentManager().beginTransaction();
        isShowingDetail = true;
        // The detail is added on top and the grid hidden, and the title switches to the plain
        // form.
        transaction.add(R.id.container, memberFragment).commit();
        memberGrid.setVisibility(View.GONE);
        updateTitle(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean isOk;
        // Home goes through closeDetail, so it leaves the detail first instead of the screen.
        if(item.getItemId() == android.R.id.home)
        {
            closeDetail();
            isOk = true;
        }else
        {
            if(item.getItemId() == R.id.team_dynamic){
                Intent intent = new Intent(mContext,TeamDynamicActivity.class);
                // The group id is passed under the "aggid" key.
                intent.putExtra("aggid",groupId);
                startActivity(intent);
            }
            isOk = super.onOptionsItemSelected(item);
        }
        return isOk;
    }

    // 成员九宫格：头像和昵称
    static class MemberGridAdapter extends QuickAdapter<MemberInfoEntity> {
        private final MemberInforActivity activity;

        MemberGridAdapter(MemberInforActivity activity, android.content.Context context, int layoutResId, List<MemberInfoEntity> data) {
            super(context, layoutResId, data);
            this.activity = activity;
        }

        @Override
        protected void convert(AdapterViewHolder helper, MemberInfoEntity item) {
            helper.setImageUrl(R.id.iv_avatar, item.getUsericon());
            helper.setText(R.id.tv_nickname, item.getNickname());
        }
    }

    // 某一页成员的请求结果：第0页替换列表，其后追加
    static class MembersCallback implements Callback.CommonCallback<BaseType<MembersTDO>> {
        /**
         * The page index this callback answers, which decides between replacing and appending.
         */
        private final MemberInforActivity activity;
        private final int index;

        MembersCallback(MemberInforActivity activity, int index) {
            this.activity = activity;
            this.index = index;
        }

        @Override
        public void onSuccess(BaseType<MembersTDO> result) {
            // A failed response or an empty object shows a toast and undoes the page increment,
            // leaving the grid unchanged.
            if (result.isFailure() || result.getObject() == null) {
                ToastUtils.show(activity, R.string.data_load_fail);
                onFailed();
                return;
            }
            MembersTDO tdo = result.getObject();
            try {
                // If joinnum is not a number, the count falls back to the number of items the
                // adapter holds before this page is applied.
                activity.memberCount = Integer.parseInt(tdo.getJoinnum());
            } catch (NumberFormatException e) {
                activity.memberCount = activity.memberAdapter.getCount();
            }
            List<MemberInfoEntity> members = tdo.getMembers();
            // Page 0 clears the grid so that a pull-down replaces the list.
            if (index == 0) {
                activity.memberAdapter.clear();
            }
            if (!CollectionUtils.isEmpty(members)) {
                activity.memberAdapter.addAll(members);
            }
            // 不足一页说明没有更多
            activity.memberGrid.setHasMoreData(members != null && members.size() >= 25);
            if (!activity.isShowingDetail) {
                activity.updateTitle(true);
            }
        }

        private void onFailed() {
            // Only pages after 0 were incremented by a pull-up, so only they are rolled back; the
            // next pull-up then retries the same page.
            if (index > 0) {
                activity.pageIndex--;
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            AppHelper.showRequestError(activity, ex);
            onFailed();
        }

        /**
         * A cancelled request does not roll back pageIndex.
         */
        @Override
        public void onCancelled(CancelledException cex) {
        }

        @Override
        public void onFinished() {
            // Both directions are marked complete, whichever one started the request.
            activity.memberGrid.onPullDownRefreshComplete();
            activity.memberGrid.onPullUpRefreshComplete();
        }
    }
}
