/*
 * Binds PintuanAllCommentActivity's toolbar, title, pull-to-refresh list and comment component
 * into its fields by view id. findRequiredView fails with a message naming the field if a view is
 * missing. It routes clicks on the back and add-comment images to target.onClick through
 * DebouncingOnClickListener, which drops rapid repeat taps. unbind nulls only the four view
 * fields; the click listeners stay on their views.
 */
package com.galrania.huhacity.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrania.huhacity.R;
import com.galrania.huhacity.widgets.component.CommentComponent;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;

public class PintuanAllCommentActivity$$ViewBinder<T extends PintuanAllCommentActivity> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {

		target.mToolbar = (Toolbar) finder
				.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"),
						R.id.toolbar, "field 'mToolbar'");
		target.mTitle = (TextView) finder.castView(
				(View) finder.findRequiredView(source, R.id.toolbar_title, "field 'mTitle'"),
				R.id.toolbar_title, "field 'mTitle'");
		target.mList = (PullToRefreshListView) finder.castView(
				(View) finder.findRequiredView(source, R.id.pull_refresh_list,
						"field 'mList'"),
				R.id.pull_refresh_list, "field 'mList'");
		target.mComment = (CommentComponent) finder.castView(
				(View) finder.findRequiredView(source, R.id.comment_component,
						"field 'mComment'"),
				R.id.comment_component, "field 'mComment'");

		// Both images share target.onClick, which tells them apart by view id.
		View viewBackImage = (View) finder.findRequiredView(source,
				R.id.img_back, "method 'onClick'");
		viewBackImage.setOnClickListener(new DebouncingOnClickListener() {

			@Override
			public void doClick(View view) {
				target.onClick(view);
			}

		});

		View viewCommentAdd = (View) finder.findRequiredView(source,
				R.id.img_add_comment, "method 'onClick'");
		viewCommentAdd.setOnClickListener(new DebouncingOnClickListener() {

			@Override
			public void doClick(View view) {
				target.onClick(view);
			}

		});
	}

	@Override
	public void unbind(T target) {
		target.mToolbar = null;
		target.mTitle = null;
		target.mList = null;
		target.mComment = null;
	}

}
