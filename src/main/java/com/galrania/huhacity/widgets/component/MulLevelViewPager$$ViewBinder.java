/*
 * Binds a MulLevelViewPager's pager and page indicator by id, failing if either view is missing,
 * and clears both fields in unbind so the target drops those view references.
 */
package com.galrania.huhacity.widgets.component;

import android.view.View;

import butterknife.ButterKnife;

import com.galrania.huhacity.R;

public class MulLevelViewPager$$ViewBinder<T extends MulLevelViewPager> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.child_pager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.child_pager, "field 'mPager'");
    view = finder.findRequiredView(source, R.id.iv_indicator, "field 'ivIndicator'");
    target.ivIndicator = finder.castView(view, R.id.iv_indicator, "field 'ivIndicator'");
  }

  @Override public void unbind(T target) {
    target.mPager = null;
    target.ivIndicator = null;
  }
}
