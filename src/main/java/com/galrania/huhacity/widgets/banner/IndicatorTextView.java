/*
 * A TextView that shows the current page as (index + 1)/size and clears its text when the size is
 * zero or less. Each setter stores its value and rebuilds the text.
 */
package com.galrania.huhacity.widgets.banner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 文字指示器：显示"当前页/总页数"，例如 2/5
 */
public class IndicatorTextView extends TextView {

    private int mIndicatorSize;
    private int mCurrentIndex;

    public IndicatorTextView(Context context) {
        this(context, null);
    }

    public IndicatorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The white 16sp default is applied only when there are no XML attributes, so color and
        // size set in a layout aren't overwritten.
        if (attrs == null) {
            setTextColor(Color.WHITE);
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }
        setGravity(Gravity.CENTER);
        updateText();
    }

    public void setIndicatorSize(int size) {
        this.mIndicatorSize = size;
        updateText();
    }

    public void setCurrentIndex(int index) {
        this.mCurrentIndex = index;
        updateText();
    }

    private void updateText() {
        // 没有页面时不显示
        if (mIndicatorSize <= 0) {
            setText("");
        } else {
            // Example: index 1 with size 5 shows "2/5". The index is not checked against the size.
            setText((mCurrentIndex + 1) + "/" + mIndicatorSize);
        }
    }
}
