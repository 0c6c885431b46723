/*
 * Wires the tab bar and page container views of a ProductDetailBehindComponent. bind looks up each
 * required view by id in the source, casts it and stores it on the target, and unbind clears both
 * fields so the target no longer holds the views.
 */
package com.galrania.huhacity.widgets.component;

import android.view.View;

import butterknife.ButterKnife;

import com.galrania.huhacity.R;

public class ProductDetailBehindComponent$$ViewBinder<T extends ProductDetailBehindComponent> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tl_tabBar, "field 'tabBar'");
    target.tabBar = finder.castView(view, R.id.tl_tabBar, "field 'tabBar'");
    view = finder.findRequiredView(source, R.id.vp_container, "field 'vpContainer'");
    target.vpContainer = finder.castView(view, R.id.vp_container, "field 'vpContainer'");
  }

  @Override public void unbind(T target) {
    target.tabBar = null;
    target.vpContainer = null;
  }
}
