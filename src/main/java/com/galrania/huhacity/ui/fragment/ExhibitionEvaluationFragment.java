/*
 * Shows a paged, pull-to-refresh list of comments for one exhibition and lets users like comments
 * and post new ones. init reads the exhibition id and title from the arguments, loads page 0
 * behind a progress dialog, builds the row adapter and registers with EventBus. Pull-down resets
 * mPage to 0 and pull-up advances it; requestData fills the shared QuickAdapter and adjusts the
 * empty view and refresh indicators. Likes go through repository favor or cancelFavor and patch
 * the adapter item in place, while new comments are prepended at index 0, either after onSubmit
 * posts them or when a CommentEvent arrives. The EventBus registration made in init is undone in
 * onDestroyView.
 */
package com.galrania.huhacity.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galrania.framework.utils.DateUtils2;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.event.CommentEvent;
import com.galrania.huhacity.base.BaseFragment;
import com.galrania.huhacity.base.FragmentContainerActivity;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.entities.UserEntity;
import com.galrania.huhacity.datas.entities_v3.MerchantDetail_AllCommentEntity;
import com.galrania.huhacity.datas.ResultSubscriber;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.ui.activity.EvaluationPublishActivity;
import com.galrania.huhacity.widgets.component.CommentComponent;
import com.galrania.huhacity.widgets.component.MerchantCommentLayout;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshBase;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;

import rx.Subscription;

public class ExhibitionEvaluationFragment extends BaseFragment<FragmentContainerActivity> implements CommentComponent.CommentCallback, PullToRefreshBase.OnRefreshListener<ListView> {
    public static final String KEY_EXHIBITION_ID = "key_exhibition_id";
    public static final String KEY_EXHIBITION_TITLE = "key_exhibition_title";
    /**
     * Page size, used both as the count sent with each request and in the has-more calculation in
     * onFinish.
     */
    private static final int DEFAULT_COUNT = 10;
    @Bind(R.id.pull_refresh_list)
    PullToRefreshListView mRefreshListView;
    @Bind(R.id.comment_component)
    CommentComponent mCommentComponent;
    @Bind(R.id.iv_empty_view)
    View emptyView;

    private QuickAdapter<MerchantDetail_AllCommentEntity> mAdapter;
    private String mExhibitionId, mExhibitionTitle;
    /**
     * Zero-based index of the last page requested; pull-up pre-increments it and a failed later
     * page rolls it back.
     */
    private int mPage = 0;
    /**
     * Given to every comment row so that a row action needing a login shows the login dialog.
     */
    private MerchantCommentLayout.OnShowGuestDialogListener mDialogListener = new MerchantCommentLayout.OnShowGuestDialogListener() {
        @Override
        public void onShowGuestDialog() {
            showLoginDialog();
        }
    };

    @Override
    public int getLayoutRes() {
        return R.layout.frag_exhibition_evaluation;
    }

