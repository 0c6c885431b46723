/*
 * Connects a BusinessStatesComponent's fields to the views of its inflated layout and routes taps
 * on both invite labels to the component's onClick. ButterKnife.bind on the component reaches
 * bind, which looks up and casts each required view. unbind clears the seven fields afterwards.
 */
package com.galrania.huhacity.widgets.component;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrania.huhacity.R;
import com.galrania.huhacity.widgets.RoundImageView;

public class BusinessStatesComponent$$ViewBinder<T extends BusinessStatesComponent>
        implements ButterKnife.ViewBinder<T> {
    /**
     * A missing id or a view of the wrong type fails here with an error naming the field, so the
     * layout and the field types must agree.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_logo, "field 'ivLogo'");
        target.ivLogo = finder.castView(view, R.id.iv_logo, "field 'ivLogo'");
        view = finder.findRequiredView(source, R.id.tv_merchant_name, "field 'tvMerchantName'");
        target.tvMerchantName = finder.castView(view, R.id.tv_merchant_name, "field 'tvMerchantName'");
        view = finder.findRequiredView(source, R.id.tv_category, "field 'tvCategory'");
        target.tvCategory = finder.castView(view, R.id.tv_category, "field 'tvCategory'");
        view = finder.findRequiredView(source, R.id.tv_invite_with_phone, "field 'tvInviteWithPhone' and method 'onClick'");
        target.tvInviteWithPhone = finder.castView(view, R.id.tv_invite_with_phone, "field 'tvInviteWithPhone'");
        // The debouncing listener drops a further click that arrives before the previous one has
        // been handled, so one tap does not dial or text twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_invite_with_sms, "field 'tvInviteWithSms' and method 'onClick'");
        target.tvInviteWithSms = finder.castView(view, R.id.tv_invite_with_sms, "field 'tvInviteWithSms'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.location_contact_component, "field 'locationAndContactComponent'");
        target.locationAndContactComponent = finder.castView(view, R.id.location_contact_component, "field 'locationAndContactComponent'");
        // The id tv_is_receiver is stored in the field tvIsReceive, cast to CheckedTextView.
        view = finder.findRequiredView(source, R.id.tv_is_receiver, "field 'tvIsReceive'");
        target.tvIsReceive = finder.castView(view, R.id.tv_is_receiver, "field 'tvIsReceive'");
    }

    /**
     * The click listeners set in bind stay on the views; only the field references are dropped.
     */
    @Override
    public void unbind(T target) {
        target.ivLogo = null;
        target.tvMerchantName = null;
        target.tvCategory = null;
        target.tvInviteWithPhone = null;
        target.tvInviteWithSms = null;
        target.locationAndContactComponent = null;
        target.tvIsReceive = null;
    }
}
