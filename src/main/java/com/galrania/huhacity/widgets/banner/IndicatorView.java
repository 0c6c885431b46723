/*
 * Draws one circle per page in a row, filling the current page's circle with mSelectedColor and
 * the rest with mNormalColor. onMeasure asks for exactly the row's width plus padding and one
 * diameter in height; onDraw centers the row in whatever space it is given. Radius and spacing
 * start at 3dp and 8dp, and changes to them or to the count request a new layout, because the
 * measured size depends on them.
 */
package com.galrania.huhacity.widgets.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 圆点指示器：每页一个圆点，当前页的圆点高亮
 */
public class IndicatorView extends View {

    private int mIndicatorSize;
    private int mCurrentIndex;
    /** 圆点半径(px) **/
    private int mRadius;
    /** 圆点间距(px) **/
    private int mSpace;
    private int mSelectedColor = Color.WHITE;
    private int mNormalColor = 0x80FFFFFF;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = dp(3);
        mSpace = dp(8);
    }

    /**
     * Converts dp to pixels for the current display, truncating toward zero.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public void setIndicatorSize(int size) {
        this.mIndicatorSize = size;
        // The width depends on the count, so a layout pass is needed, not just a redraw.
        requestLayout();
        invalidate();
    }

    public void setCurrentIndex(int index) {
        this.mCurrentIndex = index;
        // Only the colors change, so a redraw is enough. An index outside 0..size-1 leaves every
        // dot in the normal color.
        invalidate();
    }

    void setRadius(int radius) {
        this.mRadius = radius;
        requestLayout();
        invalidate();
    }

    void setSpace(int space) {
        this.mSpace = space;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getPaddingLeft() + getPaddingRight();
        if (mIndicatorSize > 0) {
            // Example: 5 dots with radius 6 px and space 16 px give 5 * 12 + 4 * 16 = 124 px; the
            // height is 12 px plus padding.
            width += mIndicatorSize * 2 * mRadius + (mIndicatorSize - 1) * mSpace;
        }
        int height = getPaddingTop() + getPaddingBottom() + 2 * mRadius;
        // resolveSize lets an exact or smaller parent spec override the wanted size.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mIndicatorSize <= 0) {
            return;
        }
        int contentWidth = mIndicatorSize * 2 * mRadius + (mIndicatorSize - 1) * mSpace;
        // 圆点在可用区域内居中
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - contentWidth) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < mIndicatorSize; i++) {
            mPaint.setColor(i == mCurrentIndex ? mSelectedColor : mNormalColor);
            float cx = left + mRadius + i * (2 * mRadius + mSpace);
            canvas.drawCircle(cx, cy, mRadius, mPaint);
        }
    }
}
