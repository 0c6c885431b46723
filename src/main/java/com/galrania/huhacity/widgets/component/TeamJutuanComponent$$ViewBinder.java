/*
 * Connects a TeamJutuanComponent to the views of its inflated layout. bind looks up each required
 * child by resource id, casts it to the field's declared type and stores it on the target. For the
 * join/discuss text and the share image it also installs a click listener that forwards to the
 * target's onClick. unbind clears the same nine fields so the component stops holding the views.
 */
package com.galrania.huhacity.widgets.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrania.huhacity.R;

public class TeamJutuanComponent$$ViewBinder<T extends TeamJutuanComponent> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;

        // findRequiredView fails with the quoted description when the id is absent from the
        // source, so a layout without any of these ids makes binding fail instead of leaving a
        // null field.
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

        // This view feeds both a field and a click handler, hence the combined description. The
        // listener is set on the found view itself, the same object stored in mTxtJoinDiscuss.
        view = finder.findRequiredView(source, R.id.txt_join_or_discuss, "field 'mTxtJoinDiscuss' and method 'onClick'");
        target.mTxtJoinDiscuss = finder.castView(view, R.id.txt_join_or_discuss, "field 'mTxtJoinDiscuss'");
        // DebouncingOnClickListener collapses rapid repeated taps into one call, so quick double
        // taps on the join button do not run onClick twice in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public  void doClick(final View v) {
                target.onClick(v);
            }
        });

        view = finder.findRequiredView(source, R.id.img_share, "field 'mImgShare' and method 'onClick'");
        target.mImgShare = finder.castView(view, R.id.img_share, "field 'mImgShare'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public  void doClick(final View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(final T target) {
        // Clears exactly the fields that bind filled. Nothing here removes the two click listeners
        // set during bind.
        target.mImgIcon = null;
        target.mTxtUnitOrType = null;
        target.mTxtGroupMoney = null;
        target.mTxtCaption = null;
        target.mTxtTitle = null;
        target.mTxtCountDownTime = null;
        target.mTxtJoinedCount = null;
        target.mTxtJoinDiscuss = null;
        target.mImgShare = null;
    }
}
