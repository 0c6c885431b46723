/*
 * Flow layout whose children come from a ListTagAdapter. Setting the adapter registers this layout
 * as its data-change listener and builds one clickable frame per item. Every change notice tears
 * down and rebuilds all frames. Each frame's tag holds its item position, which onClick turns back
 * into the adapter item for the callback.
 */
package com.galrania.huhacity.widgets.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galrania.huhacity.widgets.autolayout.AutoFrameLayout;

/**
 * 适配器管理的标签布局容器
 * 
 */
public class AdapterFlowLayout extends FlowLayout implements View.OnClickListener, OnDataChangedListener {

	private ListTagAdapter<?> mTagAdapter;

	private OnItemClickCallback mOnClickListener;

	// 标签背景资源
	private int mItemBackgroundRes = 0;

	public AdapterFlowLayout(Context context) {
		this(context, null);
	}

	public AdapterFlowLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AdapterFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setOnItemClickCallback(OnItemClickCallback onClickListener) {
		this.mOnClickListener = onClickListener;
	}

	/**
	 * Requires a non-null adapter, because it is dereferenced at once.
	 */
	public void setAdapter(ListTagAdapter<?> tagAdapter) {
		mTagAdapter = tagAdapter;
		mTagAdapter.setOnDataChangedListener(this);
		changeAdapter();
	}

	private void changeAdapter() {
		if (this.getChildCount() > 0) {
			removeAllViews();
		}

		if (mTagAdapter == null) {
			throw new IllegalStateException("adapter can't null");

		}
		for (int i = 0;i < mTagAdapter.getCount();i++) {
			AutoFrameLayout itemFrame = new AutoFrameLayout(getContext());
			View view = ((ListTagAdapter) mTagAdapter).getView(itemFrame, i, mTagAdapter.getItem(i));
			// Lets the adapter view draw the frame's pressed and selected state, since clicks land
			// on the frame.
			view.setDuplicateParentStateEnabled(true);
			itemFrame.setTag(i);
			if (mItemBackgroundRes > 0) {
				itemFrame.setBackgroundResource(mItemBackgroundRes);
			}
			itemFrame.setOnClickListener(this);
			// The frame takes over the params the adapter gave the item view, so the flow layout
			// sizes the frame as the item would be sized.
			itemFrame.setLayoutParams(view.getLayoutParams());
			itemFrame.addView(view);
			addView(itemFrame);
		}
	}

	/**
	 * Applies only to frames built afterwards; existing frames change on the next adapter set or
	 * data change.
	 */
	public void setItemBackgroundColors(int backgroundRes) {
		mItemBackgroundRes = backgroundRes;
	}

	@Override
	public void onChanged() {
		changeAdapter();
	}

	@Override
	public void onClick(View v) {
		Integer position = (Integer) v.getTag();
		if (mOnClickListener != null) {

			mOnClickListener.onItemClick(v, position, mTagAdapter.getItem(position));
		}
	}

	public ListTagAdapter<?> getAdapter() {
		return mTagAdapter;
	}
}
