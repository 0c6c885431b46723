/*
 * Flow layout that reserves a placeholder frame for every adapter item but creates item views
 * lazily. changeAdapter sizes each placeholder from the adapter's span and params.
 * RecycleScrollView reports visibility changes to each placeholder, which asks the adapter for a
 * view on becoming visible and hands the view back for recycling on becoming invisible. Clicks on
 * a placeholder resolve its stored position into the adapter item.
 */
package com.galrania.huhacity.widgets.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.galrania.huhacity.widgets.R;
import com.galrania.huhacity.widgets.autolayout.AutoFrameLayout;
import com.galrania.huhacity.widgets.flowlayout.RecycleScrollView.RecycleCallback;
import com.galrania.huhacity.widgets.flowlayout.RecycleScrollView.Status;

public class RecycleFlowLayout extends FlowLayout implements View.OnClickListener, OnDataChangedListener {

	private TagAdapter mTagAdapter;

	private OnItemClickCallback mItemClickCallback;

	public RecycleFlowLayout(Context context) {
		this(context, null);
	}

	public RecycleFlowLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RecycleFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	

	public void setAdapter(TagAdapter<?> adapter) {
		mTagAdapter = adapter;
		mTagAdapter.setOnDataChangedListener(this);
		this.changeAdapter();
	}

	private void changeAdapter() {

		this.removeAllViews();
		TagAdapter tagAdapter = mTagAdapter;
		for (int i = 0; i < tagAdapter.getCount(); i++) {
			ViewGroup.LayoutParams params = null;
			RecycleTagView recycleTagView = new RecycleTagView(getContext());
			
			// The position tag is read back by onClick and onVisibleStatusChange to fetch the
			// matching item or view.
			recycleTagView.setTag(i);
			recycleTagView.setBackgroundResource(R.drawable.selector_common_trans_c2);
			recycleTagView.setOnClickListener(this);
			
			TagAdapter.Span span = tagAdapter.getItemSpan(i, tagAdapter.getItem(i));
			// Span.end becomes the minimum height and Span.start the minimum width, so an empty
			// placeholder holds its size before any item view exists.
			recycleTagView.setMinimumHeight(span.end);
			recycleTagView.setMinimumWidth(span.start);
			
			params = tagAdapter.getItemLayoutParams(this, i, tagAdapter.getItem(i));
			this.addView(recycleTagView,params);
		}
		
	}

	@Override
	public void onChanged() {
		changeAdapter();
	}

	@Override
	public void onClick(View v) {
		Integer position = (Integer) v.getTag();
		if (position != null) {
			if (mItemClickCallback != null) {
				mItemClickCallback.onItemClick(v, position, mTagAdapter.getItem(position));
			}
		}
	}
	
	public void setOnItemClickCallback(OnItemClickCallback onItemClickCallback) {
		mItemClickCallback = onItemClickCallback;
	}
	
	
	
	public  class RecycleTagView extends AutoFrameLayout implements RecycleCallback {

		public RecycleTagView(Context context) {
			super(context);
		}
		
		public View getTagView(){
			return this.getChildAt(0);
		}
		
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
		
		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			super.onLayout(changed, l, t, r, b);
		}
		
		@Override
		public void setLayoutParams(ViewGroup.LayoutParams params) {
			super.setLayoutParams(params);
		}
		
		/**
		 * Before the item view is removed, the placeholder pins its params to its measured size.
		 * The flow layout then keeps the slot the same size and does not reflow while the view is
		 * gone.
		 */
		@Override
		public void removeView(View view) {
			ViewGroup.LayoutParams layoutParams = getLayoutParams();
			layoutParams.height = getMeasuredHeight();
			layoutParams.width = getMeasuredWidth();
			super.removeView(view);
		}
		
		@Override
		public void addView(View view) {
			super.addView(view);
		}
		
		@Override
		public void onVisibleStatusChange(Status oldStatus, Status newStatus) {
			Integer position = (Integer) getTag();
			if (position != null) {
				// Hiding is acted on only after an earlier visible state, since an item first
				// scanned out of view holds no child. The view is passed to recycleView before it
				// is detached.
				if (oldStatus != Status.NONE && newStatus == Status.INVISIBLE) {
					View tagView = getTagView();
					mTagAdapter.recycleView(tagView);
					removeView(tagView);
				} else if (newStatus == Status.VISIBLE) {
					// Each VISIBLE notice fetches a fresh view from the adapter with this
					// placeholder as parent. The adapter's animation starts when the adapter
					// supplies one.
					View view = mTagAdapter.getView(this, position);
					view.setDuplicateParentStateEnabled(true);
					addView(view);
					Animation animation = mTagAdapter.getItemAnimation(position);
					if (animation != null) {
						view.startAnimation(animation);
					}
				}
			}
		}

		@Override
		public void onScrolled(int scrollViewScrollY, int scopeHeight, int self_absoluteTop, int self_Height) {
			
		}
	}

}
