/*
 * Shows a strip of image thumbnails from URLs, draws the selected one larger, and reports clicks
 * and long clicks to a listener. setSelectedPosition stores the index and redraws every row.
 * onBindViewHolder sizes each thumbnail by comparing its position with that index.
 */
package com.galrania.huhacity.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galrania.huhacity.R;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.widgets.autolayout.AutoLayoutHelper;

import java.util.List;

/**
 * 缩略图滚动Adapter
 *
 */
public class ThumbsRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder > {
	Context context;
	List<String> mImageUrls;
	/**
	 * Starts at 0, so the first thumbnail is drawn as selected until another position is set.
	 */
	int selectedPosition;
	int resId;

	public interface OnItemClickListener {
		void onItemClick(View view, int position);

		void onItemLongClick(View view, int position);
	}

	private OnItemClickListener mOnItemClickListener;

	public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {

		this.mOnItemClickListener = mOnItemClickListener;
	}

	public void setSelectedPosition(int position) {
		// Skips the full refresh when the selection has not changed.
		if (position != selectedPosition) {
			this.selectedPosition = position;
			notifyDataSetChanged();
		}
	}

	public ThumbsRecycleAdapter(Context context, int resId, List<String> imageUrls) {
		mImageUrls = imageUrls;
		this.resId = resId;
		this.context = context;

	}

	@Override
	public int getItemCount() {
		// mImageUrls must not be null.
		return mImageUrls.size();
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
		ImageView view = (ImageView) holder.itemView.findViewById(R.id.img_list_item);
		AutoLayoutHelper helper = AutoLayoutHelper.getInstance();
		ViewGroup.LayoutParams lp = view.getLayoutParams();

		// Selected thumbnails are 75 by 100 scaled units; the others are 60 by 80.
		if (selectedPosition == position) {
			lp.width = helper.scale(75, true, false);
			lp.height = helper.scale(100, false, false);

		} else {
			lp.width = helper.scale(60, true, false);
			lp.height = helper.scale(80, false, false);
		}
		// Copies the width and height into new LinearLayout params.
		view.setLayoutParams(new LinearLayout.LayoutParams(lp));
		String imgPath = mImageUrls.get(position);
		BitmapHelper.bind(view, imgPath);

		// Listeners are attached only if a listener was set before this bind.
		if (mOnItemClickListener != null) {
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position is read from the holder at click time, so it follows later
					// moves of the row.
					int pos = holder.getLayoutPosition();
					mOnItemClickListener.onItemClick(holder.itemView, pos);
				}
			});
			holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					int pos = holder.getLayoutPosition();
					mOnItemClickListener.onItemLongClick(holder.itemView, pos);
					// Returning false leaves the long click unconsumed.
					return false;
				}
			});
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(resId, parent, false);
		return new RecyclerView.ViewHolder(view) {@Override public String toString() {return super.toString();}};
	}
}
