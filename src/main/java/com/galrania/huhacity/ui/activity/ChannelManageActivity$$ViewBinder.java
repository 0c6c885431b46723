/*
 * Connects ChannelManageActivity's annotated fields to views in its inflated layout and routes
 * clicks on the edit/finish text and the exit icon to target.onClick. Each view is looked up with
 * findRequiredView, which throws if the id is missing, and the description string names the field
 * or method for that error. Click handlers are wrapped in DebouncingOnClickListener, which drops
 * rapid repeated clicks. unbind only nulls the four bound fields; the listeners set during bind
 * stay attached to their views.
 */
package com.galrania.huhacity.ui.activity;

import android.view.View;
import android.widget.CheckedTextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrania.huhacity.R;
import com.galrania.huhacity.widgets.MyGridView;

public class ChannelManageActivity$$ViewBinder<T extends ChannelManageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.grid_mine_channel, "field 'mMineChannelList'");
    target.mMineChannelList = (MyGridView) finder.castView(view, R.id.grid_mine_channel, "field 'mMineChannelList'");
    view = finder.findRequiredView(source, R.id.grid_recommend_channel, "field 'mRecommendChannel'");
    target.mRecommendChannel = (MyGridView) finder.castView(view, R.id.grid_recommend_channel, "field 'mRecommendChannel'");
    // This one view feeds both a field and the click method, so it is cast and also given a
    // listener.
    view = finder.findRequiredView(source, R.id.tv_edit_or_finish, "field 'tvEditOrFinish' and method 'onClick'");
    target.tvEditOrFinish = (CheckedTextView) finder.castView(view, R.id.tv_edit_or_finish, "field 'tvEditOrFinish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_recommend, "field 'recommendLayout'");
    target.recommendLayout = view;
    // The exit icon has no field, only a click listener, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.iv_exit, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mMineChannelList = null;
    target.mRecommendChannel = null;
    target.tvEditOrFinish = null;
    target.recommendLayout = null;
  }
}
