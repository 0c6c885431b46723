/*
 * Converts dp to pixels using the current display density, either as a float or rounded to an int.
 * dip2px, dipToPx and dpToPx are aliases of dp2px.
 */
package com.galrania.framework.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * dp 与 px 的换算，按当前屏幕的 DisplayMetrics
 */
public class DensityUtils {

    private DensityUtils() {
    }

    /**
     * dp 转为 px（浮点）
     */
    public static float dpToPxFloat(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * dp 转为 px，四舍五入
     */
    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds positive values to the nearest integer. For example,
        // at density 1.5, 1dp is 1.5px and becomes 2.
        return (int) (dpToPxFloat(context, dp) + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }
}
