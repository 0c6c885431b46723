/*
 * Connects PayForActivity's annotated view fields and its submit handler to views in the inflated
 * layout. bind looks each view up by resource id, casts it to the field's type and stores it on
 * the target, then gives the submit button a debouncing listener that forwards to target.onClick.
 * unbind nulls the same five fields so the activity stops holding views. bind must run after the
 * layout exists, because every lookup is required.
 */
package com.galrania.huhacity.ui.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrania.huhacity.R;

public class PayForActivity$$ViewBinder<T extends com.galrania.huhacity.ui.activity.PayForActivity> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string only labels the binding in the error ButterKnife raises when the id
    // is absent, so a missing view fails here at bind time rather than later as a null field.
    view = finder.findRequiredView(source, R.id.listview_pay_way, "field 'lvPayWay'");
    target.lvPayWay = finder.castView(view, R.id.listview_pay_way, "field 'lvPayWay'");
    view = finder.findRequiredView(source, R.id.tv_cost, "field 'tvCost'");
    target.tvCost = finder.castView(view, R.id.tv_cost, "field 'tvCost'");
    view = finder.findRequiredView(source, R.id.tv_display_date, "field 'tvDisplayDate'");
    target.tvDisplayDate = finder.castView(view, R.id.tv_display_date, "field 'tvDisplayDate'");
    view = finder.findRequiredView(source, R.id.tv_cost_unit, "field 'tvCostUnit'");
    target.tvCostUnit = finder.castView(view, R.id.tv_cost_unit, "field 'tvCostUnit'");
    view = finder.findRequiredView(source, R.id.tv_label, "field 'mTvLabel'");
    target.mTvLabel = finder.castView(view, R.id.tv_label, "field 'mTvLabel'");
    view = finder.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
    // The debouncing listener drops repeat clicks that arrive before the first is handled, which
    // keeps a fast double tap from starting two payment requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
  }

  @Override 
  public void unbind(T target) {
    target.lvPayWay = null;
    target.tvCost = null;
    target.tvDisplayDate = null;
    target.tvCostUnit = null;
    target.mTvLabel = null;
  }
}
