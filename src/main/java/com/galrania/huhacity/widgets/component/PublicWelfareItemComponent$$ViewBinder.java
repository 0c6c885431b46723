/*
 * Fills the nine view fields of a PublicWelfareItemComponent from its layout and clears them on
 * unbind. Each id is looked up as a required view, cast to the field's declared type and stored on
 * the target. The photo and the tv_vol text also get a debounced click listener that forwards to
 * the target's onClick, which hands the view on to the item's own listener. The fields are usable
 * only between bind and unbind.
 */
package com.galrania.huhacity.widgets.component;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrania.huhacity.R;

public class PublicWelfareItemComponent$$ViewBinder<T extends PublicWelfareItemComponent> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_photo, "field 'mImgPhoto' and method 'onClick'");
    target.mImgPhoto = finder.castView(view, R.id.img_photo, "field 'mImgPhoto'");
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // img_finish has no click binding; only the photo and tv_vol forward clicks.
    view = finder.findRequiredView(source, R.id.img_finish, "field 'mImgFinish'");
    target.mImgFinish = finder.castView(view, R.id.img_finish, "field 'mImgFinish'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_vol, "field 'mTvVol' and method 'onClick'");
    target.mTvVol = finder.castView(view, R.id.tv_vol, "field 'mTvVol'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_finish, "field 'mTvFinish'");
    target.mTvFinish = finder.castView(view, R.id.tv_finish, "field 'mTvFinish'");
    view = finder.findRequiredView(source, R.id.layout_days_residue, "field 'mLayoutDaysResidue'");
    // The days-left container is declared as a plain View, so it is stored without a cast.
    target.mLayoutDaysResidue = view;
    view = finder.findRequiredView(source, R.id.tv_days_residue, "field 'mTvDaysResidue'");
    target.mTvDaysResidue = finder.castView(view, R.id.tv_days_residue, "field 'mTvDaysResidue'");
    view = finder.findRequiredView(source, R.id.progress_bar_days_residue, "field 'mProsBarDays'");
    target.mProsBarDays = finder.castView(view, R.id.progress_bar_days_residue, "field 'mProsBarDays'");
    view = finder.findRequiredView(source, R.id.location_view, "field 'mLocationView'");
    target.mLocationView = finder.castView(view, R.id.location_view, "field 'mLocationView'");
  }

  @Override
  public void unbind(T target) {
    target.mImgPhoto = null;
    target.mImgFinish = null;
    target.mTvTitle = null;
    target.mTvVol = null;
    target.mTvFinish = null;
    target.mLayoutDaysResidue = null;
    target.mTvDaysResidue = null;
    target.mProsBarDays = null;
    target.mLocationView = null;
  }
}
