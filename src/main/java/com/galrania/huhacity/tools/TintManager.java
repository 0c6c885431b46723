/*
 * Colors the status bar by placing a plain View at the top of the window's decor view, sized to
 * the system status bar height. The View is created only when the window draws under a translucent
 * status bar on API 19 or later; otherwise every setter does nothing. It is visible only while two
 * flags are both true: the caller's tint switch and a temporary switch that starts on. The color
 * stays on the View while it is hidden.
 */
package com.galrania.huhacity.tools;

import android.app.Activity;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * 状态栏着色：窗口使用半透明状态栏（4.4 及以上）时，在状态栏下方放一个着色的 View
 */
public class TintManager {

    /**
     * Fixed in the constructor; when false, mStatusBarTintView stays null, and every method checks
     * this flag before touching it.
     */
    private final boolean mStatusBarAvailable;
    private boolean mStatusBarTintEnabled;
    private boolean mTintEnabled = true;
    private View mStatusBarTintView;

    public TintManager(Activity activity) {
        Window win = activity.getWindow();
        boolean translucentStatus = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Both the theme attribute and the window flag are checked, so a translucent status
            // bar set in either the theme or in code counts.
            TypedArray a = activity.obtainStyledAttributes(new int[]{android.R.attr.windowTranslucentStatus});
            try {
                translucentStatus = a.getBoolean(0, false);
            } finally {
                a.recycle();
            }
            if ((win.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
                translucentStatus = true;
            }
        }
        mStatusBarAvailable = translucentStatus;
        if (mStatusBarAvailable) {
            ViewGroup decorViewGroup = (ViewGroup) win.getDecorView();
            mStatusBarTintView = new View(activity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity.getResources()));
            params.gravity = Gravity.TOP;
            mStatusBarTintView.setLayoutParams(params);
            // Starts hidden and appears only after setStatusBarTintEnabled(true).
            mStatusBarTintView.setVisibility(View.GONE);
            decorViewGroup.addView(mStatusBarTintView);
        }
    }

    private static int getStatusBarHeight(Resources res) {
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        // If the system dimen is not found the height is 0, and the View is added with zero
        // height.
        return resourceId > 0 ? res.getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 是否给状态栏着色
     */
    public void setStatusBarTintEnabled(boolean enabled) {
        mStatusBarTintEnabled = enabled;
        updateTintView();
    }

    /**
     * 暂时打开/关闭着色（如全屏播放时关闭）
     */
    public void setTintEnabled(boolean enabled) {
        mTintEnabled = enabled;
        updateTintView();
    }

    public void setStatusBarTintColor(int color) {
        if (mStatusBarAvailable) {
            mStatusBarTintView.setBackgroundColor(color);
        }
    }

    private void updateTintView() {
        if (mStatusBarAvailable) {
            // Example: tint enabled but mTintEnabled false gives GONE; setting mTintEnabled back
            // to true shows it again with the color it already had.
            mStatusBarTintView.setVisibility(mStatusBarTintEnabled && mTintEnabled ? View.VISIBLE : View.GONE);
        }
    }
}
