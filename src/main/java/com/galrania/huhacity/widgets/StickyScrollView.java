/*
 * ScrollView that keeps the tagged view most recently scrolled past the top drawn at the top of
 * the viewport. A view is tagged when its tag is a String containing STICKY_TAG.
 * findAndShowStickyTagView collects the tagged views in the content and must be called again when
 * they change. onScrollChanged recomputes which view sticks and how far the next one pushes it up,
 * dispatchDraw paints it over the content, and dispatchTouchEvent shifts touches on that band so
 * they reach the real view in the content.
 */
package com.galrania.huhacity.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 吸顶的ScrollView：tag含有"sticky"的子视图滚出顶部后停在顶部，
 * 直到被下一个吸顶视图推走。
 */
public class StickyScrollView extends ScrollView {

    /** 吸顶视图的tag **/
    public static final String STICKY_TAG = "sticky";

    /**
     * Filled only by findAndShowStickyTagView.
     */
    private List<View> mStickyViews = new ArrayList<View>();
    /** 当前停在顶部的视图 **/
    private View mCurrentSticky;
    /** 当前吸顶视图被下一个推上去的距离(<=0) **/
    private int mStickyOffset;
    /** 本次触摸是否交给吸顶视图 **/
    private boolean mRedirectTouch;
    /** 本次触摸在按下时确定的事件偏移 **/
    private float mRedirectDy;

    public StickyScrollView(Context context) {
        this(context, null);
    }

    public StickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 重新查找吸顶视图，并按当前滚动位置决定显示哪一个
     */
    public void findAndShowStickyTagView() {
        mStickyViews.clear();
        if (getChildCount() > 0) {
            findStickyViews(getChildAt(0));
        }
        updateSticky();
    }

    private void findStickyViews(View view) {
        Object tag = view.getTag();
        if (tag instanceof String && ((String) tag).contains(STICKY_TAG)) {
            mStickyViews.add(view);
            // The descendants of a tagged view are not searched.
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                findStickyViews(group.getChildAt(i));
            }
        }
    }

    /** 视图在滚动内容中的顶部位置 **/
    private int getTopInContent(View view) {
        // Adds up tops along the parent chain up to this view; the scroll of intermediate parents
        // is not counted.
        int top = view.getTop();
        View parent = (View) view.getParent();
        while (parent != null && parent != this) {
            top += parent.getTop();
            parent = parent.getParent() instanceof View ? (View) parent.getParent() : null;
        }
        return top;
    }

    private void updateSticky() {
        View current = null;
        View next = null;
        int scrollY = getScrollY();
        for (View view : mStickyViews) {
            if (view.getVisibility() != VISIBLE) {
                continue;
            }
            int top = getTopInContent(view);
            if (top <= scrollY) {
                // current is the tagged view with the lowest top at or above scrollY; next is the
                // one with the highest top below it.
                if (current == null || top > getTopInContent(current)) {
                    current = view;
                }
            } else if (next == null || top < getTopInContent(next)) {
                next = view;
            }
        }
        mStickyOffset = 0;
        if (current != null && next != null) {
            int distance = getTopInContent(next) - scrollY;
            // For example, if current is 50 px tall and next is 30 px below the viewport top, the
            // offset is -20.
            if (distance < current.getHeight()) {
                mStickyOffset = distance - current.getHeight();
            }
        }
        mCurrentSticky = current;
        invalidate();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateSticky();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mCurrentSticky != null) {
            canvas.save();
            int left = mCurrentSticky.getLeft();
            View parent = (View) mCurrentSticky.getParent();
            while (parent != null && parent != this) {
                left += parent.getLeft();
                parent = parent.getParent() instanceof View ? (View) parent.getParent() : null;
            }
            // The canvas is in content coordinates here, so adding scrollY places the view at the
            // viewport top.
            canvas.translate(left, getScrollY() + mStickyOffset);
            canvas.clipRect(0, 0, mCurrentSticky.getWidth(), mCurrentSticky.getHeight());
            mCurrentSticky.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // The touch band is the visible part of the sticky view, which shrinks as the view is
            // pushed up.
            mRedirectTouch = mCurrentSticky != null
                    && ev.getY() < mCurrentSticky.getHeight() + mStickyOffset;
            if (mRedirectTouch) {
                // Fixed at the down event so the whole gesture uses one shift. For example, with
                // view top 300, scrollY 400 and offset 0, dy is -100, so y 20 becomes -80, which
                // the ScrollView maps to content 320, 20 px into the view.
                mRedirectDy = getTopInContent(mCurrentSticky) - getScrollY() - mStickyOffset;
            }
        }
        if (mRedirectTouch && mCurrentSticky != null) {
            // 把事件移到吸顶视图在内容中的真实位置
            float dy = mRedirectDy;
            ev.offsetLocation(0, dy);
            boolean handled = super.dispatchTouchEvent(ev);
            // The shift is undone so callers see the event unchanged.
            ev.offsetLocation(0, -dy);
            return handled;
        }
        return super.dispatchTouchEvent(ev);
    }
}
