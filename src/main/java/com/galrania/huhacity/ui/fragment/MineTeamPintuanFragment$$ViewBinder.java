/*
 * Binds the pull-to-refresh list of MineTeamPintuanFragment with findRequiredView and a cast,
 * failing with the field name if it is absent; unbind clears the field.
 */
package com.galrania.huhacity.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.galrania.huhacity.R;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;

public class MineTeamPintuanFragment$$ViewBinder<T extends MineTeamPintuanFragment> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.pulltorefreshlistview, "field 'mRefreshListView'");
		target.mRefreshListView = finder.castView(view, R.id.pulltorefreshlistview, "field 'mRefreshListView'");
	}

	@Override
	public void unbind(T target) {
		target.mRefreshListView = null;
	}
}
