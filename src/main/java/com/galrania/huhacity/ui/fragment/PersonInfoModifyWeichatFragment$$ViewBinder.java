/*
 * Finds the message edit box and tip text view in the source view and stores them on the
 * fragment's etMessage and tvTip, throwing if either id is absent; unbind sets both fields back to
 * null.
 */
package com.galrania.huhacity.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galrania.huhacity.R;

public class PersonInfoModifyWeichatFragment$$ViewBinder<T extends PersonInfoModifyWeichatFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_message, "field 'etMessage'");
    target.etMessage = finder.castView(view, R.id.et_message, "field 'etMessage'");
    view = finder.findRequiredView(source, R.id.tv_tip, "field 'tvTip'");
    target.tvTip = finder.castView(view, R.id.tv_tip, "field 'tvTip'");
  }

  @Override public void unbind(T target) {
    target.etMessage = null;
    target.tvTip = null;
  }
}
