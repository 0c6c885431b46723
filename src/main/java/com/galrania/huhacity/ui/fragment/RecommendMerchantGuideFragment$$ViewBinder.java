/*
 * Connects the merchant guide fragment to its layout. bind looks up the banner and the publish
 * button by id, casts them into the fragment's fields and sends button taps to the fragment's
 * onClick through a debouncing listener.
 */
package com.galrania.huhacity.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrania.huhacity.R;

public class RecommendMerchantGuideFragment$$ViewBinder<T extends com.galrania.huhacity.ui.fragment.RecommendMerchantGuideFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field in the error that is raised when the id is absent
    // from the layout.
    view = finder.findRequiredView(source, R.id.banner_view, "field 'mBanner'");
    target.mBanner = finder.castView(view, R.id.banner_view, "field 'mBanner'");
    view = finder.findRequiredView(source, R.id.btn_go_publish, "field 'btnPublish' and method 'onClick'");
    target.btnPublish = finder.castView(view, R.id.btn_go_publish, "field 'btnPublish'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick();
        }
      });
  }

  /**
   * Nulls both fields again, so the fragment keeps no view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.mBanner = null;
    target.btnPublish = null;
  }
}
