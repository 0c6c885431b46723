/*
 * Attaches the fragment's views and click handling once its layout exists. bind looks up each
 * required view by id in the source, casts it to the declared field type and stores it on the
 * fragment. Nine ids get a debouncing click listener that forwards to the fragment's single
 * onClick, which then switches on the view id. unbind clears the same twenty fields, so code that
 * runs after it must not use them.
 */
package com.galrania.huhacity.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrania.huhacity.R;

/**
 * T is bounded by MerchantDetailShopFragment so the binder can write the fragment's
 * package-private fields directly, and every forwarded click reaches its onClick(View).
 */
public class MerchantDetailShopFragment$$ViewBinder<T extends MerchantDetailShopFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with an exception naming the quoted field when the id is missing from
    // the inflated layout, so a layout without one of these ids stops binding at that point;
    // castView reports the same text if the view has a different type than the field.
    target.mLayoutRoot = finder.castView((View) finder.findRequiredView(source, R.id.layout_shop_root, "field 'mLayoutRoot'"), R.id.layout_shop_root, "field 'mLayoutRoot'");
    target.mTabBar = finder.castView((View) finder.findRequiredView(source, R.id.tl_tabBar, "field 'mTabBar'"), R.id.tl_tabBar, "field 'mTabBar'");
    target.mViewPager = finder.castView((View) finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'"), R.id.view_pager, "field 'mViewPager'");
    // One local is reused for every id that needs both a field and a listener, and for the ids
    // that only need a listener, so each view is looked up only once.
    View view;
    // The description string names both the field and the method so a lookup failure says which
    // binding was being made.
    view = finder.findRequiredView(source, R.id.img_phone, "field 'mImgPhone' and method 'onClick'");
    target.mImgPhone = finder.castView(view, R.id.img_phone, "field 'mImgPhone'");
    // The debouncing listener suppresses rapid repeat clicks, so a double tap on the phone icon
    // does not start two calls; each listener receives the clicked view, and onClick tells the
    // views apart by their ids.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mBannerView = finder.castView((View) finder.findRequiredView(source, R.id.banner_view, "field 'mBannerView'"), R.id.banner_view, "field 'mBannerView'");
    target.ivLogo = finder.castView((View) finder.findRequiredView(source, R.id.iv_logo, "field 'ivLogo'"), R.id.iv_logo, "field 'ivLogo'");
    target.mRatingBar = finder.castView((View) finder.findRequiredView(source, R.id.ratingBar, "field 'mRatingBar'"), R.id.ratingBar, "field 'mRatingBar'");
    target.mTvFavoriteCount = finder.castView((View) finder.findRequiredView(source, R.id.tv_favorite_count, "field 'mTvFavoriteCount'"), R.id.tv_favorite_count, "field 'mTvFavoriteCount'");
    view = finder.findRequiredView(source, R.id.tv_fav_merchant, "field 'mTvFavorite' and method 'onClick'");
    target.mTvFavorite = finder.castView(view, R.id.tv_fav_merchant, "field 'mTvFavorite'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_attention_merchant, "field 'mTvAttention' and method 'onClick'");
    target.mTvAttention = finder.castView(view, R.id.tv_attention_merchant, "field 'mTvAttention'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvMerchantLicense = finder.castView((View) finder.findRequiredView(source, R.id.tv_merchant_license, "field 'mTvMerchantLicense'"), R.id.tv_merchant_license, "field 'mTvMerchantLicense'");
    target.mTvMerchantComment = finder.castView((View) finder.findRequiredView(source, R.id.tv_merchant_comment, "field 'mTvMerchantComment'"), R.id.tv_merchant_comment, "field 'mTvMerchantComment'");
    target.mTvCommenTrate = finder.castView((View) finder.findRequiredView(source, R.id.tv_merchant_detail_good_comment, "field 'mTvCommenTrate'"), R.id.tv_merchant_detail_good_comment, "field 'mTvCommenTrate'");
    view = finder.findRequiredView(source, R.id.img_merchant_detail_newest_info, "field 'mImgNewestInfo' and method 'onClick'");
    target.mImgNewestInfo = finder.castView(view, R.id.img_merchant_detail_newest_info, "field 'mImgNewestInfo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLocationContactViewV3 = finder.castView((View) finder.findRequiredView(source, R.id.location_contact_view, "field 'mLocationContactViewV3'"), R.id.location_contact_view, "field 'mLocationContactViewV3'");
    // This field is declared as a plain View, so no cast is needed and the looked-up view is
    // stored as is.
    target.mDividerLineComment = finder.findRequiredView(source, R.id.divider_line_comment, "field 'mDividerLineComment'");
    target.merchantCommentLayout = finder.castView((View) finder.findRequiredView(source, R.id.newest_comment_content, "field 'merchantCommentLayout'"), R.id.newest_comment_content, "field 'merchantCommentLayout'");
    target.mListNewestActivity = finder.castView((View) finder.findRequiredView(source, R.id.list_newest_activity, "field 'mListNewestActivity'"), R.id.list_newest_activity, "field 'mListNewestActivity'");
    target.mListEliteTeam = finder.castView((View) finder.findRequiredView(source, R.id.list_elite_team, "field 'mListEliteTeam'"), R.id.list_elite_team, "field 'mListEliteTeam'");
    target.mListClosed = finder.castView((View) finder.findRequiredView(source, R.id.list_closed, "field 'mListClosed'"), R.id.list_closed, "field 'mListClosed'");
    // These five layouts have no field on the fragment; they are looked up only to get a click
    // listener, which is why the description mentions just the method.
    view = finder.findRequiredView(source, R.id.layout_newest_activity, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_newest_comment, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_newest_info, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_team_elite_all, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_closed_merchant, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay on the views.
   * After this call any fragment code that touches these fields sees null.
   */
  @Override
  public void unbind(T target) {
    target.mLayoutRoot = null;
    target.mTabBar = null;
    target.mViewPager = null;
    target.mImgPhone = null;
    target.mBannerView = null;
    target.ivLogo = null;
    target.mRatingBar = null;
    target.mTvFavoriteCount = null;
    target.mTvFavorite = null;
    target.mTvAttention = null;
    target.mTvMerchantLicense = null;
    target.mTvMerchantComment = null;
    target.mTvCommenTrate = null;
    target.mImgNewestInfo = null;
    target.mLocationContactViewV3 = null;
    target.mDividerLineComment = null;
    target.merchantCommentLayout = null;
    target.mListNewestActivity = null;
    target.mListEliteTeam = null;
    target.mListClosed = null;
  }
}
