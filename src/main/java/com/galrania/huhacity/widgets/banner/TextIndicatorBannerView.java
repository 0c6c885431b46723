/*
 * A BannerView that paints an "n/total" label over its pages in the bottom-right corner of the
 * visible area after the children are drawn. A background drawable, if set, is stretched behind
 * the text. The size of the label box comes from 12sp white text, a 10dp margin and half that as
 * inner padding.
 */
package com.galrania.huhacity.widgets.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * 带文字指示器的横幅：右下角显示"当前页/总页数"
 */
public class TextIndicatorBannerView<T> extends BannerView<T> {

    private Drawable mIndicatorBackground;
    private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mMargin;
    private int mPadding;

    public TextIndicatorBannerView(Context context) {
        this(context, null);
    }

    public TextIndicatorBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
        mMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics());
        // At density 3, mMargin is 30 px and mPadding is 15 px.
        mPadding = mMargin / 2;
    }

    public void setIndicatorBackgroundResource(int resId) {
        mIndicatorBackground = ContextCompat.getDrawable(getContext(), resId);
        // Without a background only the text is drawn.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the label sits above the pages.
        super.dispatchDraw(canvas);
        int size = getDataSize();
        if (size <= 0) {
            return;
        }
        // Uses the data index, so cycle-mode pages still read 1..size.
        String text = (toDataIndex(getCurrentItem()) + 1) + "/" + size;
        float textWidth = mTextPaint.measureText(text);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        // 指示器随页面滚动偏移，因此按当前滚动位置画在可见区域的右下角
        int right = getScrollX() + getWidth() - mMargin;
        // Only scrollX is added, because ViewPager scrolls its content horizontally.
        int bottom = getHeight() - mMargin;
        // Example: width 1080, scrollX 0, margin 30, padding 15 and text width 30 give right 1050
        // and left 990.
        int left = (int) (right - textWidth - 2 * mPadding);
        int top = (int) (bottom - textHeight - 2 * mPadding);
        if (mIndicatorBackground != null) {
            mIndicatorBackground.setBounds(left, top, right, bottom);
            mIndicatorBackground.draw(canvas);
        }
        // ascent is negative, so subtracting it puts the top of the text at top + mPadding.
        canvas.drawText(text, left + mPadding, top + mPadding - fm.ascent, mTextPaint);
    }
}
