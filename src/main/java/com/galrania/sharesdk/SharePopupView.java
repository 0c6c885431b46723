/*
 * Popup window that wraps a ShareView at full width and content height. It fills the view's grid
 * with the given platforms, dismisses on the cancel button or on a touch outside the window, and
 * hands grid clicks to the caller's listener.
 */
package com.galrania.sharesdk;

import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import java.util.List;

/**
 * 分享对话框
 *
 */
public class SharePopupView extends PopupWindow {

    public SharePopupView(ShareView shareView, List<Platform> shareData, AdapterView.OnItemClickListener listener) {
        // The last argument makes the window focusable.
        super(shareView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(0x60000000));
        setTouchable(true);
        setOutsideTouchable(true);
        setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                // Outside touches reach this interceptor because setOutsideTouchable is on;
                // returning true consumes the event.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        shareView.setContentData(shareData);
        shareView.setActionClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                dismiss();
            }
        });
        shareView.setContentItemClickListener(listener);

        setAnimationStyle(ShareConfig.getInstance(shareView.getContext()).getUiConfig().getPressedColor());
    }
}
