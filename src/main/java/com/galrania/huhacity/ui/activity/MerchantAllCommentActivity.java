/*
 * Shows a merchant's comments in a pull-to-refresh list, loaded ten at a time, and lets a
 * logged-in user post a text comment or open the full evaluation form. A pull down, a returned
 * evaluation and a posted comment each reset mPage to 0 and reload the first page; a pull up
 * raises mPage before asking for the next page. Each request first calls cancelRequest and is then
 * stored in mPost. The first load uses a progress dialog, and later loads close the list's own
 * pull indicator instead.
 */
package com.galrania.huhacity.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galrania.framework.utils.CollectionUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.BaseActivity;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.dto_v3.MerchantAllCommentDTO;
import com.galrania.huhacity.datas.entities.UserEntity;
import com.galrania.huhacity.datas.entities_v3.MerchantDetail_AllCommentEntity;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.widgets.component.CommentComponent;
import com.galrania.huhacity.widgets.component.MerchantCommentLayout;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshBase;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;

import java.util.List;

import org.xutils.common.Callback;

/**
 * 商家的全部点评。extras: "key_merchant_id"、"key_merchant_name"。
 * 列表按页取自 v2/app/merchantcomments（页号从0起，每页10条）；
 * 加号打开商家点评发布页，输入框直接发表一条文字点评。
 */
