/*
 * Looks up the two text views once, when the row is built, and hands them out through getters. An
 * adapter can then fill a recycled row without searching its view tree again. getFlRoot returns
 * the row's root view.
 */
package com.galrania.huhacity.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galrania.huhacity.R;

/**
 * 商家列表的分组标题行：左边标题(带图标)，右边标语
 */
public class HeaderHolder extends RecyclerView.ViewHolder {

    private TextView tvLeft;
    private TextView tvRight;

    public HeaderHolder(View itemView) {
        super(itemView);
        tvLeft = (TextView) itemView.findViewById(R.id.tv_left);
        tvRight = (TextView) itemView.findViewById(R.id.tv_right);
    }

    /** 整行的根视图 **/
    public View getFlRoot() {
        return itemView;
    }

    public TextView getTvLeft() {
        return tvLeft;
    }

    public TextView getTvRight() {
        return tvRight;
    }
}
