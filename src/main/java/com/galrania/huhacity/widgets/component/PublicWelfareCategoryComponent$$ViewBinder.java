/*
 * Binds the icon and category name views of a PublicWelfareCategoryComponent: bind finds each
 * required view by id in the source and casts it to its field's type, and unbind sets both fields
 * to null again.
 */
package com.galrania.huhacity.widgets.component;

import android.view.View;

import butterknife.ButterKnife;

import com.galrania.huhacity.R;

public class PublicWelfareCategoryComponent$$ViewBinder<T extends PublicWelfareCategoryComponent> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_welfare_icon, "field 'mImgIcon'");
    target.mImgIcon = finder.castView(view, R.id.img_welfare_icon, "field 'mImgIcon'");
    view = finder.findRequiredView(source, R.id.tv_welfare_category, "field 'mTvCategory'");
    target.mTvCategory = finder.castView(view, R.id.tv_welfare_category, "field 'mTvCategory'");
  }

  @Override public void unbind(T target) {
    target.mImgIcon = null;
    target.mTvCategory = null;
  }
}
