/*
 * Binds MerchantDetailJutuanFragment's pager and tab layout fields to views found by id, and
 * routes clicks on the publish button to target.onClick. Clicks go through
 * DebouncingOnClickListener, so rapid repeated taps are dropped. unbind clears the two fields but
 * leaves the click listener on the view.
 */
package com.galrania.huhacity.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrania.huhacity.R;

public class MerchantDetailJutuanFragment$$ViewBinder<T extends com.galrania.huhacity.ui.fragment.MerchantDetailJutuanFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tab_layout, "field 'mTabLayout'");
    // The description string names the method, so a missing view fails with a readable message.
    view = finder.findRequiredView(source, R.id.img_publish_jutuan, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v
          );
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.mViewPager = null;
    target.mTabLayout = null;
  }
}
