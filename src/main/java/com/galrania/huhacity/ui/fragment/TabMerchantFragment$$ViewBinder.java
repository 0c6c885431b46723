/*
 * Binds the merchant tab fragment's view fields and click handlers to the views of its inflated
 * layout. bind looks up each view by resource id through the finder, casts it into the matching
 * fragment field, and for clickable ids attaches a listener that forwards the click to a fragment
 * method. unbind nulls the same fields so the fragment no longer holds the views. bind has to run
 * after the layout exists and before any bound field is read; the quoted descriptions only appear
 * in the error ButterKnife raises when a required id is absent from the layout.
 */
package com.galrania.huhacity.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrania.huhacity.R;

public class TabMerchantFragment$$ViewBinder<T extends TabMerchantFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws instead of returning null when the id is missing, so every field
        // assigned below is non-null once bind returns normally.
        view = finder.findRequiredView(source, R.id.refresh_listview, "field 'mRefreshListView'");
        target.mRefreshListView = finder.castView(view, R.id.refresh_listview, "field 'mRefreshListView'");
        view = finder.findRequiredView(source, R.id.tv_location, "field 'mTvLocation' and method 'selectCity'");
        target.mTvLocation = finder.castView(view, R.id.tv_location, "field 'mTvLocation'");
        // DebouncingOnClickListener ignores clicks that follow the first one until its reset runs
        // on the main thread, so a fast double tap calls selectCity once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectCity();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_category, "field 'tvCategory'");
        target.tvCategory = finder.castView(view, R.id.tv_category, "field 'tvCategory'");
        view = finder.findRequiredView(source, R.id.tv_area, "field 'tvArea'");
        target.tvArea = finder.castView(view, R.id.tv_area, "field 'tvArea'");
        // The anchor is kept as a plain View, so the found view is stored without castView.
        view = finder.findRequiredView(source, R.id.divider_line, "field 'mPopViewAnchor'");
        target.mPopViewAnchor = view;
        view = finder.findRequiredView(source, R.id.selectTypeView, "field 'typeView'");
        target.typeView = finder.castView(view, R.id.selectTypeView, "field 'typeView'");
        view = finder.findRequiredView(source, R.id.goto_top, "field 'ivGotoTop' and method 'quickGotoTop'");
        target.ivGotoTop = finder.castView(view, R.id.goto_top, "field 'ivGotoTop'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.quickGotoTop();
            }
        });
        view = finder.findRequiredView(source, R.id.component_category_select, "field 'mCategorySelectComponent'");
        target.mCategorySelectComponent = finder.castView(view, R.id.component_category_select, "field 'mCategorySelectComponent'");
        view = finder.findRequiredView(source, R.id.component_circular_select, "field 'mCircularSelectComponent'");
        target.mCircularSelectComponent = finder.castView(view, R.id.component_circular_select, "field 'mCircularSelectComponent'");
        // The last three ids get click handlers but no field, which is why unbind has nothing to
        // clear for them.
        view = finder.findRequiredView(source, R.id.iv_search, "method 'searchMerchant'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.searchMerchant();
            }
        });
        view = finder.findRequiredView(source, R.id.layout_category, "method 'chooseCategory'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.chooseCategory();
            }
        });
        view = finder.findRequiredView(source, R.id.layout_area, "method 'chooseArea'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.chooseArea();
            }
        });
    }

    /**
     * Only the fragment's references are cleared; the listeners set in bind stay attached to the
     * views.
     */
    @Override
    public void unbind(T target) {
        target.mRefreshListView = null;
        target.mTvLocation = null;
        target.tvCategory = null;
        target.tvArea = null;
        target.mPopViewAnchor = null;
        target.typeView = null;
        target.ivGotoTop = null;
        target.mCategorySelectComponent = null;
        target.mCircularSelectComponent = null;
    }
}
