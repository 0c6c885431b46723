/*
 * Binds the nine view fields of a MerchantDetailProductLayout to children of the inflated layout,
 * and clears them again. The fields are the checkbox, unit, logo, search key, name, current and
 * original price, and the group-buy and ticket badges. bind runs findRequiredView and then
 * castView for each id, and unbind nulls the same nine fields. After unbind, the target's
 * getCheckBox returns null, since it hands out the mCbProduct field directly.
 */
package com.galrania.huhacity.widgets.component;

import android.view.View;

import butterknife.ButterKnife;

import com.galrania.huhacity.R;

public class MerchantDetailProductLayout$$ViewBinder<T extends com.galrania.huhacity.widgets.component.MerchantDetailProductLayout> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup fails with the quoted field text when the id is missing. castView then
    // casts to the field's declared type, so a layout element of a different class also fails at
    // this point.
    view = finder.findRequiredView(source, R.id.check_product, "field 'mCbProduct'");
    target.mCbProduct = finder.castView(view, R.id.check_product, "field 'mCbProduct'");
    view = finder.findRequiredView(source, R.id.tv_product_unit, "field 'mTvUnit'");
    target.mTvUnit = finder.castView(view, R.id.tv_product_unit, "field 'mTvUnit'");
    view = finder.findRequiredView(source, R.id.img_product_logo, "field 'mImgProduct'");
    target.mImgProduct = finder.castView(view, R.id.img_product_logo, "field 'mImgProduct'");
    view = finder.findRequiredView(source, R.id.tv_search_key, "field 'mTvSearchKey'");
    target.mTvSearchKey = finder.castView(view, R.id.tv_search_key, "field 'mTvSearchKey'");
    view = finder.findRequiredView(source, R.id.tv_product_name, "field 'mTvProductName'");
    target.mTvProductName = finder.castView(view, R.id.tv_product_name, "field 'mTvProductName'");
    view = finder.findRequiredView(source, R.id.tv_product_price_cur, "field 'mTVProductPriceCur'");
    target.mTVProductPriceCur = finder.castView(view, R.id.tv_product_price_cur, "field 'mTVProductPriceCur'");
    view = finder.findRequiredView(source, R.id.tv_product_price_ori, "field 'mTVProductPriceOri'");
    target.mTVProductPriceOri = finder.castView(view, R.id.tv_product_price_ori, "field 'mTVProductPriceOri'");
    view = finder.findRequiredView(source, R.id.img_product_is_jutuan, "field 'mImgIsJutuan'");
    target.mImgIsJutuan = finder.castView(view, R.id.img_product_is_jutuan, "field 'mImgIsJutuan'");
    view = finder.findRequiredView(source, R.id.img_product_is_ticket, "field 'mImgIsTicket'");
    target.mImgIsTicket = finder.castView(view, R.id.img_product_is_ticket, "field 'mImgIsTicket'");
  }

  @Override
  public void unbind(T target) {
    // Releases every reference set in bind, in the same order. A field added to bind also needs a
    // line here.
    target.mCbProduct = null;
    target.mTvUnit = null;
    target.mImgProduct = null;
    target.mTvSearchKey = null;
    target.mTvProductName = null;
    target.mTVProductPriceCur = null;
    target.mTVProductPriceOri = null;
    target.mImgIsJutuan = null;
    target.mImgIsTicket = null;
  }
}
