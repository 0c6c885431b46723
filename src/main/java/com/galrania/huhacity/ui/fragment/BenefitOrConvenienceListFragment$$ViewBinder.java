/*
 * ButterKnife view binder for BenefitOrConvenienceListFragment. bind looks up the pull-to-refresh
 * list and toolbar title by id, casts them into the fragment's fields, and hooks the back icon and
 * the whole title bar to the fragment's onClick. The click listeners are debounced, so rapid
 * repeated taps are collapsed.
 */
package com.galrania.huhacity.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrania.huhacity.R;

public class BenefitOrConvenienceListFragment$$ViewBinder<T extends BenefitOrConvenienceListFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refresh_listview, "field 'mRefreshView'");
    target.mRefreshView = finder.castView(view, R.id.refresh_listview, "field 'mRefreshView'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'");
    target.toolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
    // Both the back icon and the title bar go to the same onClick, which tells them apart by view
    // id.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
              target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_title_bar, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
              target.onClick(v);
      }
    });
  }

  /**
   * unbind only nulls the two view fields.
   */
  @Override
  public void unbind(T target) {
    target.mRefreshView = null;
    target.toolbarTitle = null;
  }
}
