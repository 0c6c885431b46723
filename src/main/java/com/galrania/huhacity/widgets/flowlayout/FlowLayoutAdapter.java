/*
 * Adds no behaviour to ListTagAdapter; the data list goes to its constructor unchanged.
 */
package com.galrania.huhacity.widgets.flowlayout;

import java.util.List;

/**
 * 流式布局的适配器：子类用getView为每一项创建视图
 */
public abstract class FlowLayoutAdapter<T> extends ListTagAdapter<T> {

    public FlowLayoutAdapter(List<T> data) {
        super(data);
    }
}
