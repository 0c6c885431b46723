/*
 * Wires the comment activity's views to its fields. bind looks up each required view by resource
 * ID, casts it to the field's type and stores it on the target, then puts a click handler on the
 * back image that calls back(). unbind clears the same five fields so the target stops holding
 * those views, but the back image keeps its listener. bind has to run before the activity reads
 * any of these fields.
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

public class InformationAllCommentActivity$$ViewBinder<T extends InformationAllCommentActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mToolbar = (Toolbar) finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
        target.mTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.toolbar_title, "field 'mTitle'"), R.id.toolbar_title, "field 'mTitle'");
        target.mList = (PullToRefreshListView) finder.castView((View) finder.findRequiredView(source, R.id.pull_refresh_list, "field 'mList'"), R.id.pull_refresh_list, "field 'mList'");
        target.mComment = (CommentComponent) finder.castView((View) finder.findRequiredView(source, R.id.comment_component, "field 'mComment'"), R.id.comment_component, "field 'mComment'");
        // No cast is needed here because the field is declared as a plain View.
        target.emptyView = (View) finder.findRequiredView(source, R.id.iv_empty_view, "field 'emptyView'");

        View view;
        view = (View) finder.findRequiredView(source, R.id.img_back, "method 'back'");
        // A DebouncingOnClickListener ignores clicks that come too close together, so a fast
        // double tap calls back() only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mToolbar = null;
        target.mTitle = null;
        target.mList = null;
        target.mComment = null;
        target.emptyView = null;
    }
}
