/*
 * A vertical comment row that shows one of four comment kinds (information, newest merchant, all
 * merchant, group-buy) and lets the user like or unlike it. Each setter stores its entity, nulls
 * the other three, fills the views and calls checkView to draw the like state. Tapping the like
 * view inverts its checked state and goes through likeOrUnlike, which hands off to a
 * CommentCallback, shows a guest dialog, or posts a request whose success updates the active
 * entity. While attached, the row listens on EventBus for like changes and cancels its pending
 * request on detach.
 */
package com.galrania.huhacity.widgets.component;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.event.FavorChangeEvent;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.entities_v3.CommentEntity;
import com.galrania.huhacity.datas.entities_v3.MerchantDetail_AllCommentEntity;
import com.galrania.huhacity.datas.entities_v3.MerchantDetail_NewestCommentEntity;
import com.galrania.huhacity.datas.entities_v3.PintuanCommentEntity;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.ui.activity.MultiPhotoViewActivity;
import com.galrania.huhacity.widgets.Constant11ImageView;
import com.galrania.huhacity.widgets.MyGridView;
import com.galrania.huhacity.widgets.autolayout.AutoLayoutHelper;
import com.galrania.huhacity.widgets.autolayout.AutoLinearLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.common.Callback;

/**
 * 布局介绍: 商家详情 -最新点评条目控件
 */

public class MerchantCommentLayout extends AutoLinearLayout {
    /**
     * These fields are assigned by the generated ViewBinder during ButterKnife.bind in init, which
     * is why they are package-visible rather than private.
     */
    @Bind(R.id.img_comment_user_icon)
    ImageView mImgUserIcon;

    @Bind(R.id.tv_comment_time)
    TextView mTvCommentTime;

    @Bind(R.id.tv_comment_user_name)
    TextView mTvUserName;


    @Bind(R.id.ratingbar_comment)
    RatingBar mRatingbar;

    @Bind(R.id.tv_comment_user_content)
    TextView mTvCommentContent;

    @Bind(R.id.grid_view)
    MyGridView mGridView;

    @Bind(R.id.tv_comment_merchant_reply)
    TextView mTvMerchantReply;

    @Bind(R.id.img_comment_merchant_icon)
    ImageView mImgMerchantIcon;


    /**
     * The checked state of this view is the like state shown to the user; onClick inverts it to
     * decide between like and unlike.
     */
    @Bind(R.id.tv_comment_like_count)
    CheckedTextView mTvLikeCount;

    @Bind(R.id.divider_line)
    View mDivider;

    @Bind(R.id.layout_merchant_reply)
    View mMerchantReplyLayout;


    /**
     * After any setter with a non-null entity, only one of these four is non-null; checkView,
     * onClick, the grid click and the request type each test them in their own order.
     */
    private MerchantDetail_NewestCommentEntity mMerchantNewestEntity;
    private MerchantDetail_AllCommentEntity mMerchantAllEntity;
    private PintuanCommentEntity mPintuanEntity;
    private CommentEntity mInfomationEntity;


    /**
     * Replaced on every successful setter call; invoked only when a guest taps like and no
     * CommentCallback is set.
     */
    private OnShowGuestDialogListener mDialogListener;


    /**
     * Handle of the in-flight like request, cancelled before a new one is sent and when the row is
     * detached.
     */
    private Callback.Cancelable mPost;


    /**
     * When a callback is set, it takes over like handling completely: no guest check, no id check
     * and no request are made here.
     */
    public interface CommentCallback {
        /**
         * 点赞回调
         *
         * @param isLike    是否点赞
         * @param commentId 点评的id
         */
        public void onLikeClick(boolean isLike, String commentId);
    }


    private CommentCallback mCommentCallback;

    public void setCommentCallback(CommentCallback commentCallback) {
        this.mCommentCallback = commentCallback;
    }

    /**
     * Field initializers run after the superclass constructor, so getContext() already returns the
     * context here. Each item is an image URL, and the item layout's root must be a
     * Constant11ImageView for the cast in convert to work.
     */
    private QuickAdapter<String> mGridAdapter = new QuickAdapter<String>(getContext(), R.layout.grid_view_item_comment_image) {
        @Override
        protected void convert(AdapterViewHolder helper, String item) {
            Constant11ImageView imgComment = (Constant11ImageView) helper.getItemView();
            BitmapHelper.bind(imgComment, item);
        }
    };

