/*
 * Looks up the logo image and name text in a PublishCategoryComponent's layout, casts them and
 * stores them on the target; unbind sets both fields back to null. A missing id fails inside
 * findRequiredView, with the quoted field name in the message.
 */
package com.galrania.huhacity.widgets.component;

import android.view.View;

import butterknife.ButterKnife;

import com.galrania.huhacity.R;

public class PublishCategoryComponent$$ViewBinder<T extends PublishCategoryComponent> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_category_logo, "field 'icCategoryLogo'");
    target.icCategoryLogo = finder.castView(view, R.id.iv_category_logo, "field 'icCategoryLogo'");
    view = finder.findRequiredView(source, R.id.tv_category_name, "field 'tvCategoryName'");
    target.tvCategoryName = finder.castView(view, R.id.tv_category_name, "field 'tvCategoryName'");
  }

  @Override
  public void unbind(T target) {
    target.icCategoryLogo = null;
    target.tvCategoryName = null;
  }
}
