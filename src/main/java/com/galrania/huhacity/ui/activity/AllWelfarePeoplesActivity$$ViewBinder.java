/*
 * Binds views for AllWelfarePeoplesActivity: bind finds the required R.id.list_view in the source,
 * casts it and stores it in mRefreshView, and unbind sets that field back to null.
 */
package com.galrania.huhacity.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.galrania.huhacity.R;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;

public class AllWelfarePeoplesActivity$$ViewBinder<T extends AllWelfarePeoplesActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    @SuppressWarnings("unchecked")
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the given field description if the layout has no list_view.
        target.mRefreshView = finder.castView((View) finder.findRequiredView(source, R.id.list_view, "field 'mRefreshView'"), R.id.list_view, "field 'mRefreshView'");
    }

    @Override
    public void unbind(final T target) {
        target.mRefreshView = null;
    }
}
