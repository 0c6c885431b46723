/*
 * Binds the pull-to-refresh list and the ticket-helper layout from the source view into the
 * fragment's fields, throwing if either id is missing, and makes a click on the helper layout call
 * the fragment's ticketHelper. unbind nulls both fields; the click listener stays set on the view.
 */
package com.galrania.huhacity.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrania.huhacity.R;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;

public class PocketFragment$$ViewBinder<T extends PocketFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refresh_listview, "field 'mRefreshListView'");
    target.mRefreshListView = finder.castView(view, R.id.refresh_listview, "field 'mRefreshListView'");
    view = finder.findRequiredView(source, R.id.layout_ticket_helper, "field 'ticketHelperView' and method 'ticketHelper'");
    target.ticketHelperView = view;
    // ButterKnife's debouncing listener drops taps that come right after an accepted one, so a
    // quick double tap calls ticketHelper once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.ticketHelper();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mRefreshListView = null;
    target.ticketHelperView = null;
  }
}
