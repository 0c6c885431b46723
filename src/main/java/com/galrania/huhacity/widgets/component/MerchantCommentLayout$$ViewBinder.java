/*
 * Binds the views of a MerchantCommentLayout into its package-visible fields by resource id, and
 * clears them again. bind looks up each required view through the Finder and casts it to its
 * field's type. It also gives the like-count view a debounced click listener that forwards to the
 * target's onClick. unbind nulls every field that bind set, so bind must run before the target
 * reads any of them.
 */
package com.galrania.huhacity.widgets.component;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrania.huhacity.R;

public class MerchantCommentLayout$$ViewBinder<T extends MerchantCommentLayout> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup passes a description naming the field, so a view missing from the inflated
    // layout fails with a message that says which field it was for.
    view = finder.findRequiredView(source, R.id.img_comment_user_icon, "field 'mImgUserIcon'");
    target.mImgUserIcon = finder.castView(view, R.id.img_comment_user_icon, "field 'mImgUserIcon'");
    view = finder.findRequiredView(source, R.id.tv_comment_time, "field 'mTvCommentTime'");
    target.mTvCommentTime = finder.castView(view, R.id.tv_comment_time, "field 'mTvCommentTime'");
    view = finder.findRequiredView(source, R.id.tv_comment_user_name, "field 'mTvUserName'");
    target.mTvUserName = finder.castView(view, R.id.tv_comment_user_name, "field 'mTvUserName'");
    view = finder.findRequiredView(source, R.id.ratingbar_comment, "field 'mRatingbar'");
    target.mRatingbar = finder.castView(view, R.id.ratingbar_comment, "field 'mRatingbar'");
    view = finder.findRequiredView(source, R.id.tv_comment_user_content, "field 'mTvCommentContent'");
    target.mTvCommentContent = finder.castView(view, R.id.tv_comment_user_content, "field 'mTvCommentContent'");
    view = finder.findRequiredView(source, R.id.grid_view, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.grid_view, "field 'mGridView'");
    view = finder.findRequiredView(source, R.id.tv_comment_merchant_reply, "field 'mTvMerchantReply'");
    target.mTvMerchantReply = finder.castView(view, R.id.tv_comment_merchant_reply, "field 'mTvMerchantReply'");
    view = finder.findRequiredView(source, R.id.img_comment_merchant_icon, "field 'mImgMerchantIcon'");
    target.mImgMerchantIcon = finder.castView(view, R.id.img_comment_merchant_icon, "field 'mImgMerchantIcon'");
    // The description names both the field and the click method because this one view serves as
    // both.
    view = finder.findRequiredView(source, R.id.tv_comment_like_count, "field 'mTvLikeCount' and method 'onClick'");
    target.mTvLikeCount = finder.castView(view, R.id.tv_comment_like_count, "field 'mTvLikeCount'");
    // The debouncing listener filters rapid repeated taps, so one fast double tap does not reach
    // onClick twice and fire two like requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The divider and the reply container are declared as plain View, so they are assigned without
    // a cast.
    view = finder.findRequiredView(source, R.id.divider_line, "field 'mDivider'");
    target.mDivider = view;
    view = finder.findRequiredView(source, R.id.layout_merchant_reply, "field 'mMerchantReplyLayout'");
    target.mMerchantReplyLayout = view;
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the target's references to its views; the click listener set in
    // bind stays on the view itself.
    target.mImgUserIcon = null;
    target.mTvCommentTime = null;
    target.mTvUserName = null;
    target.mRatingbar = null;
    target.mTvCommentContent = null;
    target.mGridView = null;
    target.mTvMerchantReply = null;
    target.mImgMerchantIcon = null;
    target.mTvLikeCount = null;
    target.mDivider = null;
    target.mMerchantReplyLayout = null;
  }
}
