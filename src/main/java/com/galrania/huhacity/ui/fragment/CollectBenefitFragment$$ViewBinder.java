/*
 * Binds the pull-to-refresh list view from the inflated layout into the fragment's
 * mRefreshListView field, and clears that field again on unbind.
 */
package com.galrania.huhacity.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.galrania.huhacity.R;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;

public class CollectBenefitFragment$$ViewBinder<T extends CollectBenefitFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with this description when the layout has no view with this id,
        // so a successful bind never leaves the field null.
        view = finder.findRequiredView(source, R.id.refresh_listview, "field 'mRefreshListView'");
        target.mRefreshListView = finder.castView(view, R.id.refresh_listview, "field 'mRefreshListView'");
    }

    @Override
    public void unbind(T target) {
        target.mRefreshListView = null;
    }
}
