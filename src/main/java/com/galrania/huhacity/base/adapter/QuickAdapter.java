/*
 * Base ListView adapter that owns a copy of its items and binds each row through convert. getView
 * gets a holder from AdapterViewHolder.get, passing the single layout id or the one
 * MultiItemTypeSupport gives for that position, so a recycled view with another layout is not
 * reused. Each mutating method changes the list and then calls notifyDataSetChanged.
 */
package com.galrania.huhacity.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 只需实现 convert 的通用 ListView/GridView 适配器；增删数据的方法会立即刷新列表
 */
public abstract class QuickAdapter<T> extends BaseAdapter {
    protected final Context context;
    private final int layoutResId;
    protected final List<T> data;
    private MultiItemTypeSupport<T> multiItemTypeSupport;

    public QuickAdapter(Context context, int layoutResId) {
        this(context, layoutResId, null);
    }

    public QuickAdapter(Context context, int layoutResId, List<T> data) {
        this.context = context;
        this.layoutResId = layoutResId;
        // The given list is copied, so later changes to the caller's list do not reach the
        // adapter; a null list starts the adapter empty.
        this.data = data == null ? new ArrayList<T>() : new ArrayList<T>(data);
    }

    public QuickAdapter(Context context, List<T> data, MultiItemTypeSupport<T> multiItemTypeSupport) {
        // Layout id 0 here; getView then always takes the layout from multiItemTypeSupport.
        this(context, 0, data);
        this.multiItemTypeSupport = multiItemTypeSupport;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        // Positions past the end return null instead of throwing; negative positions still throw
        // from the list.
        if (position >= data.size()) {
            return null;
        }
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        if (multiItemTypeSupport != null) {
            return multiItemTypeSupport.getViewTypeCount();
        }
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (multiItemTypeSupport != null) {
            // The returned type must lie in 0 to getViewTypeCount() - 1, as BaseAdapter requires.
            return multiItemTypeSupport.getItemViewType(position, getItem(position));
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T item = getItem(position);
        int layoutId = layoutResId;
        if (multiItemTypeSupport != null) {
            layoutId = multiItemTypeSupport.getLayoutId(position, item);
        }
        AdapterViewHolder helper = AdapterViewHolder.get(context, convertView, parent, layoutId, position);
        convert(helper, item);
        return helper.getConvertView();
    }

    protected abstract void convert(AdapterViewHolder helper, T item);

    /**
     * Returns the live list; changing it directly does not refresh the view until
     * notifyDataSetChanged is called.
     */
    public List<T> getDatas() {
        return data;
    }

    public void add(T elem) {
        data.add(elem);
        notifyDataSetChanged();
    }

    public void add(int location, T elem) {
        data.add(location, elem);
        notifyDataSetChanged();
    }

    public void addAll(List<T> elem) {
        // A null list adds nothing but still refreshes.
        if (elem != null) {
            data.addAll(elem);
        }
        notifyDataSetChanged();
    }

    public void set(int index, T elem) {
        data.set(index, elem);
        notifyDataSetChanged();
    }

    /**
     * When T is Integer, a primitive int argument selects remove(int index) under Java overload
     * rules, not this method.
     */
    public void remove(T elem) {
        data.remove(elem);
        notifyDataSetChanged();
    }

    public void remove(int index) {
        data.remove(index);
        notifyDataSetChanged();
    }

    public void replaceAll(List<T> elem) {
        data.clear();
        // Screens replace with a list that may not be loaded yet (null): the adapter is then empty.
        if (elem != null) {
            data.addAll(elem);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }
}
