/*
 * Wraps a ListView for pull-to-refresh and can load the next page automatically. The widget
 * registers itself as the list's scroll listener, and when the last data row scrolls into view it
 * calls startPullUpLoading. A footer row mirrors the loading state: setHasMoreData,
 * startPullUpLoading and onPullUpRefreshComplete each redraw it through updateLoadMoreFooter.
 * Scroll events are then passed on to a listener set with this class's setOnScrollListener.
 */
package com.galrania.huhacity.widgets.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.galrania.huhacity.R;
import com.galrania.huhacity.widgets.PinnedSectionListView;

/**
 * 包装 ListView 的下拉刷新控件。开启自动加载（setAutoScrollLoadEnabled）后，
 * 列表滚动到最后一条可见时回调 onPullUpToRefresh 加载下一页，直到 setHasMoreData(false)。
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {
    private ListView mListView;
    private AbsListView.OnScrollListener mScrollListener;
    private boolean mAutoScrollLoadEnabled = false;
    /** 自动加载时加在 ListView 末尾的加载视图，包在 FrameLayout 中，隐藏时不占高度 */
    private LoadingLayout mLoadMoreFooter;
    private FrameLayout mLoadMoreFooterContainer;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The pull-up gesture is off, so with auto loading enabled the next page is reached by
        // scrolling rather than by dragging.
        setPullLoadEnabled(false);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // The home tab pins section headers and binds item clicks to R.id.refresh_view.
        mListView = new PinnedSectionListView(context);
        mListView.setId(R.id.refresh_view);
        // This widget takes the list's single scroll-listener slot. Callers should register
        // through setOnScrollListener below; setting a listener on the list directly would replace
        // this one and stop auto loading.
        mListView.setOnScrollListener(this);
        return mListView;
    }

    public void setAdapter(ListAdapter adapter) {
        mListView.setAdapter(adapter);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        // The listener is only stored, not installed on the list. Both scroll callbacks forward to
        // it after doing their own work, and null stops the forwarding.
        mScrollListener = listener;
    }

    /**
     * 开启后滚动到底部自动加载下一页，加载状态显示在列表末尾
     */
    public void setAutoScrollLoadEnabled(boolean autoScrollLoadEnabled) {
        // Returning early on an unchanged value keeps a second enable from adding the footer row
        // twice.
        if (mAutoScrollLoadEnabled == autoScrollLoadEnabled) {
            return;
        }
        mAutoScrollLoadEnabled = autoScrollLoadEnabled;
        if (autoScrollLoadEnabled) {
            // The footer and its container are built once and reused each time auto loading is
            // switched off and on again.
            if (mLoadMoreFooter == null) {
                mLoadMoreFooter = new LoadingLayout(getContext(), false);
                mLoadMoreFooterContainer = new FrameLayout(getContext());
                mLoadMoreFooterContainer.addView(mLoadMoreFooter, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // The footer is added as not selectable, so the row takes no clicks. It counts in
            // getFooterViewsCount, which onScroll subtracts.
            mListView.addFooterView(mLoadMoreFooterContainer, null, false);
            // Sets the footer's state right away, so it starts hidden unless a load is already
            // running or the data has run out.
            updateLoadMoreFooter();
        } else if (mLoadMoreFooterContainer != null) {
            mListView.removeFooterView(mLoadMoreFooterContainer);
        }
    }

    @Override
    public void setHasMoreData(boolean hasMoreData) {
        super.setHasMoreData(hasMoreData);
        updateLoadMoreFooter();
    }

    @Override
    public void onPullUpRefreshComplete() {
        super.onPullUpRefreshComplete();
        updateLoadMoreFooter();
    }

    @Override
    protected void startPullUpLoading() {
        super.startPullUpLoading();
        updateLoadMoreFooter();
    }

    /**
     * 末尾视图：加载中显示“正在加载”，没有更多数据且列表不空时显示“没有更多数据”，否则收起
     */
    private void updateLoadMoreFooter() {
        // Stays null until auto loading is first enabled, so the state hooks that call this do
        // nothing before then.
        if (mLoadMoreFooter == null) {
            return;
        }
        // Loading takes priority: if a load runs while hasMoreData is false, the footer shows the
        // loading state. The GONE branch collapses the wrap_content container to no height.
        if (isPullLoading()) {
            mLoadMoreFooter.setState(LoadingLayout.STATE_REFRESHING);
            mLoadMoreFooter.setVisibility(View.VISIBLE);
        } else if (!hasMoreData() && !isAdapterEmpty()) {
            mLoadMoreFooter.setState(LoadingLayout.STATE_NO_MORE_DATA);
            mLoadMoreFooter.setVisibility(View.VISIBLE);
        } else {
            mLoadMoreFooter.setState(LoadingLayout.STATE_RESET);
            mLoadMoreFooter.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean isReadyForPullDown() {
        return isAtTop(mListView);
    }

    @Override
    protected boolean isReadyForPullUp() {
        return isAtBottom(mListView);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 最后一条数据可见时加载下一页（不计列表的头部和尾部视图）
        if (mAutoScrollLoadEnabled && hasMoreData() && !isPullLoading() && !isPullRefreshing()
                && !isAdapterEmpty()) {
            // Header rows count in totalItemCount but are not subtracted, since they come before
            // the data. For example, 1 header, 20 rows and 1 footer give 22 - 1 - 1 = 20, the
            // position of the last data row.
            int lastDataPosition = totalItemCount - 1 - mListView.getFooterViewsCount();
            // The last visible position is first + count - 1; first 12 with 9 visible gives 20 >=
            // 20, so loading starts. The count check skips callbacks with nothing laid out.
            if (visibleItemCount > 0 && firstVisibleItem + visibleItemCount - 1 >= lastDataPosition) {
                startPullUpLoading();
            }
        }
        // Forwarding happens whether or not a load was started.
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
