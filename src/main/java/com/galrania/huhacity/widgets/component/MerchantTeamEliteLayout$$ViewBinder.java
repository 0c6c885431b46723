/*
 * Connects a MerchantTeamEliteLayout to its layout. bind finds each required view by id, casts it
 * into the matching field, and attaches debounced click listeners so that the phone text and the
 * chat view both call the single onClick handler, which tells them apart by id. unbind clears the
 * fields.
 */
package com.galrania.huhacity.widgets.component;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrania.huhacity.R;

public class MerchantTeamEliteLayout$$ViewBinder<T extends MerchantTeamEliteLayout> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_team_elite_user_icon, "field 'mUsericon'");
    target.mUsericon = finder.castView(view, R.id.img_team_elite_user_icon, "field 'mUsericon'");
    view = finder.findRequiredView(source, R.id.tv_team_elite_name, "field 'mTeamName'");
    target.mTeamName = finder.castView(view, R.id.tv_team_elite_name, "field 'mTeamName'");
    view = finder.findRequiredView(source, R.id.tv_team_elite_slogan, "field 'mSlogan'");
    target.mSlogan = finder.castView(view, R.id.tv_team_elite_slogan, "field 'mSlogan'");
    // The phone view is both a stored field and a click target, so one lookup serves both.
    view = finder.findRequiredView(source, R.id.tv_team_elite_phone, "field 'mPhone' and method 'onClick'");
    target.mPhone = finder.castView(view, R.id.tv_team_elite_phone, "field 'mPhone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rbar_team_elite_rating, "field 'mRatingBar'");
    target.mRatingBar = finder.castView(view, R.id.rbar_team_elite_rating, "field 'mRatingBar'");
    view = finder.findRequiredView(source, R.id.divider_line, "field 'mDivider'");
    target.mDivider = view;
    // The chat view has no field and is looked up only to receive the listener, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.tv_team_elite_chat, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mUsericon = null;
    target.mTeamName = null;
    target.mSlogan = null;
    target.mPhone = null;
    target.mRatingBar = null;
    target.mDivider = null;
  }
}
