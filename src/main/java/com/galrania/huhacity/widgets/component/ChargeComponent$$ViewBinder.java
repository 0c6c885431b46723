/*
 * Binds a ChargeComponent's fee text, actual-price text and container view by id, and nulls all
 * three on unbind.
 */
package com.galrania.huhacity.widgets.component;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galrania.huhacity.R;

public class ChargeComponent$$ViewBinder<T extends ChargeComponent> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_fee, "field 'tvFee'");
    target.tvFee = finder.castView(view, R.id.tv_fee, "field 'tvFee'");
    view = finder.findRequiredView(source, R.id.tv_actual, "field 'tvActual'");
    target.tvActual = finder.castView(view, R.id.tv_actual, "field 'tvActual'");
    // container is a plain View field, so it is assigned without castView; like the others, the
    // lookup fails if the id is missing.
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = view;
  }

  @Override public void unbind(T target) {
    target.tvFee = null;
    target.tvActual = null;
    target.container = null;
  }
}
