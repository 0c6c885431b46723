/*
 * Wires the views of a HotInformationListActivity for ButterKnife: bind looks up each required
 * view in the source, stores the typed ones in the activity's fields and routes clicks and item
 * clicks to the activity's handlers, while unbind clears those fields again.
 */
package com.galrania.huhacity.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrania.huhacity.R;

public class HotInformationListActivity$$ViewBinder<T extends HotInformationListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView is given a description of the field or method that needs the view, so a
    // missing id can be reported against the member that wanted it.
    view = finder.findRequiredView(source, R.id.tv_category, "field 'tvCategory' and method 'onClick'");
    target.tvCategory = finder.castView(view, R.id.tv_category, "field 'tvCategory'");
    // The debouncing listener drops a repeat click that arrives while an earlier one is still
    // being handled, so a quick double tap does not reach onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mPopViewAnchor = finder.findRequiredView(source, R.id.toolbar, "field 'mPopViewAnchor'");
    target.mSelectView = finder.castView(finder.findRequiredView(source, R.id.select_view, "field 'mSelectView'"), R.id.select_view, "field 'mSelectView'");
    target.mRefreshView = finder.castView(finder.findRequiredView(source, R.id.refresh_view_listview, "field 'mRefreshView'"), R.id.refresh_view_listview, "field 'mRefreshView'");
    view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.refresh_view, "method 'onItemClick'");
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.onItemClick(parent, itemView, position, id);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the bound fields are cleared here; the listeners set in bind stay attached to their
    // views.
    target.tvCategory = null;
    target.mPopViewAnchor = null;
    target.mSelectView = null;
    target.mRefreshView = null;
  }
}
