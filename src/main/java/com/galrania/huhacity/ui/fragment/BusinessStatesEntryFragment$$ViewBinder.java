/*
 * Connects the fragment's views to its fields and click handler once its layout exists. bind looks
 * up each required view by id, stores the create button and the name label in the target's fields,
 * and sends clicks from all three buttons to the target's one onClick through debouncing
 * listeners. unbind clears the two stored fields. The description strings name the field or method
 * concerned, so a missing view can be reported.
 */
package com.galrania.huhacity.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrania.huhacity.R;

public class BusinessStatesEntryFragment$$ViewBinder<T extends BusinessStatesEntryFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view found here fills the field and also gets the click listener, so it is looked up
    // only once.
    view = finder.findRequiredView(source, R.id.btn_create_business_states, "field 'btnCreateBusinessStates' and method 'onClick'");
    target.btnCreateBusinessStates = finder.castView(view, R.id.btn_create_business_states, "field 'btnCreateBusinessStates'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.tvBusinessStatesName = finder.castView(finder.findRequiredView(source, R.id.tv_business_states_name, "field 'tvBusinessStatesName'"), R.id.tv_business_states_name, "field 'tvBusinessStatesName'");
    // This button gets only a listener, because the target has no field for it.
    view = finder.findRequiredView(source, R.id.btn_invite_business, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_look_for_invite, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  /**
   * Only the two fields are cleared here.
   */
  @Override public void unbind(T target) {
    target.btnCreateBusinessStates = null;
    target.tvBusinessStatesName = null;
  }
}
