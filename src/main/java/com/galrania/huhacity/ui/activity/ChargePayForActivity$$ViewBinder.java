/*
 * Binds ChargePayForActivity's views once its layout exists: it finds the pay-way list and the
 * submit button through the Finder, stores the list in the activity's field, and sends debounced
 * submit clicks to the activity's onClick. unbind clears only the stored list reference.
 */
package com.galrania.huhacity.ui.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrania.huhacity.R;

public class ChargePayForActivity$$ViewBinder<T extends ChargePayForActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview_pay_way, "field 'lvPayWay'");
    target.lvPayWay = finder.castView(view, R.id.listview_pay_way, "field 'lvPayWay'");
    view = finder.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.lvPayWay = null;
  }
}
