/*
 * Supplies tag item Views to a FlowLayout and reuses them through a cache of ViewHolders.
 * recycleView resets a released View's recyclable children and puts its holder in the cache;
 * getView takes the oldest cached holder, or inflates a new one from layoutId, and then calls the
 * subclass's bindView. Subclasses may also override the per-item animation, layout params and
 * start/end span, whose defaults are no animation, wrap-content margin params and a 0..0 span.
 */
package com.galrania.huhacity.widgets.flowlayout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import java.util.ArrayList;
import java.util.List;

/**
 * 文 件 名 ： TagAdapter
 */
public abstract class TagAdapter<T> {

    private Context context;
    private List<T> data;
    private int layoutId;
    private int maxSelectCount;
    private OnDataChangedListener dataChangedListener;
    /**
     * Cache of reusable holders, used first in, first out: recycleView appends and getView removes
     * index 0.
     */
    private List<ViewHolder> viewHolders = new ArrayList<>();

    public TagAdapter() {
    }

    public TagAdapter(Context context, List<T> data, int layoutId) {
        this.context = context;
        this.data = data;
        this.layoutId = layoutId;
    }

    public void setOnDataChangedListener(OnDataChangedListener listener) {
        this.dataChangedListener = listener;
    }

    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    /**
     * Refuses to cache and returns false once the cache holds maxSelectCount holders; a negative
     * maxSelectCount lifts the cap. With a cap of 3 and three holders cached, a fourth View is
     * refused.
     */
    public boolean recycleView(View convertView) {
        // 已经到达设置最大条目个数阀值了
        if(maxSelectCount >= 0 && viewHolders.size() >= maxSelectCount) {
            return false;
        }

        // Views built by ViewHolder carry their holder as tag; a View without one is wrapped in a
        // new holder, which tags it too.
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        if(viewHolder == null) {
            viewHolder = new ViewHolder(context, convertView);
        }

        // 在放入缓存之前，先将标记置空、可见性处于不可见状态
        resetRecycleView(viewHolder.getItemView());
        viewHolders.add(viewHolder);
        return true;
    }

    /**
     * Walks the whole subtree depth-first, so recyclable Views nested in groups are reset, not
     * only the root.
     */
    private void resetRecycleView(View view) {
        // 当前View是可回收的，那么先将其置空和 可见性处于不可见状态
        if(view instanceof RecycleScrollView.RecycleCallback) {
            view.setTag(RecycleScrollView.TAG_KEY, null);
            ((RecycleScrollView.RecycleCallback) view).onVisibleStatusChange(RecycleScrollView.Status.VISIBLE, RecycleScrollView.Status.INVISIBLE);
        }

        // 如果是一组View的话，那就递归处理其孩子View
        if(view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int count = group.getChildCount();
            for(int i = 0; i < count; i++) {
                resetRecycleView(group.getChildAt(i));
            }
        }
    }

    public View getView(ViewGroup parent, int position){
        ViewHolder viewHolder = null;
        if (!viewHolders.isEmpty()){
            viewHolder = viewHolders.remove(0);
        }else{
            viewHolder = new ViewHolder(context, parent, layoutId);
        }

        bindView(viewHolder, position, getItem(position));
        return viewHolder.getItemView();
    }

    public abstract void bindView(ViewHolder holder, int position, T t);

    public Animation getItemAnimation(int position) {
        return null;
    }

    public ViewGroup.LayoutParams getItemLayoutParams(FlowLayout flowLayout, int position, T t) {
        return new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                .WRAP_CONTENT);
    }

    public Span getItemSpan(int position, T t) { return new Span(0, 0); }

    public static class Span {
        public int start, end;

        public Span(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }

}
