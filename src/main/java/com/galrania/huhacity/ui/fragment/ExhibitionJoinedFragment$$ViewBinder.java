/*
 * Attaches the refresh list of ExhibitionJoinedFragment to its mRefreshListView field and sends
 * clicks on the back view, through ButterKnife's debouncing listener, to the fragment's onClick.
 * findRequiredView fails the bind if either view is missing. unbind clears only the list field,
 * since back has no field.
 */
package com.galrania.huhacity.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrania.huhacity.R;

public class ExhibitionJoinedFragment$$ViewBinder<T extends com.galrania.huhacity.ui.fragment.ExhibitionJoinedFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refresh_list_view, "field 'mRefreshListView'");
    target.mRefreshListView = finder.castView(view, R.id.refresh_list_view, "field 'mRefreshListView'");
    view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mRefreshListView = null;
  }
}
