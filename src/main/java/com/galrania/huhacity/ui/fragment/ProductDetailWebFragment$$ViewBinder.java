/*
 * Looks up the required web view by id and casts it into the fragment's webView field during bind,
 * then nulls the field on unbind so the fragment no longer references the view.
 */
package com.galrania.huhacity.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.galrania.huhacity.R;
import com.galrania.huhacity.widgets.MyWebView;

public class ProductDetailWebFragment$$ViewBinder<T extends ProductDetailWebFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.web_view_detail, "field 'webView'");
    target.webView = finder.castView(view, R.id.web_view_detail, "field 'webView'");
  }

  @Override public void unbind(T target) {
    target.webView = null;
  }
}
