/*
 * Shows the soft keyboard for a view by delegating to InputMethodUtils.showSoftInput with the same
 * arguments.
 */
package com.galrania.framework.utils;

import android.content.Context;
import android.view.View;

import com.galrania.framework.util.InputMethodUtils;

/**
 * 软键盘
 */
public class KeyboardUtils {

    private KeyboardUtils() {
    }

    public static void showSoftInput(View view, Context context) {
        InputMethodUtils.showSoftInput(view, context);
    }
}
