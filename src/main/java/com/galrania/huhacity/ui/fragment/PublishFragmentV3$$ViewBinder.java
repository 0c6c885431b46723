/*
 * Binds the category_list view from a layout source into the fragment's recyclerView field through
 * a ButterKnife finder, and sets that field back to null on unbind.
 */
package com.galrania.huhacity.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.galrania.huhacity.R;

public class PublishFragmentV3$$ViewBinder<T extends PublishFragmentV3> implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source)
    {
        View view;
        // findRequiredView fails when category_list is missing, so the field is never left null
        // after bind.
        view = finder.findRequiredView(source, R.id.category_list, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.category_list, "field 'recyclerView'");
    }

    @Override
    public void unbind(T target)
    {
        target.recyclerView = null;
    }
}
