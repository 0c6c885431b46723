/*
 * Binds the child-category fragment's single required view: bind finds it by id, casts it and
 * stores it in recyclerView, and unbind clears that field.
 */
package com.galrania.huhacity.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.galrania.huhacity.R;

public class PublishChildCategoryFragment$$ViewBinder<T extends PublishChildCategoryFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.category_list, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.category_list, "field 'recyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.recyclerView = null;
    }
}
