/*
 * Shows a paged, pull-to-refresh list of comments for one information item and lets the user post
 * a new one. init reads the item id and title from the intent, sets up the list and adapter, and
 * loads page 0 behind a progress dialog. Pulling down reloads page 0 and pulling up asks for the
 * next page; both go through requestData, which either replaces or appends to the adapter's
 * contents. onSubmit posts a comment, inserts it at the top of the list and broadcasts it. Both
 * kinds of request share the mPost handle, so starting either one cancels whatever request is
 * still running.
 */
package com.galrania.huhacity.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galrania.framework.utils.DateUtils2;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.events.CommentEvent2;
import com.galrania.huhacity.base.BaseActivity;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.dto_v3.InformationAllCommentDTO;
import com.galrania.huhacity.datas.entities.UserEntity;
import com.galrania.huhacity.datas.entities_v3.CommentEntity;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.widgets.component.CommentComponent;
import com.galrania.huhacity.widgets.component.MerchantCommentLayout;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshBase;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;

/**
 * 资讯详情页 所有评论
 */
public class InformationAllCommentActivity extends BaseActivity implements
        CommentComponent.CommentCallback,PullToRefreshBase.OnRefreshListener<ListView> {

    /**
     * Intent extra keys. The id selects which comments are loaded and posted, and the title is
     * passed on to the publish screen.
     */
    public static final String VAL_INFO_ID = "info_id";
    public static final String VAL_INFO_TITLE = "info_title";

    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.toolbar_title)
    TextView mTitle;
    @Bind(R.id.pull_refresh_list)
    PullToRefreshListView mList;
    @Bind(R.id.comment_component)
    CommentComponent mComment;
    @Bind(R.id.iv_empty_view)
    View emptyView;

    private QuickAdapter<CommentEntity> mAdapter;
    private String infoId;
    private String infoTitle;

    /**
     * Page size, sent as "num". It also sets how many items a page must fill before more are
     * assumed.
     */
    private static final int DEFAULT_COUNT = 10;
    /**
     * Zero-based index of the last page requested. It goes up before each pull-up and goes back
     * down if that request fails.
     */
    private int mPage = 0;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_merchant_detail_all_comment;
    }

    @Override
    protected void cancelRequest() {
        // Cancels only a request that is still live. It runs before every new request so that an
        // older load cannot deliver its results after a newer one.
        if (mPost != null && !mPost.isCancelled())
            mPost.cancel();
    }

    /**
     * One instance is shared by every row, so any row action a guest tries leads to the login
     * dialog.
     */
    private MerchantCommentLayout.OnShowGuestDialogListener mDialogListener =
            new MerchantCommentLayout.OnShowGuestDialogListener() {
                @Override
                public void onShowGuestDialog() {
                    showLoginDialog();
                }
            };

    /**
     * A page of 0 means a refresh that clears the list first. showDialog is true only for the
     * first load from init; that load uses the progress dialog instead of the list's pull
     * indicators.
     */
    private void requestData(final int page,final boolean showDialog) {
        if (showDialog) {
            showProgressDialog();
        }
        cancelRequest();
        HttpHelper.MyRequestParams infoDelteParam = new HttpHelper.MyRequestParams(AppHelper.buildUrl("v3/app/inforcomments"));
        infoDelteParam.addBodyParameter("userid", HuhaApp.getmApp().getUserEntity().getUserid());
        infoDelteParam.addBodyParameter("infoid", infoId);
        infoDelteParam.addBodyParameter("page", String.valueOf(page));
        infoDelteParam.addBodyParameter("num", String.valueOf(DEFAULT_COUNT));
        mPost = HttpHelper.post(infoDelteParam, new Callback.CommonCallback<BaseType<InformationAllCommentDTO>>() {
            @Override
            public void onSuccess(BaseType<InformationAllCommentDTO> result) {
                handleCommentsResult(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                com.orhanobut.logger.Logger.d(ex);
                AppHelper.showRequestError(mContext, ex);
                // Undoes the increment from onPullUpToRefresh so the next pull-up retries the same
                // page. For example, mPage moves from 2 to 3 on the pull, the request fails, and
                // mPage returns to 2.
                if (page != 0) {
                    --mPage;
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Only loads started from the list reset the pull indicators. The first load just
                // dismisses its dialog and leaves the load-more state untouched.
                if (!showDialog) {
                    if (page == 0) {
                        mList.onPullDownRefreshComplete();
                    } else {
                        // a full page means more comments may follow
                        boolean hasMore = mAdapter.getCount() >= (mPage + 1) * DEFAULT_COUNT;
                        // Example: with mPage = 1 the list needs at least 20 items. If page 1
                        // returned 7, the count is 17, which is below 20, so load-more is switched
                        // off.
                        mList.setAutoScrollLoadEnabled(hasMore);
                        mList.setHasMoreData(hasMore);
                        mList.onPullUpRefreshComplete();
                    }

                } else {
                    dismissProgressDialog();
                }
            }

            private void handleCommentsResult(BaseType<InformationAllCommentDTO> result) {
                // A null result leaves both the list and the empty view as they were.
                if (result != null) {
                    com.orhanobut.logger.Logger.d(result.getObject());
                    List<CommentEntity> comments = result.getObject().getComments();
                    // Page 0 replaces the contents, and any later page appends to them.
                    if (page == 0) {
                        mAdapter.clear();
                    }
                    mAdapter.addAll(comments);
                    // The empty view appears only when the adapter holds no comments after this
                    // merge.
                    emptyView.setVisibility(mAdapter.getDatas().size() == 0 ? View.VISIBLE : View.GONE);
                }
            }
        });
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resets the counter so the following pull-ups count on again from page 0.
        mPage = 0;
        requestData(0, false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Uses pre-increment so the stored mPage matches the page requested. After the first load,
        // mPage goes from 0 to 1 and page 1 is fetched.
        requestData(++mPage, false);
    }

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        setSupportActionBar(mToolbar);
        mTitle.setText(R.string.title_all_comment);
        if (getIntent().hasExtra(VAL_INFO_ID)) {
            infoId = getIntent().getStringExtra(VAL_INFO_ID);
        }
        if (getIntent().hasExtra(VAL_INFO_TITLE)) {
            infoTitle = getIntent().getStringExtra(VAL_INFO_TITLE);
        }
        mList.setOnRefreshListener(this);
        requestData(0, true);
        // Turns on pull-up loading, which drives onPullUpToRefresh.
        mList.setPullLoadEnabled(true);
        mAdapter = new QuickAdapter<CommentEntity>(mContext,
                R.layout.merchant_comment_view) {

            @Override
            protected void convert(AdapterViewHolder helper, CommentEntity item) {
                // The row's root view is cast directly, so merchant_comment_view must have a
                // MerchantCommentLayout as its root.
                MerchantCommentLayout layout = (MerchantCommentLayout) helper.getConvertView();
                layout.setInfomationComment(item, mDialogListener);
            }
        };
        mList.setAdapter(mAdapter);
        mComment.setCommentCallback(this);
        // The add button does not submit a comment from this screen; it opens the publish screen
        // instead.
        mComment.getAddView().setOnClickListener(addClickListener);
    }

    @OnClick(R.id.img_back)
    public void back() {
        finish();
    }

    private View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, EvaluationPublishActivity.class);
            // The merchant-named keys are reused here, and the type constant tells the publish
            // screen that the id and name refer to an information item.
            intent.putExtra("type_evaluation_exhibition", EvaluationPublishActivity.TYPE_EVALUATION_INFORMATION);
            intent.putExtra("merchantname", infoTitle);
            intent.putExtra("merchantid", infoId);
            startActivity(intent);
        }
    };

    @Override
    public void onSubmit(final String content) {
        final UserEntity user = HuhaApp.get(mContext).getUserEntity();
        // Guests are sent to the login dialog, and no request is made.
        if (user.isGuest()) {
            showLoginDialog();
            return;
        }
        cancelRequest();
        showProgressDialog();
        HttpHelper.MyRequestParams post = new HttpHelper.MyRequestParams(AppHelper.buildUrl("v1/app/commitinfor"));
        post.addBodyParameter("userid", user.getUserid());
        post.addBodyParameter("infoid", infoId);
        post.addBodyParameter("commentcontent", content);
        // Comments from this screen always have level 1, matching the 1.0f set on the local copy
        // below.
        post.addBodyParameter("commentlevel", "1");
        mPost = HttpHelper.post(post, new Callback.CommonCallback<BaseType<String>>() {
            @Override
            public void onSuccess(BaseType<String> result) {
                handleSubmitResult(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure the user only sees a toast, and the list stays unchanged.
                ToastUtils.showToast(mContext, "评论失败了~");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                dismissProgressDialog();
            }

            // Builds a local entity from the submitted text and the comment id returned by the
            // server, so the new comment appears without reloading the list.
            private void handleSubmitResult(BaseType<String> result) {
                ToastUtils.showToast(mContext, "评论成功~");
                CommentEntity entity = new CommentEntity();
                entity.setCommentid(result.getObject());
                entity.setCommentcontent(content);
                entity.setCommentlevel(1.0f);
                entity.setCommenttime(DateUtils2.getCurrentTime());
                entity.setIslike(0);
                entity.setLikenum(0);
                entity.setUsericon(user.getUsericon());
                // Inserted at position 0, which puts the newest comment first; the scroll to
                // position 0 below brings it into view.
                mAdapter.add(0, entity);
                emptyView.setVisibility(mAdapter.getDatas().size() == 0 ? View.VISIBLE : View.GONE);
                // Posted on the default EventBus so that any subscriber to CommentEvent2 receives
                // the same entity.
                EventBus.getDefault().post(new CommentEvent2(entity));
                mList.getRefreshableView().smoothScrollToPosition(0);
            }
        });
    }
}
