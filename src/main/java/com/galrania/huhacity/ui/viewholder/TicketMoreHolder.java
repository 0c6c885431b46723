/*
 * Wraps a row that keeps no child views; getFlRoot only returns the row's root view.
 */
package com.galrania.huhacity.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 商家列表里"更多优惠券"的一行
 */
public class TicketMoreHolder extends RecyclerView.ViewHolder {

    public TicketMoreHolder(View itemView) {
        super(itemView);
    }

    /** 整行的根视图 **/
    public View getFlRoot() {
        return itemView;
    }
}
