/*
 * Copies views from an inflated layout into the activity's fields by resource id and attaches
 * debounced click listeners that call chooseCategory and chooseArea; unbind later clears the same
 * seven fields. bind has to run before the activity touches any of these fields, which stay null
 * until then. Each findRequiredView call carries a field or method description that names the
 * binding a missing id belongs to.
 */
package com.galrania.huhacity.ui.activity;

import android.view.View;
import android.widget.CheckedTextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.galrania.huhacity.R;
import com.galrania.huhacity.widgets.SelectTypeView;
import com.galrania.huhacity.widgets.component.CategorySelectComponent;
import com.galrania.huhacity.widgets.component.CircularSelectComponent;

public class MerchantListActivity$$ViewBinder<T extends MerchantListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // castView casts the found view to the field's declared type, passing the id and description
    // again so that a type mismatch can name the failing field.
    target.mRefreshListView = (LRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.refresh_listview, "field 'mRefreshListView'"), R.id.refresh_listview, "field 'mRefreshListView'");
    target.tvCategory = (CheckedTextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_category, "field 'tvCategory'"), R.id.tv_category, "field 'tvCategory'");
    target.tvArea = (CheckedTextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_area, "field 'tvArea'"), R.id.tv_area, "field 'tvArea'");
    // mPopViewAnchor is typed as plain View, so the found view is cast directly without castView.
    target.mPopViewAnchor = (View) finder.findRequiredView(source, R.id.divider_line, "field 'mPopViewAnchor'");
    target.typeView = (SelectTypeView) finder.castView((View) finder.findRequiredView(source, R.id.selectTypeView, "field 'typeView'"), R.id.selectTypeView, "field 'typeView'");
    target.mCategorySelectComponent = (CategorySelectComponent) finder.castView((View) finder.findRequiredView(source, R.id.component_category_select, "field 'mCategorySelectComponent'"), R.id.component_category_select, "field 'mCategorySelectComponent'");
    target.mCircularSelectComponent = (CircularSelectComponent) finder.castView((View) finder.findRequiredView(source, R.id.component_circular_select, "field 'mCircularSelectComponent'"), R.id.component_circular_select, "field 'mCircularSelectComponent'");
    ((View) finder.findRequiredView(source, R.id.layout_category, "method 'chooseCategory'")).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          // The view argument is ignored; the debouncing base class filters rapid repeated clicks
          // before doClick runs.
          target.chooseCategory();
        }
      });
    ((View) finder.findRequiredView(source, R.id.layout_area, "method 'chooseArea'")).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.chooseArea();
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the click listeners attached in bind stay on the
    // views.
    target.mRefreshListView = null;
    target.tvCategory = null;
    target.tvArea = null;
    target.mPopViewAnchor = null;
    target.typeView = null;
    target.mCategorySelectComponent = null;
    target.mCircularSelectComponent = null;
  }
}
