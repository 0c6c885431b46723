/*
 * Builds or reuses a row holder for an AdapterView-style getView and records the row's position
 * and sub-position. The holder is taken from convertView's tag when the recycled view fits.
 * obtainWithLoadMore keeps load-more rows and normal rows apart: a LoadMoreView is reused only for
 * a load-more request and any other view only for a normal one. In every other case a new holder
 * is built.
 */
package com.galrania.huhacity.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galrania.huhacity.widgets.LoadMoreView;

public class PagedViewHolder extends CommonViewHolder {

	private int position;
	private int subPosition;

	private PagedViewHolder(Context context, ViewGroup parent, int layoutId) {
		super(context, parent, layoutId);
	}

	private PagedViewHolder(Context context, ViewGroup parent, View view) {
		super(context, parent, view);
	}

	/**
	 * 获取一个ViewHolder
	 *
	 * @param position 位置
	 */
	public static PagedViewHolder obtain(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
		PagedViewHolder holder;

		if (null == convertView) {
			holder = new PagedViewHolder(context, parent, layoutId);
		} else {
			// Relies on convertView having been created here, because the constructors store the
			// holder in its tag.
			holder = (PagedViewHolder) convertView.getTag();
		}

		holder.position = position;
		// -1 marks that there is no sub-position.
		holder.subPosition = -1;

		return holder;
	}

	/**
	 * 获取一个ViewHolder
	 *
	 * @param position    Adapter中的位置
	 * @param subPosition 子位置
	 * @param loadMore    是否是加载更多
	 */
	public static PagedViewHolder obtainWithLoadMore(Context context, View convertView, ViewGroup parent, int layoutId, int position, int subPosition, boolean loadMore) {
		PagedViewHolder holder;

		if (null == convertView) {
			if (loadMore) {
				holder = new PagedViewHolder(context, parent, new LoadMoreView(context));
			} else {
				holder = new PagedViewHolder(context, parent, layoutId);
			}
		} else {
			if (convertView instanceof LoadMoreView) {
				if (loadMore) {
					holder = (PagedViewHolder) convertView.getTag();
				} else {
					holder = new PagedViewHolder(context, parent, layoutId);
				}
			} else {
				if (loadMore) {
					holder = new PagedViewHolder(context, parent, new LoadMoreView(context));
				} else {
					holder = (PagedViewHolder) convertView.getTag();
				}
			}
		}

		holder.position = position;
		holder.subPosition = subPosition;

		return holder;
	}

}
