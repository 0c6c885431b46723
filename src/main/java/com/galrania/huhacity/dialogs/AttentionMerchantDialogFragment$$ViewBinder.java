/*
 * Binds the accept checkbox of the follow-merchant layout into the fragment and routes OK clicks
 * to its onClick. Only the checkbox is cleared on unbind, because the button is not kept in a
 * field.
 */
package com.galrania.huhacity.dialogs;

import android.view.View;

import com.galrania.huhacity.R;

public class AttentionMerchantDialogFragment$$ViewBinder<T extends AttentionMerchantDialogFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cbox_accept, "field 'mCboxAccept'");
    target.mCboxAccept = finder.castView(view, R.id.cbox_accept, "field 'mCboxAccept'");
    // The OK button is looked up only to attach the listener, and binding fails if the button is
    // missing.
    view = finder.findRequiredView(source, R.id.btn_ok, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.mCboxAccept = null;
  }
}
