/*
 * Binds the view with id pulltorefreshlistview from the source to the fragment's mRefreshListView
 * field, failing with a message naming that field if the view is absent; unbind clears the field
 * so the fragment no longer holds the view.
 */
package com.galrania.huhacity.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.galrania.huhacity.R;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;

public class MineAttentionFragment$$ViewBinder<T extends MineAttentionFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.mRefreshListView = (PullToRefreshListView) finder
                .castView((View) finder.findRequiredView(source, R.id.pulltorefreshlistview,
                        "field 'mRefreshListView'"), R.id.pulltorefreshlistview, "field 'mRefreshListView'");
    }

    @Override
    public void unbind(T target) {
        target.mRefreshListView = null;
    }
}
