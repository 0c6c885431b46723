/*
 * A FrameLayout subclass with no behavior of its own. Its constructors pass straight to
 * FrameLayout, and the nested LayoutParams lets callers name AutoFrameLayout.LayoutParams.
 */
package com.galrania.huhacity.widgets.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * BaseActivity 用它替换布局中的 FrameLayout
 */
public class AutoFrameLayout extends FrameLayout {

    public AutoFrameLayout(Context context) {
        super(context);
    }

    public AutoFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only the width/height constructor is offered, so params built from XML attributes or copied
     * from other params can't be created through this type.
     */
    public static class LayoutParams extends FrameLayout.LayoutParams {

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
