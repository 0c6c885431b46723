/*
 * Callback for a group's "load more" view, given that view and the group index.
 */
package com.galrania.huhacity.adapters;

import com.galrania.huhacity.widgets.LoadMoreView;

/**
 * 分组列表某一组的“加载更多”被点击
 */
public interface LoadMoreListener {
    void onLoadMore(LoadMoreView loadView, int groupPosition);
}
