/*
 * Finds the pull-to-refresh list view by its id in the given source and assigns it to the
 * fragment's mRefreshListView field, failing with a message naming that field if the view is
 * absent; unbind sets the field back to null so the fragment no longer holds the view.
 */
package com.galrania.huhacity.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.galrania.huhacity.R;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;

public class MineAttentFragment$$ViewBinder<T extends MineAttentFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.mRefreshListView = (PullToRefreshListView) finder
                .castView((View) finder.findRequiredView(source, R.id.pullToRefreshListView,
                        "field 'mRefreshListView'"), R.id.pullToRefreshListView, "field 'mRefreshListView'");
    }

    @Override
    public void unbind(T target) {
        target.mRefreshListView = null;
    }
}
