/*
 * Connects the inflated layout to the fragment at bind time by finding the required
 * pull-to-refresh list and assigning it to mRefreshListView. On unbind it sets that field back to
 * null, so the fragment must not use the list afterwards.
 */
package com.galrania.huhacity.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.galrania.huhacity.R;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;

public class CollectConvenienceFragment$$ViewBinder<T extends CollectConvenienceFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.refresh_listview, "field 'mRefreshListView'");
        target.mRefreshListView = (PullToRefreshListView) finder.castView(view, R.id.refresh_listview, "field 'mRefreshListView'");
    }

    @Override
    public void unbind(T target) {
        target.mRefreshListView = null;
    }
}
