/*
 * Binds the product fragment's pull-to-refresh grid field on bind and clears it on unbind.
 */
package com.galrania.huhacity.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.galrania.huhacity.R;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshGridView;

public class CollectProductFragment$$ViewBinder<T extends CollectProductFragment>
		implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails with the quoted field description if the layout has no view with
		// this id, so a missing view shows up at bind time.
		view = finder.findRequiredView(source, R.id.refresh_grid_view, "field 'mRefreshGridView'");
		target.mRefreshGridView = finder.castView(view, R.id.refresh_grid_view, "field 'mRefreshGridView'");
	}

	@Override
	public void unbind(T target) {
		// Clearing the field keeps the fragment from holding the grid after its view is torn down.
		target.mRefreshGridView = null;
	}
}
