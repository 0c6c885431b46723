/*
 * A PullToRefreshListView with pull-down refresh switched off once the parent constructor has
 * finished.
 */
package com.galrania.huhacity.widgets.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 只做上滑加载更多的列表：默认关闭下拉刷新
 */
public class PullToLoadListView extends PullToRefreshListView {

    public PullToLoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPullRefreshEnabled(false);
    }
}
