package com.galrania.huhacity.widgets.flowlayout;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 流式布局的适配器：子类用createView为每一项创建视图
 */
public abstract class FlowLayoutAdapter<T> extends ListTagAdapter<T> {

    public FlowLayoutAdapter(List<T> data) {
        super(data);
    }

    @Override
    public abstract View createView(ViewGroup parent, int position, T item);
}
