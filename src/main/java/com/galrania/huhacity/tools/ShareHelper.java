/*
 * Gives the app static entry points to the sharing library. init sets the library up with a cache
 * directory, showShareMenu and share open its popup, and the dismiss and release calls close the
 * popup and free the library. init has to run before a menu is shown. share is showShareMenu with
 * no header view, and dismissShare is the same call as dismissShareMenu.
 */
package com.galrania.huhacity.tools;

import android.content.Context;
import android.view.View;

import com.galrania.common.AppConfig;
import com.galrania.sharesdk.Platform;
import com.galrania.sharesdk.ShareSDK;
import com.galrania.sharesdk.media.ShareContent;

import java.io.File;

/**
 * 应用中分享的入口，基于 com.galrania.sharesdk
 */
public class ShareHelper {

    /**
     * 在 Application 中初始化分享，分享图片缓存在应用缓存目录下
     */
    public static void init(Context context) {
        ShareSDK.init(context);
        ShareSDK.getShareConfig().setCacheDir(new File(AppConfig.getCachePath(context)));
    }

    /**
     * 释放分享占用的资源
     */
    public static void release() {
        ShareSDK.doRelease();
    }

    /**
     * 显示分享菜单
     *
     * @param target     菜单所依附的view
     * @param location   显示位置，null 时在底部
     * @param headerView 菜单的自定义头部，可为 null
     */
    public static void showShareMenu(Context context, View target, ShareContent content,
                                     ShareSDK.PopupLocation location,
                                     Platform.PlatformActionListener listener, View headerView) {
        // The library takes the listener before the location, unlike this method's own parameter
        // order.
        ShareSDK.showPopup(context, target, content, listener, location, headerView);
    }

    public static void share(Context context, View target, ShareContent content,
                             ShareSDK.PopupLocation location, Platform.PlatformActionListener listener) {
        showShareMenu(context, target, content, location, listener, null);
    }

    /**
     * 关闭分享菜单
     */
    public static void dismissShareMenu() {
        ShareSDK.dismissPopup();
    }

    public static void dismissShare() {
        dismissShareMenu();
    }
}
