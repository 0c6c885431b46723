/*
 * Notification hook; the containers shown here rebuild every child on it.
 */
package com.galrania.huhacity.widgets.flowlayout;

/**
 * 数据改变监听器
 * 
 */
public interface OnDataChangedListener {
	void onChanged();
}
