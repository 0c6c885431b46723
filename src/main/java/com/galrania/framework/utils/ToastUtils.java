/*
 * Shows toasts from text or a string resource, short by default, optionally at a chosen gravity.
 * showToast, showText, showMessage and showMessageRes are aliases.
 */
package com.galrania.framework.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 提示工具
 */
public class ToastUtils {

    private ToastUtils() {
    }

    public static void show(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int resId) {
        // getText keeps any styling of the resource string, which getString would drop.
        show(context, context.getText(resId), Toast.LENGTH_SHORT);
    }

    public static void show(Context context, CharSequence text, int duration) {
        // Toast.makeText needs a thread with a Looper, normally the main thread.
        Toast.makeText(context, text, duration).show();
    }

    /**
     * 以指定的位置显示，gravity 与 {@link Toast#setGravity(int, int, int)} 相同
     */
    public static void show(Context context, CharSequence text, int duration, int gravity) {
        Toast toast = Toast.makeText(context, text, duration);
        // The offsets are zero, so the toast sits exactly where the gravity places it.
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }

    public static void showToast(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }

    public static void showText(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showMessage(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showMessageRes(Context context, int resId) {
        show(context, resId);
    }
}
