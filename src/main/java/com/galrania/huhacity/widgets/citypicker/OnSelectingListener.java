/*
 * Callback for a change of selection; CityPickerHandler calls it with true.
 */
package com.galrania.huhacity.widgets.citypicker;

/**
 * 选择器的选中项改变
 */
public interface OnSelectingListener {
    public void selected(boolean selected);
}