    public interface OnShowGuestDialogListener {
        /**
         * 需要显示游客弹窗
         */
        public void onShowGuestDialog();
    }

    /**
     * The only constructor takes an AttributeSet, which suits inflation from XML.
     */
    public MerchantCommentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        // Padding is given in design units and scaled by AutoLayoutHelper: 30 on the left, 20 on
        // the top and right, 0 on the bottom.
        setPadding(AutoLayoutHelper.getInstance().scale(30, true, false),
                AutoLayoutHelper.getInstance().scale(20, true, false),
                AutoLayoutHelper.getInstance().scale(20, true, false),
                AutoLayoutHelper.getInstance().scale(0, true, false));

        // The layout is inflated as a child of this row before binding, since ButterKnife can only
        // find views that already exist.
        inflate(getContext(), R.layout.layout_newest_comment, this);
        ButterKnife.bind(this);
        mGridView.setAdapter(mGridAdapter);
        // The viewer receives the full picture list and the tapped position. The all-comment
        // entity is checked before the newest one, and an information comment adds nothing to the
        // list.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), MultiPhotoViewActivity.class);
                ArrayList<String> list = new ArrayList<String>();
                if (mMerchantAllEntity != null) {
                    addImgUrlToList(list, mMerchantAllEntity.getPictures());
                } else if (mMerchantNewestEntity != null) {
                    addImgUrlToList(list, mMerchantNewestEntity.getPictures());
                } else if (mPintuanEntity != null) {
                    addImgUrlToList(list, mPintuanEntity.getCommentImg());
                }
                intent.putStringArrayListExtra("extra_image_url", list);
                intent.putExtra("extra_image_select_index", position);
                getContext().startActivity(intent);
            }
        });
    }

    /**
     * A null or empty string adds nothing. Otherwise the string is split on commas: "a.jpg,b.jpg"
     * adds two URLs, and "a.jpg,b.jpg," also adds two, because split drops trailing empty pieces.
     */
    private void addImgUrlToList(ArrayList<String> list, String bigImage) {
        if (!TextUtils.isEmpty(bigImage)) {
            String[] urls = bigImage.split(",");
            for (int i = 0; i < urls.length; i++) {
                list.add(urls[i]);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach means only rows currently in a window
        // receive FavorChangeEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        // Cancelling here keeps a late response from updating a row that is no longer shown.
        if (mPost != null) {
            mPost.cancel();
            mPost = null;
        }
    }

    /**
     * Only a row holding a newest-comment entity reacts, and only when the comment id matches. It
     * sets the favor flag and moves the count by one, so a count of 5 becomes 6 on a like event.
     * The all-comment success path posts this event, which keeps a newest row for the same comment
     * in step with it.
     */
    @Subscribe
    public void onEvent(FavorChangeEvent event) {
        if (mMerchantNewestEntity != null) {
            if (event != null) {
                if (mMerchantNewestEntity.getCommentid().equals(event.getCommentId())) {
                    mMerchantNewestEntity.setHasfavor(event.isLike() ? 1 : 0);
                    mMerchantNewestEntity.setFavorcount(event.isLike() ? mMerchantNewestEntity.getFavorcount() + 1 : mMerchantNewestEntity.getFavorcount() - 1);
                    checkView();
                }
            }
        }

    }

    /**
     * 设置资讯评论
     *
     * @param entity
     * @param listener
     */
    public void setInfomationComment(CommentEntity entity, OnShowGuestDialogListener listener) {
        // A null entity only hides the row; the previously stored entity and listener are left as
        // they were.
        if (entity == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            mInfomationEntity = entity;
            mDialogListener = listener;

            mPintuanEntity = null;
            mMerchantAllEntity = null;
            mMerchantNewestEntity = null;

            BitmapHelper.bind(mImgUserIcon, entity.getUsericon());
            mTvCommentTime.setText(entity.getCommenttime());
            mTvUserName.setText(entity.getNickname());
            // The comment level is multiplied by 5 before it goes to the rating bar, so a level of
            // 1 shows as 5.
            mRatingbar.setRating(entity.getCommentlevel() * 5);
            mTvCommentContent.setText(entity.getCommentcontent());

            // This kind has no merchant reply, so the divider and reply area are always hidden.
            mDivider.setVisibility(View.GONE);
            mMerchantReplyLayout.setVisibility(View.GONE);
            checkView();
        }
    }

    /**
     * 设置详情->最新点评数据
     *
     * @param entity   新点评信息
     * @param listener 游客弹窗监听器
     */
    public void setNewestComment(MerchantDetail_NewestCommentEntity entity, OnShowGuestDialogListener listener) {
        if (entity == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            mMerchantNewestEntity = entity;
            mDialogListener = listener;

            mPintuanEntity = null;
            mMerchantAllEntity = null;
            mInfomationEntity = null;

            // Anonymous comments show a fixed placeholder icon instead of the user's icon.
            if (entity.isAnonymous()) {
                mImgUserIcon.setImageResource(R.drawable.ic_hide4evaluation);
            } else {
                BitmapHelper.bind(mImgUserIcon, entity.getUsericon());
            }
            BitmapHelper.bind(mImgMerchantIcon, entity.getLogo());

            // The grid is fed the small pictures, while a tap on the grid opens the full picture
            // list.
            setImages(entity.getSmallpictures());

            String commenttime = entity.getCommenttime();
            // Keeps only the text before the first space, so "D T" shows as "D". The time string
            // must be non-null and contain a space, otherwise indexOf returns -1 and substring
            // throws.
            String time = commenttime.substring(0, commenttime.indexOf(' '));
            mTvCommentTime.setText(time);
            mTvUserName.setText(entity.getNickname());
            mRatingbar.setRating(entity.getCommentlevel() * 5);
            mTvCommentContent.setText(entity.getContent());
            mTvMerchantReply.setText(entity.getReplycontent());

            // The reply area is shown only for non-empty reply text; the other two kinds decide
            // with hasReply() instead.
            if (!TextUtils.isEmpty(entity.getReplycontent())) {
                mDivider.setVisibility(VISIBLE);
                mMerchantReplyLayout.setVisibility(VISIBLE);
            } else {
                mDivider.setVisibility(GONE);
                mMerchantReplyLayout.setVisibility(GONE);
            }


            checkView();
        }
    }

    /**
     * 设置详情->所有点评数据
     *
     * @param entity   点评信息
     * @param listener 游客弹窗监听器
     */
    public void setAllComment(MerchantDetail_AllCommentEntity entity, OnShowGuestDialogListener listener) {
        if (entity == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            mMerchantAllEntity = entity;
            mDialogListener = listener;

            mPintuanEntity = null;
            mMerchantNewestEntity = null;
            mInfomationEntity = null;
            // Anonymous comments show a fixed placeholder icon; otherwise this kind takes the user
            // image from getLogo().
            if (entity.isAnonymous()) {
                mImgUserIcon.setImageResource(R.drawable.ic_hide4evaluation);
            } else {
                BitmapHelper.bind(mImgUserIcon, entity.getLogo());
            }
            BitmapHelper.bind(mImgMerchantIcon, entity.getMerchantlogo());

            setImages(entity.getSmallpictures());

            String commenttime = entity.getCommenttime();
            String time = commenttime.substring(0, commenttime.indexOf(' '));
            mTvCommentTime.setText(time);
            mTvUserName.setText(entity.getName());
            mRatingbar.setRating(entity.getCommentlevel() * 5);
            mTvCommentContent.setText(entity.getContent());
            mTvMerchantReply.setText(entity.getReplycontent());
            // The divider and the reply area are shown or hidden together.
            mDivider.setVisibility(entity.hasReply() ? View.VISIBLE : View.GONE);
            mMerchantReplyLayout.setVisibility(entity.hasReply() ? View.VISIBLE : View.GONE);
            checkView();
        }

    }

    /**
     * 设置拼团所有点评数据
     *
     * @param entity   点评信息
     * @param listener 游客弹窗监听器
     */
    public void setPintuanNewestComment(PintuanCommentEntity entity, OnShowGuestDialogListener listener) {
        if (entity == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            mPintuanEntity = entity;
            mDialogListener = listener;

            mMerchantAllEntity = null;
            mMerchantNewestEntity = null;
            mInfomationEntity = null;

            BitmapHelper.bind(mImgUserIcon, entity.getUserIcon());
            BitmapHelper.bind(mImgMerchantIcon, entity.getLogo());

            setImages(entity.getCommentImg());

            // Same date cut as the other setters, so this time string must also contain a space.
            String commenttime = entity.getCommentTime();
            String time = commenttime.substring(0, commenttime.indexOf(' '));
            mTvCommentTime.setText(time);
            mTvUserName.setText(entity.getNickName());
            mRatingbar.setRating(entity.getCommentLevel() * 5);
            mTvCommentContent.setText(entity.getCommentText());
            mTvMerchantReply.setText(entity.getReplyContent());
            mDivider.setVisibility(entity.hasReply() ? View.VISIBLE : View.GONE);
            mMerchantReplyLayout.setVisibility(entity.hasReply() ? View.VISIBLE : View.GONE);
            checkView();
        }
    }


    /**
     * The adapter is cleared before adding, so a reused row does not keep the previous comment's
     * images. An empty string only hides the grid and leaves the old items in the adapter.
     */
    private void setImages(String imgUrl) {
        if (!TextUtils.isEmpty(imgUrl)) {
            mGridView.setVisibility(VISIBLE);
            mGridAdapter.clear();

            String[] urls = imgUrl.split(",");
            for (int i = 0; i < urls.length; i++) {
                mGridAdapter.add(urls[i]);
            }
            mGridAdapter.notifyDataSetChanged();
        } else {
            mGridView.setVisibility(GONE);
        }
    }

    /**
     * Tests the entities in the order newest, all, information, group-buy. When liked, the view
     * shows the count, so a count of 6 reads "6"; when not liked, it shows the fixed like label
     * instead of a number.
     */
    private void checkView() {
        if (mMerchantNewestEntity != null) {
            mTvLikeCount.setChecked(mMerchantNewestEntity.hasFavor());
            mTvLikeCount.setText(
                    mMerchantNewestEntity.hasFavor() ? String.valueOf(mMerchantNewestEntity.getFavorcount())
                            : getResources().getString(R.string.merchant_detail_like));
        } else if (mMerchantAllEntity != null) {
            mTvLikeCount.setChecked(mMerchantAllEntity.isLike());
            mTvLikeCount.setText(
                    mMerchantAllEntity.isLike() ? String.valueOf(mMerchantAllEntity.getLikenum())
                            : getResources().getString(R.string.merchant_detail_like));
        } else if (mInfomationEntity != null) {
            mTvLikeCount.setChecked(mInfomationEntity.isLike());
            mTvLikeCount.setText(
                    mInfomationEntity.isLike() ? String.valueOf(mInfomationEntity.getLikenum())
                            : getResources().getString(R.string.merchant_detail_like));
        } else if (mPintuanEntity != null) {
            mTvLikeCount.setChecked(mPintuanEntity.isLike());
            mTvLikeCount.setText(
                    mPintuanEntity.isLike() ? String.valueOf(mPintuanEntity.getLikeNum())
                            : getResources().getString(R.string.merchant_detail_like));
        }
    }

    /**
     * Cancels only a request that is not already cancelled; mPost keeps its old handle until the
     * next post replaces it.
     */
    private void cancelRequest() {
        if (mPost != null && !mPost.isCancelled()) {
            mPost.cancel();
        }
    }

    /**
     * 点赞或取消点赞请求
     *
     * @param isLike   是否点赞
     * @param targetId 点评的id
     */
    private void likeOrUnlike(final boolean isLike, final String targetId) {

        if (mCommentCallback != null) {
            mCommentCallback.onLikeClick(isLike, targetId);
        } else {
            // The guest flag comes from HuhaApp.get(getContext()), while the user id below comes
            // from HuhaApp.getmApp().
            if (HuhaApp.get(getContext()).getUserEntity().isGuest()) {
                if (mDialogListener != null) {
                    mDialogListener.onShowGuestDialog();
                }
            } else {
                // A missing comment id shows a toast and sends no request.
                if (TextUtils.isEmpty(targetId)) {
                    ToastUtils.showToast(getContext(), R.string.merchant_detail_tip_fail_like_missid);
                } else {
                    // Cancelling first keeps at most one request in flight, so a quick like
                    // followed by an unlike drops the first response.
                    cancelRequest();

                    // isLike selects the endpoint: favor when liking, cancelfavor when unliking.
                    final HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(isLike ? AppHelper.buildUrl("v1/app/favor") : AppHelper.buildUrl("v1/app/cancelfavor"));
                    params.addBodyParameter("userid", HuhaApp.getmApp().getUserEntity().getUserid());
                    params.addBodyParameter("targetid", targetId);
                    // The type code depends on which entity is active, with information checked
                    // first; it stays empty when none is set.
                    String type = "";
                    if (mInfomationEntity != null) {
                        type = "3";
                    } else if (mMerchantNewestEntity != null || mMerchantAllEntity != null) {
                        type = "4";
                    } else if (mPintuanEntity != null) {
                        type = "7";
                    }
                    params.addBodyParameter("type", type);

                    // The handle is stored so that cancelRequest and onDetachedFromWindow can
                    // cancel this request.
                    mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<String>>() {
                        @Override
                        public void onSuccess(BaseType<String> result) {
                            handleLikeResult(result);
                        }

                        public void handleLikeResult(BaseType<String> result) {
                            if (result != null) {
                                // A null result does nothing, and a not-found result only shows
                                // the network-error toast, leaving the entity and the like view
                                // unchanged.
                                if (result.isNotFound()) {
                                    ToastUtils.showToast(getContext(), R.string.merchant_detail_tip_fail_like_neterror);
                                } else {
                                    // The count is adjusted locally by one rather than read back
                                    // from the server. Only the all-comment path posts
                                    // FavorChangeEvent; this row also receives that event but
                                    // ignores it, because its newest entity is null.
                                    if (mMerchantNewestEntity != null) {
                                        mMerchantNewestEntity.setHasfavor(isLike ? 1 : 0);
                                        mMerchantNewestEntity.setFavorcount(isLike ? mMerchantNewestEntity.getFavorcount() + 1 : mMerchantNewestEntity.getFavorcount() - 1);
                                    } else if (mMerchantAllEntity != null) {
                                        mMerchantAllEntity.setIslike(isLike ? 1 : 0);
                                        mMerchantAllEntity.setLikenum(isLike ? mMerchantAllEntity.getLikenum() + 1 : mMerchantAllEntity.getLikenum() - 1);
                                        EventBus.getDefault().post(new FavorChangeEvent(targetId, isLike));
                                    } else if (mInfomationEntity != null) {
                                        mInfomationEntity.setIslike(isLike ? 1 : 0);
                                        mInfomationEntity.setLikenum(isLike ? mInfomationEntity.getLikenum() + 1 : mInfomationEntity.getLikenum() - 1);
                                    } else if (mPintuanEntity != null) {
                                        mPintuanEntity.setIsLike(isLike ? 1 : 0);
                                        mPintuanEntity.setLikeNum(isLike ? mPintuanEntity.getLikeNum() + 1 : mPintuanEntity.getLikeNum() - 1);
                                    }

                                    checkView();
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            // On error the failure is logged and shown, and the entity and the
                            // checked state are left as they were.
                            com.orhanobut.logger.Logger.d(ex);
                            AppHelper.showRequestError(getContext(), ex);
                        }

                        @Override
                        public void onCancelled(Callback.CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                }
            }
        }
    }

    /**
     * The request asks for the opposite of the current checked state: an unchecked view sends a
     * like. The all-comment kind uses getPmcid() as its id, and the other three use their comment
     * id.
     */
    @OnClick(R.id.tv_comment_like_count)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_comment_like_count:
                if (mMerchantNewestEntity != null) {
                    likeOrUnlike(!mTvLikeCount.isChecked(), mMerchantNewestEntity.getCommentid());
                } else if (mMerchantAllEntity != null) {
                    likeOrUnlike(!mTvLikeCount.isChecked(), mMerchantAllEntity.getPmcid());
                } else if (mInfomationEntity != null) {
                    likeOrUnlike(!mTvLikeCount.isChecked(), mInfomationEntity.getCommentid());
                } else if (mPintuanEntity != null) {
                    likeOrUnlike(!mTvLikeCount.isChecked(), mPintuanEntity.getCommentId());
                }

                break;
        }
    }
}
