/*
 * Attaches the views of ExhibitionInfoFragment's layout to its fields and sends clicks on three of
 * them to its single onClick method. bind looks up each view by id with findRequiredView, and
 * ButterKnife fails the bind if a required view is absent. unbind later clears the fields.
 */
package com.galrania.huhacity.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrania.huhacity.R;

public class ExhibitionInfoFragment$$ViewBinder<T extends com.galrania.huhacity.ui.fragment.ExhibitionInfoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refresh_list_view, "field 'mRefreshListView'");
    target.mRefreshListView = finder.castView(view, R.id.refresh_list_view, "field 'mRefreshListView'");
    view = finder.findRequiredView(source, R.id.tv_choice_city, "field 'mTvChoiceCity' and method 'onClick'");
    target.mTvChoiceCity = finder.castView(view, R.id.tv_choice_city, "field 'mTvChoiceCity'");
    // The click listener is wrapped in ButterKnife's DebouncingOnClickListener, which filters
    // rapid repeat taps before they reach the fragment's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The category layout is stored as a plain View with no cast, because the fragment only uses
    // it as the anchor for the category popup.
    view = finder.findRequiredView(source, R.id.layout_category, "field 'anchor' and method 'onClick'");
    target.anchor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_category, "field 'mTvCategory'");
    target.mTvCategory = finder.castView(view, R.id.tv_category, "field 'mTvCategory'");
    // The back view gets only a click handler and no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the four view fields are nulled; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.mRefreshListView = null;
    target.mTvChoiceCity = null;
    target.anchor = null;
    target.mTvCategory = null;
  }
}
