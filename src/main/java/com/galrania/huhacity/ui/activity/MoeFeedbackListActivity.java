/*
 * Shows a paged list of feedback comments for one baby, whose id comes from the launching intent.
 * init sets up the pull-to-refresh list with pull-down refresh and scroll-to-end loading, builds
 * an adapter whose rows expand and collapse when tapped, and then loads page 0 under a progress
 * dialog. requestFeedbackList posts the page and page size to the server. Page 0 replaces the
 * adapter's contents and later pages append to them. mPage is shared state: pull-down resets it,
 * scroll loading increments it before each request, a failed later page steps it back, and
 * onFinished uses it to decide whether another page may exist.
 */
package com.galrania.huhacity.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Bind;

import com.galrania.framework.utils.StringUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.dto_v3.MoeFeedbackDTO;
import com.galrania.huhacity.datas.entities_v3.MoeFeedbackEntity;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.widgets.autolayout.AutoLayoutHelper;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshBase;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;

/**
 * 萌娃反馈列表界面
 *
 */
@ContentView(R.layout.layout_pulltorefersh_listview_new)
public class MoeFeedbackListActivity extends ToolBarActivity implements PullToRefreshBase.OnRefreshListener<ListView> {

    /**
     * Intent extra key for the baby id, which is sent as the "babyid" parameter.
     */
    public static final String BABY_ID = "moe_baby_id";
    /**
     * Page size sent as "num"; onFinished also uses it to judge whether a later page can exist.
     */
    public static final int MAX_COUNT = 10;

    @Bind(R.id.refresh_listview)
    PullToRefreshListView mRefreshListView;

    private QuickAdapter<MoeFeedbackEntity> mAdapter;

    /**
     * Highest page requested so far; 0 is the first page.
     */
    int mPage = 0;

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {

        ListView mListView = mRefreshListView.getRefreshableView();

        mRefreshListView.setOnRefreshListener(this);
        // Later pages load when the list scrolls to its end, not on pull-up; onFinished turns
        // scroll loading off once a page comes back short.
        mRefreshListView.setPullLoadEnabled(false);
        mRefreshListView.setAutoScrollLoadEnabled(true);
        mListView.setDividerHeight(AutoLayoutHelper.getInstance().scale(2, false, true));

        mAdapter = new QuickAdapter<MoeFeedbackEntity>(mContext, R.layout.layout_item_moe_feedback) {
            @Override
            protected void convert(final AdapterViewHolder helper, MoeFeedbackEntity item) {
                helper.setImageUrl(R.id.iv_user_logo, AppHelper.orDefaultImage(item.getUsericon()));
                String nickname = item.getNickname();
                // An empty nickname is shown as the anonymous label.
                helper.setText(R.id.tv_nickname, StringUtils.isEmpty(nickname) ? "匿名" : nickname);
                helper.setText(R.id.tv_comment, item.getCommentcontent());
                final CheckedTextView commentView = (CheckedTextView) helper.getView(R.id.tv_comment);
                // The new-message marker is shown only for unread feedback.
                helper.setVisible(R.id.iv_message_new, !item.isRead());
                final ImageView moreView = (ImageView) helper.getView(R.id.iv_more);

                // The listener is set again each time a row is bound, so it always acts on the
                // views of the row being shown.
                helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The checked state stands for expanded. For example, on the first tap
                        // isChecked is false, so the comment becomes checked with
                        // setSingleLine(false), showing the full text, and the arrow turns from 0
                        // to 90 degrees.
                        boolean isChecked = commentView.isChecked();
                        commentView.setChecked(!isChecked);
                        commentView.setSingleLine(isChecked);

                        if (!isChecked) {
                            RotateAnimation anim = new RotateAnimation(0, 90,
                                    Animation.RELATIVE_TO_SELF, 0.5f,
                                    Animation.RELATIVE_TO_SELF, 0.5f);
                            anim.setDuration(500);
                            // fillAfter keeps the arrow at its final angle once the animation
                            // ends.
                            anim.setFillAfter(true);
                            moreView.startAnimation(anim);
                        } else {
                            RotateAnimation anim = new RotateAnimation(90, 0,
                                    Animation.RELATIVE_TO_SELF, 0.5f,
                                    Animation.RELATIVE_TO_SELF, 0.5f);
                            anim.setDuration(500);
                            anim.setFillAfter(true);
                            moreView.startAnimation(anim);
                        }
                    }
                });
            }
        };

        mListView.setAdapter(mAdapter);

        // The first load shows a dialog instead of a pull indicator; onFinished relies on this
        // when it picks what to close.
        requestFeedbackList(0, true);
    }

    /**
     * 请求反馈列表
     */
    private void requestFeedbackList(final int page, final boolean showDialog) {
        if (showDialog) showProgressDialog();
        // Any earlier request held in mPost is cancelled, so only the latest page's callbacks
        // update the list.
        this.cancelRequest();

        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(AppHelper.buildUrl("v3/app/babycomments"));
        params.addBodyParameter("babyid", getIntent().getStringExtra(BABY_ID));
        params.addBodyParameter("userid", HuhaApp.get(mContext).getUserEntity().getUserid());
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("num", String.valueOf(MAX_COUNT));
        mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<MoeFeedbackDTO>>() {
            @Override
            public void onSuccess(BaseType<MoeFeedbackDTO> result) {
                // A not-found result shows a different toast for the first page than for later
                // pages.
                if (result.isNotFound()) {
                    if (page == 0) ToastUtils.show(mContext, "没有反馈信息~");
                    else ToastUtils.show(mContext, "没有更多的反馈信息~");
                }
                // Page 0 replaces the list, so a refresh drops older rows; later pages append.
                if (result.isScOk()) {
                    List<MoeFeedbackEntity> commentList = result.getObject().getBabycomments();
                    if (page == 0)
                        mAdapter.replaceAll(commentList);
                    else
                        mAdapter.addAll(commentList);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                // Rolls mPage back so the next scroll load asks for the same page again. For
                // example, if page 2 fails, mPage goes back to 1 and the next scroll requests page
                // 2.
                if (page > 0) mPage--;
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                // showDialog is true only for the first load, which only needs its dialog closed;
                // the other loads must close the pull indicator they started.
                if (!showDialog) {
                    if (page == 0) {
                        mRefreshListView.onPullDownRefreshComplete();
                        mRefreshListView.setAutoScrollLoadEnabled(true);
                    } else {
                        mRefreshListView.onPullUpRefreshComplete();
                        // More pages are assumed only if the list holds at least
                        // MAX_COUNT*(mPage+1) rows. For example, with mPage 1 that is 20; 17 rows
                        // turns scroll loading off.
                        mRefreshListView.setAutoScrollLoadEnabled((mAdapter.getCount() >= MAX_COUNT * (mPage + 1)));
                    }
                } else dismissProgressDialog();
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A refresh restarts paging, so the next scroll load asks for page 1.
        mPage = 0;
        requestFeedbackList(0, false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The pre-increment sends the new page number and keeps mPage equal to it.
        requestFeedbackList(++mPage, false);
    }
}
