/*
 * Sizes itself as a square driven by the width. The width spec is passed for both axes, then the
 * measured height is replaced by the measured width, so a height given in layout never applies.
 */
package com.galrania.huhacity.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 宽高比固定为1:1的ImageView，高度等于宽度
 */
public class Constant11ImageView extends ImageView {

    public Constant11ImageView(Context context) {
        super(context);
    }

    public Constant11ImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
