/*
 * Wires the version screen: the new-version badge, the update button and the version text are
 * stored on the target. Taps on the update button are forwarded to the target's updateApp.
 */
package com.galrania.huhacity.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrania.huhacity.R;

/**
 *     Auto binder
 */
public class VersionFragment$$ViewBinder<T extends VersionFragment> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.version_new, "field 'mVersionNew'");
		target.mVersionNew = finder.castView(view, R.id.version_new, "field 'mVersionNew'");
		// One lookup both fills mBtnUpdate and receives the click listener.
		view = finder.findRequiredView(source, R.id.btn_update, "field 'mBtnUpdate' and method 'updateApp'");
		target.mBtnUpdate = finder.castView(view, R.id.btn_update, "field 'mBtnUpdate'");
		// Debouncing keeps a double tap from starting the download service twice.
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					target.updateApp();
				}
			});
		view = finder.findRequiredView(source, R.id.tv_version, "field 'mTvVersion'");
		target.mTvVersion = finder.castView(view, R.id.tv_version, "field 'mTvVersion'");
	}

	@Override
	public void unbind(T target) {
		// Only the three references are cleared; the button's listener is left in place.
		target.mVersionNew = null;
		target.mBtnUpdate = null;
		target.mTvVersion = null;
	}
}
