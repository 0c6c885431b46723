/*
 * A horizontal drawer container that lays its first two children side by side and slides between
 * them by scrolling itself. onMeasure picks up child 0 and child 1, and onLayout places the second
 * right after the first and records leftBound and rightBound, which limit every scroll. A
 * horizontal drag past the paging touch slop is intercepted in onInterceptTouchEvent and followed
 * in onTouchEvent. On release the drag is settled by the Scroller, which computeScroll steps frame
 * by frame. A scroll x of 0 is closed and rightBound minus the view width is open, and only that
 * open flag is saved and restored.
 */
package com.galrania.huhacity.ui;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewConfigurationCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

public class ScrollDrawerView extends ViewGroup {
    /**
     * Raw screen X of the last handled pointer position; set during interception and used as the
     * base of each drag delta in onTouchEvent.
     */
    private float lastX;
    /**
     * Right edge of the second child after layout; the open offset is this minus the view width,
     * e.g. 1380 - 1080 = 300.
     */
    private int rightBound;
    private float moveX;
    private View leftView;
    private View rightView;
    private Scroller scroller;
    /**
     * Raw X at ACTION_DOWN, compared with later moves to decide whether to intercept.
     */
    private float downX;
    /**
     * Left edge of the first child, which onLayout places at 0, so drags never scroll below 0.
     */
    private int leftBound;
    /**
     * Paging touch slop in pixels; a horizontal move must exceed it before the gesture is taken
     * from the children.
     */
    private int touchSlop;

    public ScrollDrawerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = ViewConfigurationCompat
                .getScaledPagingTouchSlop(configuration);
    }

    /**
     * Stops any running animation, then moves to the open offset rightBound - width, either
     * jumping there or starting a Scroller animation that computeScroll plays out; it does nothing
     * if already open. It relies on bounds set by onLayout.
     */
    public void openDrawer(boolean anim) {
        if (!scroller.isFinished()) {
            scroller.forceFinished(true);
        }
        if (getScrollX() != rightBound - getWidth()) {
            if (!anim) {
                scrollTo(rightBound - getWidth(), 0);
            } else {
                scroller.startScroll(getScrollX(), 0, rightBound - getWidth()
                        - getScrollX(), 0);
            }
            invalidate();
        }
    }

    public boolean isOpen() {
        // Any non-zero offset counts as open, so a drawer caught mid-drag or mid-animation reports
        // true.
        return (getScrollX() == 0) ? false : true;
    }

    public void closeDrawer(boolean anim) {
        if (!scroller.isFinished()) {
            scroller.forceFinished(true);
        }
        if (getScrollX() != 0) {
            if (!anim) {
                scrollTo(0, 0);
            } else {
                scroller.startScroll(getScrollX(), 0, -getScrollX(), 0);
            }
            invalidate();
        }
    }

    @Override
    public void computeScroll() {
        // While the Scroller reports progress, apply its current position and invalidate so the
        // next frame continues the animation.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Down records the start; each move refreshes lastX so the first delta in onTouchEvent
        // starts from there, and once the pointer is more than touchSlop from downX, returning
        // true hands the rest of the gesture to onTouchEvent.
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                moveX = event.getRawX();
                float dt = Math.abs(moveX - downX);
                lastX = moveX;
                if (dt > touchSlop) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                lastX = downX;
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = 0;
        if (leftView != null) {
            width = leftView.getMeasuredWidth();
            leftView.layout(0, 0, width, leftView.getMeasuredHeight());
            leftBound = leftView.getLeft();
        }
        if (rightView != null) {
            rightView.layout(width, 0, width + rightView.getMeasuredWidth(),
                    rightView.getMeasuredHeight());
            rightBound = rightView.getRight();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (leftView == null) {
            leftView = getChildAt(0);
        }
        if (rightView == null) {
            rightView = getChildAt(1);
        }
        int width = 0, height = 0;
        if (leftView != null) {
            measureChild(leftView, widthMeasureSpec, heightMeasureSpec);
            width = leftView.getMeasuredWidth();
            height = leftView.getMeasuredHeight();
        }
        if (rightView != null) {
            // The second child is forced to the first child's measured height; its width spec is
            // passed through unchanged.
            measureChild(rightView, widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            height = Math.max(height, rightView.getMeasuredHeight());
        }
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        // Unless the parent fixes a size exactly, the width follows the first child alone, so the
        // second child lies beyond the visible area until scrolled in.
        setMeasuredDimension(
                (widthSpecMode == MeasureSpec.EXACTLY) ? widthSpecSize : width,
                (heightSpecMode == MeasureSpec.EXACTLY) ? heightSpecSize
                        : height);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The base View accepts only its own saved-state types, so it gets EMPTY_STATE while the
        // SaveState flag is applied here without animation.
        super.onRestoreInstanceState(View.BaseSavedState.EMPTY_STATE);
        if (state instanceof SaveState) {
            if (((SaveState) state).opened) {
                openDrawer(false);
            } else {
                closeDrawer(false);
            }
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Its result is discarded, but the framework requires the super call to be made.
        super.onSaveInstanceState();
        return new SaveState(isOpen());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean intercept = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stopping a settle animation lets a new touch grab the drawer where it is;
                // returning true keeps the rest of the gesture coming here.
                scroller.forceFinished(true);
                return intercept;
            case MotionEvent.ACTION_MOVE:
                moveX = event.getRawX();
                // Moving the finger left gives a positive delta, which scrolls toward the open
                // side.
                int delta = (int) (lastX - moveX);
                // If the step would pass either bound, snap to that bound and return without
                // updating lastX.
                if (getScrollX() + delta < leftBound) {
                    scrollTo(leftBound, 0);
                    return true;
                } else if (getScrollX() + getWidth() + delta > rightBound) {
                    scrollTo(rightBound - getWidth(), 0);
                    return true;
                }
                scrollBy(delta, 0);
                lastX = moveX;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Settle at the nearer end: with openWidth 300, releasing at 160 animates to 300
                // and releasing at 140 returns to 0.
                int dest = 0;
                int openWidth = rightBound - getWidth();
                if (getScrollX() > openWidth / 2) {
                    dest = openWidth;
                }
                scroller.startScroll(getScrollX(), 0, dest - getScrollX(), 0);
                invalidate();
                break;
            default:
                break;
        }
        intercept = super.onTouchEvent(event);
        return intercept;
    }

    /**
     * Parcelable carrying only the open flag, written and read as a boxed Boolean via writeValue
     * and readValue, so the two must stay paired.
     */
    static class SaveState implements Parcelable {

        public Boolean opened;

        public static final Parcelable.Creator<SaveState> CREATOR = new SaveStateCreator();

        private SaveState(Parcel in) {
            opened = (Boolean) in.readValue(null);
        }

        public SaveState(boolean isOpen) {
            opened = isOpen;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(opened);
        }
    }
}
