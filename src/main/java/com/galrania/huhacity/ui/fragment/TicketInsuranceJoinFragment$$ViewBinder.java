/*
 * Wires the insurance join form's views into the fragment after its layout is inflated. The five
 * text fields and the enterprise radio button are looked up and stored on the target, and taps on
 * the join button are forwarded to the target's onClick. unbind clears only the six stored fields,
 * because the join button is kept by no field.
 */
package com.galrania.huhacity.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrania.huhacity.R;

/**
 *     Auto binder
 */
public class TicketInsuranceJoinFragment$$ViewBinder<T extends TicketInsuranceJoinFragment> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// Each lookup is required, so a layout without this id fails at bind time; the quoted text
		// names the member in that failure message.
		view = finder.findRequiredView(source, R.id.ed_ticket_insurance_nick, "field 'mEtNick'");
		target.mEtNick = finder.castView(view, R.id.ed_ticket_insurance_nick, "field 'mEtNick'");
		view = finder.findRequiredView(source, R.id.ed_ticket_insurance_name, "field 'mEtName'");
		target.mEtName = finder.castView(view, R.id.ed_ticket_insurance_name, "field 'mEtName'");
		view = finder.findRequiredView(source, R.id.ed_ticket_insurance_card_id, "field 'mEtCardId'");
		target.mEtCardId = finder.castView(view, R.id.ed_ticket_insurance_card_id, "field 'mEtCardId'");
		view = finder.findRequiredView(source, R.id.ed_ticket_insurance_phone, "field 'mEtPhone'");
		target.mEtPhone = finder.castView(view, R.id.ed_ticket_insurance_phone, "field 'mEtPhone'");
		view = finder.findRequiredView(source, R.id.ed_ticket_insurance_address, "field 'mEtAddress'");
		target.mEtAddress = finder.castView(view, R.id.ed_ticket_insurance_address, "field 'mEtAddress'");
		view = finder.findRequiredView(source, R.id.rbtn_enterprise_yes, "field 'mRbtnEnterpriseYes'");
		target.mRbtnEnterpriseYes = finder.castView(view, R.id.rbtn_enterprise_yes, "field 'mRbtnEnterpriseYes'");
		view = finder.findRequiredView(source, R.id.btn_insurance_join, "method 'onClick'");
		// The debouncing listener ignores a repeat tap that arrives while an earlier click is
		// still being handled, so one quick double tap does not start two join requests.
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
		// Nulling the references stops the fragment from holding views after they are destroyed;
		// the join button's listener is not removed here.
		target.mEtNick = null;
		target.mEtName = null;
		target.mEtCardId = null;
		target.mEtPhone = null;
		target.mEtAddress = null;
		target.mRbtnEnterpriseYes = null;
	}
}
