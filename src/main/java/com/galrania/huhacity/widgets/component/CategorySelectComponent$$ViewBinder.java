/*
 * Wires a CategorySelectComponent to its inflated layout. bind finds each required view by id,
 * casts it where the field type needs it and stores it on the target, and unbind sets those four
 * fields back to null.
 */
package com.galrania.huhacity.widgets.component;

import android.view.View;

import butterknife.ButterKnife;

import com.galrania.huhacity.R;

public class CategorySelectComponent$$ViewBinder<T extends CategorySelectComponent> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_left, "field 'leftList'");
    target.leftList = finder.castView(view, R.id.list_left, "field 'leftList'");
    view = finder.findRequiredView(source, R.id.list_right, "field 'rightList'");
    target.rightList = finder.castView(view, R.id.list_right, "field 'rightList'");
    view = finder.findRequiredView(source, R.id.progress, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.layout_progress, "field 'progressLayout'");
    // progressLayout is a plain View, so it is stored without a cast.
    target.progressLayout = view;
  }

  @Override public void unbind(T target) {
    target.leftList = null;
    target.rightList = null;
    target.progressBar = null;
    target.progressLayout = null;
  }
}
