/*
 * A Handler that turns REFRESH_VIEW messages into a selected(true) call on the picker's
 * onSelectingListener. It runs on the looper of the thread that created it.
 */
package com.galrania.huhacity.widgets.citypicker;

import android.os.Handler;
import android.os.Message;

/**
 * 选中项改变后在主线程通知OnSelectingListener
 */
class CityPickerHandler extends Handler {

    static final int REFRESH_VIEW = 1;

    private final CityPicker picker;

    CityPickerHandler(CityPicker picker) {
        this.picker = picker;
    }

    @Override
    public void handleMessage(Message msg) {
        // Other message codes and a null listener are ignored.
        if (msg.what == REFRESH_VIEW && picker.onSelectingListener != null) {
            picker.onSelectingListener.selected(true);
        }
    }
}
