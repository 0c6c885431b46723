/*
 * A FrameLayout that stacks a full-size BannerView with a dot IndicatorView drawn above it. A
 * Runnable on a main-looper Handler calls showNext and then re-posts itself, which repeats every
 * SCROLL_INTERVAL. Page changes come back through onPageSelected, which maps the pager position to
 * a data index for the indicator. mRunning records whether auto-scroll was requested, so touches
 * and reattaching can resume it; pausing and detaching only remove the pending Runnable.
 * Subclasses choose cycling through isCycle, which the constructor reads.
 */
package com.galrania.huhacity.widgets.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

/**
 * 自动滚动的横幅：横幅 + 圆点指示器，每隔一段时间翻到下一页，最后一页之后回到第一页
 */
public class AutoScrollBannerView<T> extends FrameLayout implements ViewPager.OnPageChangeListener {

    /** 自动翻页间隔(ms) **/
    private static final long SCROLL_INTERVAL = 3000;

    /**
     * 指示器位置，按行(上、中、下)和列(左、中、右)编号：
     * 0 左上 1 中上 2 右上 3 左中 4 中间 5 右中 6 左下 7 中下 8 右下
     */
    public static final int POSITION_TOP_LEFT = 0;
    public static final int POSITION_TOP_CENTER = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_CENTER_LEFT = 3;
    public static final int POSITION_CENTER = 4;
    public static final int POSITION_CENTER_RIGHT = 5;
    public static final int POSITION_BOTTOM_LEFT = 6;
    public static final int POSITION_BOTTOM_CENTER = 7;
    public static final int POSITION_BOTTOM_RIGHT = 8;

    private BannerView<T> mBannerView;
    private IndicatorView mIndicatorView;
    /**
     * Bound to the main looper, so the Runnable calls the pager on the UI thread even when start
     * is called elsewhere.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Only startAutoScroll and pauseAutoScroll change this. Touch and detach leave it alone, so
     * ACTION_UP and onAttachedToWindow can tell whether to restart.
     */
    private boolean mRunning;

    private Runnable mScrollTask = new Runnable() {
        @Override
        public void run() {
            mBannerView.showNext();
            // Re-posting itself makes the task periodic; removing it from the handler is the only
            // way the chain stops.
            mHandler.postDelayed(this, SCROLL_INTERVAL);
        }
    };

    public AutoScrollBannerView(Context context) {
        this(context, null);
    }

    public AutoScrollBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBannerView = new BannerView<T>(context);
        // isCycle runs inside the superclass constructor, before any subclass field is set, so an
        // override must return a value that doesn't depend on its own fields.
        mBannerView.setCycle(isCycle());
        mBannerView.addOnPageChangeListener(this);
        // The banner is added first so the indicator, added second, draws on top of it.
        addView(mBannerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicatorView = new IndicatorView(context);
        addView(mIndicatorView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // This needs the indicator to be already added with FrameLayout params, because
        // setIndicatorPosition casts getLayoutParams.
        setIndicatorPosition(POSITION_BOTTOM_CENTER);
    }

    /** 是否循环翻页 **/
    protected boolean isCycle() {
        return false;
    }

    /**
     * 设置数据和图片回调；只有一页时不显示指示器
     */
    public void setup(List<T> datas, BannerCallBack.ImageListener<T> listener) {
        mBannerView.setup(datas, listener);
        // The size is read back from the banner, because BannerView.setup turns a null list into
        // an empty one.
        int size = mBannerView.getDataSize();
        mIndicatorView.setIndicatorSize(size);
        // Reset to 0 because setup moves to the start page. In cycle mode that page is size * 500;
        // with 3 items it is 1500, and 1500 % 3 = 0.
        mIndicatorView.setCurrentIndex(0);
        // With zero or one item the indicator takes no space (GONE).
        mIndicatorView.setVisibility(size > 1 ? View.VISIBLE : View.GONE);
    }

    public void startAutoScroll() {
        // Removing first keeps a second call from starting a second chain, which would make pages
        // turn twice as often.
        mHandler.removeCallbacks(mScrollTask);
        mHandler.postDelayed(mScrollTask, SCROLL_INTERVAL);
        mRunning = true;
    }

    public void pauseAutoScroll() {
        mHandler.removeCallbacks(mScrollTask);
        mRunning = false;
    }

    public boolean isRunning() {
        return mRunning;
    }

    /** 指示器圆点半径(px) **/
    public void setIndicatorRadius(int radius) {
        mIndicatorView.setRadius(radius);
    }

    /** 指示器圆点间距(px) **/
    public void setIndicatorHorizonalSpace(int space) {
        mIndicatorView.setSpace(space);
    }

    /** 指示器位置，见POSITION_*常量 **/
    public void setIndicatorPosition(int position) {
        int vertical;
        // Row is position / 3 and column is position % 3. Example: 5 gives row 1 (CENTER_VERTICAL)
        // and column 2 (RIGHT). Values above 8 fall into the BOTTOM default.
        switch (position / 3) {
            case 0:
                vertical = Gravity.TOP;
                break;
            case 1:
                vertical = Gravity.CENTER_VERTICAL;
                break;
            default:
                vertical = Gravity.BOTTOM;
                break;
        }
        int horizontal;
        switch (position % 3) {
            case 0:
                horizontal = Gravity.LEFT;
                break;
            case 1:
                horizontal = Gravity.CENTER_HORIZONTAL;
                break;
            default:
                horizontal = Gravity.RIGHT;
                break;
        }
        // A fixed 10dp margin on all four sides, whatever the position.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics());
        // The cast holds because the constructor added the indicator with
        // FrameLayout.LayoutParams.
        LayoutParams params = (LayoutParams) mIndicatorView.getLayoutParams();
        params.gravity = vertical | horizontal;
        params.setMargins(margin, margin, margin, margin);
        mIndicatorView.setLayoutParams(params);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 手指按下时暂停自动翻页，抬起后继续
        if (mRunning) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mHandler.removeCallbacks(mScrollTask);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mHandler.removeCallbacks(mScrollTask);
                    mHandler.postDelayed(mScrollTask, SCROLL_INTERVAL);
                    break;
            }
        }
        // The event always reaches super, so the pager still receives swipes and clicks.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the chain while off screen but keeps mRunning, so onAttachedToWindow resumes it.
        mHandler.removeCallbacks(mScrollTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRunning) {
            startAutoScroll();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // In cycle mode position can be far larger than the data count. For example, page 1502
        // with 3 items is data index 2.
        mIndicatorView.setCurrentIndex(mBannerView.toDataIndex(position));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
