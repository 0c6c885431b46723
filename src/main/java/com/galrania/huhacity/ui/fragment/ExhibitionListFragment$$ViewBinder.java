/*
 * Binds an exhibition list fragment to its layout. bind looks up the pull-to-refresh list and the
 * title view by id and stores them in the target's fields. It also routes clicks on the back view
 * to the target's onClick through a debouncing listener. unbind clears the two view fields again.
 */
package com.galrania.huhacity.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrania.huhacity.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class ExhibitionListFragment$$ViewBinder<T extends com.galrania.huhacity.ui.fragment.ExhibitionListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refresh_list_view, "field 'mRefreshListView'");
    target.mRefreshListView = finder.castView(view, R.id.refresh_list_view, "field 'mRefreshListView'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvtitle'");
    target.mTvtitle = finder.castView(view, R.id.tv_title, "field 'mTvtitle'");
    view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View clickedView
      ) {
        target.onClick(clickedView);
      }
    });
  }

  /**
   * Only the two fields are cleared; the back view keeps its click listener.
   */
  @Override public void unbind(T target) {
    target.mRefreshListView = null;
    target.mTvtitle = null;
  }
}
