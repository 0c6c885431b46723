/*
 * Empty placeholder layout whose only job is to be square: after the normal measure pass,
 * onMeasure sets the height to the measured width, so a width of 180 gives 180 by 180.
 */
package com.galrania.huhacity.widgets.component;

import android.content.Context;
import android.util.AttributeSet;

import com.galrania.huhacity.widgets.autolayout.AutoLinearLayout;

/**
 * 没有布局内容，只把高度设为与宽度相等
 */
public class PublicWelfareCategotyTempComponent extends AutoLinearLayout {
    public PublicWelfareCategotyTempComponent(Context context) {
        this(context, null);
    }

    public PublicWelfareCategotyTempComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        setMeasuredDimension(width, width);
    }
}
