/*
 * Gives views pressed feedback by dimming them while touched, using one shared touch listener. The
 * click-listener methods are plain wrappers around setOnClickListener.
 */
package com.galrania.framework.utils;

import android.view.MotionEvent;
import android.view.View;

/**
 * View 的通用设置
 */
public class ViewUtils {

    /**
     * 按下时的透明度
     */
    private static final float PRESSED_ALPHA = 0.6f;

    /**
     * One listener instance with no state of its own is shared by every view passed to setup.
     */
    private static final View.OnTouchListener PRESSED_FEEDBACK = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // 不可点击的 View 收不到后续事件，不改变透明度
            if (!v.isClickable()) {
                return false;
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    v.setAlpha(PRESSED_ALPHA);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Alpha returns to fully opaque rather than to any earlier value, so a view
                    // with its own alpha ends at 1.
                    v.setAlpha(1f);
                    break;
                default:
                    break;
            }
            // Returning false leaves the event unconsumed, so the view's own click handling still
            // runs.
            return false;
        }
    };

    private ViewUtils() {
    }

    /**
     * 按下时变暗的点击效果
     */
    public static void setup(View view) {
        // This replaces any touch listener the view already had.
        view.setOnTouchListener(PRESSED_FEEDBACK);
    }

    public static void applyStyle(View view) {
        setup(view);
    }

    public static void applyDefaultStyle(View view) {
        setup(view);
    }

    public static void setClickListener(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    public static void setOnClickListener(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }
}
