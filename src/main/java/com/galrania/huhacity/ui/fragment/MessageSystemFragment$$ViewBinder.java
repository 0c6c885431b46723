/*
 * Binds the pull-to-refresh list view from the source layout into the system message fragment's
 * field by id, failing with an error naming the field if it is absent; unbind clears that
 * reference.
 */
package com.galrania.huhacity.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.galrania.huhacity.R;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;

public class MessageSystemFragment$$ViewBinder<T extends MessageSystemFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pulltorefreshlistview, "field 'mRefreshListView'");
    target.mRefreshListView = finder.castView(view, R.id.pulltorefreshlistview, "field 'mRefreshListView'");
  }

  @Override
  public void unbind(T target) {
    target.mRefreshListView = null;
  }
}
