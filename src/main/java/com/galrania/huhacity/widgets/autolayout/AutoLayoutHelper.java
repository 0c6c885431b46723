/*
 * Scales pixel sizes taken from the 720 x 1280 design to the current screen. A single shared
 * instance stores the screen's short and long sides, read by init or attach, and scale divides
 * them by the design sides to get its factor. Until one of those has run, scale returns its input
 * unchanged.
 */
package com.galrania.huhacity.widgets.autolayout;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 按设计稿尺寸（720 x 1280 px）换算到当前屏幕的辅助类。
 * horizontal 为 true 时按屏幕宽度比例换算，否则按屏幕高度比例换算；
 * keepRatio 为 true 时取宽高两个比例中较小的一个，使换算后的尺寸不超出屏幕。
 */
public class AutoLayoutHelper {
    public static final int DESIGN_WIDTH = 720;
    public static final int DESIGN_HEIGHT = 1280;

    /**
     * Created lazily on the first getInstance call; because getInstance is synchronized, two
     * threads can't each build an instance.
     */
    private static AutoLayoutHelper sInstance;

    private int mScreenWidth;
    private int mScreenHeight;

    private AutoLayoutHelper() {
    }

    public static synchronized AutoLayoutHelper getInstance() {
        if (sInstance == null) {
            sInstance = new AutoLayoutHelper();
        }
        return sInstance;
    }

    /**
     * 在 Application 启动时读取屏幕尺寸
     */
    public void init(Context context) {
        readMetrics(context);
    }

    /**
     * 每个界面创建时重新读取屏幕尺寸（屏幕方向、窗口可能已变化）
     */
    public void attach(Activity activity) {
        readMetrics(activity);
    }

    private void readMetrics(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // 竖屏应用：宽取较短边，高取较长边
        mScreenWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
        mScreenHeight = Math.max(metrics.widthPixels, metrics.heightPixels);
    }

    public int getScreenWidth() {
        return mScreenWidth;
    }

    public int getScreenHeight() {
        return mScreenHeight;
    }

    /**
     * @param size       设计稿上的像素值
     * @param horizontal true 水平方向（宽度、水平方向的 margin/padding、字号），false 竖直方向
     * @param keepRatio  true 取宽高比例中较小者
     */
    public int scale(int size, boolean horizontal, boolean keepRatio) {
        // Zero stays zero, and a zero width means no metrics have been read yet, so the design
        // value is returned as is.
        if (size == 0 || mScreenWidth == 0) {
            return size;
        }
        // Example: a 1080 x 2340 screen gives widthRatio 1.5 and heightRatio about 1.83, so size
        // 20 becomes 30 horizontally, 37 vertically and 30 with keepRatio.
        float widthRatio = mScreenWidth / (float) DESIGN_WIDTH;
        float heightRatio = mScreenHeight / (float) DESIGN_HEIGHT;
        float ratio = horizontal ? widthRatio : heightRatio;
        if (keepRatio) {
            ratio = Math.min(widthRatio, heightRatio);
        }
        int result = Math.round(size * ratio);
        // 非零尺寸至少保留 1 像素
        if (result == 0) {
            // Example: size 1 on a 288 px wide screen gives round(0.4) = 0, which becomes 1; size
            // -1 gives -1 the same way.
            result = size > 0 ? 1 : -1;
        }
        return result;
    }
}
