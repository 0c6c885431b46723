/*
 * Sums the measured heights of a list's first items by asking the adapter for fresh item views and
 * measuring each one without constraints.
 */
package com.galrania.huhacity.tools;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 计算 ListView 条目的高度（嵌套在滚动容器中时需要手动设置高度）
 */
public class ListViewHeightUtils {

    /**
     * @param count 计算前 count 个条目
     * @return 这些条目测量后的高度之和，不含分割线和内边距
     */
    public static int getItemsHeight(ListView listView, int count) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return 0;
        }
        int totalHeight = 0;
        // A count larger than the adapter size is clamped to it. A count of zero or less skips the
        // loop and returns 0.
        int size = Math.min(count, adapter.getCount());
        for (int i = 0; i < size; i++) {
            View item = adapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED specs, so each view reports its natural height
            // regardless of the list's width.
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        return totalHeight;
    }
}
