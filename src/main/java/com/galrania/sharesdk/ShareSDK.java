/*
 * Static entry point for sharing: init wires the shared config, the platform registry and a
 * main-thread handler, and showPopup builds the platform chooser. Picking an item starts
 * Platform.doShare on a new thread with the caller's content and listener. The platform posts
 * loading messages 1 and 2 to the handler, which turns them into LoadCallback calls on the main
 * thread. onActivityResult forwards to the platform that ShareConfig recorded as selected, and
 * doRelease tears down the popup, that platform and the registry. onActivityResult and showPopup
 * depend on init having run first.
 */
package com.galrania.sharesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.galrania.sharesdk.media.ShareContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 在应用的程序中启动（Application）中进行初始化
 * 并在分享结束后调用 doRelease() 释放分享过程中一直占用的内存的资源
 *
 *
 *  ShareSDK.init(activity.this) ；
 */
public class ShareSDK {

    /**
     * Non-null means initialized; doRelease resets it and showPopup checks it.
     */
    private static Context appContext;

    private static ShareConfig shareConfig;
    private static Logger2 logger;

    private static LoadCallback loadCallback;

    private final static String TAG = ShareSDK.class.getSimpleName();

    private static PlatformManager platformManager;
    private static Handler handler;

    private static SharePopupView popupView;

    public static ShareConfig getShareConfig() {
        return shareConfig;
    }

