/*
 * Lets a ListView grow to fit its rows but caps its height at 500 units scaled by
 * AutoLayoutHelper.
 */
package com.galrania.huhacity.widgets.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.galrania.huhacity.widgets.autolayout.AutoLayoutHelper;

/**
 * 描述：<b>带最大高度的listview</b><br>
 */
public class MaxHeightListView extends ListView {


    public MaxHeightListView(Context context) {
        super(context);
    }

    public MaxHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height limit is replaced by a very large AT_MOST bound, so the ListView
        // measures all its rows instead of fitting the given space.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec((1 << 29) - 1, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //获取listview高度
        int expandHeight = getMeasuredHeight();
        //与最大高度比较，取较小者为View高度。
        expandHeight = expandHeight < AutoLayoutHelper.getInstance().scale(500, false, false) ? expandHeight
                        : AutoLayoutHelper.getInstance().scale(500, false, false);
        // Example: rows measuring 800 px against a scaled cap of 600 px give 600, and 300 px stays
        // 300; beyond the cap the list scrolls.
        setMeasuredDimension(getMeasuredWidth(), expandHeight);
    }
}
