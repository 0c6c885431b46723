/*
 * Adapts an ExpandableListView to the pull-to-refresh base. The view built in
 * createRefreshableView is kept in a field, so that the two readiness checks pass that same
 * instance to the base's isAtTop and isAtBottom.
 */
package com.galrania.huhacity.widgets.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 包装 ExpandableListView 的下拉刷新控件
 */
public class PullToRefreshExpandableList extends PullToRefreshBase<ExpandableListView> {
    private ExpandableListView mListView;

    public PullToRefreshExpandableList(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Pull-up loading is switched off as soon as the base constructor returns, so only
        // pull-down refresh is offered unless a caller turns it back on.
        setPullLoadEnabled(false);
    }

    @Override
    protected ExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
        mListView = new ExpandableListView(context);
        return mListView;
    }

    @Override
    protected boolean isReadyForPullDown() {
        return isAtTop(mListView);
    }

    @Override
    protected boolean isReadyForPullUp() {
        return isAtBottom(mListView);
    }
}
