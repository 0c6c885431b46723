/*
 * Binds the home tab fragment's views and click handlers for ButterKnife. bind looks up each
 * required view in the source and casts it into a fragment field. It also attaches listeners that
 * forward to the fragment's onClick and onItemClick. unbind clears the same six fields, which stay
 * null until bind has run.
 */
package com.galrania.huhacity.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrania.huhacity.R;

public class TabHomeFragment$$ViewBinder<T extends TabHomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from the layout, so
    // a missing view is reported at bind time rather than as a later null field.
    view = finder.findRequiredView(source, R.id.refresh_view_listview, "field 'mRefreshView'");
    target.mRefreshView = finder.castView(view, R.id.refresh_view_listview, "field 'mRefreshView'");
    view = finder.findRequiredView(source, R.id.fab_jump_to_top, "field 'mFloatButton' and method 'onClick'");
    target.mFloatButton = finder.castView(view, R.id.fab_jump_to_top, "field 'mFloatButton'");
    // DebouncingOnClickListener drops a click that follows another too closely, so a rapid double
    // tap reaches the fragment's onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.publish_view, "field 'publishView'");
    target.publishView = finder.castView(view, R.id.publish_view, "field 'publishView'");
    view = finder.findRequiredView(source, R.id.drag_frame_layout, "field 'viewDragFrameLayout'");
    target.viewDragFrameLayout = finder.castView(view, R.id.drag_frame_layout, "field 'viewDragFrameLayout'");
    view = finder.findRequiredView(source, R.id.not_login_view, "field 'mNotLoginView'");
    // The not-login view is kept as a plain View, so no cast is needed here.
    target.mNotLoginView = view;
    view = finder.findRequiredView(source, R.id.component_home_title_bar, "field 'mTitleBarComponent'");
    target.mTitleBarComponent = finder.castView(view, R.id.component_home_title_bar, "field 'mTitleBarComponent'");
    // This view and the close icon below only get a click listener; no field keeps them.
    view = finder.findRequiredView(source, R.id.btn_login, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The view under this id is cast to AdapterView, so the layout must hold an AdapterView there
    // or binding throws ClassCastException.
    view = finder.findRequiredView(source, R.id.refresh_view, "method 'onItemClick'");
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.onItemClick(parent, itemView, position, id);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the fragment's view references; the listeners set in bind stay
    // attached to their views.
    target.mRefreshView = null;
    target.mFloatButton = null;
    target.publishView = null;
    target.viewDragFrameLayout = null;
    target.mNotLoginView = null;
    target.mTitleBarComponent = null;
  }
}
