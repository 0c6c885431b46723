// Stand-in for LRecyclerView (com.github.jdsjlzx): wraps the app's adapter and adds header rows before and footer rows after its rows.
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.github.jdsjlzx.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "rawtypes"})
public class LRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER_BASE = -10000;
    private static final int TYPE_FOOTER_BASE = -20000;

    private final RecyclerView.Adapter innerAdapter;
    private final List<View> headerViews = new ArrayList<View>();
    private final List<View> footerViews = new ArrayList<View>();
    private OnItemClickListener onItemClickListener;

    public LRecyclerViewAdapter(Context context, RecyclerView.Adapter innerAdapter) {
        this.innerAdapter = innerAdapter;
        innerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + getHeaderViewsCount(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + getHeaderViewsCount(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + getHeaderViewsCount(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void addHeaderView(View view) {
        if (!headerViews.contains(view)) {
            headerViews.add(view);
            notifyDataSetChanged();
        }
    }

    public void addFooterView(View view) {
        if (!footerViews.contains(view)) {
            footerViews.add(view);
            notifyDataSetChanged();
        }
    }

    public List<View> getFooterViews() {
        return footerViews;
    }

    int getHeaderViewsCount() {
        return headerViews.size();
    }

    public int getInnerItemCount() {
        return innerAdapter.getItemCount();
    }

    boolean isHeader(int position) {
        return position >= 0 && position < headerViews.size();
    }

    boolean isFooter(int position) {
        return position >= headerViews.size() + innerAdapter.getItemCount() && position < getItemCount();
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + innerAdapter.getItemCount() + footerViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return TYPE_HEADER_BASE - position;
        }
        if (isFooter(position)) {
            return TYPE_FOOTER_BASE - (position - headerViews.size() - innerAdapter.getItemCount());
        }
        return innerAdapter.getItemViewType(position - headerViews.size());
    }

    @Override
    public long getItemId(int position) {
        if (isHeader(position) || isFooter(position)) {
            return RecyclerView.NO_ID;
        }
        return innerAdapter.getItemId(position - headerViews.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType <= TYPE_HEADER_BASE && viewType > TYPE_FOOTER_BASE) {
            return new FixedViewHolder(detach(headerViews.get(TYPE_HEADER_BASE - viewType)));
        }
        if (viewType <= TYPE_FOOTER_BASE && viewType > TYPE_FOOTER_BASE - 10000) {
            return new FixedViewHolder(detach(footerViews.get(TYPE_FOOTER_BASE - viewType)));
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FixedViewHolder) {
            return;
        }
        innerAdapter.onBindViewHolder(holder, position - headerViews.size());
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int innerPosition = holder.getAdapterPosition() - headerViews.size();
                    if (innerPosition >= 0 && innerPosition < innerAdapter.getItemCount()) {
                        onItemClickListener.onItemClick(holder.itemView, innerPosition);
                    }
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int innerPosition = holder.getAdapterPosition() - headerViews.size();
                    if (innerPosition >= 0 && innerPosition < innerAdapter.getItemCount()) {
                        onItemClickListener.onItemLongClick(holder.itemView, innerPosition);
                    }
                    return true;
                }
            });
        }
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    private static class FixedViewHolder extends RecyclerView.ViewHolder {

        FixedViewHolder(View itemView) {
            super(itemView);
            // The same header or footer view is reused, so its holder must not be recycled.
            setIsRecyclable(false);
        }
    }
}
