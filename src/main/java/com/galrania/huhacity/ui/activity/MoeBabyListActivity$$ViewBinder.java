/*
 * ButterKnife binder for MoeBabyListActivity: bind finds the required refresh_listview view in the
 * source and casts it into mRefreshListView, and unbind sets that field back to null.
 */
package com.galrania.huhacity.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.galrania.huhacity.R;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;

public class MoeBabyListActivity$$ViewBinder<T extends MoeBabyListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refresh_listview, "field 'mRefreshListView'");
    target.mRefreshListView = finder.castView(view, R.id.refresh_listview, "field 'mRefreshListView'");
  }

  @Override public void unbind(T target) {
    target.mRefreshListView = null;
  }
}
