package com.galrania.huhacity;

import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.view.View;



import java.util.ArrayList;
import java.util.List;

/** What the group-buy and gathering tests share: the city and user the app would hold, and list items. */
public final class TeamFixtures {

    private TeamFixtures() {
    }
    /** The data items of a list, headers and footers left out. */
    @SuppressWarnings("unchecked")
    public static <T> List<T> items(AdapterView<?> list) {
        Adapter adapter = list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        List<T> out = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            out.add((T) adapter.getItem(i));
        }
        return out;
    }
    /** The first list view under a view (a screen's list), or null. */
    public static android.widget.ListView list(View view) {
        if (view instanceof android.widget.ListView) {
            return (android.widget.ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.widget.ListView found = list(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view the list's adapter makes for data item `index`, as the user would see it. */
    public static View itemView(AdapterView<?> list, int index) {
        Adapter adapter = list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter.getView(index, null, list);
    }
}
