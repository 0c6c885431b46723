/*
 * Connects the title bar's three child views to the target's fields and sends their clicks to the
 * target's onClick. bind looks up each view by id, casts it into the matching field and attaches a
 * debouncing click listener. unbind clears those fields, so the target can only use them between
 * bind and unbind.
 */
package com.galrania.huhacity.widgets.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrania.huhacity.R;

public class TabHomeTitleBarComponent$$ViewBinder<T extends com.galrania.huhacity.widgets.component.TabHomeTitleBarComponent> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The same View object is first stored in the field and then given the listener, so the field
    // and the click source are always one view.
    view = finder.findRequiredView(source, R.id.tv_choice_city, "field 'tvCity' and method 'onClick'");
    target.tvCity = finder.castView(view, R.id.tv_choice_city, "field 'tvCity'");
    // DebouncingOnClickListener calls doClick, so the target's shared onClick gets the tapped view
    // and can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View clickedView
      ) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onClick'");
    target.tvSearch = finder.castView(view, R.id.tv_search, "field 'tvSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View clickedView
      ) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_menu, "field 'ivMenu' and method 'onClick'");
    target.ivMenu = finder.castView(view, R.id.iv_menu, "field 'ivMenu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View clickedView
      ) {
        target.onClick(clickedView);
      }
    });
  }

  /**
   * Only the field references are cleared; the listeners set in bind stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.tvCity = null;
    target.tvSearch = null;
    target.ivMenu = null;
  }
}
