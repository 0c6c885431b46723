/*
 * Binds the three views of MineCollectActivity from the inflated source by id. Each
 * findRequiredView result is cast and stored on the target's field, and unbind nulls the same
 * three fields so the activity no longer holds those views.
 */
package com.galrania.huhacity.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.galrania.huhacity.R;

public class MineCollectActivity$$ViewBinder<T extends MineCollectActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source,R.id.tl_tabBar,"field 'mTabBar'");
    target.mTabBar = finder.castView(view,R.id.tl_tabBar,"field 'mTabBar'");
    view = finder.findRequiredView(source,R.id.vp_container,"field 'mVpContainer'");
    target.mVpContainer = finder.castView(view,R.id.vp_container,"field 'mVpContainer'");
    view = finder.findRequiredView(source,R.id.share_or_del,"field 'mShareOrDelView'");
    target.mShareOrDelView = finder.castView(view,R.id.share_or_del,"field 'mShareOrDelView'");
  }

  @Override
  public void unbind(T target) {
    target.mTabBar = null;
    target.mVpContainer = null;
    target.mShareOrDelView = null;
  }
}
