/*
 * Binds ExhibitionEntryFragment's pull-to-refresh list and city label, and routes clicks on the
 * city label and the back button to target.onClick. unbind clears the two fields.
 */
package com.galrania.huhacity.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrania.huhacity.R;

public class ExhibitionEntryFragment$$ViewBinder<T extends ExhibitionEntryFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mRefreshListView = finder.castView(finder.<View>findRequiredView(source, R.id.refresh_list_view, "field 'mRefreshListView'"), R.id.refresh_list_view, "field 'mRefreshListView'");
        View view;
        // A single lookup serves both the mTvChoiceCity field and its click listener, which is why
        // the description names both.
        view = finder.findRequiredView(source, R.id.tv_choice_city, "field 'mTvChoiceCity' and method 'onClick'");
        target.mTvChoiceCity = finder.castView(view, R.id.tv_choice_city, "field 'mTvChoiceCity'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only fields are cleared; the listeners stay on the views.
        target.mRefreshListView = null;
        target.mTvChoiceCity = null;
    }
}
