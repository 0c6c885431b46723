/*
 * An AutoScrollBannerView that turns on cycling through isCycle, so the pager has many copies of
 * the pages and can be swiped either way. It can also forward every touch to an extra listener
 * before the normal handling runs.
 */
package com.galrania.huhacity.widgets.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 循环的自动滚动横幅：两个方向都可以无限滑动
 */
public class AutoScrollCycleBannerView<T> extends AutoScrollBannerView<T> {

    /** 额外的触摸监听，横幅自身的触摸处理之外再收到触摸事件 **/
    private View.OnTouchListener mExtraTouchListener;

    public AutoScrollCycleBannerView(Context context) {
        super(context);
    }

    public AutoScrollCycleBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean isCycle() {
        // Read by the parent constructor; a constant return value keeps it valid even though
        // subclass fields aren't set yet.
        return true;
    }

    public void setExtraTouchListener(View.OnTouchListener listener) {
        this.mExtraTouchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mExtraTouchListener != null) {
            // The listener's return value is ignored, so it can observe touches but can't consume
            // them. The parent's pause/resume logic and the pager still get every event.
            mExtraTouchListener.onTouch(this, ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}
