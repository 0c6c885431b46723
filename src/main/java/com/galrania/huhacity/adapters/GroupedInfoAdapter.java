/*
 * Backs an ExpandableListView with groups whose child rows are paged-in items followed by one
 * load-more row. Three parallel lists indexed by group position hold each group's object, its
 * loaded items and its load state. setGroups and removeGroup keep all three lists the same length.
 * Subclasses fill header and item views. The load-more row is a LoadMoreView whose click asks the
 * LoadMoreListener for the next page.
 */
package com.galrania.huhacity.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.galrania.huhacity.widgets.LoadMoreView;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组列表：每组一行组标题，组内是已加载的条目，条目之后是该组的“加载更多”行。
 * 组的条目按页追加（addChildren）；“加载更多”行在还有数据时可点，点击交给 LoadMoreListener。
 */
public abstract class GroupedInfoAdapter<T> extends BaseExpandableListAdapter {
    protected final Context context;
    private final int groupLayoutId;
    private final int childLayoutId;
    private final List<Object> groups = new ArrayList<>();
    private final List<List<T>> childData = new ArrayList<>();
    /**
     * One state per group, shown by that group's load-more row and checked before each load
     * request.
     */
    private final List<LoadMoreView.State> loadStates = new ArrayList<>();
    private LoadMoreListener loadMoreListener;

    public GroupedInfoAdapter(Context context, List<?> groups, int groupLayoutId, int childLayoutId) {
        this.context = context;
        this.groupLayoutId = groupLayoutId;
        this.childLayoutId = childLayoutId;
        // Going through setGroups makes the three lists start aligned, with empty item lists and
        // RESET states.
        setGroups(groups);
    }

    protected abstract void convertGroup(View view, Object group, boolean isExpanded);

    protected abstract void convertChild(View view, T child);

    /** 换掉全部组，各组的条目清空 */
    public void setGroups(List<?> newGroups) {
        groups.clear();
        childData.clear();
        loadStates.clear();
        if (newGroups != null) {
            for (Object group : newGroups) {
                groups.add(group);
                childData.add(new ArrayList<T>());
                loadStates.add(LoadMoreView.State.RESET);
            }
        }
        notifyDataSetChanged();
    }

    public void removeGroup(int groupPosition) {
        // Later groups shift down by one position, and their ids, which are positions, change with
        // them.
        groups.remove(groupPosition);
        childData.remove(groupPosition);
        loadStates.remove(groupPosition);
        notifyDataSetChanged();
    }

    /** 追加一页条目；hasMore 为 false 时该组显示“没有更多” */
    public void addChildren(int groupPosition, List<T> children, boolean hasMore) {
        if (children != null) {
            childData.get(groupPosition).addAll(children);
        }
        // The state is set even when children is null, so an empty last page can still mark the
        // group as having no more data.
        loadStates.set(groupPosition, hasMore ? LoadMoreView.State.RESET : LoadMoreView.State.NO_MORE_DATA);
        notifyDataSetChanged();
    }

    /**
     * The live list is returned, so changes made by callers appear only after
     * notifyDataSetChanged.
     */
    public List<List<T>> getChildData() {
        return childData;
    }

    public void setLoadState(LoadMoreView loadView, int groupPosition, LoadMoreView.State state) {
        // Storing the state as well as showing it keeps it when the row is bound again.
        loadStates.set(groupPosition, state);
        loadView.setState(state);
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int size = childData.get(groupPosition).size();
        // An empty group has no rows at all, not even load-more, so its first page must come from
        // addChildren. For example, 3 items give 4 rows, the fourth being load-more.
        return size == 0 ? 0 : size + 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    /** 末尾的“加载更多”行没有条目，返回 null */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        List<T> children = childData.get(groupPosition);
        return childPosition < children.size() ? children.get(childPosition) : null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions within the group, which is consistent with hasStableIds returning
        // false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public int getChildTypeCount() {
        // Two types let the list recycle item views and load-more views separately.
        return 2;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // Type 0 is an item row, and type 1 is the load-more row at index size.
        return childPosition < childData.get(groupPosition).size() ? 0 : 1;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(groupLayoutId, parent, false);
        }
        convertGroup(convertView, groups.get(groupPosition), isExpanded);
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        if (getChildType(groupPosition, childPosition) == 0) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(childLayoutId, parent, false);
            }
            convertChild(convertView, childData.get(groupPosition).get(childPosition));
            return convertView;
        }
        // Type 1 views are only recycled into type 1 rows, so a non-null convertView here is a
        // LoadMoreView and the cast holds.
        final LoadMoreView loadView = convertView == null ? new LoadMoreView(context) : (LoadMoreView) convertView;
        loadView.setState(loadStates.get(groupPosition));
        // The listener is replaced at each bind, so it captures the current groupPosition.
        loadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is read at click time, so taps do nothing in any state other than
                // RESET, or when no listener is set.
                if (loadStates.get(groupPosition) == LoadMoreView.State.RESET && loadMoreListener != null) {
                    loadMoreListener.onLoadMore(loadView, groupPosition);
                }
            }
        });
        return loadView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row is selectable, including the load-more row.
        return true;
    }
}
