// Stand-in for LRecyclerView (com.github.jdsjlzx): the click callbacks of an LRecyclerViewAdapter row; position is the row's index in the wrapped adapter.
package com.github.jdsjlzx.interfaces;

import android.view.View;

public interface OnItemClickListener {

    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
