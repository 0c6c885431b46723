/*
 * Looks up the required refresh_listview view in the source, casts it and stores it in the
 * activity's mRefreshListView field; unbind later clears that field so the activity no longer
 * holds the view.
 */
package com.galrania.huhacity.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.galrania.huhacity.R;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;

public class PublicWelfareHelpActivity$$ViewBinder<T extends PublicWelfareHelpActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.refresh_listview, "field 'mRefreshListView'");
        target.mRefreshListView = finder.castView(view, R.id.refresh_listview, "field 'mRefreshListView'");
    }

    @Override
    public void unbind(T target) {
        target.mRefreshListView = null;
    }
}
