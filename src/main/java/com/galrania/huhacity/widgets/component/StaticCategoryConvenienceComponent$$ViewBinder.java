/*
 * Binds a StaticCategoryConvenienceComponent to its inflated children. bind looks up the name,
 * detail and price edit texts by id, casts and stores each, and unbind sets all three fields back
 * to null.
 */
package com.galrania.huhacity.widgets.component;

import android.view.View;

import butterknife.ButterKnife;

import com.galrania.huhacity.R;

public class StaticCategoryConvenienceComponent$$ViewBinder<T extends com.galrania.huhacity.widgets.component.StaticCategoryConvenienceComponent> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the description string when an id is missing, so the layout must
    // contain all three ids.
    view = finder.findRequiredView(source, R.id.et_activity_name, "field 'etActivityName'");
    target.etActivityName = finder.castView(view, R.id.et_activity_name, "field 'etActivityName'");
    view = finder.findRequiredView(source, R.id.et_activity_detail, "field 'etActivityDetail'");
    target.etActivityDetail = finder.castView(view, R.id.et_activity_detail, "field 'etActivityDetail'");
    view = finder.findRequiredView(source, R.id.et_price_with_unit, "field 'etPriceWithUnit'");
    target.etPriceWithUnit = finder.castView(view, R.id.et_price_with_unit, "field 'etPriceWithUnit'");
  }

  @Override public void unbind(T target) {
    target.etActivityName = null;
    target.etActivityDetail = null;
    target.etPriceWithUnit = null;
  }
}
