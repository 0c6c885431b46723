/*
 * Fills the fragment's view fields from the inflated layout and sends clicks to its single onClick
 * method. bind looks up each id in source, casts the view to the field's declared type and stores
 * it on target. Five ids also get a click listener. unbind clears only the field assignments, so
 * bind must run after the layout exists and unbind once the views are no longer used.
 */
package com.galrania.huhacity.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrania.huhacity.R;

/**
 * Connects the layout views to the fragment's fields and handlers, as ButterKnife 7.0.1 generates it; each id
 * here must exist in frag_team_publish_product.
 */
public class TeamPublishProductFragment$$ViewBinder<T extends com.galrania.huhacity.ui.fragment.TeamPublishProductFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The finder decides how source is searched for each id. The quoted text in every lookup names
   * the field or method being bound, and it appears in the error raised when the view is absent.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for every lookup. Each value is used by the cast and, for clickable ids, by the
    // listener before the next lookup replaces it.
    View view;
    view = finder.findRequiredView(source, R.id.team_title, "field 'teamTitle'");
    // castView checks the found view against the field's type. If the widget kind changes in the
    // layout but the field does not, binding fails here rather than at first use.
    target.teamTitle = finder.castView(view, R.id.team_title, "field 'teamTitle'");
    view = finder.findRequiredView(source, R.id.tv_platform_product, "field 'mTvPlatformProduct' and method 'onClick'");
    target.mTvPlatformProduct = finder.castView(view, R.id.tv_platform_product, "field 'mTvPlatformProduct'");
    // The debouncing listener drops clicks that follow too soon after an accepted one, so a quick
    // double tap does not open the product chooser twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          // All clickable ids share the fragment's onClick, which tells them apart by v.getId().
          // The platform product opens the collected-product chooser, and the rest go to the
          // parent form's handler.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.cb_custom_product, "field 'mCbCustomProduct'");
    target.mCbCustomProduct = finder.castView(view, R.id.cb_custom_product, "field 'mCbCustomProduct'");
    view = finder.findRequiredView(source, R.id.et_product_name, "field 'mEtProductName'");
    target.mEtProductName = finder.castView(view, R.id.et_product_name, "field 'mEtProductName'");
    view = finder.findRequiredView(source, R.id.cb_custom_price, "field 'mCbCustomPrice'");
    target.mCbCustomPrice = finder.castView(view, R.id.cb_custom_price, "field 'mCbCustomPrice'");
    view = finder.findRequiredView(source, R.id.et_price_money, "field 'mEtPriceMoney'");
    target.mEtPriceMoney = finder.castView(view, R.id.et_price_money, "field 'mEtPriceMoney'");
    view = finder.findRequiredView(source, R.id.cb_limit, "field 'mCbLimit'");
    target.mCbLimit = finder.castView(view, R.id.cb_limit, "field 'mCbLimit'");
    view = finder.findRequiredView(source, R.id.et_jutuan_limit_count, "field 'mEtLimitCount'");
    target.mEtLimitCount = finder.castView(view, R.id.et_jutuan_limit_count, "field 'mEtLimitCount'");
    view = finder.findRequiredView(source, R.id.tv_begin_date, "field 'mTvBeginDate' and method 'onClick'");
    target.mTvBeginDate = finder.castView(view, R.id.tv_begin_date, "field 'mTvBeginDate'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_end_date, "field 'mTvEndDate' and method 'onClick'");
    target.mTvEndDate = finder.castView(view, R.id.tv_end_date, "field 'mTvEndDate'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.cb_phone, "field 'mCbPhone'");
    target.mCbPhone = finder.castView(view, R.id.cb_phone, "field 'mCbPhone'");
    view = finder.findRequiredView(source, R.id.cb_message, "field 'mCbMessage'");
    target.mCbMessage = finder.castView(view, R.id.cb_message, "field 'mCbMessage'");
    view = finder.findRequiredView(source, R.id.cb_qq, "field 'mCbQQ'");
    target.mCbQQ = finder.castView(view, R.id.cb_qq, "field 'mCbQQ'");
    view = finder.findRequiredView(source, R.id.cb_wechat, "field 'mCbWechat'");
    target.mCbWechat = finder.castView(view, R.id.cb_wechat, "field 'mCbWechat'");
    view = finder.findRequiredView(source, R.id.et_jutuan_describe, "field 'mEtDescribe'");
    target.mEtDescribe = finder.castView(view, R.id.et_jutuan_describe, "field 'mEtDescribe'");
    view = finder.findRequiredView(source, R.id.img_add_pic_self, "field 'mImgAddPicSelf' and method 'onClick'");
    target.mImgAddPicSelf = finder.castView(view, R.id.img_add_pic_self, "field 'mImgAddPicSelf'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_suggest_pic, "field 'mTvSuggestPic'");
    target.mTvSuggestPic = finder.castView(view, R.id.tv_suggest_pic, "field 'mTvSuggestPic'");
    // The publish button is looked up only to attach its listener. No field receives it, so unbind
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_publish, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }
  @Override
  public void unbind(T target) {
    // Clears the 17 view references so the fragment no longer refers to the old view tree. The
    // listeners set in bind stay on the views, and any use of these fields before the next bind
    // meets null.
    target.teamTitle = null;
    target.mTvPlatformProduct = null;
    target.mCbCustomProduct = null;
    target.mEtProductName = null;
    target.mCbCustomPrice = null;
    target.mEtPriceMoney = null;
    target.mCbLimit = null;
    target.mEtLimitCount = null;
    target.mTvBeginDate = null;
    target.mTvEndDate = null;
    target.mCbPhone = null;
    target.mCbMessage = null;
    target.mCbQQ = null;
    target.mCbWechat = null;
    target.mEtDescribe = null;
    target.mImgAddPicSelf = null;
    target.mTvSuggestPic = null;
  }
}
