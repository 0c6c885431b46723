/*
 * Binds the views of YouHuiListActivity's layout to its fields and wires up click handling, then
 * clears those fields again. bind looks up each view by id in source, casts it to the field's type
 * and stores it on target. Five of the nine views (publish, reset location and the three filter
 * options) also get a listener that forwards to the single target.onClick, which tells them apart
 * by view id. unbind nulls every field that bind set, so it belongs after bind, once the views are
 * no longer needed.
 */
package com.galrania.huhacity.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrania.huhacity.R;
import com.galrania.huhacity.widgets.CenterTextView;
import com.galrania.huhacity.widgets.SelectTypeView;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;

public class YouHuiListActivity$$ViewBinder<T extends YouHuiListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. findRequiredView throws when an id is absent, so a
    // layout missing any of these nine ids fails here at bind instead of leaving a null field
    // behind.
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_publish, "field 'tvPublish' and method 'onClick'");
    target.tvPublish = (TextView) finder.castView(view, R.id.tv_publish, "field 'tvPublish'");
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // rapid taps reach target.onClick once. p0 is the clicked view, whose id onClick switches on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_reset_location, "field 'tvResetLocation' and method 'onClick'");
    target.tvResetLocation = (TextView) finder.castView(view, R.id.tv_reset_location, "field 'tvResetLocation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_location_info, "field 'tvLocationInfo'");
    target.tvLocationInfo = (TextView) finder.castView(view, R.id.tv_location_info, "field 'tvLocationInfo'");
    view = (View) finder.findRequiredView(source, R.id.refresh_listview, "field 'mRefreshView'");
    target.mRefreshView = (PullToRefreshListView) finder.castView(view, R.id.refresh_listview, "field 'mRefreshView'");
    view = (View) finder.findRequiredView(source, R.id.tv_option1, "field 'tvOption1' and method 'onClick'");
    target.tvOption1 = (CenterTextView) finder.castView(view, R.id.tv_option1, "field 'tvOption1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_option2, "field 'tvOption2' and method 'onClick'");
    target.tvOption2 = (CenterTextView) finder.castView(view, R.id.tv_option2, "field 'tvOption2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_option3, "field 'tvOption3' and method 'onClick'");
    target.tvOption3 = (CenterTextView) finder.castView(view, R.id.tv_option3, "field 'tvOption3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The option row container is only used as a plain View, so it is stored without a cast.
    view = (View) finder.findRequiredView(source, R.id.ll_classify, "field 'vOptionContainer'");
    target.vOptionContainer = view;
    view = (View) finder.findRequiredView(source, R.id.select_view, "field 'mSelectView'");
    target.mSelectView = (SelectTypeView) finder.castView(view, R.id.select_view, "field 'mSelectView'");
  }

  @Override
  public void unbind(T target) {
    // Dropping these references lets the views be released with the layout once the activity is
    // done with them.
    target.tvPublish = null;
    target.tvResetLocation = null;
    target.tvLocationInfo = null;
    target.mRefreshView = null;
    target.tvOption1 = null;
    target.tvOption2 = null;
    target.tvOption3 = null;
    target.vOptionContainer = null;
    target.mSelectView = null;
  }
}
