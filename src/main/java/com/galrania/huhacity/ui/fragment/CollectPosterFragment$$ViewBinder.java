/*
 * Binds the fragment's pull-to-refresh list. bind finds the required view with id refresh_listview
 * in the source, casts it and stores it in the target's field, and unbind sets that field back to
 * null.
 */
package com.galrania.huhacity.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.galrania.huhacity.R;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;

public class CollectPosterFragment$$ViewBinder<T extends com.galrania.huhacity.ui.fragment.CollectPosterFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refresh_listview, "field 'mRefreshListView'");
    target.mRefreshListView = (PullToRefreshListView) finder.castView(view, R.id.refresh_listview, "field 'mRefreshListView'");
  }

  /**
   * Clearing the field drops the fragment's reference to the view once binding is released.
   */
  @Override public void unbind(T target) {
    target.mRefreshListView = null;
  }
}
