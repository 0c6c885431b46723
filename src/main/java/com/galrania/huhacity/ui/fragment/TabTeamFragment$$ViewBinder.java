/*
 * Looks up the fragment's list and back-to-top views by id, stores them in its fields, and sends
 * clicks on the back-to-top and publish images to the fragment's onClick through debouncing
 * listeners. unbind clears only the two fields.
 */
package com.galrania.huhacity.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrania.huhacity.R;

public class TabTeamFragment$$ViewBinder<T extends TabTeamFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_view_jutuan, "field 'mRefreshView'");
    target.mRefreshView = finder.castView(view, R.id.list_view_jutuan, "field 'mRefreshView'");
    view = finder.findRequiredView(source, R.id.img_back_top, "field 'mImgBackTop' and method 'onClick'");
    target.mImgBackTop = finder.castView(view, R.id.img_back_top, "field 'mImgBackTop'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The publish image is looked up only to wire its click, so it has no field and unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.img_publish_jutuan, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mRefreshView = null;
    target.mImgBackTop = null;
  }
}
