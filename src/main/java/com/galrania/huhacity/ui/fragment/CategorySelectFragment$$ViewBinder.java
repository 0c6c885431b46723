/*
 * Butter Knife binder for CategorySelectFragment. bind finds the required category_list view in
 * the source and assigns it, cast, to categoryList. unbind sets that field back to null so the
 * view is released.
 */
package com.galrania.huhacity.ui.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.galrania.huhacity.R;

// Generated code from Butter Knife. Do not modify!
public class CategorySelectFragment$$ViewBinder<T extends CategorySelectFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.category_list, "field 'categoryList'");
    target.categoryList = finder.castView(view, R.id.category_list, "field 'categoryList'");
  }

  @Override public void unbind(T target) {
    target.categoryList = null;
  }
}
