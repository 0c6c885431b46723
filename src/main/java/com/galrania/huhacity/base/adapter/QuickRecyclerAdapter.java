/*
 * RecyclerView adapter for a single layout: it inflates layoutResId for every holder and, on bind,
 * passes the holder and its item to convert. Its list starts empty and changes only through the
 * add, replace and clear methods, each followed by a full notifyDataSetChanged.
 */
package com.galrania.huhacity.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 单一布局的 RecyclerView 适配器：条目 View 由 layoutResId 创建，只需实现 convert
 */
public abstract class QuickRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final Context context;
    private final int layoutResId;
    protected final List<T> data = new ArrayList<T>();

    public QuickRecyclerAdapter(Context context, int layoutResId) {
        this.context = context;
        this.layoutResId = layoutResId;
    }

    /**
     * Same as the other constructor, with the arguments in swapped order.
     */
    public QuickRecyclerAdapter(int layoutResId, Context context) {
        this(context, layoutResId);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(layoutResId, parent, false);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the inflated
        // view, and convert must look up children from holder.itemView itself. viewType is
        // ignored.
        return new RecyclerView.ViewHolder(itemView) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        convert(holder, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    protected abstract void convert(RecyclerView.ViewHolder holder, T item);

    public List<T> getData() {
        return data;
    }

    public void add(T elem) {
        data.add(elem);
        notifyDataSetChanged();
    }

    /**
     * Expects a non-null list; ArrayList.addAll throws on null.
     */
    public void addAll(List<T> elem) {
        data.addAll(elem);
        notifyDataSetChanged();
    }

    public void replaceAll(List<T> elem) {
        data.clear();
        // Expects a non-null list, as addAll does; the old items are cleared first.
        data.addAll(elem);
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }
}
