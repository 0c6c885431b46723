/*
 * Connects ExhibitionDetailFragment's view fields and click handler to its inflated layout. bind
 * looks up each required view by id in source, casts it to the field's declared type and stores it
 * on target. It then gives six views debounced click listeners that all forward to target.onClick,
 * which tells them apart by view id. unbind clears the eight view fields but leaves the listeners
 * on the views.
 */
package com.galrania.huhacity.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrania.huhacity.R;

public class ExhibitionDetailFragment$$ViewBinder<T extends ExhibitionDetailFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the quoted description if the id is absent from source, and
        // castView converts to the field's declared type. A layout change that drops or retypes
        // one of these views therefore surfaces here, at bind time, rather than later as a null or
        // a wrong cast in the fragment.
        target.mBannerView = finder.castView(finder.<View>findRequiredView(source, R.id.banner_view, "field 'mBannerView'"), R.id.banner_view, "field 'mBannerView'");
        target.mTvTilte = finder.castView(finder.<View>findRequiredView(source, R.id.tv_title, "field 'mTvTilte'"), R.id.tv_title, "field 'mTvTilte'");
        target.mTvDateTime = finder.castView(finder.<View>findRequiredView(source, R.id.tv_datetime, "field 'mTvDateTime'"), R.id.tv_datetime, "field 'mTvDateTime'");
        target.mExhibitionNumber = finder.castView(finder.<View>findRequiredView(source, R.id.exhibition_number, "field 'mExhibitionNumber'"), R.id.exhibition_number, "field 'mExhibitionNumber'");
        target.mContactComponent = finder.castView(finder.<View>findRequiredView(source, R.id.location_contact_component, "field 'mContactComponent'"), R.id.location_contact_component, "field 'mContactComponent'");
        target.mWebViewDetail = finder.castView(finder.<View>findRequiredView(source, R.id.web_view_detail, "field 'mWebViewDetail'"), R.id.web_view_detail, "field 'mWebViewDetail'");
        target.mTvAttention = finder.castView(finder.<View>findRequiredView(source, R.id.tv_attention, "field 'mTvAttention'"), R.id.tv_attention, "field 'mTvAttention'");
        target.mMerchantComponent = finder.castView(finder.<View>findRequiredView(source, R.id.component_merchant, "field 'mMerchantComponent'"), R.id.component_merchant, "field 'mMerchantComponent'");
        // One local is reused for each clickable view because these views only receive a listener
        // and are not stored on target.
        View view;
        view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
        // DebouncingOnClickListener ignores a click that arrives before the previous one has been
        // handled, so a quick double tap reaches onClick once and opens one screen, not two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.layout_attend, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.layout_evaluation, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.layout_attention, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.layout_members, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // tv_members and layout_members both forward here, and onClick treats them as one shared
        // case that opens the same screen.
        view = finder.findRequiredView(source, R.id.tv_members, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared, so the fragment must not touch these views after unbind
        // until the next bind.
        target.mBannerView = null;
        target.mTvTilte = null;
        target.mTvDateTime = null;
        target.mExhibitionNumber = null;
        target.mContactComponent = null;
        target.mWebViewDetail = null;
        target.mTvAttention = null;
        target.mMerchantComponent = null;
    }
}
