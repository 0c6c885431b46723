/*
 * Binds the three views of a PublishTakePhotoComponent: the photo banner, the camera area and the
 * edit icon. The camera area and the edit icon each get a debounced listener that forwards to the
 * target's onClick, which tells them apart by view id. The banner gets no click binding here, and
 * unbind nulls all three fields.
 */
package com.galrania.huhacity.widgets.component;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrania.huhacity.R;

public class PublishTakePhotoComponent$$ViewBinder<T extends PublishTakePhotoComponent> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.banner_view_photos, "field 'mBannerView'");
    target.mBannerView = finder.castView(view, R.id.banner_view_photos, "field 'mBannerView'");
    view = finder.findRequiredView(source, R.id.layout_camera, "field 'mLayoutTakePhoto' and method 'onClick'");
    // The camera area is cast to AutoLinearLayout, the field's type, so the layout must use that
    // class for this id.
    target.mLayoutTakePhoto = finder.castView(view, R.id.layout_camera, "field 'mLayoutTakePhoto'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_edit_photos, "field 'mImgEditPhoto' and method 'onClick'");
    target.mImgEditPhoto = finder.castView(view, R.id.img_edit_photos, "field 'mImgEditPhoto'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mBannerView = null;
    target.mLayoutTakePhoto = null;
    target.mImgEditPhoto = null;
  }
}
