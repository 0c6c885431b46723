/*
 * Connects a MerchantItemComponent to the views of its inflated layout. bind looks up each
 * required view by id in source, casts it to the field's declared type and stores it on the
 * target; unbind clears the same fields. The preferential row also gets a click listener that
 * forwards to newestPreferentialClick. bind has to run after the layout is inflated, because a
 * required view that is absent makes the lookup fail, and the quoted text only names the field in
 * that failure.
 */
package com.galrania.huhacity.widgets.component;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrania.huhacity.R;

public class MerchantItemComponent$$ViewBinder<T extends MerchantItemComponent> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair of lines finds a view by id, failing if it is missing, and then casts it to the
    // type of the field it is stored in.
    view = finder.findRequiredView(source, R.id.iv_logo, "field 'ivLogo'");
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
    view = finder.findRequiredView(source, R.id.tv_top_value, "field 'tvTopValue'");
    target.tvTopValue = finder.castView(view, R.id.tv_top_value, "field 'tvTopValue'");
    // dividerLine and layoutPreferential are declared as plain View, so the found view is stored
    // without a cast.
    view = finder.findRequiredView(source, R.id.divider_line, "field 'dividerLine'");
    target.dividerLine = view;
    view = finder.findRequiredView(source, R.id.layout_preferential, "field 'layoutPreferential' and method 'newestPreferentialClick'");
    target.layoutPreferential = view;
    // DebouncingOnClickListener holds back taps that come in quick succession, so one burst of
    // taps toggles the offer list once rather than several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.newestPreferentialClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_newest_preferential, "field 'tvNewestPreferential'");
    target.tvNewestPreferential = finder.castView(view, R.id.tv_newest_preferential, "field 'tvNewestPreferential'");
    view = finder.findRequiredView(source, R.id.iv_newest_more, "field 'ivNewestMore'");
    target.ivNewestMore = finder.castView(view, R.id.iv_newest_more, "field 'ivNewestMore'");
    view = finder.findRequiredView(source, R.id.tv_join_platform, "field 'tvJoinPlatform'");
    target.tvJoinPlatform = finder.castView(view, R.id.tv_join_platform, "field 'tvJoinPlatform'");
  }

  /**
   * Nulls each field that bind set, so the target keeps no view references after unbinding; the
   * listener on the preferential view is left attached.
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
    target.tvTopValue = null;
    target.dividerLine = null;
    target.layoutPreferential = null;
    target.tvNewestPreferential = null;
    target.ivNewestMore = null;
    target.tvJoinPlatform = null;
  }
}
