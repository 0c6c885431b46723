/*
 * ListView that can pin section headers: if its adapter, or the adapter inside a
 * HeaderViewListAdapter, implements PinnedSectionListAdapter, it draws a copy of the current
 * section header over the top of the list after the children are drawn. dispatchDraw finds the
 * nearest section at or above the first visible row, builds and caches that section's view through
 * the adapter, pushes it up as the next header arrives, and adds a shadow below it. layoutChildren
 * clears the cached position so the view is rebuilt on the next draw.
 */
package com.galrania.huhacity.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组标题会停在顶部的ListView：适配器实现PinnedSectionListAdapter时，
 * 已滚出顶部的分组标题画在列表顶部，直到被下一个分组标题推走。
 */
public class PinnedSectionListView extends ListView {

    /**
     * 告诉列表哪种视图类型是分组标题
     */
    public interface PinnedSectionListAdapter extends ListAdapter {
        public boolean isItemViewTypePinned(int viewType);
    }

    /** 阴影高度(px) **/
    private int mShadowHeight;
    private boolean mShadowVisible = true;
    private GradientDrawable mShadowDrawable;
    /** 当前停在顶部的分组标题 **/
    private View mPinnedView;
    private int mPinnedPosition = -1;

    public PinnedSectionListView(Context context) {
        this(context, null);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8 dp converted to pixels, for example 16 px at density 2.
        mShadowHeight = (int) (8 * getResources().getDisplayMetrics().density);
        mShadowDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{0x40000000, 0x00000000});
    }

    /** 顶部分组标题下是否画阴影 **/
    public void setShadowVisible(boolean visible) {
        this.mShadowVisible = visible;
        invalidate();
    }

    private PinnedSectionListAdapter getPinnedAdapter() {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        // Returns null when no adapter implements the interface, which turns pinning off.
        return adapter instanceof PinnedSectionListAdapter ? (PinnedSectionListAdapter) adapter : null;
    }

    private boolean isPinned(ListAdapter adapter, int position) {
        // Out-of-range positions, such as footer rows, count as not pinned. The adapter must be a
        // PinnedSectionListAdapter.
        return position >= 0 && position < adapter.getCount()
                && ((PinnedSectionListAdapter) adapter).isItemViewTypePinned(adapter.getItemViewType(position));
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        // 数据或尺寸可能变了，下次绘制时重新取分组标题
        mPinnedPosition = -1;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        PinnedSectionListAdapter adapter = getPinnedAdapter();
        if (adapter == null || getChildCount() == 0) {
            return;
        }
        // 位置换算成去掉头部视图后的适配器位置
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        // Nothing is drawn when a list header row is at the top, or when the top row is itself a
        // section lying fully below the top padding, because it already shows in place.
        if (first < 0 || getChildAt(0).getTop() >= getPaddingTop() && isPinned(adapter, first)) {
            return;
        }
        int section = first;
        // Walks back to the section that the first visible row belongs to.
        while (section >= 0 && !isPinned(adapter, section)) {
            section--;
        }
        if (section < 0) {
            return;
        }
        if (mPinnedView == null || mPinnedPosition != section) {
            // The cached view is passed as convertView so the adapter can rebind it.
            mPinnedView = adapter.getView(section, mPinnedView, this);
            mPinnedPosition = section;
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            // Gives the header the exact content width and leaves its height free, so it takes its
            // natural height.
            mPinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mPinnedView.layout(0, 0, width, mPinnedView.getMeasuredHeight());
        }
        int pinnedHeight = mPinnedView.getHeight();
        // 下一个分组标题到达时把当前标题推上去
        int offset = 0;
        // Only the first pinned row below the top one matters; the loop stops there.
        for (int i = 1; i < getChildCount(); i++) {
            int position = getFirstVisiblePosition() + i - getHeaderViewsCount();
            if (isPinned(adapter, position)) {
                int top = getChildAt(i).getTop() - getPaddingTop();
                if (top < pinnedHeight) {
                    // For example, with a 40 px header and the next section 25 px below the top,
                    // the offset is -15 and the drawn header moves up by 15.
                    offset = top - pinnedHeight;
                }
                break;
            }
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
        mPinnedView.draw(canvas);
        if (mShadowVisible) {
            // The shadow sits directly under the header and moves with it.
            mShadowDrawable.setBounds(0, pinnedHeight, mPinnedView.getWidth(), pinnedHeight + mShadowHeight);
            mShadowDrawable.draw(canvas);
        }
        canvas.restore();
    }
}
