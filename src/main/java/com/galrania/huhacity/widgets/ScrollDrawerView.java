/*
 * A horizontal drawer: the first child fills the front, and the second is laid out just to its
 * right, so scrolling the group sideways slides the second child into view. onInterceptTouchEvent
 * claims a horizontal drag once it passes the paging touch slop. onTouchEvent then scrolls by the
 * finger's movement, clamped to the borders set in onLayout. On release a Scroller settles fully
 * closed or fully open, stepped from computeScroll. open, close, isOpened and the saved state all
 * work from the same scroll offset.
 */
package com.galrania.huhacity.widgets;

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

/**
 * 滑动的抽屉控件
 * activity没被销毁时，自动保存打开状态
 */
public  class ScrollDrawerView extends ViewGroup {

    /**
     * Drives settle, open and close animations; a new touch or open/close stops it first so the
     * next move starts from the current offset.
     */
    private Scroller mScroller;

    private float mXDown;

    private float mXMove;

    /**
     * Raw X where the last scroll step ended; each ACTION_MOVE scrolls by the difference from it,
     * and interception updates it too so the first step does not jump.
     */
    private float mXLastMove;

    /**
     * 屏幕的边界来判断抽屉是否滑动
     */
    private int leftBorder;

    /**
     * Together with leftBorder (front's left edge, 0 as laid out) this bounds the scroll range;
     * the open offset is rightBorder minus the view width.
     */
    private int rightBorder;

    private int mTouchSlop;

    // 视图
    private View vFrontView;
    private View vBackgroundView;

    public ScrollDrawerView(Context context,
                            AttributeSet attrs) {
        super(context, attrs);
        initVal(context);
    }

    private void initVal(Context context) {
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // Children are placed only when bounds change: front at 0..frontWidth, background right
        // after it. A 300 px front and 120 px background give rightBorder 420.
        if (changed) {
            int frontWidth = 0;
            if (vFrontView != null) {
                /**
                 * 进行view的布局
                 */
                frontWidth = vFrontView.getMeasuredWidth();
                vFrontView.layout(0, 0, frontWidth,
                        vFrontView.getMeasuredHeight());
                leftBorder = vFrontView.getLeft();
            }
            if (vBackgroundView != null) {
                vBackgroundView.layout(frontWidth, 0, frontWidth
                                + vBackgroundView.getMeasuredWidth(),
                        vBackgroundView.getMeasuredHeight());
                rightBorder = vBackgroundView.getRight();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are taken by index on first measure, so the front must be declared first and
        // the background second.
        if (vFrontView == null) {
            vFrontView = getChildAt(0);
        }
        if (vBackgroundView == null) {
            vBackgroundView = getChildAt(1);
        }

        int maxHeight = 0;
        int frontWidth = 0;
        if (vFrontView != null) {
            measureChild(vFrontView, widthMeasureSpec, heightMeasureSpec);
            frontWidth = vFrontView.getMeasuredWidth();
            maxHeight = vFrontView.getMeasuredHeight();
        }

        if (vBackgroundView != null) {
            measureChild(vBackgroundView, widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY));
            maxHeight = Math
                    .max(maxHeight, vBackgroundView.getMeasuredHeight());
        }
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Without an exact width the group is only as wide as the front, keeping the background
        // out of view until scrolled.
        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? widthSize : frontWidth, heightMode == MeasureSpec.EXACTLY ? heightSize : maxHeight);
    }

    @Override
    public void computeScroll() {
        // Runs on each redraw while the Scroller is active; invalidate asks for the next frame
        // until computeScrollOffset reports finished.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            invalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mXDown = ev.getRawX();
                mXLastMove = mXDown;
                break;
            case MotionEvent.ACTION_MOVE:
                mXMove = ev.getRawX();
                float diff = Math.abs(mXMove - mXDown);
                mXLastMove = mXMove;
                // Only horizontal distance from the down point counts; returning true sends the
                // rest of the gesture to onTouchEvent.
                if (diff > mTouchSlop) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops any running settle and claims the gesture so later moves reach this view.
                mScroller.forceFinished(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                mXMove = event.getRawX();
                // A finger moving left gives a positive delta, which reveals the background.
                int scrolledX = (int) (mXLastMove - mXMove);
                // With width 300 and rightBorder 420, scrollX 100 plus a delta of 30 gives 430 >
                // 420, so the view jumps to the open offset 120 instead.
                if (getScrollX() + scrolledX < leftBorder) {
                    scrollTo(leftBorder, 0);
                    return true;
                } else if (getScrollX() + getWidth() + scrolledX > rightBorder) {
                    scrollTo(rightBorder - getWidth(), 0);
                    return true;
                }
                scrollBy(scrolledX, 0);
                mXLastMove = mXMove;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snap to the nearer end: with open offset 120, a release at scrollX 60 or less
                // closes to 0, and anything above opens to 120.
                int openScrollX = rightBorder - getWidth();
                int targetScrollX = getScrollX() <= openScrollX / 2 ? 0
                        : openScrollX;
                mScroller.startScroll(getScrollX(), 0, targetScrollX - getScrollX(),
                        0);
                invalidate();
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        super.onSaveInstanceState();
        return new SaveState(isOpened());
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The superclass gets EMPTY_STATE, then the drawer jumps without animation to the saved
        // position.
        super.onRestoreInstanceState(BaseSavedState.EMPTY_STATE);
        if (state instanceof SaveState) {
            boolean opened = ((SaveState) state).opened;
            if (opened) {
                open(false);
            } else {
                close(false);
            }
        }
    }


    /**
     * Holds only the open flag, written as a boxed value with writeValue and read back with
     * readValue.
     */
    static class SaveState implements Parcelable {
        public Boolean opened;

        public SaveState(boolean open) {
            opened = open;
        }

        public static final Creator<SaveState> CREATOR = new Creator<SaveState>() {
            @Override
            public SaveState createFromParcel(Parcel source) {
                return new SaveState(source);
            }

            @Override
            public SaveState[] newArray(int size) {
                return new SaveState[size];
            }
        };


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(opened);
        }

        private SaveState(Parcel in) {
            opened = (Boolean) in.readValue(null);
        }
    }

    /**
     * Moves to rightBorder minus width, instantly or through the Scroller; does nothing if already
     * there.
     */
    public void open(boolean isAnim) {
        if (!mScroller.isFinished())
            mScroller.forceFinished(true);
        if (getScrollX() != rightBorder - getWidth()) {
            if (!isAnim) {
                scrollTo(rightBorder - getWidth(), 0);
            } else {
                mScroller.startScroll(getScrollX(), 0, rightBorder - getWidth() - getScrollX(), 0);
            }
            invalidate();
        }
    }

    public void close(boolean isAnim) {
        if (!mScroller.isFinished())
            mScroller.forceFinished(true);
        if (getScrollX() != 0) {
            if (!isAnim) {
                scrollTo(0, 0);
            } else {
                mScroller.startScroll(getScrollX(), 0, 0 - getScrollX(), 0);
            }
            invalidate();
        }
    }

    /**
     * Any nonzero offset counts, so a partly dragged drawer reports open.
     */
    public boolean isOpened() {
        return getScrollX() != 0;
    }
}
