/*
 * Draws a row of white circles centred on the top and bottom edges of this layout, so only their
 * inner halves show, as notches along those edges. onSizeChanged works out how many circles of
 * diameter 2*radius, separated by gap, fit across the width, and how much width is left over.
 * onDraw splits that leftover evenly between both ends to centre the row.
 */
package com.galrania.huhacity.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.galrania.huhacity.R;
import com.galrania.huhacity.widgets.autolayout.AutoRelativeLayout;

public class CouponDisplayView extends AutoRelativeLayout {



    private static final int DEFAULT_GAP = 8;
    private static final int DEFAULT_RADIUS = 10;
    private float gap;
    private float radius;
    private Paint mPaint;
    /**
     * Leftover width after fitting the circles; computed on the first size change and kept while
     * nonzero.
     */
    private float remain;
    private int circleNum;//圆的数量

    /**
     * 默认画背景的上下半圆
     */
    private boolean drawTop, drawBottom;

    public CouponDisplayView(Context context) {
        super(context);
        gap = DEFAULT_GAP;
        radius = DEFAULT_RADIUS;
        init();
    }

    public CouponDisplayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setDither(true);
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (remain == 0) {
            // For w=200, gap 8 and radius 10: 192 % 28 = 24 leftover and 192 / 28 = 6 circles.
            remain = ((int) (w - gap) % (radius * 2 + gap));
        }
        circleNum = (int) ((w - gap) / (radius * 2 + gap));
    }

    public CouponDisplayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CouponDisplayView, defStyleAttr, 0);
        drawBottom = typedArray.getBoolean(R.styleable.CouponDisplayView_drawBottom, true);
        drawTop = typedArray.getBoolean(R.styleable.CouponDisplayView_drawTop, true);
        // Dimensions are read as whole pixels; the defaults are raw pixel values, not dp.
        gap = typedArray.getDimensionPixelSize(R.styleable.CouponDisplayView_gap, DEFAULT_GAP);
        radius = typedArray.getDimensionPixelSize(R.styleable.CouponDisplayView_radius, DEFAULT_RADIUS);
        typedArray.recycle();
        init();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < circleNum; i++) {
            // Each circle takes one gap plus a diameter; in the example the first centre is 8 + 10
            // + 12 = 30 and the last 170, leaving 30 pixels to the right edge as on the left.
            float cx = gap + radius + remain / 2 + i * (gap + radius * 2);
            if(drawTop) {
                canvas.drawCircle(cx, 0, radius, mPaint);
            }
            if(drawBottom) {
                canvas.drawCircle(cx, getHeight(), radius, mPaint);
            }
        }
    }
}
