/*
 * Connects PocketDetailActivity's view fields and handler methods to the views of its content
 * layout through ButterKnife's ViewBinder interface. bind runs once per layout: it looks up each
 * view by id through the supplied Finder, stores the views that have fields, and attaches click or
 * item-click listeners that forward to the target's methods. unbind clears the same sixteen fields
 * afterwards, so bind must come first.
 */
package com.galrania.huhacity.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrania.huhacity.R;

/**
 * Typed on the activity so the listeners can call its handler methods and the fields can be set
 * directly without reflection.
 */
public class PocketDetailActivity$$ViewBinder<T extends PocketDetailActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup passes a description naming the field or method, so a view missing from the
     * layout fails with a message that says which binding needed it.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each view is stored and wired before the next
        // lookup replaces it.
        View view;
        view = finder.findRequiredView(source, R.id.layout_ticket_info, "field 'mViewTicketInfo'");
        target.mViewTicketInfo = view;
        view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
        target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
        view = finder.findRequiredView(source, R.id.tv_ticket_info, "field 'tvTicketInfo'");
        target.tvTicketInfo = finder.castView(view, R.id.tv_ticket_info, "field 'tvTicketInfo'");
        // This view gets both a field and a click handler, so the lookup description names both.
        view = finder.findRequiredView(source, R.id.iv_qr_code, "field 'mIvQrCode' and method 'showQrCodeDialog'");
        target.mIvQrCode = finder.castView(view, R.id.iv_qr_code, "field 'mIvQrCode'");
        // A debouncing listener is used so that a rapid second tap is dropped instead of opening
        // the QR code dialog twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showQrCodeDialog();
            }
        });

        view = finder.findRequiredView(source, R.id.divider_line, "field 'mDividerLine'");
        target.mDividerLine = view;
        view = finder.findRequiredView(source, R.id.location_contact_component, "field 'locationAndContactComponent'");
        target.locationAndContactComponent = finder.castView(view, R.id.location_contact_component, "field 'locationAndContactComponent'");
        view = finder.findRequiredView(source, R.id.tv_valid_time, "field 'mTvValidTime'");
        target.mTvValidTime = finder.castView(view, R.id.tv_valid_time, "field 'mTvValidTime'");
        view = finder.findRequiredView(source, R.id.tv_condition, "field 'tvCondition'");
        target.tvCondition = finder.castView(view, R.id.tv_condition, "field 'tvCondition'");
        view = finder.findRequiredView(source, R.id.layout_like, "field 'mViewLike'");
        target.mViewLike = view;
        view = finder.findRequiredView(source, R.id.tv_merchant_name, "field 'mTvMerchantName'");
        target.mTvMerchantName = finder.castView(view, R.id.tv_merchant_name, "field 'mTvMerchantName'");
        view = finder.findRequiredView(source, R.id.tv_use_condition, "field 'mTvUseCondition'");
        target.mTvUseCondition = finder.castView(view, R.id.tv_use_condition, "field 'mTvUseCondition'");
        view = finder.findRequiredView(source, R.id.tv_provide_service, "field 'mTvProvideService'");
        target.mTvProvideService = finder.castView(view, R.id.tv_provide_service, "field 'mTvProvideService'");
        view = finder.findRequiredView(source, R.id.tv_newest_dynamic, "field 'mTvNewestDynamic'");
        target.mTvNewestDynamic = finder.castView(view, R.id.tv_newest_dynamic, "field 'mTvNewestDynamic'");
        view = finder.findRequiredView(source, R.id.layout_ticket_detail, "field 'mViewTicketDetail' and method 'enterTicketDetail'");
        target.mViewTicketDetail = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.enterTicketDetail();
            }
        });

        view = finder.findRequiredView(source, R.id.ticket_list, "field 'myListView' and method 'ticketDetail'");
        // The cast stores the list as its own widget type, while the listener below only needs the
        // AdapterView base type.
        target.myListView = finder.castView(view, R.id.ticket_list, "field 'myListView'");
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
                // Only the position argument is forwarded; for example, tapping the third row
                // calls ticketDetail(2).
                target.ticketDetail(p2);
            }
        });

        view = finder.findRequiredView(source, R.id.container, "field 'mContainerView'");
        target.mContainerView = view;
        // tv_change has a click handler but no field, so unbind does not touch it.
        view = finder.findRequiredView(source, R.id.tv_change, "method 'changeTicketAgain'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changeTicketAgain();
            }
        });

        // Like tv_change, this view is wired only for clicks and is never stored on the target.
        view = finder.findRequiredView(source, R.id.iv_ticket_helper, "method 'showTicketHelper'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showTicketHelper();
            }
        });

    }

    /**
     * Nulls exactly the fields that bind assigned, so the activity stops holding view references.
     */
    @Override
    public void unbind(T target) {
        // The listeners set in bind are not removed here and stay on the views.
        target.mViewTicketInfo = null;
        target.tvPrice = null;
        target.tvTicketInfo = null;
        target.mIvQrCode = null;
        target.mDividerLine = null;
        target.locationAndContactComponent = null;
        target.mTvValidTime = null;
        target.tvCondition = null;
        target.mViewLike = null;
        target.mTvMerchantName = null;
        target.mTvUseCondition = null;
        target.mTvProvideService = null;
        target.mTvNewestDynamic = null;
        target.mViewTicketDetail = null;
        target.myListView = null;
        target.mContainerView = null;
    }
}