    /**
     * 需要进行初始化
     *
     * @param context 应用程序上下文
     */
    public static void init(Context context) {
        // Re-initializing releases first, so the previous popup, selected platform and registry
        // are dropped before new ones are built.
        if (appContext != null) {
            doRelease();
        }
        shareConfig = ShareConfig.getInstance(context); //创建分享所需的共有数据
        logger = shareConfig.getLogger();
        platformManager = PlatformManager.getInstance(context);
        appContext = context;
        // Bound to the main looper because doShare runs on a worker thread, so messages sent here
        // run LoadCallback on the UI thread. With no LoadCallback set, both messages are ignored.
        handler = new Handler(appContext.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1: // 显示加载
                        if(loadCallback != null){
                            loadCallback.showLoading();
                        }
                        break;
                    case 2: // 隐藏加载
                        if(loadCallback != null){
                            loadCallback.hideLoading();
                        }
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    public interface LoadCallback{
        void showLoading();
        void hideLoading();
    }

    public static void setLoadCallback(LoadCallback callback){
        loadCallback = callback;
    }

    /**
     * Uses logger and shareConfig set by init, so calling it before init throws
     * NullPointerException.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        logger.debug(TAG, "onActivityResult");
        Platform platform = shareConfig.getSelectedPlatform();
        if (platform != null) {
            platform.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 注销分享界面
     */
    public static void dismissPopup() {
        if (popupView != null && popupView.isShowing()) {
            popupView.dismiss();
            popupView = null;
        }
    }

    /**
     * 释放占用的资源
     */
    public static void doRelease() {
        // Runs before the initialization check, so an open popup is dismissed either way.
        dismissPopup();
        if (appContext == null) {
            // 未初始化或已释放时无资源可释放
            return;
        }
        // The selected platform gets onDestroy. shareConfig, logger and handler are kept, and a
        // later init replaces them.
        Platform platform = shareConfig.getSelectedPlatform();
        if(platform != null){
            platform.onDestroy();
        }
        // Clears the registry and its singleton, so the next init builds fresh platform instances.
        platformManager.release();
        appContext = null;
        platformManager = null;
    }

    /**
     * 显示分享对话框
     * @param shareContext 分享时使用的 Context
     * @param target   对话框所依附的view
     * @param content  分享文本内容
     * @param listener 调用者进行回调
     * @param location 显示对话框的位置
     * @param  headerView 自定义布局
     */

    public static void showPopup(final Context shareContext, View target, ShareContent content, Platform.PlatformActionListener listener,
                                 PopupLocation location, View headerView) {
        // When not initialized, nothing is shown.
        if (appContext == null) {
            // 未初始化时,释放资源
            doRelease();
            return;
        }
        dismissPopup();

        // HashMap order is unspecified, so the list is sorted by sortId after disabled platforms
        // are dropped; unconfigured platforms sort last.
        List<Platform> shareData = getValueList(platformManager.getPlatforms());
        filterEnabled(shareData);
        Collections.sort(shareData);

        // Built with the application context from init; only the window dimming uses the target
        // view's context.
        ShareView container = new ShareView(appContext);

        if (null != headerView) {
            container.addHeaderView(headerView);
        } else {
            container.removeHeaderView();
        }

        // Each popup gets its own click listener carrying this call's context, content and
        // listener.
        popupView = new SharePopupView(container, shareData, new ShareItemClickListener(
                shareContext, content, listener));

        if (location == null) {
            popupView.showAtLocation(target, Gravity.BOTTOM, 0, 0);
        } else {
            popupView.showAtLocation(target, location.gravity, location.x, location.y);
        }
        // 弹出时将所在窗口调暗
        WindowManager wm = (WindowManager) shareContext.getSystemService(Context.WINDOW_SERVICE);
        final Context containerContext = target.getContext();
        // Dims only when the target lives in an Activity; the dismiss listener below restores
        // alpha 1.0 for the same window.
        if (containerContext instanceof Activity) {
            Window window = ((Activity) containerContext).getWindow();
            if (window != null) {
                WindowManager.LayoutParams wl = window.getAttributes();
                wl.alpha = 0.8f;
                window.setAttributes(wl);
            }
        }

        popupView.setOnDismissListener(new PopupWindow.OnDismissListener() {

            public void onDismiss() {
                if (containerContext instanceof Activity) {
                    Window window = ((Activity) containerContext).getWindow();
                    if (window != null) {
                        WindowManager.LayoutParams wl = window.getAttributes();
                        wl.alpha = 1.0f;
                        window.setAttributes(wl);
                    }
                }
            }
        });
    }


    /**
     * 过滤 disable 的平台
     *
     * @param src
     */
    private static void filterEnabled(List<Platform> src) {
        // iteration
        List<Platform> enabled = new ArrayList<Platform>();
        for (Platform platform : src) {
            if (platform.isEnabled()) {
                enabled.add(platform);
            }
        }
        // 只保留启用的平台
        src.retainAll(enabled);
    }
    /**
     *
     * @param map 平台实例的集合
     * @return    值的集合
     */

    public static List getValueList(Map map) {
        // Values come in the map's iteration order; the map must not be null.
        List<Object> result = new ArrayList<Object>();
        Set<Map.Entry> entrySet = map.entrySet();
        Iterator it = entrySet.iterator();

        while (it.hasNext()) {
            Map.Entry item = (Map.Entry)it.next();
            result.add(item.getValue());
        }
        return  result;
    }

    private static class ShareItemClickListener implements AdapterView.OnItemClickListener {

        private Context context;
        private ShareContent shareContent;
        private Platform.PlatformActionListener actionListener;

        ShareItemClickListener(Context context, ShareContent shareContent, Platform.PlatformActionListener actionListener) {
            this.shareContent = shareContent;
            this.actionListener = actionListener;
            this.context = context;
        }

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The platform comes from the grid's adapter, so position indexes the filtered, sorted
            // list on screen.
            final Platform platform = (Platform) ((GridView) parent).getAdapter().getItem(position);
            // doShare runs off the UI thread, so loading is signalled through the static handler.
            // The share context must be an Activity, since doShare casts it.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    //调用platform.doShare() 的分享流程
                    platform.doShare(context, shareContent, actionListener, handler);
                }
            }
            ).start();
        }
    }

    /**
     * Placement passed to showAtLocation as gravity plus x and y offsets; a null location shows
     * the popup at the bottom with no offset.
     */
    public class PopupLocation {
        int gravity;
        int x;
        int y;
    }
}
