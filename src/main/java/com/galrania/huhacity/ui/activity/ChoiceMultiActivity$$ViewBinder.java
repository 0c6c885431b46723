/*
 * Wires ChoiceMultiActivity's views: it finds the option container and the category selector by
 * id, casts them and stores them in the activity's fields, and sends debounced clicks on the
 * description text to onDescribe. findRequiredView throws if the layout lacks any of these ids.
 * unbind nulls both fields but leaves the click listener on its view.
 */
package com.galrania.huhacity.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrania.huhacity.R;
import com.galrania.huhacity.widgets.component.CategorySelectComponent;

public class ChoiceMultiActivity$$ViewBinder<T extends ChoiceMultiActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_option_container, "field 'llOptionContainer'");
    target.llOptionContainer = finder.castView(view, R.id.ll_option_container, "field 'llOptionContainer'");
    view = finder.findRequiredView(source, R.id.category_select_component, "field 'categorySelectComponent'");
    target.categorySelectComponent = finder.castView(view, R.id.category_select_component, "field 'categorySelectComponent'");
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
    target.llOptionContainer = null;
    target.categorySelectComponent = null;
  }
}
