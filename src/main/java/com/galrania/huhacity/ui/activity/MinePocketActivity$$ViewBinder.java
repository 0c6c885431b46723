/*
 * Fills the tab bar, pager and ShareOrDelView fields of a MinePocketActivity from views looked up
 * by id in the source. unbind clears the same three fields to null.
 */
package com.galrania.huhacity.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.galrania.huhacity.R;

public class MinePocketActivity$$ViewBinder<T extends MinePocketActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a missing view stops binding with the quoted field name in the
    // message; castView casts to the field's declared type.
    view = finder.findRequiredView(source, R.id.tl_tabBar, "field 'mTabBar'");
    target.mTabBar = finder.castView(view, R.id.tl_tabBar, "field 'mTabBar'");
    view = finder.findRequiredView(source, R.id.vp_container, "field 'mVpContainer'");
    target.mVpContainer = finder.castView(view, R.id.vp_container, "field 'mVpContainer'");
    view = finder.findRequiredView(source, R.id.share_or_del, "field 'mShareOrDelView'");
    target.mShareOrDelView = finder.castView(view, R.id.share_or_del, "field 'mShareOrDelView'");
  }

  @Override public void unbind(T target) {
    target.mTabBar = null;
    target.mVpContainer = null;
    target.mShareOrDelView = null;
  }
}
