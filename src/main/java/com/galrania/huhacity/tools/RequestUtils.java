/*
 * Forwards URL building and request-error display to AppHelper, so calls through either class give
 * the same result.
 */
package com.galrania.huhacity.tools;

import android.content.Context;

/**
 * 网络请求工具
 */
public class RequestUtils {

    /**
     * 接口地址，同 AppHelper.buildUrl
     */
    public static String buildUrl(String url) {
        return AppHelper.buildUrl(url);
    }

    /**
     * 请求失败提示，同 AppHelper.showRequestError
     */
    public static void showRequestError(Context context, Throwable ex) {
        AppHelper.showRequestError(context, ex);
    }
}
