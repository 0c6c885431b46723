/*
 * Connects every view of the pintuan detail layout to the activity's fields and click handler, and
 * clears those fields again. bind looks up each view by id in the given source, casts it to the
 * field's declared type and stores it on the target. Views that are also listed with a method get
 * a debouncing click listener that forwards to the target's single onClick, which tells the
 * sources apart by view id. unbind nulls the same set of fields. The fields it writes are
 * package-private on the activity, which is why this class sits in the same package.
 */
package com.galrania.huhacity.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.galrania.huhacity.R;

/**
 * Auto generated code.
 */
public class PintuanDetailActivity$$ViewBinder<T extends com.galrania.huhacity.ui.activity.PintuanDetailActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * Called with the object to search (source) and a finder that knows how to look views up inside
   * it. Each view is fetched on its own by id, so the order of the lookups below does not matter
   * to the result.
   */
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One reusable local holds each view just long enough to assign it and, where needed, attach a
    // listener to it.
    View view;
    // findRequiredView fails with the quoted description in its message when the id is absent from
    // the source. A layout that lacks any of these ids therefore stops binding at that lookup
    // instead of leaving a null field behind.
    view = finder.findRequiredView(source, R.id.layout_root, "field 'mRoot'");
    target.mRoot = view;

    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    // castView checks the found view against the field's declared type, here the toolbar type, and
    // reports the field name if the cast fails.
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");

    view = finder.findRequiredView(source, R.id.img_back, "field 'mImgBack' and method 'onClick'");
    target.mImgBack = finder.castView(view, R.id.img_back, "field 'mImgBack'");
    // Each clickable view gets its own DebouncingOnClickListener. After one click, the library
    // turns off click handling for all such listeners until the main thread runs its next posted
    // task, so a fast double tap runs onClick only once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          // The clicked view itself is passed on, because the activity's onClick decides what to
          // do from v.getId().
          target.onClick(p0);
        }
      });

    // The title field is typed as a TextView, so the cast checks that type. The activity later
    // recolours this view when the toolbar style changes.
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.toolbar_title, "field 'mTitle'");

    view = finder.findRequiredView(source, R.id.img_share, "field 'mImgMerchantShare' and method 'onClick'");
    target.mImgMerchantShare = finder.castView(view, R.id.img_share, "field 'mImgMerchantShare'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });

    view = finder.findRequiredView(source, R.id.list_pintuan_joined, "field 'mListJoinedPeople'");
    target.mListJoinedPeople = finder.castView(view, R.id.list_pintuan_joined, "field 'mListJoinedPeople'");

    // The field's generic String parameter is erased at run time, so this cast only checks the raw
    // banner class. It does not check the item type.
    view = finder.findRequiredView(source, R.id.banner_view, "field 'mBannerView'");
    target.mBannerView = finder.castView(view, R.id.banner_view, "field 'mBannerView'");

    view = finder.findRequiredView(source, R.id.img_support_city, "field 'mImgSupportCity'");
    target.mImgSupportCity = finder.castView(view, R.id.img_support_city, "field 'mImgSupportCity'");

    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");

    view = finder.findRequiredView(source, R.id.tv_price, "field 'mTvPrice'");
    target.mTvPrice = finder.castView(view, R.id.tv_price, "field 'mTvPrice'");

    view = finder.findRequiredView(source, R.id.tv_origin_price, "field 'mTvOriginPrice'");
    target.mTvOriginPrice = finder.castView(view, R.id.tv_origin_price, "field 'mTvOriginPrice'");

    view = finder.findRequiredView(source, R.id.tv_joined_people, "field 'mTvJoinedPeople'");
    target.mTvJoinedPeople = finder.castView(view, R.id.tv_joined_people, "field 'mTvJoinedPeople'");

    view = finder.findRequiredView(source, R.id.tv_pintuan_introduce, "field 'mTvIntroduce'");
    target.mTvIntroduce = finder.castView(view, R.id.tv_pintuan_introduce, "field 'mTvIntroduce'");

    view = finder.findRequiredView(source, R.id.tv_pintuan_rule, "field 'mTvRule'");
    target.mTvRule = finder.castView(view, R.id.tv_pintuan_rule, "field 'mTvRule'");

    view = finder.findRequiredView(source, R.id.tv_rest_time, "field 'mTvRestTime'");
    target.mTvRestTime = finder.castView(view, R.id.tv_rest_time, "field 'mTvRestTime'");

    view = finder.findRequiredView(source, R.id.cb_service_1, "field 'mCbService1'");
    target.mCbService1 = finder.castView(view, R.id.cb_service_1, "field 'mCbService1'");

    view = finder.findRequiredView(source, R.id.cb_service_2, "field 'mCbService2'");
    target.mCbService2 = finder.castView(view, R.id.cb_service_2, "field 'mCbService2'");

    view = finder.findRequiredView(source, R.id.cb_service_3, "field 'mCbService3'");
    target.mCbService3 = finder.castView(view, R.id.cb_service_3, "field 'mCbService3'");

    view = finder.findRequiredView(source, R.id.cb_service_4, "field 'mCbService4'");
    target.mCbService4 = finder.castView(view, R.id.cb_service_4, "field 'mCbService4'");

    view = finder.findRequiredView(source, R.id.tv_pintuan_detail_good_comment, "field 'mTvGoodComment'");
    target.mTvGoodComment = finder.castView(view, R.id.tv_pintuan_detail_good_comment, "field 'mTvGoodComment'");

    view = finder.findRequiredView(source, R.id.divider_line_comment, "field 'mDividerLineComment'");
    // This field is declared as a plain View, so a direct cast is enough. No type check with a
    // field name is needed.
    target.mDividerLineComment = (android.view.View) view;

    view = finder.findRequiredView(source, R.id.newest_comment_content, "field 'mCommentLayout'");
    target.mCommentLayout = finder.castView(view, R.id.newest_comment_content, "field 'mCommentLayout'");

    // mBtnPintuan is routed to the same onClick as the share image, and the activity's switch lets
    // the two cases fall through to one share action.
    view = finder.findRequiredView(source, R.id.btn_pintuan, "field 'mBtnPintuan' and method 'onClick'");
    target.mBtnPintuan = finder.castView(view, R.id.btn_pintuan, "field 'mBtnPintuan'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });

    view = finder.findRequiredView(source, R.id.iv_logo, "field 'ivLogo'");
    target.ivLogo = finder.castView(view, R.id.iv_logo, "field 'ivLogo'");

    view = finder.findRequiredView(source, R.id.tv_fav_merchant, "field 'mTvFavorite' and method 'onClick'");
    target.mTvFavorite = finder.castView(view, R.id.tv_fav_merchant, "field 'mTvFavorite'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });

    view = finder.findRequiredView(source, R.id.tv_attention_merchant, "field 'mTvAttention' and method 'onClick'");
    target.mTvAttention = finder.castView(view, R.id.tv_attention_merchant, "field 'mTvAttention'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });

    view = finder.findRequiredView(source, R.id.tv_merchant_license, "field 'mTvMerchantLicense'");
    target.mTvMerchantLicense = finder.castView(view, R.id.tv_merchant_license, "field 'mTvMerchantLicense'");

    view = finder.findRequiredView(source, R.id.tv_merchant_comment, "field 'mTvMerchantComment'");
    target.mTvMerchantComment = finder.castView(view, R.id.tv_merchant_comment, "field 'mTvMerchantComment'");

    view = finder.findRequiredView(source, R.id.ratingBar, "field 'mRatingBar'");
    target.mRatingBar = finder.castView(view, R.id.ratingBar, "field 'mRatingBar'");

    view = finder.findRequiredView(source, R.id.tv_favorite_count, "field 'mTvFavoriteCount'");
    target.mTvFavoriteCount = finder.castView(view, R.id.tv_favorite_count, "field 'mTvFavoriteCount'");

    view = finder.findRequiredView(source, R.id.location_contact_view, "field 'mLocationContactViewV3'");
    target.mLocationContactViewV3 = finder.castView(view, R.id.location_contact_view, "field 'mLocationContactViewV3'");

    view = finder.findRequiredView(source, R.id.tl_tabBar, "field 'mTabBar'");
    target.mTabBar = finder.castView(view, R.id.tl_tabBar, "field 'mTabBar'");

    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");

    view = finder.findRequiredView(source, R.id.web_view_detail, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.web_view_detail, "field 'mWebView'");

    // mCbFav keeps a field because onClick reads its checked state to choose between favouriting
    // and unfavouriting.
    view = finder.findRequiredView(source, R.id.ctv_fav, "field 'mCbFav' and method 'onClick'");
    target.mCbFav = finder.castView(view, R.id.ctv_fav, "field 'mCbFav'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });

    // mBtnGoPintuan keeps a field as well as a listener, because the activity changes its text and
    // enabled state once the group result is known.
    view = finder.findRequiredView(source, R.id.btn_go_pintuan, "field 'mBtnGoPintuan' and method 'onClick'");
    target.mBtnGoPintuan = finder.castView(view, R.id.btn_go_pintuan, "field 'mBtnGoPintuan'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });


    // From here on, views are bound only for their click listener. No field holds them, so unbind
    // below does not touch them, and their listeners stay attached to the views.
    view = finder.findRequiredView(source, R.id.layout_policy, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_joined_people, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.img_phone, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ctv_service, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_newest_comment, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Nulling each field drops the activity's references to the views of the bound layout.
    // Listeners and the views themselves are not changed here. The list matches the fields
    // assigned in bind, one for one and in the same order.
    target.mRoot = null;
    target.mToolbar = null;
    target.mImgBack = null;
    target.mTitle = null;
    target.mImgMerchantShare = null;
    target.mListJoinedPeople = null;
    target.mBannerView = null;
    target.mImgSupportCity = null;
    target.mTvTitle = null;
    target.mTvPrice = null;
    target.mTvOriginPrice = null;
    target.mTvJoinedPeople = null;
    target.mTvIntroduce = null;
    target.mTvRule = null;
    target.mTvRestTime = null;
    target.mCbService1 = null;
    target.mCbService2 = null;
    target.mCbService3 = null;
    target.mCbService4 = null;
    target.mTvGoodComment = null;
    target.mDividerLineComment = null;
    target.mCommentLayout = null;
    target.mBtnPintuan = null;
    target.ivLogo = null;
    target.mTvFavorite = null;
    target.mTvAttention = null;
    target.mTvMerchantLicense = null;
    target.mTvMerchantComment = null;
    target.mRatingBar = null;
    target.mTvFavoriteCount = null;
    target.mLocationContactViewV3 = null;
    target.mTabBar = null;
    target.mViewPager = null;
    target.mWebView = null;
    target.mCbFav = null;
    target.mBtnGoPintuan = null;
  }
}
