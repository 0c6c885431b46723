/*
 * Lets the user move the topmost child within the padded area using ViewDragHelper. On release it
 * snaps the child to the left or right edge, and it reports a tap when the finger never moved past
 * the touch slop. Both touch methods feed the helper, whose callback clamps and records the
 * position. computeScroll drives the snap, and onLayout restores the recorded position.
 */
package com.galrania.huhacity.widgets;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 最上层(最后一个)子视图可以拖动的FrameLayout：松手后靠到左边或右边，点击时回调onClick
 */
public class DragFrameLayout extends FrameLayout {

    private ViewDragHelper mDragHelper;
    private DragImageClickListener dragImageListener;
    private int mTouchSlop;
    /**
     * The down position and mDragged are reset on each ACTION_DOWN. mDragged becomes true once
     * either axis passes the slop, and at ACTION_UP it decides whether a click is reported.
     */
    private float mDownX;
    private float mDownY;
    private boolean mDragged;
    /** 拖动后的位置，重新布局时保持 **/
    private boolean mMoved;
    /**
     * Last position reported by the helper, used only once mMoved is set.
     */
    private int mDragLeft;
    private int mDragTop;

    public DragFrameLayout(Context context) {
        this(context, null);
    }

    public DragFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mDragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the last child can be captured; any other child under the finger stays
                // still.
                return child == getDragView();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Keeps the child inside the padding. With width 1080, no padding and a 200-wide
                // child, left is held between 0 and 880.
                return Math.max(getPaddingLeft(), Math.min(left, getWidth() - getPaddingRight() - child.getWidth()));
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                return Math.max(getPaddingTop(), Math.min(top, getHeight() - getPaddingBottom() - child.getHeight()));
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // A range above zero lets the helper treat movement along that axis as a drag.
                return getWidth() - child.getWidth();
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                return getHeight() - child.getHeight();
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                // Called for drags and for each settle step, so once settling ends mDragLeft holds
                // the edge position.
                mMoved = true;
                mDragLeft = left;
                mDragTop = top;
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // 中心在左半边靠左，否则靠右
                boolean toLeft = releasedChild.getLeft() + releasedChild.getWidth() / 2 < getWidth() / 2;
                int finalLeft = toLeft ? getPaddingLeft() : getWidth() - getPaddingRight() - releasedChild.getWidth();
                mDragHelper.settleCapturedViewAt(finalLeft, releasedChild.getTop());
                ViewCompat.postInvalidateOnAnimation(DragFrameLayout.this);
                // The listener learns the side at release, before the settle animation finishes.
                if (dragImageListener != null) {
                    if (toLeft) {
                        dragImageListener.gotoLeft();
                    } else {
                        dragImageListener.gotoRight();
                    }
                }
            }
        });
    }

    private View getDragView() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    public void setDragImageListener(DragImageClickListener listener) {
        this.dragImageListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View dragView = getDragView();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mDragged = false;
                // 只处理落在拖动视图上的触摸
                if (dragView == null || !isInside(dragView, mDownX, mDownY)) {
                    // Returning false on down means this view gets no further events from that
                    // gesture, and the helper never sees it.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - mDownX) > mTouchSlop || Math.abs(event.getY() - mDownY) > mTouchSlop) {
                    mDragged = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!mDragged && dragImageListener != null) {
                    dragImageListener.onClick();
                }
                break;
        }
        mDragHelper.processTouchEvent(event);
        return true;
    }

    private boolean isInside(View view, float x, float y) {
        return x >= view.getLeft() && x < view.getRight() && y >= view.getTop() && y < view.getBottom();
    }

    @Override
    public void computeScroll() {
        // Advances the settle started in onViewReleased, invalidating again until the child
        // reaches the edge.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View dragView = getDragView();
        // Without this, FrameLayout's layout pass would put the child back at its gravity
        // position.
        if (mMoved && dragView != null) {
            dragView.layout(mDragLeft, mDragTop, mDragLeft + dragView.getMeasuredWidth(),
                    mDragTop + dragView.getMeasuredHeight());
        }
    }

    public interface DragImageClickListener {
        /** 点击了拖动视图 **/
        public void onClick();

        /** 拖动视图靠到了左边 **/
        public void gotoLeft();

        /** 拖动视图靠到了右边 **/
        public void gotoRight();
    }
}
