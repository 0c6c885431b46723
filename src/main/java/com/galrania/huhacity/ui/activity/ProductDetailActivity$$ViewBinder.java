/*
 * Connects each view field of a ProductDetailActivity to the view with the matching id in a
 * source, and routes taps on three areas to the activity's barClick handler. bind looks up every
 * required view, casts it when the field is narrower than View, and stores it on the target.
 * unbind clears the same ten fields afterwards. bind has to run before the activity reads any of
 * these fields.
 */
package com.galrania.huhacity.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrania.huhacity.R;
import com.galrania.huhacity.widgets.SlideDetailsLayout;
import com.galrania.huhacity.widgets.banner.BannerView;
import com.galrania.huhacity.widgets.component.ProductDetailBehindComponent;
import com.galrania.huhacity.widgets.component.ProductDetailFrontComponent;

public class ProductDetailActivity$$ViewBinder<T extends com.galrania.huhacity.ui.activity.ProductDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent, so every view
    // listed here must exist in the layout that source holds.
    view = finder.findRequiredView(source, R.id.banner_view, "field 'mBannerView'");
    target.mBannerView = finder.castView(view, R.id.banner_view, "field 'mBannerView'");
    view = finder.findRequiredView(source, R.id.slide_details_front, "field 'frontComponent'");
    target.frontComponent = finder.castView(view, R.id.slide_details_front, "field 'frontComponent'");
    view = finder.findRequiredView(source, R.id.slide_details_behind, "field 'behindComponent'");
    target.behindComponent = finder.castView(view, R.id.slide_details_behind, "field 'behindComponent'");
    view = finder.findRequiredView(source, R.id.slide_details, "field 'slideDetailsLayout'");
    target.slideDetailsLayout = finder.castView(view, R.id.slide_details, "field 'slideDetailsLayout'");
    view = finder.findRequiredView(source, R.id.consult, "field 'tvConsult'");
    target.tvConsult = finder.castView(view, R.id.consult, "field 'tvConsult'");
    // layoutConsult is both a field and a click target, so this single lookup serves both.
    view = finder.findRequiredView(source, R.id.layout_consult, "field 'layoutConsult' and method 'barClick'");
    target.layoutConsult = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled, so quick double taps reach barClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.barClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'");
    target.toolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
    view = finder.findRequiredView(source, R.id.layout_bottom_bar, "field 'layoutBottomBar'");
    target.layoutBottomBar = view;
    view = finder.findRequiredView(source, R.id.divider_line, "field 'mDividerLine'");
    target.mDividerLine = view;
    // These two views are looked up only to attach the listener and no field keeps them, so unbind
    // has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.layout_team_publish, "method 'barClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.barClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_team_join, "method 'barClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.barClick(p0);
      }
    });
  }

  /**
   * Only the fields are reset here; the click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.mBannerView = null;
    target.frontComponent = null;
    target.behindComponent = null;
    target.slideDetailsLayout = null;
    target.tvConsult = null;
    target.layoutConsult = null;
    target.toolbar = null;
    target.toolbarTitle = null;
    target.layoutBottomBar = null;
    target.mDividerLine = null;
  }
}
