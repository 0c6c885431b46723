/*
 * Binds MerchantDetailProductFragment's pull-refresh list field to the view with id
 * pull_refresh_view. A missing view fails with a message naming the field. unbind clears the
 * field.
 */
package com.galrania.huhacity.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.galrania.huhacity.R;

public class MerchantDetailProductFragment$$ViewBinder<T extends com.galrania.huhacity.ui.fragment.MerchantDetailProductFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pull_refresh_view, "field 'mPullRefreshView'");
    target.mPullRefreshView = finder.castView(view, R.id.pull_refresh_view, "field 'mPullRefreshView'");
  }

  @Override
  public void unbind(T target) {
    target.mPullRefreshView = null;
  }
}
