/*
 * Binds the activity's views by resource id and routes five of them to its onClick handler. bind
 * looks each required view up in source through the finder, casts it to the field's type and
 * stores it on target. The five clickable views also get a debouncing listener that forwards to
 * target.onClick. unbind clears all nine fields so the target no longer holds the view tree.
 */
package com.galrania.huhacity.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrania.huhacity.R;
import com.galrania.huhacity.widgets.CenterTextView;
import com.galrania.huhacity.widgets.SelectTypeView;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;

public class ConvenienceListActivity$$ViewBinder<T extends com.galrania.huhacity.ui.activity.ConvenienceListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view is kept in a local so it can serve both as the field value and as the target of the
    // click listener.
    view = finder.findRequiredView(source, R.id.tv_publish, "field 'tvPublish' and method 'onClick'");
    target.tvPublish = finder.castView(view, R.id.tv_publish, "field 'tvPublish'");
    // DebouncingOnClickListener passes a click to doClick only while its shared enabled flag is
    // set, so a quick double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvLocationInfo = finder.castView(finder.findRequiredView(source, R.id.tv_location_info, "field 'tvLocationInfo'"), R.id.tv_location_info, "field 'tvLocationInfo'");
    view = finder.findRequiredView(source, R.id.tv_reset_location, "field 'tvResetLocation' and method 'onClick'");
    target.tvResetLocation = finder.castView(view, R.id.tv_reset_location, "field 'tvResetLocation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRefreshView = finder.castView(finder.findRequiredView(source, R.id.refresh_listview, "field 'mRefreshView'"), R.id.refresh_listview, "field 'mRefreshView'");
    view = finder.findRequiredView(source, R.id.tv_option1, "field 'tvOption1' and method 'onClick'");
    target.tvOption1 = finder.castView(view, R.id.tv_option1, "field 'tvOption1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_option2, "field 'tvOption2' and method 'onClick'");
    target.tvOption2 = finder.castView(view, R.id.tv_option2, "field 'tvOption2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_option3, "field 'tvOption3' and method 'onClick'");
    target.tvOption3 = finder.castView(view, R.id.tv_option3, "field 'tvOption3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Stored as a plain View, so no cast is needed.
    target.vOptionContainer = finder.findRequiredView(source, R.id.ll_classify, "field 'vOptionContainer'");
    target.mSelectView = finder.castView(finder.findRequiredView(source, R.id.select_view, "field 'mSelectView'"), R.id.select_view, "field 'mSelectView'");
  }

  @Override
  public void unbind(T target) {
    target.tvPublish = null;
    target.tvLocationInfo = null;
    target.tvResetLocation = null;
    target.mRefreshView = null;
    target.tvOption1 = null;
    target.tvOption2 = null;
    target.tvOption3 = null;
    target.vOptionContainer = null;
    target.mSelectView = null;
  }
}
