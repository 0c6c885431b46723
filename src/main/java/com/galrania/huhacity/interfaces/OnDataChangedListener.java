/*
 * Single no-argument onChanged hook for reporting that some data changed.
 */
package com.galrania.huhacity.interfaces;

/**
 * ClassName:OnDataChangedListener
 * Package:com.galrania.huhacity.interfaces
 * 标签数据改变
 */
public interface OnDataChangedListener {
    void onChanged();
}
