/*
 * Reports scroll status to a single listener: finger movement reports touch scrolling, and after
 * release or cancel a handler polls the vertical offset, reporting fling while it keeps changing
 * and idle once two samples match. The touch handler and the polling loop share lastY as the last
 * sampled offset.
 */
package com.galrania.huhacity.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class StatusScrollView extends StickyScrollView {
	public static final int SCROLL_STATE_IDLE = 0; // 处于空闲状态（既不在拖拽滚动也不在快速滚动）
	public static final int SCROLL_STATE_TOUCH_SCROLL = 1; // 正在拖动屏幕滚动
	public static final int SCROLL_STATE_FLING = 2; // 正在快速滚动

	/**
	 * Tags polling messages so removeMessages can cancel pending ones.
	 */
	private static final int TOUCH_EVENTID = 538465;
	private Handler handler = null;
	private int lastY = 0;
	private int touchY = 0;
	private OnScrollStatusChange mScrollStatusCallback;

	public StatusScrollView(Context context) {
		this(context, null);
	}

	public StatusScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case TOUCH_EVENTID:
					// Compares with the offset sampled 10 or 5 ms earlier; equal means scrolling
					// stopped, so polling ends with one idle report.
					if (lastY == getScrollY()) {
						if (mScrollStatusCallback != null) {
							mScrollStatusCallback.onScrollStatusChange(
									getScrollX(), getScrollY(),
									SCROLL_STATE_IDLE);
						}
					} else {
						if (mScrollStatusCallback != null) {
							mScrollStatusCallback.onScrollStatusChange(
									getScrollX(), getScrollY(),
									SCROLL_STATE_FLING);
						}
						// Polls again every 5 ms while the offset moves, then stores it for the
						// next comparison.
						handler.sendEmptyMessageDelayed(TOUCH_EVENTID, 5);
						lastY = getScrollY();
					}
					break;

				}
			}
		};
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchY = (int) ev.getRawY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = getScrollY();
			// Drops pending polls so each release runs only one polling loop.
			handler.removeMessages(TOUCH_EVENTID);
			handler.sendEmptyMessageDelayed(TOUCH_EVENTID, 10);
			break;
		case MotionEvent.ACTION_MOVE:
			int rawY = (int) ev.getRawY();
			// Any vertical finger movement since ACTION_DOWN counts, so even one pixel reports
			// touch scrolling, once per move event.
			if (Math.abs(touchY - rawY) > 0) {
				if (mScrollStatusCallback != null) {
					mScrollStatusCallback.onScrollStatusChange(getScrollX(),
							getScrollY(), SCROLL_STATE_TOUCH_SCROLL);
				}
			}
			break;
		}
		// Status reporting never consumes the event.
		return super.onTouchEvent(ev);
	}

	public interface OnScrollStatusChange {
		// status为上述三个整型常量的一种
		public void onScrollStatusChange(int scrollX, int scrollY, int status);
	}

	public void setOnScrollStatusChangeListener(
			OnScrollStatusChange listener) {
		// Replaces any earlier listener; null stops reports.
		mScrollStatusCallback = listener;
	}

}
