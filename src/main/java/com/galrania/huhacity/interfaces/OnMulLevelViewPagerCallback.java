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
     * Builds the view for object at position within group, attached to parent.
     */
    View getView(ViewGroup parent, int position, int group, T object);
}
