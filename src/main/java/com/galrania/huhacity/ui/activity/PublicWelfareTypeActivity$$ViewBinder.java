/*
 * Binds the activity's mImgRelease field to the img_release view and routes clicks on the
 * layout_public_welfare, txt_welfare_personal and txt_welfare_organization views to the activity's
 * single onClick method, which tells them apart by view id. Each listener is a
 * DebouncingOnClickListener, which drops a click arriving while a previous one is still being
 * handled. unbind clears only the field; the click listeners stay on the views.
 */
package com.galrania.huhacity.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrania.huhacity.R;

public class PublicWelfareTypeActivity$$ViewBinder<T extends PublicWelfareTypeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails the bind if the id is absent from the source.
        view = finder.findRequiredView(source, R.id.img_release, "field 'mImgRelease'");
        target.mImgRelease = finder.castView(view, R.id.img_release, "field 'mImgRelease'");
        view = finder.findRequiredView(source, R.id.layout_public_welfare, "method 'onClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.txt_welfare_personal, "method 'onClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.txt_welfare_organization, "method 'onClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mImgRelease = null;
    }
}
