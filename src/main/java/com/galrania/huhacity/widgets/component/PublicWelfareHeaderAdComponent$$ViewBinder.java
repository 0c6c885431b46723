/*
 * Fills the three view fields of a PublicWelfareHeaderAdComponent from its layout and clears them
 * again. bind looks each id up through the Finder, casts the view to the field's type and, for the
 * help text, routes debounced clicks to the target's onClick. unbind nulls the same fields, so the
 * fields are usable only between bind and unbind.
 */
package com.galrania.huhacity.widgets.component;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrania.huhacity.R;

public class PublicWelfareHeaderAdComponent$$ViewBinder<T extends PublicWelfareHeaderAdComponent> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, with the quoted description in its message, if the id is absent from
    // the inflated layout.
    view = finder.findRequiredView(source, R.id.banner_header_plubic_welfare, "field 'mBanner'");
    target.mBanner = finder.castView(view, R.id.banner_header_plubic_welfare, "field 'mBanner'");
    view = finder.findRequiredView(source, R.id.tv_welfare_count, "field 'mTvCount'");
    target.mTvCount = finder.castView(view, R.id.tv_welfare_count, "field 'mTvCount'");
    view = finder.findRequiredView(source, R.id.tv_public_welfare_help, "field 'mTvWelfareHelp' and method 'onClick'");
    target.mTvWelfareHelp = finder.castView(view, R.id.tv_public_welfare_help, "field 'mTvWelfareHelp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mBanner = null;
    target.mTvCount = null;
    target.mTvWelfareHelp = null;
  }
}
