/*
 * Wires the views of the common alert layout into an AlertDialogFragment's package-visible fields
 * and routes clicks on both buttons to its dlgButtonClick handler. unbind clears the same five
 * fields, so the fragment holds no views after teardown.
 */
package com.galrania.huhacity.dialogs;

import android.view.View;

import com.galrania.huhacity.R;

public class AlertDialogFragment$$ViewBinder<T extends AlertDialogFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, quoting this field description, when the id is not in the inflated
    // layout, so every id bound here must exist in that layout.
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
    view = finder.findRequiredView(source, R.id.tv_message, "field 'tvMessage'");
    target.tvMessage = finder.castView(view, R.id.tv_message, "field 'tvMessage'");
    view = finder.findRequiredView(source, R.id.dlg_negative, "field 'dlgNegative' and method 'dlgButtonClick'");
    target.dlgNegative = finder.castView(view, R.id.dlg_negative, "field 'dlgNegative'");
    // Both buttons share one handler, which tells them apart by view id. The debouncing listener
    // ignores repeated taps that arrive in quick succession.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.dlgButtonClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.dlg_positive, "field 'dlgPositive' and method 'dlgButtonClick'");
    target.dlgPositive = finder.castView(view, R.id.dlg_positive, "field 'dlgPositive'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.dlgButtonClick(p0);
        }
      });
    // The button row is kept as a plain View with no cast, because the fragment only shows or
    // hides it.
    view = finder.findRequiredView(source, R.id.layout_button, "field 'buttonView'");
    target.buttonView = view;
  }

  @Override public void unbind(T target) {
    target.container = null;
    target.tvMessage = null;
    target.dlgNegative = null;
    target.dlgPositive = null;
    target.buttonView = null;
  }
}
