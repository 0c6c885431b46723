/*
 * Receives the clicked view, its position and that position's adapter item.
 */
package com.galrania.huhacity.widgets.flowlayout;

import android.view.View;

public interface OnItemClickCallback<T> {
	public void  onItemClick(View v,int position,T data);
}
