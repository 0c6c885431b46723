/*
 * Binds the price and area-type texts of a ChargeFlowComponent and routes taps on the charge
 * button to its onClick.
 */
package com.galrania.huhacity.widgets.component;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrania.huhacity.R;

public class ChargeFlowComponent$$ViewBinder<T extends ChargeFlowComponent> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_now_price, "field 'tvNowPrice'");
    target.tvNowPrice = finder.castView(view, R.id.tv_now_price, "field 'tvNowPrice'");
    view = finder.findRequiredView(source, R.id.tv_area_type, "field 'tvAreaType'");
    target.tvAreaType = finder.castView(view, R.id.tv_area_type, "field 'tvAreaType'");
    view = finder.findRequiredView(source, R.id.btn_charge, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  /**
   * Only the two fields are cleared; the button is not a field, so there is nothing to null for it
   * here.
   */
  @Override public void unbind(T target) {
    target.tvNowPrice = null;
    target.tvAreaType = null;
  }
}
