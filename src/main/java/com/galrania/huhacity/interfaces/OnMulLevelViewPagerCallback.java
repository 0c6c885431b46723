package com.galrania.huhacity.interfaces;

import android.view.View;
import android.view.ViewGroup;

import com.galrania.huhacity.widgets.flowlayout.OnItemClickCallback;

/**
 * ClassName:OnMulLevelViewPagerCallback
 * Package:com.galrania.huhacity.interfaces
 * 多级标签滚动
 */
public interface OnMulLevelViewPagerCallback<T> extends OnItemClickCallback<T> {
    /**
     * Builds the view for item at position within page pageIndex, attached to parent.
     */
    View getView(ViewGroup parent, int pageIndex, int position, T item);
}
