/*
 * Binds ChoiceSingleActivity's circular selector into its field and sends debounced clicks on the
 * description text to onDescribe. Both lookups use findRequiredView, so a layout lacking either id
 * fails at bind time. unbind clears only the selector field.
 */
package com.galrania.huhacity.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrania.huhacity.R;
import com.galrania.huhacity.widgets.component.CircularSelectComponent;

public class ChoiceSingleActivity$$ViewBinder<T extends ChoiceSingleActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.circular_select_component, "field 'circularSelectComponent'");
    target.circularSelectComponent = finder.castView(view, R.id.circular_select_component, "field 'circularSelectComponent'");
    view = finder.findRequiredView(source, R.id.tv_describe, "method 'onDescribe'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onDescribe(clickedView);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.circularSelectComponent = null;
  }
}
