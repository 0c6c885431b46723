/*
 * Wires a StaticCategoryBenefitComponent to the views of its inflated layout. bind looks up eleven
 * views by id, casts each to its field's type and stores it. It also hooks both date text views to
 * the component's onClick through debouncing listeners. unbind sets the same eleven fields back to
 * null.
 */
package com.galrania.huhacity.widgets.component;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrania.huhacity.R;

public class StaticCategoryBenefitComponent$$ViewBinder<T extends com.galrania.huhacity.widgets.component.StaticCategoryBenefitComponent> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView fails with its description string when the id is missing from the
    // source, so every id here must exist in the layout.
    view = finder.findRequiredView(source, R.id.et_activity_name, "field 'etActivityName'");
    target.etActivityName = finder.castView(view, R.id.et_activity_name, "field 'etActivityName'");
    view = finder.findRequiredView(source, R.id.et_activity_detail, "field 'etActivityDetail'");
    target.etActivityDetail = finder.castView(view, R.id.et_activity_detail, "field 'etActivityDetail'");
    view = finder.findRequiredView(source, R.id.rg_limit, "field 'rgLimit'");
    target.rgLimit = finder.castView(view, R.id.rg_limit, "field 'rgLimit'");
    view = finder.findRequiredView(source, R.id.et_number_unit, "field 'etNumberUnit'");
    target.etNumberUnit = finder.castView(view, R.id.et_number_unit, "field 'etNumberUnit'");
    // The description names both the field and the method because this one view supplies the field
    // and the click target.
    view = finder.findRequiredView(source, R.id.tv_begin_date, "field 'tvBeginDate' and method 'onClick'");
    target.tvBeginDate = finder.castView(view, R.id.tv_begin_date, "field 'tvBeginDate'");
    // The debouncing listener filters rapid repeat clicks before they reach onClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_end_date, "field 'tvEndDate' and method 'onClick'");
    target.tvEndDate = finder.castView(view, R.id.tv_end_date, "field 'tvEndDate'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_condition, "field 'etCondition'");
    target.etCondition = finder.castView(view, R.id.et_condition, "field 'etCondition'");
    view = finder.findRequiredView(source, R.id.layout_limit, "field 'layoutLimit'");
    // layoutLimit and tvDisplayLimit are plain View fields, so no cast is needed.
    target.layoutLimit = view;
    view = finder.findRequiredView(source, R.id.tv_display_limit, "field 'tvDisplayLimit'");
    target.tvDisplayLimit = view;
    view = finder.findRequiredView(source, R.id.rb_infinite, "field 'rbInfinite'");
    target.rbInfinite = finder.castView(view, R.id.rb_infinite, "field 'rbInfinite'");
    view = finder.findRequiredView(source, R.id.rb_limit, "field 'rbLimit'");
    target.rbLimit = finder.castView(view, R.id.rb_limit, "field 'rbLimit'");
  }

  /**
   * Only the field references are cleared; the listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.etActivityName = null;
    target.etActivityDetail = null;
    target.rgLimit = null;
    target.etNumberUnit = null;
    target.tvBeginDate = null;
    target.tvEndDate = null;
    target.etCondition = null;
    target.layoutLimit = null;
    target.tvDisplayLimit = null;
    target.rbInfinite = null;
    target.rbLimit = null;
  }
}
