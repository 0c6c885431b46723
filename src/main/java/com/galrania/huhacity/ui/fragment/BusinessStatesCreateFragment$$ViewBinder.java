/*
 * ButterKnife view binder for BusinessStatesCreateFragment. bind finds the name label, the
 * protocol checkbox and the submit button, stores them in the fragment's fields, and wires their
 * events. Checkbox changes are forwarded to onCheckedChanged with only the checked flag. Both the
 * submit button and the protocol text go to the same debounced onClick, which tells them apart by
 * view id.
 */
package com.galrania.huhacity.ui.fragment;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrania.huhacity.R;

public class BusinessStatesCreateFragment$$ViewBinder<T extends BusinessStatesCreateFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_business_states_name, "field 'mTvBusinessStatesName'");
    target.mTvBusinessStatesName = finder.castView(view, R.id.tv_business_states_name, "field 'mTvBusinessStatesName'");
    // The checkbox is both stored as a field and given a listener, so every change to its checked
    // state, including programmatic ones, reaches the fragment.
    view = finder.findRequiredView(source, R.id.cb_protocol, "field 'mCbProtool' and method 'onCheckedChanged'");
    target.mCbProtool = finder.castView(view, R.id.cb_protocol, "field 'mCbProtool'");
    ((CompoundButton)view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton button, boolean checked) {
              target.onCheckedChanged(checked);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit' and method 'onClick'");
    target.mBtnSubmit = finder.castView(view, R.id.btn_submit, "field 'mBtnSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
              target.onClick(v);
      }
    });
    // The protocol text gets only a click listener and no field, so the fragment holds no
    // reference to it.
    view = finder.findRequiredView(source, R.id.tv_protocol, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
              target.onClick(v);
      }
    });
  }

  /**
   * unbind only nulls the three stored view fields.
   */
  @Override
  public void unbind(T target) {
    target.mTvBusinessStatesName = null;
    target.mCbProtool = null;
    target.mBtnSubmit = null;
  }
}