public class MerchantAllCommentActivity extends BaseActivity
        implements CommentComponent.CommentCallback, PullToRefreshBase.OnRefreshListener<ListView> {

    private static final int DEFAULT_COUNT = 10;
    private static final int REQUEST_CODE_EVALUATION = 100;

    Toolbar mToolbar;
    TextView mTitle;
    CommentComponent mComment;
    PullToRefreshListView mList;
    View emptyView;

    private QuickAdapter<MerchantDetail_AllCommentEntity> mAdapter;
    /**
     * Index of the last requested page, starting at 0. A failed later page steps it back so the
     * same page is asked for again on the next pull up.
     */
    private int mPage = 0;
    private String mMerchantId;
    private String mMerchantName;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_merchant_detail_all_comment;
    }

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mTitle = (TextView) findViewById(R.id.toolbar_title);
        mComment = (CommentComponent) findViewById(R.id.comment_component);
        mList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        emptyView = findViewById(R.id.iv_empty_view);

        setSupportActionBar(mToolbar);
        mTitle.setText(R.string.title_all_comment);
        mMerchantId = getIntent().getStringExtra("key_merchant_id");
        mMerchantName = getIntent().getStringExtra("key_merchant_name");

        mAdapter = new QuickAdapter<MerchantDetail_AllCommentEntity>(mContext, R.layout.merchant_comment_view) {

            @Override
            protected void convert(AdapterViewHolder helper, MerchantDetail_AllCommentEntity item) {
                // Each row's convert view is cast to MerchantCommentLayout, so
                // merchant_comment_view must have that view as its root.
                MerchantCommentLayout layout = (MerchantCommentLayout) helper.getConvertView();
                layout.setAllComment(item, mDialogListener);
            }
        };
        mList.setAdapter(mAdapter);
        mList.setOnRefreshListener(this);
        mList.setPullLoadEnabled(true);
        mComment.setCommentCallback(this);
        mComment.getAddView().setOnClickListener(addClickListener);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        requestData(0, true);
    }

    /**
     * Given to every row so a row can ask this screen to show the login dialog.
     */
    private MerchantCommentLayout.OnShowGuestDialogListener mDialogListener =
            new MerchantCommentLayout.OnShowGuestDialogListener() {
                @Override
                public void onShowGuestDialog() {
                    showLoginDialog();
                }
            };

    private View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Guests get the login dialog instead of the form.
            if (HuhaApp.get(mContext).getUserEntity().isGuest()) {
                showLoginDialog();
                return;
            }
            Intent intent = new Intent(mContext, EvaluationPublishActivity.class);
            intent.putExtra(EvaluationPublishActivity.TYPE_EVALUATION, EvaluationPublishActivity.TYPE_EVALUATION_MERCHANT);
            intent.putExtra("merchantname", mMerchantName);
            intent.putExtra("merchantid", mMerchantId);
            // Started for a result so that RESULT_OK under REQUEST_CODE_EVALUATION reloads the
            // list in onActivityResult.
            startActivityForResult(intent, REQUEST_CODE_EVALUATION);
        }
    };

    /**
     * showDialog is true only for the first load; pull gestures close their own indicators.
     */
    private void requestData(final int page, final boolean showDialog) {
        if (showDialog) {
            showProgressDialog();
        }
        // cancelRequest runs before mPost is overwritten by the new request.
        cancelRequest();
        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(AppHelper.buildUrl("v2/app/merchantcomments"));
        params.addBodyParameter("userid", HuhaApp.get(mContext).getUserEntity().getUserid());
        params.addBodyParameter("merchantid", mMerchantId);
        // page counts from 0 and num is the page size, so page 2 with num 10 is the third block of
        // ten.
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("num", String.valueOf(DEFAULT_COUNT));
        mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<MerchantAllCommentDTO>>() {
            @Override
            public void onSuccess(BaseType<MerchantAllCommentDTO> result) {
                // A failure flag or a missing object is handled like a network error: a toast,
                // then onFailed steps mPage back.
                if (result.isFailure() || result.getObject() == null) {
                    ToastUtils.show(mContext, R.string.data_load_fail);
                    onFailed();
                    return;
                }
                List<MerchantDetail_AllCommentEntity> comments = result.getObject().getComments();
                // Page 0 replaces the list, later pages append.
                if (page == 0) {
                    mAdapter.clear();
                }
                // An empty later page adds nothing and leaves the list as it was.
                if (!CollectionUtils.isEmpty(comments)) {
                    mAdapter.addAll(comments);
                }
                // The empty view follows the adapter's total count, not the size of this page.
                emptyView.setVisibility(mAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
            }

            private void onFailed() {
                // Page 0 has no earlier page to step back to. Example: if page 3 fails, mPage goes
                // back to 2, so the next pull up asks for page 3 again.
                if (page != 0) {
                    --mPage;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                AppHelper.showRequestError(mContext, ex);
                onFailed();
            }

            // A cancelled request leaves mPage and the list unchanged.
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // The first load only closes its dialog; it does not change the more-data state
                // set in init.
                if (showDialog) {
                    dismissProgressDialog();
                } else if (page == 0) {
                    // After a reload, fewer than ten comments means there are no more pages: 7
                    // gives false and 10 gives true.
                    boolean hasMore = mAdapter.getCount() >= DEFAULT_COUNT;
                    mList.setAutoScrollLoadEnabled(hasMore);
                    mList.setHasMoreData(hasMore);
                    mList.onPullDownRefreshComplete();
                } else {
                    // a full set of pages means more comments may follow
                    boolean hasMore = mAdapter.getCount() >= (mPage + 1) * DEFAULT_COUNT;
                    // Example: mPage 2 needs at least 30 items; a third page of 4 leaves 24 and
                    // loading stops. After page 2 fails, mPage is back to 1, and 20 items still
                    // give true, so that page can be asked for again.
                    mList.setAutoScrollLoadEnabled(hasMore);
                    mList.setHasMoreData(hasMore);
                    mList.onPullUpRefreshComplete();
                }
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting the index makes later pull ups start again at page 1.
        mPage = 0;
        requestData(0, false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The index is raised before the request, and onFailed undoes this if the page fails.
        requestData(++mPage, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A published evaluation reloads from the first page so it shows.
        if (requestCode == REQUEST_CODE_EVALUATION && resultCode == RESULT_OK) {
            mPage = 0;
            requestData(0, false);
        }
    }

    @Override
    public void onSubmit(String content) {
        final UserEntity user = HuhaApp.get(mContext).getUserEntity();
        // Guests get the login dialog, and nothing is posted.
        if (user.isGuest()) {
            showLoginDialog();
            return;
        }
        // The submit replaces any page request in flight as mPost.
        cancelRequest();
        showProgressDialog();
        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(AppHelper.buildUrl("v2/app/sendmerchantcomment"));
        params.addBodyParameter("userid", user.getUserid());
        params.addBodyParameter("merchantid", mMerchantId);
        // Leading and trailing spaces are trimmed before sending.
        params.addBodyParameter("content", content.trim());
        // Comments posted here are never anonymous and always carry comment level 1.
        params.addBodyParameter("isanonymous", "0");
        params.addBodyParameter("commentlevel", "1");
        mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<String>>() {
            @Override
            public void onSuccess(BaseType<String> result) {
                if (result.isFailure()) {
                    // The server message is shown as given, and the list is not reloaded.
                    ToastUtils.show(mContext, result.getMessage());
                    return;
                }
                // Reloads the first page so the new comment shows. The finished submit is let go
                // first, so the reload does not cancel it.
                mPost = null;
                mPage = 0;
                requestData(0, false);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                AppHelper.showRequestError(mContext, ex);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Runs on every outcome. The reload started after a success shows no dialog, only
                // the list's indicator.
                dismissProgressDialog();
            }
        });
    }
}
