/*
 * Wires the detail screen's views to BenefitOrConvenienceDetailActivity. bind resolves each view
 * id from the source through the ButterKnife Finder, stores it in the matching activity field and
 * attaches click listeners that forward to the activity's handler methods. unbind clears those
 * fields again. The field assignments and listener hookups mirror the @Bind and @OnClick
 * annotations on the activity. The binder keeps no state of its own; everything it touches lives
 * in the target activity.
 */
package com.galrania.huhacity.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrania.huhacity.R;
import com.galrania.huhacity.widgets.component.LocationAndContactComponent;
import com.galrania.huhacity.widgets.component.MerchantItemComponent;
import com.galrania.huhacity.widgets.component.MerchantTicketComponent;

/**
 * T is bounded by the activity so the binder can write its package-private fields and call its
 * handler methods directly.
 */
public class BenefitOrConvenienceDetailActivity$$ViewBinder<T extends BenefitOrConvenienceDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, and each result is consumed before the next lookup
        // overwrites it. This includes the click-listener registration that follows some of the
        // lookups.
        View view;
        // findRequiredView fails with an exception rather than returning null when the id is
        // absent, and its message names the quoted description. A layout missing any of these ids
        // therefore stops binding at that point.
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        // castView converts the found View to the field's declared type. If the layout's widget
        // and the field type do not match, it fails here with the same description.
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.tv_price_unit, "field 'tvPriceUnit'");
        target.tvPriceUnit = finder.castView(view, R.id.tv_price_unit, "field 'tvPriceUnit'");
        view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
        target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
        view = finder.findRequiredView(source, R.id.tv_tag, "field 'tvTag'");
        target.tvTag = finder.castView(view, R.id.tv_tag, "field 'tvTag'");
        view = finder.findRequiredView(source, R.id.tv_introduce, "field 'tvIntroduce'");
        target.tvIntroduce = finder.castView(view, R.id.tv_introduce, "field 'tvIntroduce'");
        // The description names both a field and a handler because this one view is used twice: it
        // is stored in tvMoreIntroduce and also given a click listener.
        view = finder.findRequiredView(source, R.id.tv_more_introduce, "field 'tvMoreIntroduce' and method 'onMoreIntroduce'");
        target.tvMoreIntroduce = finder.castView(view, R.id.tv_more_introduce, "field 'tvMoreIntroduce'");
        // DebouncingOnClickListener drops a second click that arrives before it re-enables, so a
        // rapid double tap calls onMoreIntroduce only once. The clicked view is passed through as
        // p0.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMoreIntroduce(p0);
            }
        });
        // Layouts used only for visibility toggling are stored as plain View, so no cast is
        // needed.
        view = finder.findRequiredView(source, R.id.layout_condition, "field 'layoutCondition'");
        target.layoutCondition = view;
        view = finder.findRequiredView(source, R.id.tv_valid_date, "field 'tvValidDate'");
        target.tvValidDate = finder.castView(view, R.id.tv_valid_date, "field 'tvValidDate'");
        view = finder.findRequiredView(source, R.id.tv_condition, "field 'tvCondition'");
        target.tvCondition = finder.castView(view, R.id.tv_condition, "field 'tvCondition'");
        view = finder.findRequiredView(source, R.id.layout_ticket, "field 'layoutTicket'");
        target.layoutTicket = view;
        view = finder.findRequiredView(source, R.id.tv_ticket_rest_number, "field 'tvTicketRestNumber'");
        target.tvTicketRestNumber = finder.castView(view, R.id.tv_ticket_rest_number, "field 'tvTicketRestNumber'");
        view = finder.findRequiredView(source, R.id.ticket_component, "field 'ticketComponent'");
        target.ticketComponent = finder.castView(view, R.id.ticket_component, "field 'ticketComponent'");
        view = finder.findRequiredView(source, R.id.layout_merchant, "field 'layoutMerchant'");
        target.layoutMerchant = view;
        // The logo and the merchant name each get their own listener, but both call enterMerchant.
        // It takes no argument, so the activity cannot tell the two clicks apart.
        view = finder.findRequiredView(source, R.id.iv_logo, "field 'ivMerchantLogo' and method 'enterMerchant'");
        target.ivMerchantLogo = finder.castView(view, R.id.iv_logo, "field 'ivMerchantLogo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.enterMerchant();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_merchant_name, "field 'tvMerchantName' and method 'enterMerchant'");
        target.tvMerchantName = finder.castView(view, R.id.tv_merchant_name, "field 'tvMerchantName'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.enterMerchant();
            }
        });
        view = finder.findRequiredView(source, R.id.location_contact_component, "field 'locationAndContactComponent'");
        target.locationAndContactComponent = finder.castView(view, R.id.location_contact_component, "field 'locationAndContactComponent'");
        // The closed-merchant row is both a stored field and a click target that calls
        // gotoClosedMerchant.
        view = finder.findRequiredView(source, R.id.layout_closed_merchant, "field 'layoutClosedMerchant' and method 'gotoClosedMerchant'");
        target.layoutClosedMerchant = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gotoClosedMerchant();
            }
        });
        view = finder.findRequiredView(source, R.id.closed_merchant, "field 'merchantItemComponent'");
        target.merchantItemComponent = finder.castView(view, R.id.closed_merchant, "field 'merchantItemComponent'");
        view = finder.findRequiredView(source, R.id.divider_line, "field 'dividerLine'");
        target.dividerLine = view;
        view = finder.findRequiredView(source, R.id.layout_bottom, "field 'layoutBottom'");
        target.layoutBottom = view;
        // The four contact rows have no field in the activity; they are looked up only to attach
        // listeners. Each listener forwards the clicked view so contactWith can branch on its id.
        view = finder.findRequiredView(source, R.id.layout_contact_weichat, "method 'contactWith'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.contactWith(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.layout_contact_phone, "method 'contactWith'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.contactWith(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.layout_contact_qq, "method 'contactWith'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.contactWith(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.layout_contact_sms, "method 'contactWith'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.contactWith(p0);
            }
        });
    }

    /**
     * unbind nulls every field that bind assigned, so the activity stops holding its views. The
     * click listeners stay on the views, and the four contact rows need no clearing because
     * nothing was stored for them.
     */
    @Override
    public void unbind(T target) {
        target.tvTitle = null;
        target.tvPriceUnit = null;
        target.tvPrice = null;
        target.tvTag = null;
        target.tvIntroduce = null;
        target.tvMoreIntroduce = null;
        target.layoutCondition = null;
        target.tvValidDate = null;
        target.tvCondition = null;
        target.layoutTicket = null;
        target.tvTicketRestNumber = null;
        target.ticketComponent = null;
        target.layoutMerchant = null;
        target.ivMerchantLogo = null;
        target.tvMerchantName = null;
        target.locationAndContactComponent = null;
        target.layoutClosedMerchant = null;
        target.merchantItemComponent = null;
        target.dividerLine = null;
        target.layoutBottom = null;
    }
}
