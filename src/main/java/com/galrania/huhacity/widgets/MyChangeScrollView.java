/*
 * Scroll view that passes each scroll-position change to one optional listener, after the platform
 * has handled it.
 */
package com.galrania.huhacity.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyChangeScrollView extends ScrollView {

	public MyChangeScrollView(Context context) {
		this(context, null);
	}

	public MyChangeScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyChangeScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private OnScrollChangedListener mListener;

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);

		if (mListener != null) {
			mListener.onScrollChanged(l, t, oldl, oldt);
		}
	}

	public void setOnScrollChangedListener(OnScrollChangedListener listener) {
		// Replaces any earlier listener; null stops the callbacks.
		mListener = listener;
	}

	/**
	 * Receives the new and previous horizontal and vertical scroll offsets.
	 */
	public interface OnScrollChangedListener {
		public void onScrollChanged(int l, int t, int oldl, int oldt);
	}
}
