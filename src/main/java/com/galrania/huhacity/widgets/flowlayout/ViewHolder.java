/*
 * Wraps one item View and sets itself as that View's tag, so code that later holds only the View
 * can get the holder back through getTag. The layout-id constructor inflates the View without
 * attaching it to the parent.
 */
package com.galrania.huhacity.widgets.flowlayout;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 描述 ： View复用类
 * 文 件 名 ： ViewHolder
 */
public class ViewHolder {
    private final SparseArray<View> views;
    private View itemView;

    protected ViewHolder(Context context, ViewGroup parent, int layoutId) {
        this(context, LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    protected ViewHolder(Context context, View itemView) {
        views = new SparseArray<>();
        this.itemView = itemView;
        this.itemView.setTag(this);
    }

    public View getItemView() {
        return itemView;
    }
}
