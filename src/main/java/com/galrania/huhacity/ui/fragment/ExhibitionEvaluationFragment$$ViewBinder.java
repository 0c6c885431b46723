/*
 * Binds the views of an exhibition evaluation fragment's layout into its fields and routes taps on
 * the back view to its onClick method; unbind later drops the field references.
 */
package com.galrania.huhacity.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrania.huhacity.R;
import com.galrania.huhacity.widgets.component.CommentComponent;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;

public class ExhibitionEvaluationFragment$$ViewBinder<T extends com.galrania.huhacity.ui.fragment.ExhibitionEvaluationFragment>
		implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// Each lookup passes a description of the field it fills, so a view missing from the
		// layout is reported against that field by name.
		view = finder.findRequiredView(source, R.id.pull_refresh_list, "field 'mRefreshListView'");
		target.mRefreshListView = finder.castView(view, R.id.pull_refresh_list, "field 'mRefreshListView'");
		view = finder.findRequiredView(source, R.id.comment_component, "field 'mCommentComponent'");
		target.mCommentComponent = finder.castView(view, R.id.comment_component, "field 'mCommentComponent'");
		view = finder.findRequiredView(source, R.id.iv_empty_view, "field 'emptyView'");
		target.emptyView = view;
		// The back view is found only to attach a listener, so no field keeps it and unbind has
		// nothing to clear for it.
		view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
		// DebouncingOnClickListener drops rapid repeated taps before doClick forwards the click to
		// the fragment.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onClick(view);
			}
		});
	}

	/**
	 * Nulling the three fields keeps the fragment from holding views of a destroyed layout; the
	 * back listener is left on its view.
	 */
	@Override
	public void unbind(final T target) {

		target.mRefreshListView = null;

		target.mCommentComponent = null;

		target.emptyView = null;

	}
}
