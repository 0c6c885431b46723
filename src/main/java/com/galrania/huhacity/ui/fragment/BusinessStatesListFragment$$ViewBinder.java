/*
 * Butter Knife binder for BusinessStatesListFragment. bind looks up the required view with id
 * pulltorefreshlistview in the source, casts it and stores it in mRefreshListView. unbind sets
 * that field back to null.
 */
package com.galrania.huhacity.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.galrania.huhacity.R;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;

// Generated code from Butter Knife. Do not modify!
public class BusinessStatesListFragment$$ViewBinder<T extends BusinessStatesListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pulltorefreshlistview, "field 'mRefreshListView'");
    target.mRefreshListView = finder.castView(view, R.id.pulltorefreshlistview, "field 'mRefreshListView'");
  }

  @Override public void unbind(T target) {
    target.mRefreshListView = null;
  }
}
