/*
 * Wires the list activity's views and click handlers. bind looks up each required view in the
 * source by id, casts it into the matching field of the target, and gives three of the views a
 * debouncing listener that forwards every click to the target's single onClick. unbind clears the
 * stored fields again.
 */
package com.galrania.huhacity.ui.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrania.huhacity.R;
import com.galrania.huhacity.widgets.SelectTypeView;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;

public class HuhaxiListActivity$$ViewBinder<T extends com.galrania.huhacity.ui.activity.HuhaxiListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string only names the field and method in the error raised when the view
    // cannot be found; tv_publish is both stored in a field and made clickable.
    view = (View) finder.findRequiredView(source, R.id.tv_publish, "field 'tvPublish' and method 'onClick'");
    target.tvPublish = (TextView) finder.castView(view, R.id.tv_publish, "field 'tvPublish'");
    // All three click bindings forward to the same target.onClick, so that method has to branch on
    // the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_reset_location, "field 'tvResetLocation' and method 'onClick'");
    target.tvResetLocation = (TextView) finder.castView(view, R.id.tv_reset_location, "field 'tvResetLocation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // From here to mSelectView the views are only stored in fields and get no click listener.
    view = (View) finder.findRequiredView(source, R.id.tv_location_info, "field 'tvLocationInfo'");
    target.tvLocationInfo = (TextView) finder.castView(view, R.id.tv_location_info, "field 'tvLocationInfo'");
    view = (View) finder.findRequiredView(source, R.id.refresh_listview, "field 'mRefreshView'");
    target.mRefreshView = (PullToRefreshListView) finder.castView(view, R.id.refresh_listview, "field 'mRefreshView'");
    view = (View) finder.findRequiredView(source, R.id.radiogroup, "field 'radioGroup'");
    target.radioGroup = (RadioGroup) finder.castView(view, R.id.radiogroup, "field 'radioGroup'");
    view = (View) finder.findRequiredView(source, R.id.rb_option_01, "field 'rbXiche'");
    target.rbXiche = (RadioButton) finder.castView(view, R.id.rb_option_01, "field 'rbXiche'");
    view = (View) finder.findRequiredView(source, R.id.rb_option_02, "field 'rbXiyi'");
    target.rbXiyi = (RadioButton) finder.castView(view, R.id.rb_option_02, "field 'rbXiyi'");
    view = (View) finder.findRequiredView(source, R.id.select_view, "field 'mSelectView'");
    target.mSelectView = (SelectTypeView) finder.castView(view, R.id.select_view, "field 'mSelectView'");
    // R.id.regional gets a click binding but no field, so there is nothing for it to clear in
    // unbind.
    view = (View) finder.findRequiredView(source, R.id.regional, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are set back to null; the click listeners attached in bind stay on their
    // views.
    target.tvPublish = null;
    target.tvResetLocation = null;
    target.tvLocationInfo = null;
    target.mRefreshView = null;
    target.radioGroup = null;
    target.rbXiche = null;
    target.rbXiyi = null;
    target.mSelectView = null;
  }
}
