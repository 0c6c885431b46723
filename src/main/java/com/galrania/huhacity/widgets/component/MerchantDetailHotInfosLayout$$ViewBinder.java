/*
 * Assigns the seven view fields of a MerchantDetailHotInfosLayout (three tag labels, title, image,
 * time and accepted count) from the inflated children, and clears them again. bind pairs
 * findRequiredView with castView for each id, and unbind nulls the same seven fields.
 */
package com.galrania.huhacity.widgets.component;

import android.view.View;

import butterknife.ButterKnife;

import com.galrania.huhacity.R;

public class MerchantDetailHotInfosLayout$$ViewBinder<T extends com.galrania.huhacity.widgets.component.MerchantDetailHotInfosLayout> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id or a mismatched view class throws, with the quoted field name in the message,
    // instead of leaving the field null. The layout and this field list must therefore stay in
    // step.
    view = finder.findRequiredView(source, R.id.txt_info_tag_01, "field 'mTag01'");
    target.mTag01 = finder.castView(view, R.id.txt_info_tag_01, "field 'mTag01'");
    view = finder.findRequiredView(source, R.id.txt_info_tag_02, "field 'mTag02'");
    target.mTag02 = finder.castView(view, R.id.txt_info_tag_02, "field 'mTag02'");
    view = finder.findRequiredView(source, R.id.txt_info_tag_03, "field 'mTag03'");
    target.mTag03 = finder.castView(view, R.id.txt_info_tag_03, "field 'mTag03'");
    view = finder.findRequiredView(source, R.id.txt_info_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.txt_info_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.img_info, "field 'mImgInfo'");
    target.mImgInfo = finder.castView(view, R.id.img_info, "field 'mImgInfo'");
    view = finder.findRequiredView(source, R.id.txt_info_time, "field 'mTime'");
    target.mTime = finder.castView(view, R.id.txt_info_time, "field 'mTime'");
    view = finder.findRequiredView(source, R.id.txt_info_accepted, "field 'mAccepted'");
    target.mAccepted = finder.castView(view, R.id.txt_info_accepted, "field 'mAccepted'");
  }

  @Override
  public void unbind(T target) {
    // Nulling mirrors bind one for one, so any field added to bind also has to be cleared here.
    target.mTag01 = null;
    target.mTag02 = null;
    target.mTag03 = null;
    target.mTitle = null;
    target.mImgInfo = null;
    target.mTime = null;
    target.mAccepted = null;
  }
}
