/*
 * Binds the fragment's views once its layout exists. bind looks up each required view by id in the
 * source, casts it where the field type needs it, and stores it in the target's fields. It then
 * attaches debounced click listeners that route three clickable views to the target's single
 * onClick handler. unbind clears the same seven fields so the fragment stops holding view
 * references. bind must run before any of those fields is used.
 */
package com.galrania.huhacity.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrania.huhacity.R;
import com.galrania.huhacity.widgets.CenterTextView;
import com.galrania.huhacity.widgets.SelectTypeView;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;

/**
 * Generic over the fragment and its subclasses, so the field names assigned here must match the
 * package-visible fields declared on the fragment.
 */
public class TicketHuhaFragment$$ViewBinder<T extends TicketHuhaFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView takes the description string for its failure message, so a layout
        // lacking one of these ids fails at bind time rather than leaving the field null.
        view = finder.findRequiredView(source, R.id.select_view, "field 'mSelectView'");
        target.mSelectView = finder.castView(view, R.id.select_view, "field 'mSelectView'");
        view = finder.findRequiredView(source, R.id.ll_option, "field 'vOptionContainer'");
        // Kept as a plain View, so no cast is needed; the same holds for the pop-up anchor below.
        target.vOptionContainer = view;
        view = finder.findRequiredView(source, R.id.tv_category, "field 'tvCategory'");
        target.tvCategory = finder.castView(view, R.id.tv_category, "field 'tvCategory'");
        view = finder.findRequiredView(source, R.id.tv_area, "field 'tvArea'");
        target.tvArea = finder.castView(view, R.id.tv_area, "field 'tvArea'");
        view = finder.findRequiredView(source, R.id.divider_line, "field 'mPopViewAnchor'");
        target.mPopViewAnchor = view;
        view = finder.findRequiredView(source, R.id.tv_location_info, "field 'tvLocationInfo'");
        target.tvLocationInfo = finder.castView(view, R.id.tv_location_info, "field 'tvLocationInfo'");
        view = finder.findRequiredView(source, R.id.refresh_listview, "field 'mRefreshView'");
        target.mRefreshView = finder.castView(view, R.id.refresh_listview, "field 'mRefreshView'");
        view = finder.findRequiredView(source, R.id.layout_category, "method 'onClick'");
        // The debouncing listener drops rapid repeated taps before forwarding to onClick, which
        // dispatches on the clicked view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.layout_area, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_reset_location, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the click listeners set in bind stay on the views.
        target.mSelectView = null;
        target.vOptionContainer = null;
        target.tvCategory = null;
        target.tvArea = null;
        target.mPopViewAnchor = null;
        target.tvLocationInfo = null;
        target.mRefreshView = null;
    }
}
