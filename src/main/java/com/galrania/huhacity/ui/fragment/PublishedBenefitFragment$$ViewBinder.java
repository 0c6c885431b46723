/*
 * Binds the pull-to-refresh list view from the fragment's layout into the fragment's
 * mRefreshListView field, and clears that field on unbind so the fragment keeps no reference to
 * the destroyed view.
 */
package com.galrania.huhacity.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.galrania.huhacity.R;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;

public class PublishedBenefitFragment$$ViewBinder<T extends PublishedBenefitFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refresh_listview, "field 'mRefreshListView'");
    target.mRefreshListView = (PullToRefreshListView) finder.castView(view, R.id.refresh_listview, "field 'mRefreshListView'");
  }

  @Override public void unbind(T target) {
    target.mRefreshListView = null;
  }
}
