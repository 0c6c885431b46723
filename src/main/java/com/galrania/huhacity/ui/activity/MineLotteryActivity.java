/*
 * Shows the signed-in user's lottery records in a pull-to-refresh list, loaded ten at a time from
 * "v1/app/mylots", and lets the user pick records in an edit mode and delete them through
 * "v1/app/mydelete". The options menu item's checked flag is the one switch for edit mode: it sets
 * the ListView choice mode, shows the bottom menu, blocks pulling, and is read by convert and
 * onItemClick. Which rows are selected is kept only in the ListView's checked positions; the
 * bottom menu callbacks change them, and convert copies them into each row's CheckBox. Both
 * requests store their call in mPost so that onDestroy can cancel it.
 */
package com.galrania.huhacity.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.entities.LotteryEntity;
import com.galrania.huhacity.dialogs.AlertDialogFragment;
import com.galrania.huhacity.tools.RequestUtils;
import com.galrania.huhacity.tools.DialogUtils;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.widgets.component.BottomMenuView;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshBase;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的中奖纪录
 */
@ContentView(R.layout.activity_mine_lottery)
public class MineLotteryActivity extends ToolBarActivity implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener<ListView> {

    /**
     * Page size sent as "num"; a loaded page shorter than this tells the list that no more data
     * remains.
     */
    private static final int PAGE_COUNT = 10;//每页请求的条数
    @ViewInject(R.id.pulltorefreshlistview)
    PullToRefreshListView mPullToRefreshListView;
    @ViewInject(R.id.layout_edit)
    BottomMenuView mBottomMenuView;

    private ListView mListView;
    private QuickAdapter<LotteryEntity> mAdapter;
    /**
     * Zero-based index of the last requested page: pull-down resets it to 0, pull-up increments it
     * before requesting, and a failed request decrements it.
     */
    private int mPage;
    /**
     * Null until onCreateOptionsMenu runs; its checked flag is what convert and onItemClick test
     * to know whether edit mode is on.
     */
    private MenuItem mEditMenu;

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        // Inner ListView of the pull-to-refresh wrapper; all checked-state and adapter calls go
        // through it.
        mListView = mPullToRefreshListView.getRefreshableView();
        // Starts an automatic pull-down refresh on open, which is how page 0 is first requested
        // through onPullDownToRefresh.
        mPullToRefreshListView.doPullRefreshing(true, 500L);//刷新
        mPullToRefreshListView.setPullLoadEnabled(true);//开启上拉加载
        mPullToRefreshListView.setOnRefreshListener(this);
        initListview();

