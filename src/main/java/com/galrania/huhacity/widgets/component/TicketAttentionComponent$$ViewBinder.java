/*
 * Binds TicketAttentionComponent's nine child views: each is found by resource id in source, cast
 * to the declared type of its field and assigned to the target, and unbind nulls the same fields.
 * No listeners are attached here; row clicks are handled inside the component itself.
 */
package com.galrania.huhacity.widgets.component;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galrania.huhacity.R;

public class TicketAttentionComponent$$ViewBinder<T extends TicketAttentionComponent> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, so the inflated layout must contain all nine
    // ids.
    view = finder.findRequiredView(source, R.id.iv_logo, "field 'ivLogo'");
    target.ivLogo = finder.castView(view, R.id.iv_logo, "field 'ivLogo'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    // castView casts to the type of the field, here CheckedTextView, so a view of a different type
    // in the layout fails at bind time rather than later.
    view = finder.findRequiredView(source, R.id.tv_merchant_lincese, "field 'tvMerchantLincese'");
    target.tvMerchantLincese = finder.castView(view, R.id.tv_merchant_lincese, "field 'tvMerchantLincese'");
    view = finder.findRequiredView(source, R.id.tv_merchant_comment, "field 'tvMerchantComment'");
    target.tvMerchantComment = finder.castView(view, R.id.tv_merchant_comment, "field 'tvMerchantComment'");
    view = finder.findRequiredView(source, R.id.rating_praise, "field 'ratingBarPraise'");
    target.ratingBarPraise = finder.castView(view, R.id.rating_praise, "field 'ratingBarPraise'");
    view = finder.findRequiredView(source, R.id.tv_collect, "field 'tvCollect'");
    target.tvCollect = finder.castView(view, R.id.tv_collect, "field 'tvCollect'");
    view = finder.findRequiredView(source, R.id.tv_area, "field 'tvArea'");
    target.tvArea = finder.castView(view, R.id.tv_area, "field 'tvArea'");
    view = finder.findRequiredView(source, R.id.tv_distance, "field 'tvDistance'");
    target.tvDistance = finder.castView(view, R.id.tv_distance, "field 'tvDistance'");
    view = finder.findRequiredView(source, R.id.tv_ticket_attention, "field 'tvTicketAttention'");
    target.tvTicketAttention = finder.castView(view, R.id.tv_ticket_attention, "field 'tvTicketAttention'");
  }

  /**
   * Drops every view reference; the views and any listeners the component set on them are left
   * untouched.
   */
  @Override public void unbind(T target) {
    target.ivLogo = null;
    target.tvName = null;
    target.tvMerchantLincese = null;
    target.tvMerchantComment = null;
    target.ratingBarPraise = null;
    target.tvCollect = null;
    target.tvArea = null;
    target.tvDistance = null;
    target.tvTicketAttention = null;
  }
}
