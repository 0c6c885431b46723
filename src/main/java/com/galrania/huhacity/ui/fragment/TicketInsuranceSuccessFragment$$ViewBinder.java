/*
 * Wires the success screen: the two text views and the container view are stored on the target,
 * and taps on the share view are forwarded to the target's share method.
 */
package com.galrania.huhacity.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrania.huhacity.R;

/**
 *     Auto binder
 */
public class TicketInsuranceSuccessFragment$$ViewBinder<T extends TicketInsuranceSuccessFragment> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.tv_ticket_number, "field 'mTvTicketNumber'");
		target.mTvTicketNumber = finder.castView(view, R.id.tv_ticket_number, "field 'mTvTicketNumber'");
		view = finder.findRequiredView(source, R.id.tv_ticket_order, "field 'mTvTicketOrder'");
		target.mTvTicketOrder = finder.castView(view, R.id.tv_ticket_order, "field 'mTvTicketOrder'");
		// The container is stored as a plain View with no cast, because the target field is
		// declared as View.
		view = finder.findRequiredView(source, R.id.container, "field 'container'");
		target.container = view;
		// The share view is looked up only to attach the click handler; no field keeps it, so
		// unbind has nothing to clear for it.
		view = finder.findRequiredView(source, R.id.share, "method 'share'");
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					target.share();
				}
			});
	}

	@Override
	public void unbind(T target) {
		// Only the three stored references are nulled.
		target.mTvTicketNumber = null;
		target.mTvTicketOrder = null;
		target.container = null;
	}
}
