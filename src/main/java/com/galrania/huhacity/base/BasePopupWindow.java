/*
 * Popup that shows its content through an inner PopupWindow: show, dismiss, animation style,
 * dismiss listener and isShowing are all forwarded to that inner window rather than to itself. The
 * constructor makes the inner window focusable and dismissible by outside touches, sets the root
 * as its content, then calls onCreate so subclasses can wire up the root view. The placement
 * methods measure the anchor and the root to put the popup just above the anchor or centred
 * horizontally on screen. hasClick is set by every show method and cleared by dismiss().
 */
package com.galrania.huhacity.base;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class BasePopupWindow extends PopupWindow {
    protected PopupWindow window;
    protected View root;
    protected boolean hasClick;
    protected Context context;

    protected WindowManager windowManager;

    private int screenWidth;
    private int screenHeight;
    private int rootWidth;
    private int rootHeight;
    private int xPos;
    private int yPos;
    private int[] location = new int[2];
    protected View anchor;
    private Rect anchorRect;
    private boolean needScreenAll = false;

    public BasePopupWindow(View anchor, View root, Context ctx) {
        this(anchor, root, ctx, false);
    }

    /**
     * When needScreenAll is true, the window is as tall as the screen instead of wrapping its
     * content.
     */
    public BasePopupWindow(View anchor, View root, Context ctx, boolean needScreenAll) {
        this.needScreenAll = needScreenAll;
        hasClick = false;
        this.anchor = anchor;
        this.root = root;
        context = ctx;
        window = new PopupWindow(context);
        window.setFocusable(true);
        window.setTouchable(true);
        window.setOutsideTouchable(true);
        // A background drawable is set together with outside-touchable, which PopupWindow needs on
        // older platform versions for outside touches to reach it.
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        if (needScreenAll) {
            window.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        } else {
            window.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        }
        window.setContentView(root);

        window.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Outside touches close the inner window and are consumed; all other touches reach
                // the content as usual.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    window.dismiss();

                    return true;
                }
                return false;
            }
        });
        windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        // Called last, once the window, root and windowManager are all set, so overrides can use
        // them.
        onCreate(root);
    }

    protected void onCreate(View root) {

    }

    @Override
    public void setAnimationStyle(int resId) {
        window.setAnimationStyle(resId);
    }

    public void showOnTopByScreenMid(int xOffset, int yOffset) {
        measure();
        // Centres the root horizontally: with a screen 1080 wide and a root 400 wide, x is 340
        // plus xOffset. measure has just reset yPos to the spot above the anchor, so yOffset is
        // not added on top of a previous call.
        xPos = ((screenWidth - rootWidth) / 2) + xOffset;
        yPos += yOffset;
        hasClick = true;
        window.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
    }

    public void showOnTopByScreenMid() {
        showOnTopByScreenMid(0, 0);
    }

    public void showOnBottomByAnchor() {
        showOnBottomByAnchor(0, 0);
    }

    public void showAtLocation(int gravity, int x, int y) {
        hasClick = true;
        window.showAtLocation(anchor, gravity, x, y);
    }

    public void showOnBottomByAnchor(int xOffset, int yOffset) {
        hasClick = true;
        window.showAsDropDown(anchor, xOffset, yOffset);
    }

    public void showOnTopByAnchor() {
        measure();
        hasClick = true;
        // Left edge aligned with the anchor and bottom touching its top; for example, an anchor
        // top of 500 and a root height of 120 give y 380.
        window.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], yPos);
    }

    @Override
    public void dismiss() {
        window.dismiss();
        hasClick = false;
    }

    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        window.setOnDismissListener(onDismissListener);
    }

    /**
     * Refreshes the anchor position, root size and screen size on every call; the above-anchor
     * placements depend on yPos, which is set here.
     */
    private void measure() {
        anchor.getLocationOnScreen(location);
        anchorRect = new Rect(location[0], location[1],
                location[0] + anchor.getWidth(),
                location[1] + anchor.getHeight());
        root.measure(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        rootWidth = root.getMeasuredWidth();
        rootHeight = root.getMeasuredHeight();
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        yPos = anchorRect.top - rootHeight;
    }

    @Override
    public boolean isShowing() {
        // Reflects the inner window's own state, so outside touches and the back key are covered.
        return window != null && window.isShowing();
    }
}
