/*
 * Copies four views from the inflated layout into the matching fields of a
 * BaseRefreshListAcitivity target, and routes clicks on the title icon to the target's onClick.
 * unbind clears the same four fields so the target no longer holds the views.
 */
package com.galrania.huhacity.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrania.huhacity.R;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;

public class BaseRefreshListAcitivity$$ViewBinder<T extends com.galrania.huhacity.ui.activity.BaseRefreshListAcitivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is required, so the layout must contain all four ids. If one is absent,
        // ButterKnife fails with the quoted description naming the field.
        view = finder.findRequiredView(source, R.id.toolbar, "field \'mToolbar\'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field \'mToolbar\'");
        view = finder.findRequiredView(source, R.id.title_icon, "field \'mImgIcon\' and method \'onClick\'");
        target.mImgIcon = finder.castView(view, R.id.title_icon, "field \'mImgIcon\'");
        // The listener goes on the same view just cast into mImgIcon. The debouncing base ignores
        // a click that comes too soon after the previous one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.toolbar_title, "field \'mTitle\'");
        target.mTitle = finder.castView(view, R.id.toolbar_title, "field \'mTitle\'");
        view = finder.findRequiredView(source, R.id.pull_refresh_list, "field \'mList\'");
        target.mList = finder.castView(view, R.id.pull_refresh_list, "field \'mList\'");
    }

    @Override
    public void unbind(T target) {
        // Only the fields are nulled here; the click listener set in bind stays on the view.
        target.mToolbar = null;
        target.mImgIcon = null;
        target.mTitle = null;
        target.mList = null;
    }
}
