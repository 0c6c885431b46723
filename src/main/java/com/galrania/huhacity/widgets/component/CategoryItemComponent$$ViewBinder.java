/*
 * Wires a CategoryItemComponent to its inflated layout. bind looks up each required view by id,
 * casts it to the field's type and stores it on the target. It then attaches listeners that pass
 * child-grid item clicks and header clicks to the target's handler methods, and unbind clears the
 * stored view fields.
 */
package com.galrania.huhacity.widgets.component;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrania.huhacity.R;

public class CategoryItemComponent$$ViewBinder<T extends CategoryItemComponent> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field or method that needs this id, and ButterKnife puts it
    // in the error raised when the view is missing from the layout.
    view = finder.findRequiredView(source, R.id.iv_category_logo, "field 'ivCategoryLogo'");
    target.ivCategoryLogo = finder.castView(view, R.id.iv_category_logo, "field 'ivCategoryLogo'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvCategory'");
    target.tvCategory = finder.castView(view, R.id.tv_name, "field 'tvCategory'");
    view = finder.findRequiredView(source, R.id.iv_category_more, "field 'ivCategoryMore'");
    target.ivCategoryMore = finder.castView(view, R.id.iv_category_more, "field 'ivCategoryMore'");
    view = finder.findRequiredView(source, R.id.category_child_list, "field 'categoryChildList' and method 'categoryChildItemClick'");
    target.categoryChildList = finder.castView(view, R.id.category_child_list, "field 'categoryChildList'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
          // Only the clicked position is passed on; the parent, the row view and the row id are
          // dropped.
          target.categoryChildItemClick(p2
          );
        }
      });
    view = finder.findRequiredView(source, R.id.divider_line, "field 'dividerLine'");
    // dividerLine is declared as a plain View, so it needs no cast.
    target.dividerLine = view;
    view = finder.findRequiredView(source, R.id.name_merchant_list, "field 'namedMerchantlist'");
    target.namedMerchantlist = finder.castView(view, R.id.name_merchant_list, "field 'namedMerchantlist'");
    view = finder.findRequiredView(source, R.id.layout_category, "method 'layoutCategoryClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.layoutCategoryClick();
        }
      });
  }

  @Override public void unbind(T target) {
    // Only the view fields are cleared; the listeners set in bind stay on the views.
    target.ivCategoryLogo = null;
    target.tvCategory = null;
    target.ivCategoryMore = null;
    target.categoryChildList = null;
    target.dividerLine = null;
    target.namedMerchantlist = null;
  }
}
