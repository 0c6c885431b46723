/*
 * A vertical wheel View. mScrollY is the scroll distance in pixels from the first item, and item i
 * is drawn at centerTop + i * itemHeight - mScrollY, so the item whose offset equals mScrollY sits
 * between the two center lines. Dragging changes mScrollY within 0..(n - 1) * itemHeight and fires
 * selecting whenever the rounded index changes. On release, settle animates to the nearest item
 * and fires endSelect. setData resets to the top, and setDefault jumps to an index without any
 * callback.
 */
package com.galrania.huhacity.widgets.citypicker;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * 滚轮选择器：一次显示5项，中间一项为选中项；拖动滚动，松手后停在最近的一项
 */
public class ScrollerNumberPicker extends View {

    /**
     * 滚轮选中项的回调
     */
    public interface OnSelectListener {
        /** 滚动停止，id为选中项序号 **/
        public void endSelect(int id, String text);

        /** 滚动中经过的项 **/
        public void selecting(int id, String text);
    }

    /**
     * The wanted height is five items: with 40dp items, 200dp.
     */
    private static final int SHOW_COUNT = 5;

    private ArrayList<String> mData = new ArrayList<String>();
    private OnSelectListener mOnSelectListener;
    private int mSelected;
    /** 滚动距离：选中项之上的偏移(px) **/
    private float mScrollY;
    /**
     * Y of the previous touch event; each MOVE scrolls by the difference from it.
     */
    private float mLastY;
    private int mItemHeight;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;

    public ScrollerNumberPicker(Context context) {
        this(context, null);
    }

    public ScrollerNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                getResources().getDisplayMetrics());
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics()));
        mPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint.setColor(Color.LTGRAY);
    }

    public void setData(ArrayList<String> data) {
        // The list is kept by reference, not copied.
        mData = data != null ? data : new ArrayList<String>();
        mSelected = 0;
        mScrollY = 0;
        invalidate();
    }

    /** 选中第index项，不回调 **/
    public void setDefault(int index) {
        // An out-of-range index, including any index on empty data, is ignored.
        if (index >= 0 && index < mData.size()) {
            mSelected = index;
            // Example: index 3 with 120 px items gives 360.
            mScrollY = index * mItemHeight;
            invalidate();
        }
    }

    public String getSelectedText() {
        if (mSelected >= 0 && mSelected < mData.size()) {
            return mData.get(mSelected);
        }
        return "";
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.mOnSelectListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width follows the parent spec; the height asks for SHOW_COUNT rows, limited by the
        // parent.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(mItemHeight * SHOW_COUNT, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: a 600 px view with 120 px items gives centerTop 240, with lines at 240 and 360.
        float centerTop = (getHeight() - mItemHeight) / 2f;
        canvas.drawLine(0, centerTop, getWidth(), centerTop, mLinePaint);
        canvas.drawLine(0, centerTop + mItemHeight, getWidth(), centerTop + mItemHeight, mLinePaint);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        for (int i = 0; i < mData.size(); i++) {
            float top = centerTop + i * mItemHeight - mScrollY;
            // Rows entirely above or below the view are skipped.
            if (top + mItemHeight < 0 || top > getHeight()) {
                continue;
            }
            mPaint.setColor(i == mSelected ? Color.BLACK : Color.GRAY);
            // fm.top is negative, so this centers the glyph box from top to bottom vertically in
            // the row.
            float baseline = top + (mItemHeight - fm.bottom - fm.top) / 2f;
            canvas.drawText(mData.get(i), getWidth() / 2f, baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData.isEmpty()) {
            // Returning false means no gesture starts, so settle never indexes into an empty list.
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mAnimator != null) {
                    // Stopping a running settle animation lets a new drag start from the current
                    // offset. endSelect for that settle has already fired.
                    mAnimator.cancel();
                }
                // Keeps the parent from taking over the drag partway.
                getParent().requestDisallowInterceptTouchEvent(true);
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger down lowers mScrollY, which brings earlier items to the
                // center.
                mScrollY -= event.getY() - mLastY;
                // Example: 4 items of 120 px clamp the offset to 0..360.
                mScrollY = Math.max(0, Math.min(mScrollY, (mData.size() - 1) * mItemHeight));
                mLastY = event.getY();
                // Example: offset 170 gives round(1.42) = 1, and 190 gives round(1.58) = 2.
                int selecting = Math.round(mScrollY / mItemHeight);
                if (selecting != mSelected) {
                    mSelected = selecting;
                    if (mOnSelectListener != null) {
                        mOnSelectListener.selecting(mSelected, mData.get(mSelected));
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settle();
                return true;
        }
        // Any other action goes to View's default handling.
        return super.onTouchEvent(event);
    }

    /** 停到最近的一项，然后回调endSelect **/
    private void settle() {
        // Example: offset 190 with 120 px items gives target 2, animating to 240.
        final int target = Math.round(mScrollY / mItemHeight);
        mAnimator = ValueAnimator.ofFloat(mScrollY, target * mItemHeight);
        mAnimator.setDuration(150);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mScrollY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
        // The selection and endSelect happen as soon as the animation starts, so listeners see the
        // final index while the wheel is still moving.
        mSelected = target;
        if (mOnSelectListener != null) {
            mOnSelectListener.endSelect(mSelected, mData.get(mSelected));
        }
    }
}
