/*
 * Scroll view that tracks nested RecycleCallback views and tells each one when it enters or leaves
 * the visible range. On every layout of the inner vertical container, findViewByCallback walks the
 * tree and collects one ViewRecord per callback, holding its top inside the container.
 * onScrollChanged compares each record's span with the scrolled window and fires
 * onVisibleStatusChange only when the status flips. Records live in the view's tag under TAG_KEY,
 * so a callback's status survives rescans.
 */
package com.galrania.huhacity.widgets.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galrania.framework.utils.StringUtils;
import com.galrania.huhacity.widgets.R;
import com.galrania.huhacity.widgets.StatusScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 能识别可回收视图的滚动容器
 * 
 */
public class RecycleScrollView extends StatusScrollView {

	/** 缺省的扫描递归深度 **/
	private static final int VIEW_DEPTH_DEFAULT = 7;

	/** 缺省的顶部偏移位置 **/
	private static final int OFFSET_Y_DEFAULT = 0;

	/** 布局忽略的标签**/
	public static final String TAG_IGNORE = "ignore";

	/** 视图记录的标签键 **/
	public static final int TAG_KEY = R.id.tag_recycle_scroll;

	/** 容器类 **/
	private LinearLayout mContainer;

	/** 回收回调集合 **/
	private List<ViewRecord> callbacks;

	/** 递归扫描深度 **/
	private int mViewDepth;

	/** 顶部偏移位置 **/
	private int mOffsetY;

	/** 构造函数 ***/
	public RecycleScrollView(Context context) {
		this(context, null);
	}

	public RecycleScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		 callbacks = new ArrayList<ViewRecord>();
		 mViewDepth= VIEW_DEPTH_DEFAULT;
		 mOffsetY = OFFSET_Y_DEFAULT;
		 
		this.setFillViewport(true);
		this.addView(mContainer = new InnerLinearLayout(context));
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		super.onLayout(changed, l, t, r, b);
	}

	private List<ViewRecord> findViewByCallback(ViewGroup group, int baseViewDepth, int baseTop) {
		List<ViewRecord> result = new ArrayList<RecycleScrollView.ViewRecord>();
		if (group != null) {
			// Depth counts nesting: the call for the container runs at 2, and any call past
			// mViewDepth returns nothing. With the default of 7, the container and five nested
			// group levels below it are scanned.
			baseViewDepth++;
			if (baseViewDepth > this.mViewDepth) {
				return result;
			}

			int count = group.getChildCount();
			{
				for (int i = 0; i < count; i++) {

					View child = group.getChildAt(i);
					if (child.getVisibility() != View.GONE) {

						// Tops add up along the path, giving each view's offset inside the
						// container, which is later compared with the scroll offset.
						int childTop = baseTop + child.getTop();

						if (child instanceof RecycleCallback) {
							// Reusing an earlier record keeps its status, so a callback already
							// VISIBLE is not notified again after a rescan; a new record starts at
							// NONE.
							ViewRecord record = (ViewRecord) child.getTag(TAG_KEY);
							if (record == null) {
								record = new ViewRecord(Status.NONE);
							}
							record.callback = (RecycleCallback) child;
							record.top = childTop;
							child.setTag(TAG_KEY, record);
							result.add(record);
						} else if (child instanceof ViewGroup) {
							// Callback views are not searched further. Other groups are searched
							// unless tagged TAG_IGNORE or STICKY_TAG.
							Object childTag = child.getTag();
							if(childTag != null){
								String tag = String.valueOf(childTag);
								if(StringUtils.isEqual(tag, TAG_IGNORE) || StringUtils.isEqual(tag, STICKY_TAG)){
									//过滤标记
									continue;
								}
							}
							result.addAll(findViewByCallback((ViewGroup) child, baseViewDepth, childTop));
						}
					}
				}
			}
		}
		return result;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);

		// When the offset grows, the window is extended by mOffsetY at its lower edge; otherwise
		// it is extended at its upper edge.
		int topOffsetY = oldt < t ? mOffsetY : 0;
		int bottomOffsetY = oldt < t ? 0 : mOffsetY;

		final int scrollViewScrollY = t;
		final int scopeHeight = getMeasuredHeight();
		for (ViewRecord record : this.callbacks) {

			RecycleCallback callback = record.callback;
			final int self_Height = callback.getMeasuredHeight();
			final int self_absoluteTop = record.top;
			final Status oldStatus = record.status;
			callback.onScrolled(scrollViewScrollY, scopeHeight, self_absoluteTop, self_Height);

			// A record is visible when it overlaps the window. For example, with t=100, a height
			// of 800 and an offset of 0, a record at top 50 with height 60 ends at 110 > 100 and
			// starts at 50 < 900, so it counts as visible.
			if (self_absoluteTop + self_Height > t - bottomOffsetY && self_absoluteTop < t + scopeHeight + topOffsetY) {
				if (oldStatus != Status.VISIBLE) {
					record.status = Status.VISIBLE;
					callback.onVisibleStatusChange(oldStatus, record.status);
				}
			} else if (oldStatus == Status.VISIBLE) {
				// A record still NONE and out of range stays NONE with no notice; only VISIBLE
				// records can become INVISIBLE.
				record.status = Status.INVISIBLE;
				callback.onVisibleStatusChange(oldStatus, record.status);
			}
		}

	}

	/**
	 * Passes the current offset as both old and new, so the window is re-evaluated without
	 * scrolling. Because old equals new, the window is extended at its upper edge.
	 */
	public void triggerRecycleCallBack() {
		onScrollChanged(this.computeHorizontalScrollOffset(), this.computeVerticalScrollOffset(),
				this.computeHorizontalScrollOffset(), this.computeVerticalScrollOffset());
	}

	public static class ViewRecord {

		public ViewRecord(Status status) {
			this.status = status;
		}

		public RecycleCallback callback;

		public Status status;

		public int top;

	};

	public enum Status {

		VISIBLE, INVISIBLE, NONE
	}

	public interface RecycleCallback {
		public void onScrolled(int scrollViewScrollY, int scopeHeight, int self_absoluteTop, int self_Height);

		public void onVisibleStatusChange(Status oldStatus, Status newStatus);

		/**
		 * 视图外接矩高度
		 */
		public int getMeasuredHeight();
	}

	
	public int getmViewDepth() {
		return mViewDepth;
	}

	/**
	 * The new depth is used at the next rescan, which runs when the container is laid out.
	 */
	public void setmViewDepth(int mViewDepth) {
		this.mViewDepth = mViewDepth;
		this.requestLayout();
	}
	
	public int getmOffsetY() {
		return mOffsetY;
	}

	/**
	 * Unlike the depth setter, this requests no layout; the new offset is used from the next
	 * scroll change.
	 */
	public void setmOffsetY(int mOffsetY) {
		this.mOffsetY = mOffsetY;
	}

	public class InnerLinearLayout extends LinearLayout {

		public InnerLinearLayout(Context context) {
			super(context);
			this.setOrientation(LinearLayout.VERTICAL);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			super.onLayout(changed, l, t, r, b);
			// Records are rebuilt on every layout, also when children were rebuilt at the same
			// bounds, and visibility is then re-evaluated at the current scroll position.
			triggerRecycle();
			
			findAndShowStickyTagView();
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
		}

		/**
		 * Rescans into the shared list, then evaluates visibility at the current scroll position.
		 */
		public void triggerRecycle() {

			if (callbacks != null) {
				callbacks.clear();
				callbacks.addAll(findViewByCallback(mContainer, 1, 0));
			}
			triggerRecycleCallBack();
		}

	}

}
