/*
 * Wires RechargeActivity's views with ButterKnife. bind looks up each view by id in source through
 * the Finder, stores it in the target's field and, for the four clickable ids, attaches a
 * debouncing click listener that forwards to target.onClick. unbind sets the seven view fields
 * back to null so the activity no longer holds them, while the click listeners stay on the views.
 */
package com.galrania.huhacity.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrania.huhacity.R;

public class RechargeActivity$$ViewBinder<T extends RechargeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is missing from the layout,
    // and castView converts the view to the field's type. The same View is then reused to attach
    // the listener.
    view = (View) finder.findRequiredView(source, R.id.tv_charge_phone, "field 'tvChargePhone' and method 'onClick'");
    target.tvChargePhone = finder.castView(view, R.id.tv_charge_phone, "field 'tvChargePhone'");
    // ButterKnife's DebouncingOnClickListener ignores further clicks until the next frame, so a
    // fast double tap runs target.onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_charge_flow, "field 'tvChargeFlow' and method 'onClick'");
    target.tvChargeFlow = finder.castView(view, R.id.tv_charge_flow, "field 'tvChargeFlow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEtMobilePhone = finder.castView((View) finder.findRequiredView(source, R.id.et_mobile_phone, "field 'mEtMobilePhone'"), R.id.et_mobile_phone, "field 'mEtMobilePhone'");
    target.tvPhoneArea = finder.castView((View) finder.findRequiredView(source, R.id.tv_phone_area, "field 'tvPhoneArea'"), R.id.tv_phone_area, "field 'tvPhoneArea'");
    target.mGridView = finder.castView((View) finder.findRequiredView(source, R.id.grid_list, "field 'mGridView'"), R.id.grid_list, "field 'mGridView'");
    target.flowListCharge = finder.castView((View) finder.findRequiredView(source, R.id.flow_list_charge, "field 'flowListCharge'"), R.id.flow_list_charge, "field 'flowListCharge'");
    view = (View) finder.findRequiredView(source, R.id.btn_charge, "field 'btnCharge' and method 'onClick'");
    target.btnCharge = finder.castView(view, R.id.btn_charge, "field 'btnCharge'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_tip has a click handler but no field, so only the lookup and the listener are done here,
    // and unbind has nothing to clear for it.
    view = (View) finder.findRequiredView(source, R.id.tv_tip, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only fields are cleared; the listeners still refer to target until the views themselves are
   * released.
   */
  @Override public void unbind(T target) {
    target.tvChargePhone = null;
    target.tvChargeFlow = null;
    target.mEtMobilePhone = null;
    target.tvPhoneArea = null;
    target.mGridView = null;
    target.flowListCharge = null;
    target.btnCharge = null;
  }
}
