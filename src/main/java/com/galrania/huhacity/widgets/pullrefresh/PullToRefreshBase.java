/*
 * Wraps a scrollable view between a header and a footer LoadingLayout and turns vertical drags at
 * the content's ends into refresh and load-more requests. onInterceptTouchEvent watches moves and
 * takes over the gesture once it passes the touch slop in a direction the content is ready for.
 * onTouchEvent then grows the header or footer with the finger. On release it either starts the
 * request or collapses that part again. mPullRefreshing and mPullLoading mark a request in flight
 * and block new drags until the owner calls the matching complete method.
 */
package com.galrania.huhacity.widgets.pullrefresh;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.view.Gravity;

/**
 * 下拉刷新、上拉加载的容器：竖直排列 头部 LoadingLayout、包着可刷新 View 的 FrameLayout、底部 LoadingLayout。
 * 头部/底部高度平时为 0，拉动时随手指变高，超过阈值松开即回调 OnRefreshListener。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        /** 下拉刷新 */
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        /** 上拉加载更多 */
        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLoadViewVisibleListener {
        /** 头部或底部的加载视图出现（visible 为 true）或收起 */
        void onLoadViewVisibleChange(LoadingLayout layout, boolean visible);
    }

    /** 拉动距离与视图位移的比例 */
    private static final float FRICTION = 2.0f;

    /**
     * Posts to the main looper, so a delayed refresh runs on the UI thread wherever
     * doPullRefreshing was called from.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final LoadingLayout mHeaderLayout;
    private final LoadingLayout mFooterLayout;
    private final FrameLayout mRefreshableViewWrapper;
    private final T mRefreshableView;
    private final int mTouchSlop;
    /**
     * 60dp in pixels: the height a drag must reach to trigger, and the height the header or footer
     * keeps while a request runs.
     */
    private final int mRefreshThreshold;

    private OnRefreshListener<T> mRefreshListener;
    private OnLoadViewVisibleListener mLoadViewVisibleListener;
    private boolean mPullRefreshEnabled = true;
    private boolean mPullLoadEnabled = false;
    private boolean mHasMoreData = true;
    private boolean mPullRefreshing = false;
    private boolean mPullLoading = false;

    /**
     * -1 means there is no start point yet; the next move then takes its own position as the
     * start.
     */
    private float mDownY = -1;
    private boolean mDraggingDown = false;
    private boolean mDraggingUp = false;
    private View mEmptyView;
    private View mDefaultEmptyView;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshThreshold = (int) (60 * context.getResources().getDisplayMetrics().density);

        mHeaderLayout = new LoadingLayout(context, true);
        mFooterLayout = new LoadingLayout(context, false);
        // Called during this constructor, before any subclass field initializers or constructor
        // body have run, so createRefreshableView cannot rely on subclass fields.
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Header and footer start at height 0 and are shown only by changing that height.
        addView(mHeaderLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        // Height 0 with weight 1 lets the wrapper fill whatever height the header and footer
        // leave.
        addView(mRefreshableViewWrapper, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        addView(mFooterLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    /**
     * 创建被包装的可刷新 View
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * 内容已滚到顶部，可以开始下拉
     */
    protected abstract boolean isReadyForPullDown();

    /**
     * 内容已滚到底部，可以开始上拉
     */
    protected abstract boolean isReadyForPullUp();

    /** 列表为空，或第一项完整显示在顶部 */
    protected static boolean isAtTop(AdapterView<?> list) {
        // An empty or not yet laid-out list counts as being at the top, so pull-down still works
        // on it.
        if (list.getCount() == 0 || list.getChildCount() == 0) {
            return true;
        }
        if (list.getFirstVisiblePosition() == 0) {
            View firstChild = list.getChildAt(0);
            // Also requires the first row to sit at or below the top padding, not scrolled partly
            // off the top.
            return firstChild.getTop() >= list.getPaddingTop();
        }
        return false;
    }

    /** 列表为空，或最后一项完整显示在底部 */
    protected static boolean isAtBottom(AdapterView<?> list) {
        int count = list.getCount();
        if (count == 0 || list.getChildCount() == 0) {
            return true;
        }
        // Example: with 20 items and rows 15 to 19 visible, 19 >= 19 holds; the last row's bottom
        // then must not pass the height minus the bottom padding.
        if (list.getLastVisiblePosition() >= count - 1) {
            View lastChild = list.getChildAt(list.getChildCount() - 1);
            return lastChild.getBottom() <= list.getHeight() - list.getPaddingBottom();
        }
        return false;
    }

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public LoadingLayout getHeaderLoadingLayout() {
        return mHeaderLayout;
    }

    public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
        mRefreshListener = refreshListener;
    }

    public void setLoadViewVisibleListener(OnLoadViewVisibleListener listener) {
        mLoadViewVisibleListener = listener;
    }

    public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
        mPullRefreshEnabled = pullRefreshEnabled;
    }

    public boolean isPullRefreshEnabled() {
        return mPullRefreshEnabled;
    }

    public void setPullLoadEnabled(boolean pullLoadEnabled) {
        mPullLoadEnabled = pullLoadEnabled;
    }

    public boolean isPullLoadEnabled() {
        return mPullLoadEnabled;
    }

    public boolean isPullRefreshing() {
        return mPullRefreshing;
    }

    public boolean isPullLoading() {
        return mPullLoading;
    }

    public boolean hasMoreData() {
        return mHasMoreData;
    }

    /**
     * false 时不再上拉加载，底部显示“没有更多数据”
     */
    public void setHasMoreData(boolean hasMoreData) {
        mHasMoreData = hasMoreData;
        // During a load the footer keeps its loading text; onPullUpRefreshComplete applies the
        // stored value when the load ends.
        if (!mPullLoading) {
            mFooterLayout.setState(hasMoreData ? LoadingLayout.STATE_RESET : LoadingLayout.STATE_NO_MORE_DATA);
        }
    }

    /**
     * 延迟 delayMillis 毫秒后显示刷新头部并回调 onPullDownToRefresh
     */
    public void doPullRefreshing(final boolean smoothScroll, final long delayMillis) {
        // The delayed call goes through startPullDownRefreshing, which does nothing if a refresh
        // is already running.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startPullDownRefreshing();
            }
        }, delayMillis);
    }

    /**
     * 下拉刷新结束，收起头部
     */
    public void onPullDownRefreshComplete() {
        // Does nothing unless a pull-down refresh is running, so an owner may call both complete
        // methods after any request.
        if (mPullRefreshing) {
            mPullRefreshing = false;
            mHeaderLayout.setState(LoadingLayout.STATE_RESET);
            setLoadViewHeight(mHeaderLayout, 0);
        }
    }

    /**
     * 上拉加载结束，收起底部
     */
    public void onPullUpRefreshComplete() {
        if (mPullLoading) {
            mPullLoading = false;
            // The footer shows the no-more-data text here if setHasMoreData(false) arrived while
            // the load was running.
            mFooterLayout.setState(mHasMoreData ? LoadingLayout.STATE_RESET : LoadingLayout.STATE_NO_MORE_DATA);
            setLoadViewHeight(mFooterLayout, 0);
        }
    }

    protected void startPullDownRefreshing() {
        if (mPullRefreshing) {
            return;
        }
        mPullRefreshing = true;
        mHeaderLayout.setState(LoadingLayout.STATE_REFRESHING);
        // Keeps the header open at the trigger height while the listener's request runs.
        setLoadViewHeight(mHeaderLayout, mRefreshThreshold);
        // The flag is set before the callback, so a listener that finishes at once through
        // onPullDownRefreshComplete still collapses the header.
        if (mRefreshListener != null) {
            mRefreshListener.onPullDownToRefresh(this);
        }
    }

    /**
     * 开始加载下一页；正在加载或已没有更多数据时不再回调
     */
    protected void startPullUpLoading() {
        if (mPullLoading || mPullRefreshing || !mHasMoreData) {
            return;
        }
        mPullLoading = true;
        mFooterLayout.setState(LoadingLayout.STATE_REFRESHING);
        // With pull-load off, the flag, the state and the callback still change, but the footer
        // stays collapsed.
        if (mPullLoadEnabled) {
            setLoadViewHeight(mFooterLayout, mRefreshThreshold);
        }
        if (mRefreshListener != null) {
            mRefreshListener.onPullUpToRefresh(this);
        }
    }

    /**
     * 改变头部/底部高度；由 0 变为非 0 或反过来时通知 OnLoadViewVisibleListener
     */
    private void setLoadViewHeight(LoadingLayout layout, int height) {
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        int oldHeight = params.height;
        // Skipping equal heights avoids a relayout on moves that do not change the pixel height.
        if (oldHeight == height) {
            return;
        }
        params.height = height;
        layout.setLayoutParams(params);
        // Fires only when the height crosses zero: 0 to 30 reports visible, 30 to 50 reports
        // nothing, 50 to 0 reports hidden.
        if (mLoadViewVisibleListener != null && (oldHeight == 0) != (height == 0)) {
            mLoadViewVisibleListener.onLoadViewVisibleChange(layout, height != 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With both gestures off, the children get every event.
        if (!mPullRefreshEnabled && !mPullLoadEnabled) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A down is never intercepted, so the wrapped view still gets the start of the
                // gesture and can scroll or take a tap.
                mDownY = ev.getY();
                mDraggingDown = false;
                mDraggingUp = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDownY < 0) {
                    mDownY = ev.getY();
                }
                float deltaY = ev.getY() - mDownY;
                // Moves within the touch slop stay with the child, so taps and small jitters are
                // not treated as pulls.
                if (Math.abs(deltaY) > mTouchSlop) {
                    if (deltaY > 0 && mPullRefreshEnabled && !mPullRefreshing && !mPullLoading && isReadyForPullDown()) {
                        mDraggingDown = true;
                        // Moving the start to the current point makes the header grow from 0
                        // instead of jumping by the slop distance.
                        mDownY = ev.getY();
                    } else if (deltaY < 0 && mPullLoadEnabled && mHasMoreData && !mPullRefreshing && !mPullLoading
                            && isReadyForPullUp()) {
                        mDraggingUp = true;
                        mDownY = ev.getY();
                    }
                }
                break;
            default:
                break;
        }
        // Once either flag is set this returns true, so the child gets a cancel and the rest of
        // the gesture comes to onTouchEvent.
        return mDraggingDown || mDraggingUp;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                // Claims the down only while a drag is already running; otherwise the event is not
                // consumed here.
                return mDraggingDown || mDraggingUp;
            case MotionEvent.ACTION_MOVE:
                if (mDraggingDown) {
                    // Example: with a threshold of 120px (60dp at density 2), the finger must
                    // travel 240px past the start for the header to reach it; moving back above
                    // the start keeps the height at 0.
                    int height = (int) Math.max(0, (ev.getY() - mDownY) / FRICTION);
                    setLoadViewHeight(mHeaderLayout, height);
                    mHeaderLayout.setState(height >= mRefreshThreshold
                            ? LoadingLayout.STATE_RELEASE_TO_REFRESH : LoadingLayout.STATE_PULL_TO_REFRESH);
                    return true;
                }
                if (mDraggingUp) {
                    int height = (int) Math.max(0, (mDownY - ev.getY()) / FRICTION);
                    setLoadViewHeight(mFooterLayout, height);
                    mFooterLayout.setState(height >= mRefreshThreshold
                            ? LoadingLayout.STATE_RELEASE_TO_REFRESH : LoadingLayout.STATE_PULL_TO_REFRESH);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cleared so the next gesture picks a fresh start point even if no ACTION_DOWN
                // reaches this view first.
                mDownY = -1;
                if (mDraggingDown) {
                    mDraggingDown = false;
                    // Goes by the state left by the last move, so releasing after pulling back
                    // below the threshold only collapses the header.
                    if (mHeaderLayout.getState() == LoadingLayout.STATE_RELEASE_TO_REFRESH) {
                        startPullDownRefreshing();
                    } else {
                        mHeaderLayout.setState(LoadingLayout.STATE_RESET);
                        setLoadViewHeight(mHeaderLayout, 0);
                    }
                    return true;
                }
                if (mDraggingUp) {
                    mDraggingUp = false;
                    if (mFooterLayout.getState() == LoadingLayout.STATE_RELEASE_TO_REFRESH) {
                        startPullUpLoading();
                    } else {
                        mFooterLayout.setState(LoadingLayout.STATE_RESET);
                        setLoadViewHeight(mFooterLayout, 0);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * 可刷新 View 为 AdapterView 时，设置它的空数据视图（放进包装的 FrameLayout 中）
     */
    public void setEmptyView(View emptyView) {
        // Removes the old empty view only if it is still in the wrapper; one placed elsewhere is
        // left alone.
        if (mEmptyView != null && mEmptyView.getParent() == mRefreshableViewWrapper) {
            mRefreshableViewWrapper.removeView(mEmptyView);
        }
        mEmptyView = emptyView;
        // A view that already has a parent is not moved, but it is still handed to the AdapterView
        // below.
        if (emptyView != null && emptyView.getParent() == null) {
            mRefreshableViewWrapper.addView(emptyView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // AdapterView then switches itself and the empty view between visible and gone as its
        // adapter fills or empties.
        if (mRefreshableView instanceof AdapterView) {
            ((AdapterView<?>) mRefreshableView).setEmptyView(emptyView);
        }
    }

    public boolean hasEmptyView() {
        return mEmptyView != null;
    }

    /**
     * 默认的空数据视图：居中的“暂无数据”
     */
    public View getDefaultEmptyView() {
        if (mDefaultEmptyView == null) {
            TextView textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setText("暂无数据");
            mDefaultEmptyView = textView;
        }
        return mDefaultEmptyView;
    }

    /**
     * 没有空数据视图时装上默认的，列表为空时即显示它
     */
    public void showEmptyView() {
        // Does nothing if any empty view is already set; whether the view is seen still depends on
        // the adapter being empty.
        if (!hasEmptyView()) {
            setEmptyView(getDefaultEmptyView());
        }
    }

    /**
     * 可刷新 View 为 AdapterView 时，它的适配器是否没有数据
     */
    protected boolean isAdapterEmpty() {
        if (mRefreshableView instanceof AdapterView) {
            Adapter adapter = ((AdapterView<?>) mRefreshableView).getAdapter();
            // A missing adapter counts as empty; a wrapped view that is not an AdapterView always
            // reports not empty.
            return adapter == null || adapter.isEmpty();
        }
        return false;
    }
}
