/*
 * Binds the welfare list fragment's views. bind finds each required view in the source by id and
 * stores the refresh list and the category layout in the fragment's fields. It also attaches
 * debounced click listeners to the back and publish images, which pass clicks to the fragment's
 * onClick. unbind clears only the two fields, so the click listeners stay on their views.
 */
package com.galrania.huhacity.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrania.huhacity.R;

public class PublicWelfareListFragment$$ViewBinder<T extends PublicWelfareListFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.list_view_content, "field 'mRefreshView'");
        // castView gives the found view the field's type; the description string names the field
        // the view is meant for.
        target.mRefreshView = finder.castView(view, R.id.list_view_content, "field 'mRefreshView'");
        view = finder.findRequiredView(source, R.id.flow_category_layout, "field 'mFlowLayout'");
        target.mFlowLayout = view;
        view = finder.findRequiredView(source, R.id.img_back, "method 'onClick'");
        // Both images share one fragment method, onClick, which tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.img_publish_welfare, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mRefreshView = null;
        target.mFlowLayout = null;
    }
}
