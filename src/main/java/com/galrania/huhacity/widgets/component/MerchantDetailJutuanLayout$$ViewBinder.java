/*
 * Connects MerchantDetailJutuanLayout to its inflated views. bind looks up eight required views by
 * id, casts each into the matching field of the target, and attaches debounced click listeners to
 * the join/discuss text and the share image that forward to target.onClick. unbind clears the same
 * eight fields after the layout is finished with them.
 */
package com.galrania.huhacity.widgets.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrania.huhacity.R;

public class MerchantDetailJutuanLayout$$ViewBinder<T extends MerchantDetailJutuanLayout> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each find is followed at once by its cast or
        // listener setup, so it never carries a stale view into the next step.
        View view;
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
        // The description names both the field and the onClick method, because this one view feeds
        // a field and a click handler.
        view = finder.findRequiredView(source, R.id.txt_join_or_discuss, "field 'mTxtJoinDiscuss' and method 'onClick'");
        target.mTxtJoinDiscuss = finder.castView(view, R.id.txt_join_or_discuss, "field 'mTxtJoinDiscuss'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The share image is bound for its click only; no field holds it, so unbind has nothing to
        // clear for it.
        view = finder.findRequiredView(source, R.id.img_share, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Only the fields are nulled; the click listeners set in bind stay attached to their views.
     */
    @Override
    public void unbind(T target) {
        target.mImgIcon = null;
        target.mTxtUnitOrType = null;
        target.mTxtGroupMoney = null;
        target.mTxtCaption = null;
        target.mTxtTitle = null;
        target.mTxtCountDownTime = null;
        target.mTxtJoinedCount = null;
        target.mTxtJoinDiscuss = null;
    }
}
