/*
 * Connects the activity's layout views to its fields and sends their clicks back to the activity.
 * bind finds each required view by id, casts it to the field's type and stores it on the target.
 * The reset-location and category views also get a debounced listener that calls target.onClick,
 * and unbind clears the four view fields.
 */
package com.galrania.huhacity.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.galrania.huhacity.R;
import com.galrania.huhacity.widgets.SelectTypeView;

public class HotProductsListActivity$$ViewBinder<T extends HotProductsListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view_product, "field 'mRefreshView'");
    target.mRefreshView = (LRecyclerView) finder.castView(view, R.id.recycler_view_product, "field 'mRefreshView'");
    view = finder.findRequiredView(source, R.id.tv_location, "field 'tvLocationInfo'");
    target.tvLocationInfo = (TextView) finder.castView(view, R.id.tv_location, "field 'tvLocationInfo'");
    // This view is both stored and clickable, so its description names the field and the method.
    view = finder.findRequiredView(source, R.id.tv_reset, "field 'tvResetLocation' and method 'onClick'");
    target.tvResetLocation = (TextView) finder.castView(view, R.id.tv_reset, "field 'tvResetLocation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.select_view, "field 'mSelectView'");
    target.mSelectView = (SelectTypeView) finder.castView(view, R.id.select_view, "field 'mSelectView'");
    // The category view gets only a click listener and no field. In the shown code its id is
    // assigned to the toolbar menu in onCreateCustomToolBar, so that menu must exist when bind
    // runs.
    view = finder.findRequiredView(source, R.id.category, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mRefreshView = null;
    target.tvLocationInfo = null;
    target.tvResetLocation = null;
    target.mSelectView = null;
  }
}
