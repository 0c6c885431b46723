/*
 * Fills the radio group, the two radio buttons and the pager fields of a MineTeamActivity from
 * views looked up by id in the source. unbind clears those four fields to null.
 */
package com.galrania.huhacity.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.galrania.huhacity.R;

public class MineTeamActivity$$ViewBinder<T extends MineTeamActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.radiogroup, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.radiogroup, "field 'radioGroup'");
    // rb_option_01 goes to mRbPintuan and rb_option_02 to mRbJutuan; the activity's checked-change
    // listener relies on this pairing to map each button to pager page 0 or 1.
    view = finder.findRequiredView(source, R.id.rb_option_01, "field 'mRbPintuan'");
    target.mRbPintuan = finder.castView(view, R.id.rb_option_01, "field 'mRbPintuan'");
    view = finder.findRequiredView(source, R.id.rb_option_02, "field 'mRbJutuan'");
    target.mRbJutuan = finder.castView(view, R.id.rb_option_02, "field 'mRbJutuan'");
    view = finder.findRequiredView(source, R.id.vp_container, "field 'mVpContainer'");
    target.mVpContainer = finder.castView(view, R.id.vp_container, "field 'mVpContainer'");
  }

  @Override public void unbind(T target) {
    target.radioGroup = null;
    target.mRbPintuan = null;
    target.mRbJutuan = null;
    target.mVpContainer = null;
  }
}
