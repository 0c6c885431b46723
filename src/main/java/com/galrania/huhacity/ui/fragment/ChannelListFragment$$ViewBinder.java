/*
 * Butter Knife binder for ChannelListFragment. bind finds the required refresh_listview view in
 * the source, casts it and stores it in mRefreshListView. unbind clears that field back to null.
 */
package com.galrania.huhacity.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.galrania.huhacity.R;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;

// Generated code from Butter Knife. Do not modify!
public class ChannelListFragment$$ViewBinder<T extends ChannelListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refresh_listview, "field 'mRefreshListView'");
    target.mRefreshListView = finder.castView(view, R.id.refresh_listview, "field 'mRefreshListView'");
  }

  @Override public void unbind(T target) {
    target.mRefreshListView = null;
  }
}