    @Override
    protected void init(View v, Bundle savedInstanceState) {
        // getArguments() must not be null, which getInstance ensures when given a bundle; each key
        // is optional and a missing one leaves its field null.
        if (getArguments().containsKey(KEY_EXHIBITION_ID)) {
            mExhibitionId = getArguments().getString(KEY_EXHIBITION_ID);
        }
        if (getArguments().containsKey(KEY_EXHIBITION_TITLE)) {
            mExhibitionTitle = getArguments().getString(KEY_EXHIBITION_TITLE);
        }
        mRefreshListView.setOnRefreshListener(this);
        startRefresh();
        mRefreshListView.setAutoScrollLoadEnabled(true);
        // Each row is a MerchantCommentLayout; a new CommentLikeCallback captures the holder's
        // position so a like result updates the item at that index.
        mAdapter = new QuickAdapter<MerchantDetail_AllCommentEntity>(mContext, R.layout.merchant_comment_view) {
            @Override
            protected void convert(AdapterViewHolder holder, MerchantDetail_AllCommentEntity item) {
                ((MerchantCommentLayout) holder.getView()).setAllComment(item, mDialogListener);
                ((MerchantCommentLayout) holder.getView()).setCommentCallback(new CommentLikeCallback(holder.getPosition()));
            }
        };

        mCommentComponent.setCommentCallback(this);
        mRefreshListView.getRefreshableView().setAdapter(mAdapter);
        mCommentComponent.getAddView().setOnClickListener(addClickListener);
        // Registration must be matched by the unregister in onDestroyView, or events would reach a
        // fragment whose views are gone.
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on the main thread because it changes the adapter; a null event is ignored and a
     * comment from the event goes to the top of the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubscribe(CommentEvent event) {
        if (event != null) {
            MerchantDetail_AllCommentEntity entity = event.getComment();
            mAdapter.add(0, entity);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Keeps the adapter position that was current when the row was bound, and uses it to find the
     * item to patch after the server answers.
     */
    private class CommentLikeCallback implements MerchantCommentLayout.CommentCallback {
        private int position;

        public CommentLikeCallback(int position) {
            this.position = position;
        }

        @Override
        public void onLikeClick(boolean isAlreadyLike, String id) {
            showProgressDialog();
            if (isAlreadyLike) {
                Subscription subscription = repository.favor(id, HuhaApp.get(mContext).getUserEntity().getUserid(), "5")
                        .subscribe(new ResultSubscriber<Boolean>(mContext) {
                            @Override
                            protected void onData(Boolean data) {
                                MerchantDetail_AllCommentEntity entity = mAdapter.getItem(position);
                                entity.setIslike(1);
                                entity.setLikenum(entity.getLikenum() + 1);
                                mAdapter.notifyDataSetChanged();
                            }

                            @Override
                            protected void onErrorMessage(String errorMsg) {
                                ToastUtils.show(mContext, errorMsg);
                            }

                            @Override
                            protected String getServerErrorMessage() {
                                return getString(R.string.merchant_detail_tip_fail_like_neterror);
                            }

                            @Override
                            protected void onFinish() {
                                dismissProgressDialog();
                            }
                        });
                addSubscription(subscription);
            } else {
                Subscription subscription = repository.cancelFavor(id, HuhaApp.get(mContext).getUserEntity().getUserid(), "5")
                        .subscribe(new ResultSubscriber<Boolean>(mContext) {
                            @Override
                            protected void onData(Boolean data) {
                                MerchantDetail_AllCommentEntity entity = mAdapter.getItem(position);
                                entity.setIslike(0);
                                entity.setLikenum(entity.getLikenum() - 1);
                                mAdapter.notifyDataSetChanged();
                            }

                            @Override
                            protected void onErrorMessage(String errorMsg) {
                                ToastUtils.show(mContext, errorMsg);
                            }

                            @Override
                            protected String getServerErrorMessage() {
                                return getString(R.string.merchant_detail_tip_fail_like_neterror);
                            }

                            @Override
                            protected void onFinish() {
                                dismissProgressDialog();
                            }
                        });
                addSubscription(subscription);
            }
        }
    }

    /**
     * Scrolls the list to the top and loads page 0 behind the modal progress dialog, the only
     * caller that passes showProgress as true.
     */
    private void startRefresh() {
        mRefreshListView.getRefreshableView().setSelection(0);
        requestData(0, true);
    }

    /**
     * page selects which slice to fetch: page 0 replaces the adapter contents and later pages are
     * appended. showProgress decides whether onFinish closes the dialog or ends the list's own
     * pull indicators.
     */
    private void requestData(final int page, final boolean showProgress) {
        if (showProgress) {
            showProgressDialog();
        }
        String userId = HuhaApp.get(mContext).getUserEntity().getUserid();
        Subscription subscription = repository.exhibitionComments(mExhibitionId, String.valueOf(page), String.valueOf(DEFAULT_COUNT), userId)
                .subscribe(new ResultSubscriber<List<MerchantDetail_AllCommentEntity>>(mContext) {
                    @Override
                    protected void onData(List<MerchantDetail_AllCommentEntity> list) {
                        //如果为第一页，则清空原有的数据
                        if (page == 0) {
                            mAdapter.clear();
                        }
                        mAdapter.addAll(list);
                        //如果有数据，需要把暂无数据提示去掉
                        emptyView.setVisibility(View.GONE);
                    }

                    // An empty result on page 0 shows the empty view, while on a later page it
                    // only reports with a toast that there is no more data.
                    @Override
                    protected void onResultNull() {
                        if (page == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            ToastUtils.show(mContext, R.string.toast_not_more_data);
                        }
                    }

                    @Override
                    protected void onErrorMessage(String errorMsg) {
                        // Rolls back only when the failed page is still the current mPage, so the
                        // next pull-up asks for the same page again; for example, if page 2 fails,
                        // mPage goes to 1 and the next pull-up requests 2. Page 0 is never
                        // decremented.
                        if (page != 0 && page == mPage) {
                            mPage--;
                        }
                        ToastUtils.show(mContext, errorMsg);
                    }

                    @Override
                    protected void onFinish() {
                        if (!showProgress) {
                            // A pull-down finishes by hiding the header indicator without touching
                            // the has-more state.
                            if (page == 0) {
                                mRefreshListView.onPullDownRefreshComplete();
                            } else {
                                // Compares the item count with a full set of pages; with mPage 1,
                                // 20 items gives 20 >= 20 and keeps auto-load on, while 15 items
                                // gives false and stops further pull-up loading.
                                boolean hasMore = (mAdapter.getCount() >= (mPage + 1) * DEFAULT_COUNT);
                                mRefreshListView.setHasMoreData(hasMore);
                                mRefreshListView.setAutoScrollLoadEnabled(hasMore);
                                mRefreshListView.onPullUpRefreshComplete();
                            }
                        } else {
                            dismissProgressDialog();
                        }
                    }
                });
        addSubscription(subscription);
    }

    @OnClick({R.id.back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                getActivityCallback().onBackPressed();
                break;
        }
    }

    /**
     * The bundle is expected to carry KEY_EXHIBITION_ID and KEY_EXHIBITION_TITLE, which init
     * reads.
     */
    public static Fragment getInstance(Bundle bundle) {
        ExhibitionEvaluationFragment fragment = new ExhibitionEvaluationFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting mPage before the request means the next pull-up asks for page 1.
        mPage = 0;
        requestData(mPage, false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pre-increments, so the request and later checks in onFinish and onErrorMessage all see
        // the new page number.
        requestData(++mPage, false);
    }

    /**
     * Called by CommentComponent with the typed text; a guest user is sent to the login dialog and
     * nothing is posted.
     */
    @Override
    public void onSubmit(final String content) {
        final UserEntity mUser = HuhaApp.get(mContext).getUserEntity();
        if (mUser.isGuest())
            showLoginDialog();
        else {
            // Called before mPost is reassigned below, so the fragment keeps only this newest post
            // request in mPost.
            cancelRequest();
            showProgressDialog();
            HttpHelper.MyRequestParams requestParams = new HttpHelper.MyRequestParams(AppHelper.buildUrl("v3/app/sendexhibitioncomment"));
            requestParams.addBodyParameter("userid", mUser.getUserid());
            requestParams.addBodyParameter("exhibitionid", mExhibitionId);
            requestParams.addBodyParameter("content", content);
            // The level sent here matches the 1f set on the local entity after a successful post.
            requestParams.addBodyParameter("commentlevel", "1");
            mPost = HttpHelper.post(requestParams, new Callback.CommonCallback<BaseType<String>>() {
                @Override
                public void onSuccess(BaseType<String> baseType) {
                    ToastUtils.show(mContext, "评论成功~");
                    // Builds the new row locally from the current user, the posted text and the id
                    // the server returned, instead of reloading the list.
                    MerchantDetail_AllCommentEntity entity = new MerchantDetail_AllCommentEntity();
                    entity.setName(mUser.getNickname());
                    entity.setPmcid(baseType.getObject());
                    entity.setContent(content);
                    entity.setCommentlevel(1f);
                    entity.setCommenttime(DateUtils2.now());
                    entity.setIslike(0);
                    entity.setLikenum(0);
                    entity.setLogo(mUser.getUsericon());
                    mAdapter.add(0, entity);
                    // The adapter has just received an item, so this check always hides the empty
                    // view.
                    emptyView.setVisibility(mAdapter.getDatas().size() == 0 ? View.VISIBLE : View.GONE);
                    mRefreshListView.getRefreshableView().smoothScrollToPosition(0);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ToastUtils.show(mContext, "评论失败了~");
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    dismissProgressDialog();
                }
            });
        }
    }

    /**
     * Opens the publish screen for this exhibition, passing its id and title under the extras
     * named merchantid and merchantname.
     */
    private View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, EvaluationPublishActivity.class);
            intent.putExtra("type_evaluation_exhibition", EvaluationPublishActivity.TYPE_EVALUATION_EXHIBITION);
            intent.putExtra("merchantname", mExhibitionTitle);
            intent.putExtra("merchantid", mExhibitionId);
            startActivity(intent);
        }
    };
}
