/*
 * Looks up the ten views of a ChannelComponent by id and assigns them to its fields. On unbind it
 * clears every one of them, so the component stops holding those views.
 */
package com.galrania.huhacity.widgets.component;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galrania.huhacity.R;

public class ChannelComponent$$ViewBinder<T extends ChannelComponent> implements ButterKnife.ViewBinder<T> {
  /**
   * The views are found in layout order. Each findRequiredView fails with the quoted field name if
   * that id is absent, and castView checks the view against the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // layoutTopBar is declared as a plain View, so no cast is needed and the found view is
    // assigned directly.
    view = finder.findRequiredView(source, R.id.layout_top_bar, "field 'layoutTopBar'");
    target.layoutTopBar = view;
    view = finder.findRequiredView(source, R.id.iv_merchant_logo, "field 'ivMerchantLogo'");
    target.ivMerchantLogo = finder.castView(view, R.id.iv_merchant_logo, "field 'ivMerchantLogo'");
    view = finder.findRequiredView(source, R.id.tv_merchant_name, "field 'tvMerchantName'");
    target.tvMerchantName = finder.castView(view, R.id.tv_merchant_name, "field 'tvMerchantName'");
    view = finder.findRequiredView(source, R.id.tv_praise, "field 'tvPraise'");
    target.tvPraise = finder.castView(view, R.id.tv_praise, "field 'tvPraise'");
    view = finder.findRequiredView(source, R.id.tv_publish_time, "field 'tvPublishTime'");
    target.tvPublishTime = finder.castView(view, R.id.tv_publish_time, "field 'tvPublishTime'");
    view = finder.findRequiredView(source, R.id.tv_info_tag_01, "field 'tvInfoTag01'");
    target.tvInfoTag01 = finder.castView(view, R.id.tv_info_tag_01, "field 'tvInfoTag01'");
    view = finder.findRequiredView(source, R.id.tv_info_tag_02, "field 'tvInfoTag02'");
    target.tvInfoTag02 = finder.castView(view, R.id.tv_info_tag_02, "field 'tvInfoTag02'");
    view = finder.findRequiredView(source, R.id.tv_info_tag_03, "field 'tvInfoTag03'");
    target.tvInfoTag03 = finder.castView(view, R.id.tv_info_tag_03, "field 'tvInfoTag03'");
    view = finder.findRequiredView(source, R.id.tv_info_introduce, "field 'tvInfoIntroduce'");
    target.tvInfoIntroduce = finder.castView(view, R.id.tv_info_introduce, "field 'tvInfoIntroduce'");
    // The field name mList differs from its id list_desc_image. The description string uses the
    // field name, so an error points at the Java field.
    view = finder.findRequiredView(source, R.id.list_desc_image, "field 'mList'");
    target.mList = finder.castView(view, R.id.list_desc_image, "field 'mList'");
  }

  /**
   * Must clear the same fields that bind set; a field added to bind but not here would keep its
   * view after unbind.
   */
  @Override public void unbind(T target) {
    target.layoutTopBar = null;
    target.ivMerchantLogo = null;
    target.tvMerchantName = null;
    target.tvPraise = null;
    target.tvPublishTime = null;
    target.tvInfoTag01 = null;
    target.tvInfoTag02 = null;
    target.tvInfoTag03 = null;
    target.tvInfoIntroduce = null;
    target.mList = null;
  }
}
