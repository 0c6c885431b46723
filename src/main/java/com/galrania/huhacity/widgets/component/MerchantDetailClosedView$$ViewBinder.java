/*
 * Connects the eight view fields of a MerchantDetailClosedView to children of an inflated source
 * view, and releases them again. bind looks up each id with findRequiredView and then assigns the
 * result with castView. unbind sets the same eight fields to null. Binding can only succeed once
 * the layout holding these ids has been inflated.
 */
package com.galrania.huhacity.widgets.component;

import android.view.View;

import butterknife.ButterKnife;

import com.galrania.huhacity.R;

public class MerchantDetailClosedView$$ViewBinder<T extends com.galrania.huhacity.widgets.component.MerchantDetailClosedView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a missing id makes ButterKnife fail here with the quoted field
    // description in its message. Without this, the field would simply be left null.
    view = finder.findRequiredView(source, R.id.iv_logo, "field 'ivLogo'");
    // castView casts the found view to the declared type of the field. If the layout element is of
    // a different class, binding fails here with the same field description.
    target.ivLogo = finder.castView(view, R.id.iv_logo, "field 'ivLogo'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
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
  }

  @Override
  public void unbind(T target) {
    // Clears every field assigned in bind, so the target stops holding the inflated views. The
    // fields stay null until bind runs again.
    target.ivLogo = null;
    target.tvName = null;
    target.tvMerchantLincese = null;
    target.tvMerchantComment = null;
    target.ratingBarPraise = null;
    target.tvCollect = null;
    target.tvArea = null;
    target.tvDistance = null;
  }
}
