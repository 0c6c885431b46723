/*
 * Lets QuickAdapter pick a layout resource and view type for each position.
 */
package com.galrania.huhacity.base.adapter;

/**
 * 多种条目布局的 QuickAdapter 用它决定每个位置的布局和类型
 */
public interface MultiItemTypeSupport<T> {

    int getLayoutId(int position, T t);

    int getViewTypeCount();

    int getItemViewType(int position, T t);
}
