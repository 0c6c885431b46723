/*
 * Wires a LocationAndContactComponent to its inflated layout. bind looks up each required child
 * view in the source and stores it in the target's package-visible field. For the address,
 * distance, phone and SMS views it also installs a click listener that forwards to the target's
 * onClickEvent. The divider line and the contact container are only stored. unbind clears the same
 * six fields so the target stops holding the views, but the listeners set in bind stay on the
 * views.
 */
package com.galrania.huhacity.widgets.component;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrania.huhacity.R;

public class LocationAndContactComponent$$ViewBinder<T extends LocationAndContactComponent> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent from the source, and
    // the description string is the text used in that failure.
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress' and method 'onClickEvent'");
    // castView types the found view for the TextView field; vPhone and vSMS below are plain View
    // fields, so they are assigned without a cast.
    target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    // DebouncingOnClickListener ignores repeat clicks that arrive before it re-enables itself on
    // the main thread, so a rapid double tap reaches onClickEvent once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickEvent(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_distance, "field 'tvDistance' and method 'onClickEvent'");
    target.tvDistance = finder.castView(view, R.id.tv_distance, "field 'tvDistance'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickEvent(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_phone, "field 'vPhone' and method 'onClickEvent'");
    target.vPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickEvent(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_sms, "field 'vSMS' and method 'onClickEvent'");
    target.vSMS = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickEvent(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.phone_divider_line, "field 'phoneDividerLine'");
    target.phoneDividerLine = view;
    view = finder.findRequiredView(source, R.id.layout_contact, "field 'layoutContact'");
    target.layoutContact = view;
  }

  @Override
  public void unbind(T target) {
    target.tvAddress = null;
    target.tvDistance = null;
    target.vPhone = null;
    target.vSMS = null;
    target.phoneDividerLine = null;
    target.layoutContact = null;
  }
}
