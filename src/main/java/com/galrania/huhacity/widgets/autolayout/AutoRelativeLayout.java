/*
 * A RelativeLayout subclass with no behavior of its own. Its constructors pass straight to
 * RelativeLayout, and the nested LayoutParams lets callers name AutoRelativeLayout.LayoutParams.
 */
package com.galrania.huhacity.widgets.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * BaseActivity 用它替换布局中的 RelativeLayout
 */
public class AutoRelativeLayout extends RelativeLayout {

    public AutoRelativeLayout(Context context) {
        super(context);
    }

    public AutoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only the width/height constructor is offered; rule-based params such as addRule are
     * inherited from RelativeLayout.LayoutParams.
     */
    public static class LayoutParams extends RelativeLayout.LayoutParams {

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