        // Labels the bottom menu's extra button and operate button for this screen.
        updateEditLayout();
        mBottomMenuView.setBottomMenuClickListener(new BottomMenuView.BottomMenuClickListener() {
            @Override
            public void doSelectAll(boolean isChecked) {
                //全选
                for (int i = 0; i < mListView.getCount(); i++) {
                    // Checks or unchecks every row as isChecked says.
                    mListView.setItemChecked(i, isChecked);
                }
                // convert copies each position's checked state into its CheckBox, so rows must be
                // rebound after the checks change.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void doOther(boolean isChecked) {
                //选中未中奖的
                for (int i = 0; i < mListView.getCount(); i++) {
                    // Rows with isjoin 0 are checked and all others unchecked, so this replaces
                    // the current selection rather than adding to it; getItem(i) relies on list
                    // positions matching adapter positions.
                    if (mAdapter.getItem(i).getIsjoin() == 0) {
                        mListView.setItemChecked(i, true);
                    } else {
                        mListView.setItemChecked(i, false);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void doOperate() {
                //遍历删除选中的
                final List<LotteryEntity> selectedItems = new ArrayList<>();
                // Builds a comma list of selected join ids, e.g. ids 12 and 15 give "12,15," and
                // the trailing comma is then dropped to send "12,15".
                final StringBuffer joinIds = new StringBuffer();
                LotteryEntity entity;
                for (int i = 0; i < mListView.getCount(); i++) {
                    if (mListView.isItemChecked(i)) {
                        //被选中
                        entity = mAdapter.getItem(i);
                        joinIds.append(entity.getJoinid()).append(",");
                        // The entities are kept so the same objects can be removed from the
                        // adapter once the server answers.
                        selectedItems.add(entity);
                    }
                }
                //拼成字符串
                if (joinIds.length() > 0) {
                    joinIds.deleteCharAt(joinIds.length() - 1);
                    //确认删除
                    DialogUtils.showConfirmDialog(getSupportFragmentManager(), getString(R.string.confirm_delete),
                            new AlertDialogFragment.DialogClickListener() {
                                @Override
                                public void onConfirm() {
                                    // The delete request is sent only after confirmation; joinIds
                                    // and selectedItems are final so this callback can capture
                                    // them.
                                    postDeletePocked(joinIds.toString(), selectedItems);//提交
                                }

                                @Override
                                public void onCancel() {

                                }

                            });
                } else {
                    ToastUtils.showToast(mContext, R.string.toast_delete_item_check);
                }
            }
        });
    }

    private void initListview() {

        mAdapter = new QuickAdapter<LotteryEntity>(mContext, R.layout.listview_item_lucky_draw) {
            @Override
            protected void convert(AdapterViewHolder helper, LotteryEntity item) {
                //处理checkbox
                if (mEditMenu != null && mEditMenu.isChecked()) {
                    View cb = helper.getView(R.id.cb);
                    cb.setVisibility(View.VISIBLE);
                    boolean isChecked = mListView.isItemChecked(helper.getPosition());
                    ((CompoundButton) cb).setChecked(isChecked);
                } else {
                    helper.getView(R.id.cb).setVisibility(View.GONE);
                }
                final TextView valueView = (TextView) helper.getView(R.id.tv_value);
                final LotteryEntity boundItem = item;
                // Tags the recycled view with the entity it now shows, so an image that arrives
                // after the row was rebound to another item is dropped in applyDrawable.
                valueView.setTag(R.id.tv_value, boundItem);
                // Cash items show their amount as text over a background picked by position; other
                // items load their icon into the view's background.
                if (item.isCash()) {
                    //是现金券
                    helper.setText(R.id.tv_value, String.valueOf(item.getLotteryamt()));
                    valueView.setBackgroundResource(getRandonBG(helper.getPosition()));
                } else {
                    //下载图片
                    BitmapHelper.loadDrawable(item.getLotteryicon(), null,
                            new Callback.CommonCallback() {//图片下载回调
                                @Override
                                public void onSuccess(Object result) {
                                    applyDrawable((Drawable) result);
                                }

                                @Override
                                public void onError(Throwable throwable, boolean isOnCallback) {
                                }

                                @Override
                                public void onCancelled(Callback.CancelledException e) {
                                }

                                public void applyDrawable(Drawable draw) {
                                    // An identity mismatch means this view now belongs to a
                                    // different item, so the late image must not overwrite it.
                                    if (valueView.getTag(R.id.tv_value) != boundItem) {
                                        return;
                                    }
                                    valueView.setBackgroundDrawable(draw);
                                    // Clears amount text left over from an earlier cash binding of
                                    // this recycled view.
                                    valueView.setText("");
                                }

                                @Override
                                public void onFinished() {
                                }
                            });

                }
                // The title is an HTML string resource filled with the lottery name and rendered
                // through Html.fromHtml.
                helper.setText(R.id.tv_title, Html.fromHtml(getString(R.string.award, item.getLotteryname())));
                //根据中间状态进行处理
                int state = item.getIsjoin();
                // Each handled state sets the state text, description, icon text, date text, date
                // color and arrow, so a row rebound from another handled state is fully
                // overwritten; a value outside 0–3 and 999 leaves these views as they were.
                switch (state) {
                    case 0://未中奖
                        //1显示消息
                        helper.setText(R.id.tv_state, getString(R.string.award_state_not_win));
                        //2描述(
                        helper.setText(R.id.tv_state_describe, getString(R.string.award_desc_not_win));
                        //3日期
                        helper.setText(R.id.tv_lottery_date, String.format(getString(R.string.lottery_message4),
                                item.getWintime()));
                        //4状态
                        helper.setText(R.id.tv_icon_state, getString(R.string.award_state_not_win));
                        helper.setTextColor(R.id.tv_lottery_date, getResources().getColor(R.color.app_c6_gray));
                        // State 0 shows the not-won text in both the state line and the icon
                        // label, with a gray arrow.
                        helper.setImageResource(R.id.tv_icon_state, R.drawable.ic_enter_gray_110px);
                        break;
                    case 2://中奖后未兑奖
                        //1显示消息
                        helper.setText(R.id.tv_state, getString(R.string.award_state_tip_get_award));
                        //2描述(显示剩余天数)
                        helper.setText(R.id.tv_state_describe, formatTimeRemaining(item.getRestawardtime()));
                        //3日期
                        helper.setText(R.id.tv_lottery_date, String.format(getString(R.string.lottery_message4),
                                item.getWintime()));
                        //4状态
                        helper.setText(R.id.tv_icon_state, getString(R.string.award_state_tip_get_award));
                        helper.setTextColor(R.id.tv_lottery_date, getResources().getColor(R.color.app_c6_gray));
                        helper.setImageResource(R.id.tv_icon_state, R.drawable.ic_enter_gray_110px);
                        break;
                    case 1://中奖后需要兑奖
                        //1显示消息
                        helper.setText(R.id.tv_state, getString(R.string.lottery_message5));
                        //2描述(显示剩余天数)
                        helper.setText(R.id.tv_state_describe, formatTimeRemaining(item.getRestawardtime()));
                        //3状态和日期
                        helper.setText(R.id.tv_icon_state, getString(R.string.award_state_not_get_lottery));
                        helper.setText(R.id.tv_lottery_date, String.format(getString(R.string.lottery_message4),
                                item.getWintime()));
                        helper.setTextColor(R.id.tv_lottery_date, getResources().getColor(R.color.app_c6_gray));
                        // State 1 is the only state drawn with the red arrow.
                        helper.setImageResource(R.id.tv_icon_state, R.drawable.ic_enter_red_110px);
                        break;
                    // State 3 differs from state 1 only in its icon label and its gray arrow.
                    case 3:
                        //1显示消息
                        helper.setText(R.id.tv_state, getString(R.string.lottery_message5));
                        //2描述(显示剩余天数)
                        helper.setText(R.id.tv_state_describe, formatTimeRemaining(item.getRestawardtime()));
                        //3状态和日期
                        helper.setText(R.id.tv_icon_state, getString(R.string.lottery_message6));
                        helper.setText(R.id.tv_lottery_date, String.format(getString(R.string.lottery_message4),
                                item.getWintime()));
                        helper.setTextColor(R.id.tv_lottery_date, getResources().getColor(R.color.app_c6_gray));
                        helper.setImageResource(R.id.tv_icon_state, R.drawable.ic_enter_gray_110px);
                        break;
                    // State 999 shows the join count and remaining count instead of a win date,
                    // with deep-blue date text and a blue arrow.
                    case 999://暂时显示状态行
                        //未开奖,等待开奖
                        helper.setText(R.id.tv_state, String.format(getString(R.string.lottery_message3), item.getJoinnum
                                ()));
                        helper.setText(R.id.tv_state_describe, String.format(getString(R.string.award_desc_wait_for), item.getRestnum
                                ()));

                        //状态
                        helper.setText(R.id.tv_icon_state, getString(R.string.lottery_message1));
                        helper.setText(R.id.tv_lottery_date, getString(R.string.lottery_message2));
                        helper.setTextColor(R.id.tv_lottery_date, getResources().getColor(R.color.app_c15_blue_deep));
                        helper.setImageResource(R.id.tv_icon_state, R.drawable.ic_enter_blue_110px);
                        break;
                }
            }
        };
        mListView.setAdapter(mAdapter);
        // The same listener opens the detail screen outside edit mode and keeps the select-all box
        // in sync inside it.
        mListView.setOnItemClickListener(this);

    }


    /**
     * 格式化剩余天数
     *
     * @param restTime 剩余小时数
     */
    public String formatTimeRemaining(int restTime) {
        // Picks one of three ranges from the hour count; e.g. -3 gives the outdated text, 24 the
        // under-a-day text, 50 the days text with 2.
        String desc = "";
        if (restTime <= 0) {
            desc = getString(R.string.award_desc_outdate);
        } else if (restTime > 0 && restTime <= 24) {
            // Covers 1 to 24 hours inclusive with a fixed message that takes no number.
            desc = String.format(getString(R.string.award_desc_less_24h_for_award));

        } else {
            // Integer division rounds down to whole days, e.g. 47 hours gives 1 and 72 gives 3.
            desc = String.format(getString(R.string.award_desc_left_days_for_award), restTime / 24);
        }
        return desc;
    }

    /**
     * menu菜单
     */
    private void updateEditLayout() {
        mBottomMenuView.setOtherName(R.string.losing_lottery);
        mBottomMenuView.setOtherNameVisiable(View.VISIBLE);
        mBottomMenuView.setOperateName(R.string.delete);
    }

    /**
     * 删除中奖记录
     *
     * @param deleteIds 数据的id
     * @param entities  删除的数据
     */
    private void postDeletePocked(String deleteIds, final List<LotteryEntity> entities) {
        // A progress dialog is shown here and closed in onFinished, which runs after both success
        // and error.
        cancelRequest();
        showProgressDialog();
        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(RequestUtils.buildUrl("v1/app/mydelete"));
        params.addBodyParameter("deleteid", deleteIds);
        // Needs a logged-in user: getUserEntity() is dereferenced without a check.
        params.addBodyParameter("userid", HuhaApp.getmApp().getUserEntity().getUserid());
        params.addBodyParameter("type", "1");

        // Keeping the call in mPost lets onDestroy cancel it if the screen closes first.
        mPost = HttpHelper.post(params, new Callback.CommonCallback() {
            @Override
            public void onSuccess(Object result) {
                handleDeleteResult((BaseType<String>) result);
            }

            public void handleDeleteResult(BaseType<String> result) {
                // Any result that is not "not found" counts as success: the confirmed entities are
                // removed from the adapter by object.
                if (!result.isNotFound()) {
                    ToastUtils.showToast(mContext, R.string.toast_delete_success);
                    for (LotteryEntity entity : entities) {
                        mAdapter.remove(entity);
                    }
                    //全部取消勾选
                    for (int i = 0; i < mListView.getCount(); i++) {
                        mListView.setItemChecked(i, false);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                // On failure the adapter and checks are left as they were, so the selection can be
                // retried.
                RequestUtils.showRequestError(mContext, throwable);
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                // Runs after success or error alike, closing the dialog opened before the post.
                dismissProgressDialog();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //edit添加menu
        mEditMenu = menu.add(0, R.id.edit, 0, getString(R.string.edit));
        // The item starts unchecked, which means edit mode is off, and is always shown in the
        // action bar.
        mEditMenu.setCheckable(true).setChecked(false).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        if (item.getItemId() == R.id.edit) {
            // A checked item means edit mode is on, so this branch leaves it.
            if (item.isChecked()) {
                item.setChecked(false);
                //关闭编辑,完成
                mBottomMenuView.setVisibility(View.GONE);
                item.setTitle(getString(R.string.edit));

                //全部取消勾选
                for (int i = 0; i < mListView.getCount(); i++) {
                    // Checks are cleared before the choice mode is set to none, so no selection
                    // carries into the next edit session.
                    mListView.setItemChecked(i, false);
                }
                //更改mode
                mListView.setChoiceMode(AbsListView.CHOICE_MODE_NONE);

                //恢复上拉刷新
                mPullToRefreshListView.setPullLoadEnabled(true);
                // Both pull directions come back once editing ends.
                mPullToRefreshListView.setPullRefreshEnabled(true);
            } else {
                item.setTitle(getString(R.string.finish));
                //显示编辑界面
                mBottomMenuView.setVisibility(View.VISIBLE);
                // Multiple choice lets each tap toggle a row's checked state, which onItemClick
                // then reads.
                mListView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);

                //设置不能上拉刷新
                mPullToRefreshListView.setPullLoadEnabled(false);
                // Pulling is blocked in edit mode so a reload cannot replace rows while positions
                // are checked.
                mPullToRefreshListView.setPullRefreshEnabled(false);
                // The checked flag turns edit mode on for convert and onItemClick.
                item.setChecked(true);
            }
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Before the menu exists mEditMenu is null, and a tap then goes to the selection branch
        // rather than opening the detail screen.
        if (mEditMenu != null && !mEditMenu.isChecked()) {
            //跳转到兑奖详情
            Intent intent = new Intent(mContext, LotteryDetailActivity.class);
            // Passes the tapped record's lottery id under "key_lotteryid".
            intent.putExtra("key_lotteryid", mAdapter.getItem(position).getLotteryid());
            startActivity(intent);
        } else {
            int count = mListView.getCheckedItemCount();
            //下面显示全选
            mBottomMenuView.setSelectAllItemCheck(mAdapter.getCount() == count);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 按位置轮流获得背景图片
     */
    private int getRandonBG(int pos) {
        int[] bgs = {R.drawable.ic_cash_quan_orange, R.drawable.ic_cash_quan_blue, R.drawable.ic_cash_quan_red};
        // Cycles three backgrounds by position: 0, 3 and 6 get orange, 1 and 4 blue, 2 and 5 red.
        return bgs[pos % 3];
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        //请求第一页
        mPage = 0;
        // Page 0 makes handleResult replace the adapter contents instead of appending.
        requestDate(0);
    }

    /**
     * 请求数据
     *
     * @param page 请求的页面
     */
    private void requestDate(final int page) {
        // cancelRequest runs first, before a new call is stored in mPost.
        cancelRequest();
        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(RequestUtils.buildUrl("v1/app/mylots"));
        params.addBodyParameter("userid", HuhaApp.getmApp().getUserEntity().getUserid());
        // The zero-based page index and PAGE_COUNT go to the server as strings.
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("num", String.valueOf(PAGE_COUNT));


        mPost = HttpHelper.post(params, new Callback.CommonCallback() {

            @Override
            public void onSuccess(Object result) {
                handleResult((BaseType<List<LotteryEntity>>) result);
            }

            public void handleResult(BaseType<List<LotteryEntity>> result) {
                // On "not found" the adapter is left as it was; page 0 shows the no-records toast,
                // a later page the no-more-data toast.
                if (result.isNotFound()) {
                    ToastUtils.showToast(mContext, page == 0 ? getString(R.string.toast_null_for_lottery) : getString(R.string
                            .toast_not_more_data));
                } else {
                    final List<LotteryEntity> listTemp = result.getObject();
                    if (page == 0) {
                        //第一次添加
                        mAdapter.replaceAll(listTemp);

                        mPullToRefreshListView.onPullDownRefreshComplete();
                    } else {
                        mAdapter.addAll(listTemp);
                        mPullToRefreshListView.onPullUpRefreshComplete();
                        // A full page of 10 means more may follow; e.g. 7 items mark the end.
                        mPullToRefreshListView.setHasMoreData(listTemp.size() == PAGE_COUNT);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                RequestUtils.showRequestError(mContext, throwable);
                //请求失败,页码回退
                mPage--;
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

                // onFinished ends the refresh animation for whichever direction made the request,
                // after success, error or cancel.
                if (page == 0) {
                    mPullToRefreshListView.onPullDownRefreshComplete();
                } else {
                    mPullToRefreshListView.onPullUpRefreshComplete();
                    // Recomputes has-more from the total row count: with mPage at 2 at least 30
                    // rows are needed, so 27 rows mark the end; this runs after handleResult and
                    // replaces its value.
                    mPullToRefreshListView.setHasMoreData(mAdapter.getCount() >= (mPage + 1) * PAGE_COUNT);
                }
            }
        });
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pre-increment sends the next page, e.g. 1 after the first load.
        requestDate(++mPage);
    }

    @Override
    protected void onDestroy() {
        // Cancels any request still pending so its callbacks do not update this screen after it is
        // destroyed.
        if (mPost != null) {
            mPost.cancel();
            mPost = null;
        }
        super.onDestroy();
    }
}
