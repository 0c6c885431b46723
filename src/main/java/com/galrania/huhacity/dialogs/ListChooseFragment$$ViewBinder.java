/*
 * Binds the list and title of the choice layout into a ListChooseFragment. Taps on list items go
 * to its onItemClick with the tapped position, and cancel taps go to cancelDialog. unbind clears
 * the two view fields.
 */
package com.galrania.huhacity.dialogs;

import android.view.View;

import com.galrania.huhacity.R;

public class ListChooseFragment$$ViewBinder<T extends ListChooseFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.phone_list, "field 'phoneList' and method 'onItemClick'");
    target.phoneList = finder.castView(view, R.id.phone_list, "field 'phoneList'");
    ((android.widget.AdapterView<?>) view).setOnItemClickListener(
      new android.widget.AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          android.widget.AdapterView<?> p0,
          android.view.View p1,
          int p2,
          long p3
        ) {
          // Only the position is forwarded, and the fragment looks the item up in its adapter.
          target.onItemClick(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.title, "field 'textView'");
    target.textView = finder.castView(view, R.id.title, "field 'textView'");
    // The cancel view is not stored in a field; it only carries the click listener.
    view = finder.findRequiredView(source, R.id.tv_cancel, "method 'cancelDialog'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.cancelDialog();
        }
      });
  }

  @Override public void unbind(T target) {
    target.phoneList = null;
    target.textView = null;
  }
}
