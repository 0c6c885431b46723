/*
 * Binds the team fragment's pull-to-refresh list field on bind and nulls it on unbind.
 */
package com.galrania.huhacity.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.galrania.huhacity.R;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;

public class CollectTeamFragment$$ViewBinder<T extends CollectTeamFragment>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description if the layout lacks
        // R.id.refresh_listview.
        view = finder.findRequiredView(source, R.id.refresh_listview, "field 'mRefreshListView'");
        target.mRefreshListView = finder.castView(view, R.id.refresh_listview, "field 'mRefreshListView'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the field releases the list once the fragment's view goes away.
        target.mRefreshListView = null;
    }
}
