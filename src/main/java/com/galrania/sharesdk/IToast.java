package com.galrania.sharesdk;

import android.content.Context;

/**
 * Toast 接口。
 *
 */
public interface IToast {
    /**
     * 使用自定的 Toast 样式。
     * <p>
     * 在 ShareSDK 中默认使用 {@link android.widget.Toast}
     *
     * @param context 使用此 Toast 的 Context
     * @param msg 提示的信息
     * @param duration 显示的时间，长或端；参考 {@link android.widget.Toast#LENGTH_LONG}
     *                  和 {@link android.widget.Toast#LENGTH_SHORT}
     */
    void showToast(Context context, String msg, int duration);

    /**
     * @param context 使用此 Toast 的 Context
     * @param resId 资源 id
     * @param duration 显示的时间，长或端；参考 {@link android.widget.Toast#LENGTH_LONG}
     *                  和 {@link android.widget.Toast#LENGTH_SHORT}
     */
    void showToast(Context context, int resId, int duration);
}
