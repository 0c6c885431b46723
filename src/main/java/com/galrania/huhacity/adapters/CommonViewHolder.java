/*
 * Wraps a list row view and stores itself in that view's tag, so a recycled row view can give back
 * its holder through getTag(). The layout-id constructor inflates the row against the parent
 * without attaching it, then hands the view to the view constructor.
 */
package com.galrania.huhacity.adapters;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 通过 tag 与条目 View 绑定的 ViewHolder
 */
public class CommonViewHolder {

	protected CommonViewHolder(Context context, ViewGroup parent, int layoutId) {
		this(context, LayoutInflater.from(context).inflate(layoutId, parent, false));
	}

	protected CommonViewHolder(Context context, ViewGroup parent, View view) {
		itemView = view;
		itemView.setTag(this);
	}

	protected CommonViewHolder(Context context, View itemView) {
		this.itemView = itemView;
		this.itemView.setTag(this);
	}

	private final SparseArray<View> viewCache = new SparseArray<View>();

	public View getItemView() {
		return itemView;
	}

	private View itemView;

}
