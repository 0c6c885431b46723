/*
 * Connects the message-center entry layout to its fragment. bind looks up each required view in
 * the given source by resource id. It casts the eight text views and stores them, along with four
 * plain row views, straight into the target's fields. It then gives each of the four clickable
 * rows a debouncing click listener that forwards to the target's onClick. unbind clears the stored
 * references so the fragment stops holding those views, and it only makes sense after bind has run
 * for the same target.
 */
package com.galrania.huhacity.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrania.huhacity.R;

public class MessageCenterEntryFragment$$ViewBinder<T extends MessageCenterEntryFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused scratch variable: each lookup result sits here only until it is cast or given a
    // listener.
    View view;
    // The quoted text names the field being bound, so a missing id fails with an error that points
    // at that field rather than at a bare id.
    view = finder.findRequiredView(source, R.id.tv_unread_team, "field 'mTvUnreadTeam'");
    target.mTvUnreadTeam = finder.castView(view, R.id.tv_unread_team, "field 'mTvUnreadTeam'");
    view = finder.findRequiredView(source, R.id.tv_unread_consult, "field 'mTvUnreadConsult'");
    target.mTvUnreadConsult = finder.castView(view, R.id.tv_unread_consult, "field 'mTvUnreadConsult'");
    view = finder.findRequiredView(source, R.id.tv_unread_subscribe, "field 'mTvUnreadSubscribe'");
    target.mTvUnreadSubscribe = finder.castView(view, R.id.tv_unread_subscribe, "field 'mTvUnreadSubscribe'");
    view = finder.findRequiredView(source, R.id.tv_unread_system, "field 'mTvUnreadSystem'");
    target.mTvUnreadSystem = finder.castView(view, R.id.tv_unread_system, "field 'mTvUnreadSystem'");
    view = finder.findRequiredView(source, R.id.tv_last_time_system, "field 'mTvLastTimeSystem'");
    target.mTvLastTimeSystem = finder.castView(view, R.id.tv_last_time_system, "field 'mTvLastTimeSystem'");
    view = finder.findRequiredView(source, R.id.tv_last_time_subscribe, "field 'mTvLastTimeSubscribe'");
    target.mTvLastTimeSubscribe = finder.castView(view, R.id.tv_last_time_subscribe, "field 'mTvLastTimeSubscribe'");
    view = finder.findRequiredView(source, R.id.tv_last_time_consult, "field 'mTvLastTimeConsult'");
    target.mTvLastTimeConsult = finder.castView(view, R.id.tv_last_time_consult, "field 'mTvLastTimeConsult'");
    view = finder.findRequiredView(source, R.id.tv_last_time_team, "field 'mTvLastTimeTeam'");
    target.mTvLastTimeTeam = finder.castView(view, R.id.tv_last_time_team, "field 'mTvLastTimeTeam'");
    // These rows are only shown or hidden by the fragment, so they are kept as plain View with no
    // narrower cast.
    target.mLLNewestTeam = (View) finder.findRequiredView(source, R.id.ll_newest_team, "field 'mLLNewestTeam'");
    target.mLLNewestConsult = (View) finder.findRequiredView(source, R.id.ll_newest_consult, "field 'mLLNewestConsult'");
    target.mLLNewestSubscribe = (View) finder.findRequiredView(source, R.id.ll_newest_subscribe, "field 'mLLNewestSubscribe'");
    target.mLLNewestSystem = (View) finder.findRequiredView(source, R.id.ll_newest_system, "field 'mLLNewestSystem'");
    // All four clickable rows feed one handler, and the target tells them apart by view id.
    // DebouncingOnClickListener drops further taps that arrive before the current one has been
    // handled, so a quick double tap does not open two screens.
    view = finder.findRequiredView(source, R.id.rl_team, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_subscribe, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_consult, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_system, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay attached to their
   * views.
   */
  @Override
  public void unbind(T target) {
    target.mTvUnreadTeam = null;
    target.mTvUnreadConsult = null;
    target.mTvUnreadSubscribe = null;
    target.mTvUnreadSystem = null;
    target.mTvLastTimeSystem = null;
    target.mTvLastTimeSubscribe = null;
    target.mTvLastTimeConsult = null;
    target.mTvLastTimeTeam = null;
    target.mLLNewestTeam = null;
    target.mLLNewestConsult = null;
    target.mLLNewestSubscribe = null;
    target.mLLNewestSystem = null;
  }
}
