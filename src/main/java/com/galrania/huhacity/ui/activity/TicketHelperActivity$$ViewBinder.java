/*
 * Binds TicketHelperActivity's pull-to-refresh list to the refresh_listview view on bind, and
 * clears the field on unbind.
 */
package com.galrania.huhacity.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.galrania.huhacity.R;

public class TicketHelperActivity$$ViewBinder<T extends TicketHelperActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refresh_listview, "field 'mRefreshListView'");
    target.mRefreshListView = finder.castView(view, R.id.refresh_listview, "field 'mRefreshListView'");
  }

  @Override public void unbind(T target) {
    target.mRefreshListView = null;
  }
}
