/*
 * Wraps a GridView for the pull-to-refresh base. It keeps the grid built in createRefreshableView,
 * so setAdapter and both readiness checks reach the same instance. Pull-down and pull-up are left
 * as the base sets them.
 */
package com.galrania.huhacity.widgets.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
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
        // A fixed resource id lets other code find the inner grid by id.
        mGridView.setId(R.id.gridview);
        return mGridView;
    }

    public void setAdapter(ListAdapter adapter) {
        mGridView.setAdapter(adapter);
    }

    @Override
    protected boolean isReadyForPullDown() {
        return isAtTop(mGridView);
    }

    @Override
    protected boolean isReadyForPullUp() {
        return isAtBottom(mGridView);
    }
}
