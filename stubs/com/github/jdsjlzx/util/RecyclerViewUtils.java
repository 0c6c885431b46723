// Stand-in for LRecyclerView (com.github.jdsjlzx): adds a header row to a list whose adapter is an LRecyclerViewAdapter.
package com.github.jdsjlzx.util;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

public class RecyclerViewUtils {

    public static void setHeaderView(RecyclerView recyclerView, View view) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (!(adapter instanceof LRecyclerViewAdapter)) {
            throw new IllegalStateException("the adapter must be an LRecyclerViewAdapter");
        }
        ((LRecyclerViewAdapter) adapter).addHeaderView(view);
    }
}
