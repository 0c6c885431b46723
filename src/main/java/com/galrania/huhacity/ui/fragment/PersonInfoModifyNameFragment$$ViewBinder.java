/*
 * Binds the two views of the shared modify layout into a PersonInfoModifyNameFragment by id, and
 * clears both on unbind so the fragment keeps no view references.
 */
package com.galrania.huhacity.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.galrania.huhacity.R;

public class PersonInfoModifyNameFragment$$ViewBinder<T extends PersonInfoModifyNameFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given field description if et_message is not in source, so
    // the layout must contain both ids.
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
