/*
 * Looks up each child view of a TeamJutuanEditComponent by resource id, casts it to the type of
 * its field and stores it on the target, and unbind clears the same fields again. The join/discuss
 * text view also gets a DebouncingOnClickListener that forwards taps to the target's onClick,
 * which collapses rapid repeated taps.
 */
package com.galrania.huhacity.widgets.component;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrania.huhacity.R;

public class TeamJutuanEditComponent$$ViewBinder<T extends TeamJutuanEditComponent> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from source, so every id used here must exist in
    // the inflated layout; the quoted text only names the field in that error.
    view = finder.findRequiredView(source, R.id.img_icon, "field 'mImgIcon'");
    target.mImgIcon = finder.castView(view, R.id.img_icon, "field 'mImgIcon'");
    view = finder.findRequiredView(source, R.id.txt_unit_or_activity_type, "field 'mTxtUnitOrType'");
    target.mTxtUnitOrType = finder.castView(view, R.id.txt_unit_or_activity_type, "field 'mTxtUnitOrType'");
    view = finder.findRequiredView(source, R.id.txt_group_money, "field 'mTxtGroupMoney'");
    target.mTxtGroupMoney = finder.castView(view, R.id.txt_group_money, "field 'mTxtGroupMoney'");
    view = finder.findRequiredView(source, R.id.txt_caption, "field 'mTxtCaption'");
    target.mTxtCaption = finder.castView(view, R.id.txt_caption, "field 'mTxtCaption'");
    view = finder.findRequiredView(source, R.id.txt_title, "field 'mTxtTitle'");
    target.mTxtTitle = finder.castView(view, R.id.txt_title, "field 'mTxtTitle'");
    view = finder.findRequiredView(source, R.id.txt_count_down_time, "field 'mTxtCountDownTime'");
    target.mTxtCountDownTime = finder.castView(view, R.id.txt_count_down_time, "field 'mTxtCountDownTime'");
    view = finder.findRequiredView(source, R.id.txt_joined_count, "field 'mTxtJoinedCount'");
    target.mTxtJoinedCount = finder.castView(view, R.id.txt_joined_count, "field 'mTxtJoinedCount'");
    // The description names both the field and the onClick method because this one lookup serves
    // both bindings, and the same view object then receives the listener below.
    view = finder.findRequiredView(source, R.id.txt_join_or_discuss, "field 'mTxtJoinDiscuss' and method 'onClick'");
    target.mTxtJoinDiscuss = finder.castView(view, R.id.txt_join_or_discuss, "field 'mTxtJoinDiscuss'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    // This id is resolved from the widgets module's R class, not from the app R class used for the
    // other views.
    view = finder.findRequiredView(source, com.galrania.huhacity.widgets.R.id.checkbox, "field 'checkBox'");
    target.checkBox = finder.castView(view, com.galrania.huhacity.widgets.R.id.checkbox, "field 'checkBox'");
  }

  /**
   * Nulls every bound field so the component no longer holds the views; the click listener set in
   * bind stays attached to the view itself.
   */
  @Override public void unbind(T target) {
    target.mImgIcon = null;
    target.mTxtUnitOrType = null;
    target.mTxtGroupMoney = null;
    target.mTxtCaption = null;
    target.mTxtTitle = null;
    target.mTxtCountDownTime = null;
    target.mTxtJoinedCount = null;
    target.mTxtJoinDiscuss = null;
    target.checkBox = null;
  }
}
