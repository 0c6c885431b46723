/*
 * Wires the license screen: the web view, the acceptance checkbox and the next button are stored
 * on the target. Checkbox changes are forwarded to the target's onCheckedChanged, and next-button
 * taps are forwarded to its onClick.
 */
package com.galrania.huhacity.ui.fragment;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrania.huhacity.R;

/**
 *     Auto binder
 */
public class TicketInsuranceLicenseFragment$$ViewBinder<T extends TicketInsuranceLicenseFragment> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.wb_license, "field 'mWebView'");
		target.mWebView = finder.castView(view, R.id.wb_license, "field 'mWebView'");
		// One lookup serves both the field and the listener, so the failure text names both.
		view = finder.findRequiredView(source, R.id.cb_accept_license, "field 'mCbAcceptLicense' and method 'onCheckedChanged'");
		target.mCbAcceptLicense = finder.castView(view, R.id.cb_accept_license, "field 'mCbAcceptLicense'");
		((CompoundButton) view).setOnCheckedChangeListener(
			new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// The checked flag is discarded; the target reads the checkbox state itself.
					target.onCheckedChanged();
				}
			});
		view = finder.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'onClick'");
		target.mBtnNext = finder.castView(view, R.id.btn_next, "field 'mBtnNext'");
		// The debounced listener keeps a double tap from running two fragment transactions.
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					target.onClick();
				}
			});
	}

	@Override
	public void unbind(T target) {
		// Only the references are cleared; the listeners stay attached to views that are being
		// discarded.
		target.mWebView = null;
		target.mCbAcceptLicense = null;
		target.mBtnNext = null;
	}
}
