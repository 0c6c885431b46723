/*
 * Binds CityFragment's view fields to the views found by id in the given source, and wires list
 * item clicks to onItemClick and back-view clicks to back(). Each lookup uses findRequiredView, so
 * bind fails on any missing id rather than leaving a field null. unbind clears the same seven
 * fields that bind sets.
 */
package com.galrania.huhacity.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrania.huhacity.R;

public class CityFragment$$ViewBinder<T extends CityFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One lookup serves both the field and the click listener. The description text names both, so
    // an error for a missing view says what depended on it.
    view = finder.findRequiredView(source, R.id.listview, "field 'mShowDataList' and method 'onItemClick'");
    target.mShowDataList = finder.castView(view, R.id.listview, "field 'mShowDataList'");
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // Only the position is forwarded. It counts header rows, which matches the header-aware
        // adapter that onItemClick reads from.
        target.onItemClick(position
        );
      }
    });
    target.mLetter = finder.castView(finder.findRequiredView(source, R.id.all_country_blade, "field 'mLetter'"), R.id.all_country_blade, "field 'mLetter'");
    target.mEtSearchCity = finder.castView(finder.findRequiredView(source, R.id.search_city, "field 'mEtSearchCity'"), R.id.search_city, "field 'mEtSearchCity'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mBackView' and method 'back'");
    target.mBackView = view;
    // The debouncing listener drops repeated taps that arrive close together, so back() is not run
    // twice by a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.back();
      }
    });
    target.mRadioGroup = finder.castView(finder.findRequiredView(source, R.id.rb_city_sort_group, "field 'mRadioGroup'"), R.id.rb_city_sort_group, "field 'mRadioGroup'");
    target.mRbAll = finder.castView(finder.findRequiredView(source, R.id.rb_all, "field 'mRbAll'"), R.id.rb_all, "field 'mRbAll'");
    target.mRbForeign = finder.castView(finder.findRequiredView(source, R.id.rb_foreign, "field 'mRbForeign'"), R.id.rb_foreign, "field 'mRbForeign'");
  }

  @Override
  public void unbind(T target) {
    // These fields are cleared so the fragment no longer holds views after its view is gone.
    // Listeners stay attached to those views.
    target.mShowDataList = null;
    target.mLetter = null;
    target.mEtSearchCity = null;
    target.mBackView = null;
    target.mRadioGroup = null;
    target.mRbAll = null;
    target.mRbForeign = null;
  }
}
