/*
 * Binds the fragment's pull-to-load list view from the inflated layout into its mPullRefreshView
 * field, failing through the finder if the view id is absent, and clears that field again on
 * unbind so the view is not held.
 */
package com.galrania.huhacity.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.galrania.huhacity.R;
import com.galrania.huhacity.widgets.pullrefresh.PullToLoadListView;

public class ProductDetailRecommendFragment$$ViewBinder<T extends ProductDetailRecommendFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pull_refresh_view, "field 'mPullRefreshView'");
    target.mPullRefreshView = finder.castView(view, R.id.pull_refresh_view, "field 'mPullRefreshView'");
  }

  @Override public void unbind(T target) {
    target.mPullRefreshView = null;
  }
}
