package com.galrania.huhacity.widgets.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.galrania.huhacity.R;

/**
 * 包装 GridView 的下拉刷新、上拉加载控件
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {
    private GridView mGridView;

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        mGridView = new GridView(context);
        mGridView.setId(R.id.gridview);
        return mGridView;
    }

    public void setAdapter(ListAdapter adapter) {
        mGridView.setAdapter(adapter);
    }

    @Override
    protected boolean isReadyForPullDown() {
        if (mGridView.getCount() == 0 || mGridView.getChildCount() == 0) {
            return true;
        }
        if (mGridView.getFirstVisiblePosition() == 0) {
            View firstChild = mGridView.getChildAt(0);
            return firstChild.getTop() >= mGridView.getPaddingTop();
        }
        return false;
    }

    @Override
    protected boolean isReadyForPullUp() {
        int count = mGridView.getCount();
        if (count == 0 || mGridView.getChildCount() == 0) {
            return true;
        }
        if (mGridView.getLastVisiblePosition() >= count - 1) {
            View lastChild = mGridView.getChildAt(mGridView.getChildCount() - 1);
            return lastChild.getBottom() <= mGridView.getHeight() - mGridView.getPaddingBottom();
        }
        return false;
    }
}
