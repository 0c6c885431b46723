/*
 * Looks up the required view with id refresh_listview in the source, casts it and assigns it to
 * the fragment's mRefreshListView; unbind later sets that field back to null.
 */
package com.galrania.huhacity.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.galrania.huhacity.R;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;

public class CollectInformationFragment$$ViewBinder<T extends CollectInformationFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refresh_listview, "field 'mRefreshListView'");
    target.mRefreshListView = finder.castView(view, R.id.refresh_listview, "field 'mRefreshListView'");
  }

  @Override public void unbind(T target) {
    target.mRefreshListView = null;
  }
}
