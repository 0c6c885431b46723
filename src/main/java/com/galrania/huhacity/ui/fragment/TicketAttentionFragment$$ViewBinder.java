/*
 * Wires the views of TicketAttentionFragment's layout into its package-visible fields and routes
 * clicks on three views to its onClick, which tells them apart by view id. bind looks up each view
 * by resource id in the source, casts it to the field's type and assigns it. unbind clears the
 * same six fields so the fragment stops holding those views. The message passed with each lookup
 * names the field or method, and it appears in the failure raised when a required view is absent
 * or has the wrong type.
 */
package com.galrania.huhacity.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrania.huhacity.R;
import com.galrania.huhacity.widgets.CenterTextView;
import com.galrania.huhacity.widgets.SelectTypeView;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;

public class TicketAttentionFragment$$ViewBinder<T extends com.galrania.huhacity.ui.fragment.TicketAttentionFragment>
		implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails with that message when the id is absent, so the layout must
		// contain every id bound here.
		view = finder.findRequiredView(source, R.id.refresh_listview, "field 'mRefreshView'");
		target.mRefreshView = finder.<PullToRefreshListView>castView(view, R.id.refresh_listview, "field 'mRefreshView'");
		view = finder.findRequiredView(source, R.id.select_view, "field 'mSelectView'");
		target.mSelectView = finder.<SelectTypeView>castView(view, R.id.select_view, "field 'mSelectView'");
		view = finder.findRequiredView(source, R.id.tv_category, "field 'tvCategory'");
		target.tvCategory = finder.<CenterTextView>castView(view, R.id.tv_category, "field 'tvCategory'");
		view = finder.findRequiredView(source, R.id.tv_area, "field 'tvArea'");
		target.tvArea = finder.<CenterTextView>castView(view, R.id.tv_area, "field 'tvArea'");
		view = finder.findRequiredView(source, R.id.divider_line, "field 'mPopViewAnchor'");
		// No cast is needed because the field is a plain View, which is passed to the pop-up
		// helpers as their anchor.
		target.mPopViewAnchor = view;
		view = finder.findRequiredView(source, R.id.tv_location_info, "field 'tvLocationInfo'");
		target.tvLocationInfo = finder.<TextView>castView(view, R.id.tv_location_info, "field 'tvLocationInfo'");
		view = finder.findRequiredView(source, R.id.layout_category, "method 'onClick'");
		// DebouncingOnClickListener drops clicks that come in quick succession, so a double tap
		// does not toggle a panel twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = finder.findRequiredView(source, R.id.layout_area, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = finder.findRequiredView(source, R.id.tv_reset_location, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View v) {
				target.onClick(v);
			}
		});
	}

	@Override public void unbind(T target) {
		target.mRefreshView = null;
		target.mSelectView = null;
		target.tvCategory = null;
		target.tvArea = null;
		target.mPopViewAnchor = null;
		target.tvLocationInfo = null;
	}
}
