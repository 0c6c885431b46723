/*
 * Copies the pull-to-refresh list view from the activity's layout into its mRefreshListView field
 * on bind, and clears that field on unbind so the activity no longer holds the view.
 */
package com.galrania.huhacity.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.galrania.huhacity.R;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;

public class MoeFeedbackListActivity$$ViewBinder<T extends MoeFeedbackListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names the field that is missing when findRequiredView cannot find
        // this id and throws.
        view = finder.findRequiredView(source, R.id.refresh_listview, "field 'mRefreshListView'");
        target.mRefreshListView = (PullToRefreshListView) finder.castView(view, R.id.refresh_listview, "field 'mRefreshListView'");
    }

    @Override
    public void unbind(T target) {
        target.mRefreshListView = null;
    }
}
