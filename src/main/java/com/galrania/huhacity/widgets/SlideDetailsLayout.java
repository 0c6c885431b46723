/*
 * Two-page vertical layout: the first child is the front page and the second is the detail page
 * directly below it. mOffset, from 0 to the layout height, shifts both pages up.
 * onInterceptTouchEvent takes over a vertical drag only when the current page cannot scroll any
 * further that way. onTouchEvent then moves mOffset with the finger, and on release moveTo snaps
 * to OPEN or CLOSE with animation and reports a status change through OnInterruptCallback.
 * onLayout places the pages from mOffset, so every change to it is followed by requestLayout.
 */
package com.galrania.huhacity.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 上下两页的详情布局：第一个子视图是前页，第二个是后页(详情)。
 * 前页滚到底后继续上拉打开后页，后页滚到顶后继续下拉回到前页。
 */
public class SlideDetailsLayout extends ViewGroup {

    public enum Status {
        /** 显示前页 **/
        CLOSE,
        /** 显示后页 **/
        OPEN
    }

    public interface OnInterruptCallback {
        /** 状态切换后回调 **/
        public void onInterrupt(Status status);
    }

    /** 拉动超过高度的这个比例才切换页面 **/
    private static final float SWITCH_PERCENT = 0.2f;
    private static final long ANIM_DURATION = 300;

    private Status mStatus = Status.CLOSE;
    private OnInterruptCallback mInterruptCallback;
    /** 两页整体向上的偏移，0为前页，高度为后页 **/
    private float mOffset;
    /**
     * mDownY is compared with the touch slop to decide a drag; mLastY is the previous Y used for
     * each move's delta.
     */
    private float mDownY;
    private float mLastY;
    private boolean mDragging;
    private int mTouchSlop;
    private ValueAnimator mAnimator;

    public SlideDetailsLayout(Context context) {
        this(context, null);
    }

    public SlideDetailsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The distance a finger must move before a drag can start.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setInterruptCallback(OnInterruptCallback callback) {
        this.mInterruptCallback = callback;
    }

    /**
     * 回到前页
     *
     * @param smooth 是否动画
     */
    public void smoothClose(boolean smooth) {
        moveTo(Status.CLOSE, smooth);
    }

    private void moveTo(final Status status, boolean smooth) {
        // A running animation would keep overwriting mOffset, so it is cancelled first.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        float target = status == Status.OPEN ? getHeight() : 0;
        // With no measured height there is nothing to animate, so the offset jumps straight to the
        // target.
        if (smooth && getHeight() > 0) {
            mAnimator = ValueAnimator.ofFloat(mOffset, target);
            mAnimator.setDuration(ANIM_DURATION);
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mOffset = (Float) animation.getAnimatedValue();
                    requestLayout();
                }
            });
            mAnimator.start();
        } else {
            mOffset = target;
            requestLayout();
        }
        // The status changes at once, before any animation ends, and the callback fires only when
        // the status actually changes.
        Status old = mStatus;
        mStatus = status;
        if (old != status && mInterruptCallback != null) {
            mInterruptCallback.onInterrupt(status);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        for (int i = 0; i < getChildCount(); i++) {
            // Each child is measured to exactly the layout's size, so each page fills it.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        // While resting open, the offset follows the current height, so a resize keeps the detail
        // page aligned.
        if (mStatus == Status.OPEN && (mAnimator == null || !mAnimator.isRunning()) && !mDragging) {
            mOffset = height;
        }
        int top = (int) -mOffset;
        // Children after the second are not laid out.
        for (int i = 0; i < getChildCount() && i < 2; i++) {
            View child = getChildAt(i);
            child.layout(0, top, r - l, top + height);
            top += height;
        }
    }

    private View getCurrentPage() {
        int index = mStatus == Status.OPEN ? 1 : 0;
        return index < getChildCount() ? getChildAt(index) : null;
    }

    /** 该位置上的视图或其子视图能否朝direction方向(1向下、-1向上)滚动 **/
    private boolean canScroll(View view, int direction, float x, float y) {
        // Direction 1 asks whether the content can scroll further down.
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are checked from last to first, topmost at the point first, using
            // child-local coordinates plus the child's own scroll.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE
                        && x >= child.getLeft() && x < child.getRight()
                        && y >= child.getTop() && y < child.getBottom()
                        && canScroll(child, direction, x - child.getLeft() + child.getScrollX(),
                        y - child.getTop() + child.getScrollY())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View page = getCurrentPage();
        // With only one child there is no second page to slide to.
        if (page == null || getChildCount() < 2) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each new gesture starts with dragging off.
                mDownY = mLastY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (Math.abs(dy) > mTouchSlop) {
                    // Converts the touch point into the current page's coordinates for canScroll.
                    float x = ev.getX() - page.getLeft();
                    float y = ev.getY() - page.getTop();
                    // When closed, an upward drag starts only if the front page is already at its
                    // bottom; when open, a downward drag starts only if the detail page is at its
                    // top.
                    if (mStatus == Status.CLOSE && dy < 0 && !canScroll(page, 1, x, y)) {
                        mDragging = true;
                    } else if (mStatus == Status.OPEN && dy > 0 && !canScroll(page, -1, x, y)) {
                        mDragging = true;
                    }
                    // Resetting mLastY here makes the offset move from this point rather than from
                    // the down point.
                    mLastY = ev.getY();
                }
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming the down event makes later moves reach this view when no child takes
                // them.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragging) {
                    // Moving the finger up gives a negative delta and raises the offset, which is
                    // clamped to 0..height.
                    mOffset = Math.max(0, Math.min(getHeight(), mOffset - (event.getY() - mLastY)));
                    mLastY = event.getY();
                    requestLayout();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    // For example, a height of 1000 gives a threshold of 200: a closed layout
                    // dragged to 250 opens, while an open one dragged back to 850 has moved only
                    // 150 and stays open.
                    float threshold = getHeight() * SWITCH_PERCENT;
                    if (mStatus == Status.CLOSE) {
                        moveTo(mOffset > threshold ? Status.OPEN : Status.CLOSE, true);
                    } else {
                        moveTo(getHeight() - mOffset > threshold ? Status.CLOSE : Status.OPEN, true);
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
