package com.galrania.huhacity.widgets.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * 包装 ExpandableListView 的下拉刷新控件
 */
public class PullToRefreshExpandableList extends PullToRefreshBase<ExpandableListView> {
    private ExpandableListView mListView;

    public PullToRefreshExpandableList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPullLoadEnabled(false);
    }

    @Override
    protected ExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
        mListView = new ExpandableListView(context);
        return mListView;
    }

    @Override
    protected boolean isReadyForPullDown() {
        if (mListView.getCount() == 0 || mListView.getChildCount() == 0) {
            return true;
        }
        if (mListView.getFirstVisiblePosition() == 0) {
            View firstChild = mListView.getChildAt(0);
            return firstChild.getTop() >= mListView.getPaddingTop();
        }
        return false;
    }

    @Override
    protected boolean isReadyForPullUp() {
        int count = mListView.getCount();
        if (count == 0 || mListView.getChildCount() == 0) {
            return true;
        }
        if (mListView.getLastVisiblePosition() >= count - 1) {
            View lastChild = mListView.getChildAt(mListView.getChildCount() - 1);
            return lastChild.getBottom() <= mListView.getHeight() - mListView.getPaddingBottom();
        }
        return false;
    }
}
