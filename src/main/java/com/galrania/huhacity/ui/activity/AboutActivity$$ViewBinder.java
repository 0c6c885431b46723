/*
 * Binds AboutActivity's views. bind looks up each required id in source, casts the view into the
 * matching target field, and wires the back button to target.back() through a listener that drops
 * rapid repeat clicks. unbind clears the three fields.
 */
package com.galrania.huhacity.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrania.huhacity.R;

public class AboutActivity$$ViewBinder<T extends AboutActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the field, when the id is missing from the layout, so all
    // four ids must exist.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.wb_browse, "field 'mWbBrowseView'");
    target.mWbBrowseView = finder.castView(view, R.id.wb_browse, "field 'mWbBrowseView'");
    view = finder.findRequiredView(source, R.id.layout_origin, "field 'mOriginView'");
    target.mOriginView = view;
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mWbBrowseView = null;
    target.mOriginView = null;
  }
}
