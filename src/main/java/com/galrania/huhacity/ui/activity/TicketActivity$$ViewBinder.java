/*
 * Binds TicketActivity's view pager, two radio buttons and radio group to the views with matching
 * ids in source, and clears those fields again on unbind. Each lookup passes a quoted field
 * description to the finder for that binding.
 */
package com.galrania.huhacity.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.galrania.huhacity.R;

public class TicketActivity$$ViewBinder<T extends TicketActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.rb_option_01, "field 'rbHuhaTicket'");
    target.rbHuhaTicket = finder.castView(view, R.id.rb_option_01, "field 'rbHuhaTicket'");
    view = finder.findRequiredView(source, R.id.rb_option_02, "field 'rbAttentionTicket'");
    target.rbAttentionTicket = finder.castView(view, R.id.rb_option_02, "field 'rbAttentionTicket'");
    view = finder.findRequiredView(source, R.id.radiogroup, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.radiogroup, "field 'radioGroup'");
  }

  /**
   * Nulling every bound field drops the activity's references to the views, so nothing keeps them
   * reachable after unbind.
   */
  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.rbHuhaTicket = null;
    target.rbAttentionTicket = null;
    target.radioGroup = null;
  }
}
