/*
 * A LinearLayout subclass with no behavior of its own. It has only the (Context, AttributeSet)
 * constructor, so code that builds one by hand must pass an AttributeSet, which may be null.
 */
package com.galrania.huhacity.widgets.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * BaseActivity 用它替换布局中的 LinearLayout
 */
public class AutoLinearLayout extends LinearLayout {

    public AutoLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static class LayoutParams extends LinearLayout.LayoutParams {

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
