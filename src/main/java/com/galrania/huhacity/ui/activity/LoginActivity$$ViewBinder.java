/*
 * Attaches LoginActivity's views and clicks to the inflated layout. bind looks up the tab strip
 * and the pager into the target's fields, then attaches a click listener to each of six controls,
 * and every listener forwards to target.onClick. unbind clears only the two view fields.
 */
package com.galrania.huhacity.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrania.huhacity.R;

public class LoginActivity$$ViewBinder<T extends com.galrania.huhacity.ui.activity.LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the source, and the quoted text names the
    // field in that message.
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tab_layout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mVpContainer'");
    target.mVpContainer = finder.castView(view, R.id.view_pager, "field 'mVpContainer'");
    // All six handlers call the same onClick, so the activity tells the controls apart by view id.
    view = finder.findRequiredView(source, R.id.close, "method 'onClick'");
    // DebouncingOnClickListener drops clicks that arrive right after one it has just handled, so a
    // quick double tap on a login control starts one flow.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_retake_pwd, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_register, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_login_with_qq, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_login_with_sina, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_login_with_weichat, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
  }

  /**
   * Click listeners stay attached to the views; only the field references are released here.
   */
  @Override public void unbind(T target) {
    target.tabLayout = null;
    target.mVpContainer = null;
  }
}
