/*
 * Adds footer views after a GridView's data, with each footer on a row of its own. addFooterView
 * stores each footer inside a full-width container. setAdapter wraps the given adapter in
 * FooterViewGridAdapter only if footers already exist, so footers must be added before the adapter
 * is set. The wrapper fills the rest of the last data row with invisible blank cells, then gives
 * each footer a whole row: the footer in the first cell and blanks in the others. Counts,
 * positions and view types are recomputed on each call from the wrapped adapter's count and the
 * current column count.
 */
package com.galrania.huhacity.widgets;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 可以添加页脚的GridView：页脚占满一整行。
 * 页脚要在setAdapter之前添加。
 */
public class GridViewWithHeaderAndFooter extends GridView {

    /**
     * Footers in the order they were added; index i is shown on the i-th row after the data.
     */
    private List<FixedViewInfo> mFooterViewInfos = new ArrayList<FixedViewInfo>();

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 添加页脚
     *
     * @param v            页脚视图
     * @param data         页脚对应的数据(getItemAtPosition返回)
     * @param isSelectable 页脚是否可以点击
     */
    public void addFooterView(View v, Object data, boolean isSelectable) {
        FixedViewInfo info = new FixedViewInfo();
        // The grid places the container, not v itself, and the container widens to the full grid
        // width when measured.
        FrameLayout container = new FullWidthFixedViewLayout(getContext());
        container.addView(v);
        info.view = v;
        info.viewContainer = container;
        info.data = data;
        info.isSelectable = isSelectable;
        mFooterViewInfos.add(info);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // With no footers, or with a null adapter, the adapter is passed through unwrapped.
        if (mFooterViewInfos.size() > 0 && adapter != null) {
            super.setAdapter(new FooterViewGridAdapter(adapter));
        } else {
            super.setAdapter(adapter);
        }
    }

    private static class FixedViewInfo {
        View view;
        ViewGroup viewContainer;
        Object data;
        boolean isSelectable;
    }

    /** 页脚容器：按整个GridView的宽度测量，占满一行 **/
    private class FullWidthFixedViewLayout extends FrameLayout {

        FullWidthFixedViewLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Uses the grid's width minus its horizontal padding and keeps the incoming mode, so
            // the footer spans the whole row rather than one column.
            int targetWidth = GridViewWithHeaderAndFooter.this.getMeasuredWidth()
                    - GridViewWithHeaderAndFooter.this.getPaddingLeft()
                    - GridViewWithHeaderAndFooter.this.getPaddingRight();
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(targetWidth, MeasureSpec.getMode(widthMeasureSpec));
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * 包装原适配器：数据项之后补齐最后一行的空格，然后每个页脚占一行(第一格是页脚，其余是空格)
     */
    private class FooterViewGridAdapter implements WrapperListAdapter {

        private final ListAdapter mAdapter;

        FooterViewGridAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        private int getColumns() {
            // Keeps the column count at 1 or more, so the cell arithmetic never divides by zero or
            // by a negative value.
            return Math.max(1, getNumColumns());
        }

        /** 数据项加上补齐最后一行的空格 **/
        private int getAdapterCellCount() {
            int count = mAdapter.getCount();
            int columns = getColumns();
            // Rounds the data count up to whole rows: 7 items in 3 columns give (7+2)/3*3 = 9
            // cells, so positions 7 and 8 are blanks.
            return (count + columns - 1) / columns * columns;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Blank cells can never be clicked, so not every item is enabled.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            if (position < mAdapter.getCount()) {
                return mAdapter.isEnabled(position);
            }
            // Counts from the first footer row. Padding blanks give a negative value, for example
            // -2 for position 7 of 9 cells, and fall through to false.
            int footerPosition = position - getAdapterCellCount();
            // Only the first cell of each footer row holds a footer, and the row index selects its
            // FixedViewInfo.
            if (footerPosition >= 0 && footerPosition % getColumns() == 0) {
                return mFooterViewInfos.get(footerPosition / getColumns()).isSelectable;
            }
            return false;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers are registered on the wrapped adapter, so its data changes refresh the
            // grid and all counts are recomputed.
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            // With 9 data cells, 3 columns and 2 footers the count is 15: footers at 9 and 12,
            // blanks at 10, 11, 13 and 14.
            return getAdapterCellCount() + mFooterViewInfos.size() * getColumns();
        }

        @Override
        public Object getItem(int position) {
            if (position < mAdapter.getCount()) {
                return mAdapter.getItem(position);
            }
            int footerPosition = position - getAdapterCellCount();
            if (footerPosition >= 0 && footerPosition % getColumns() == 0) {
                return mFooterViewInfos.get(footerPosition / getColumns()).data;
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            if (position < mAdapter.getCount()) {
                return mAdapter.getItemId(position);
            }
            // Footers and blanks have no id.
            return -1;
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < mAdapter.getCount()) {
                return mAdapter.getView(position, convertView, parent);
            }
            int footerPosition = position - getAdapterCellCount();
            if (footerPosition >= 0 && footerPosition % getColumns() == 0) {
                ViewGroup container = mFooterViewInfos.get(footerPosition / getColumns()).viewContainer;
                // A view can have only one parent, so the container is detached from any other
                // parent before it is returned to this grid.
                if (container.getParent() != null && container.getParent() != parent) {
                    ((ViewGroup) container.getParent()).removeView(container);
                }
                return container;
            }
            // 空格：不可见，不占高度以外的空间
            View placeholder = convertView != null ? convertView : new View(parent.getContext());
            placeholder.setVisibility(View.INVISIBLE);
            placeholder.setMinimumHeight(0);
            return placeholder;
        }

        @Override
        public int getItemViewType(int position) {
            if (position < mAdapter.getCount()) {
                return mAdapter.getItemViewType(position);
            }
            int footerPosition = position - getAdapterCellCount();
            if (footerPosition >= 0 && footerPosition % getColumns() == 0) {
                // IGNORE stops the grid from recycling the footer container for other positions.
                return AdapterView.ITEM_VIEW_TYPE_IGNORE;
            }
            // 空格用最后一种类型
            return mAdapter.getViewTypeCount();
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount() + 1;
        }

        @Override
        public boolean isEmpty() {
            // The grid counts as empty only when there is no data and no footer.
            return mAdapter.isEmpty() && mFooterViewInfos.isEmpty();
        }
    }
}
