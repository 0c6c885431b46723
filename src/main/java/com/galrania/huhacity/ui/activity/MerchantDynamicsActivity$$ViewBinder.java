/*
 * Connects the two views MerchantDynamicsActivity marks with @Bind to its fields by resource id,
 * and clears both again on unbind.
 */
package com.galrania.huhacity.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.galrania.huhacity.R;

public class MerchantDynamicsActivity$$ViewBinder<T extends com.galrania.huhacity.ui.activity.MerchantDynamicsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup: a layout lacking this id fails here with the field name in the message,
    // rather than leaving a null field.
    view = finder.findRequiredView(source, R.id.merchant_title_bar, "field 'mMerchantTitleBar'");
    target.mMerchantTitleBar = finder.castView(view, R.id.merchant_title_bar, "field 'mMerchantTitleBar'");
    view = finder.findRequiredView(source, R.id.pull_refresh_list, "field 'mList'");
    target.mList = finder.castView(view, R.id.pull_refresh_list, "field 'mList'");
  }

  @Override
  public void unbind(T target) {
    target.mMerchantTitleBar = null;
    target.mList = null;
  }
}
