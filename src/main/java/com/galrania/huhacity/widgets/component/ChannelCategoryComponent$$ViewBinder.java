/*
 * Wires the category chip's name text and delete icon into a ChannelCategoryComponent after
 * inflation, and clears both references on unbind.
 */
package com.galrania.huhacity.widgets.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galrania.huhacity.R;

public class ChannelCategoryComponent$$ViewBinder<T extends ChannelCategoryComponent> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails if the id is missing from the inflated layout. The quoted text names the
    // field in that error, and castView converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.tv_channel_name, "field 'tvChannelName'");
    target.tvChannelName = finder.castView(view, R.id.tv_channel_name, "field 'tvChannelName'");
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'ivDelete'");
    target.ivDelete = finder.castView(view, R.id.iv_delete, "field 'ivDelete'");
  }

  @Override public void unbind(T target) {
    target.tvChannelName = null;
    target.ivDelete = null;
  }
}
