/*
 * Holds a list of items for a tag layout, counts them and hands them out by position, while
 * subclasses build each item's View in getView; a set of selected positions and one data-change
 * listener are kept alongside.
 */
package com.galrania.huhacity.widgets.flowlayout;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * 文 件 名 ： ListTagAdapter
 */
public abstract class ListTagAdapter<T> {

    private List<T> data;
    private HashSet<Integer> selectedPositions = new HashSet<>();

    private OnDataChangedListener dataChangedListener;

    public ListTagAdapter(List<T> data) {
        this.data = data;
    }

    public ListTagAdapter(T[] data) {
        // The array is copied into an ArrayList, so the list can grow or shrink later, which the
        // fixed-size Arrays.asList view cannot.
        this.data = new ArrayList<>(Arrays.asList(data));
    }

    public void setOnDataChangedListener(OnDataChangedListener listener){
        dataChangedListener = listener;
    }

    /**
     * The field itself is returned, so callers change the selection in place.
     */
    public HashSet<Integer> getSelectedPositions(){
        return selectedPositions;
    }

    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public void notifyDataChanged(){
        // A listener has to be registered through setOnDataChangedListener before this is called.
        dataChangedListener.onChanged();
    }

    public abstract View getView(ViewGroup parent, int position, T t);

    public T getItem(int position){
        return data.get(position);
    }

}
