/*
 * Binds PintuanPolicyDialog to its inflated layout. bind looks up the required service container
 * and stores it in mLayoutContainer, and routes clicks on the complete button to target.onClick;
 * unbind clears the stored container reference.
 */
package com.galrania.huhacity.dialogs;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrania.huhacity.R;

public class PintuanPolicyDialog$$ViewBinder<T extends PintuanPolicyDialog> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.layout_service_container, "field 'mLayoutContainer'");
        target.mLayoutContainer = finder.castView(view, R.id.layout_service_container, "field 'mLayoutContainer'");
        view = finder.findRequiredView(source, R.id.btn_complete, "method 'onClick'");
        // The debouncing listener filters out repeated clicks that arrive in quick succession
        // before they reach onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override public void unbind(T target) {
        target.mLayoutContainer = null;
    }
}
