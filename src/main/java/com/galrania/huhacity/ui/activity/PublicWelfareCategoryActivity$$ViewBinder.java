/*
 * Wires PublicWelfareCategoryActivity to its layout by looking up three required views by id and
 * casting each into its field. It also attaches a debounced click listener to the change-city view
 * that forwards to the activity's onClick. unbind clears only the three fields and leaves the
 * listener in place.
 */
package com.galrania.huhacity.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrania.huhacity.R;

public class PublicWelfareCategoryActivity$$ViewBinder<T extends PublicWelfareCategoryActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_current_city, "field 'mTvCurCity'");
        target.mTvCurCity = finder.castView(view, R.id.tv_current_city, "field 'mTvCurCity'");
        view = finder.findRequiredView(source, R.id.tv_welfare_statement, "field 'mTvStatement'");
        target.mTvStatement = finder.castView(view, R.id.tv_welfare_statement, "field 'mTvStatement'");
        view = finder.findRequiredView(source, R.id.recycler_view_category, "field 'mRecycleView'");
        target.mRecycleView = finder.castView(view, R.id.recycler_view_category, "field 'mRecycleView'");

        // The view is needed only to hold the listener, so it is never stored on the target.
        view = finder.findRequiredView(source, R.id.tv_change_city, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mTvCurCity = null;
        target.mTvStatement = null;
        target.mRecycleView = null;
    }
}
