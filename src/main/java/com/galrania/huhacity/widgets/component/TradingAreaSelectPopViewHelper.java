/*
 * Wraps a single CircularSelectComponent in a popup anchored below a view. Data and the current
 * circle go straight to the component, and each show call installs one callback that gets both the
 * item selections and a notice when the popup closes.
 */
package com.galrania.huhacity.widgets.component;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.galrania.huhacity.base.BasePopupWindow;
import com.galrania.huhacity.datas.entities.CountyEntity;

import java.util.List;

/**
 * Hosts one CircularSelectComponent (counties and their trading areas) in a popup anchored to a
 * view, like CategorySelectPopViewHelper does for categories.
 */
public class TradingAreaSelectPopViewHelper {
    private BasePopupWindow popupWindow;
    private CircularSelectComponent component;
    /**
     * Null until the first show; the dismiss listener checks for that.
     */
    private TradingAreaSelectCallback callback;

    public interface TradingAreaSelectCallback extends CircularSelectComponent.CircularItemSelectCallback {
        void onCircularDismiss();
    }

    private final Context context;

    public TradingAreaSelectPopViewHelper(View anchorView, Context context) {
        this.context = context;
        component = new CircularSelectComponent(context, null);
        popupWindow = new BasePopupWindow(anchorView, component, context);
        // Registered once here and reads the field, so it reports to whichever callback the latest
        // show installed.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (callback != null) {
                    callback.onCircularDismiss();
                }
            }
        });
    }

    public void setDatas(List<CountyEntity> counties) {
        component.setupDatas(counties);
    }

    /**
     * Marks the circle with this id as the current one.
     */
    public void selectCircular(String circularId) {
        component.setCurrentCircularEntity(circularId);
    }

    /**
     * Each show replaces the callback.
     */
    public void show(TradingAreaSelectCallback selectCallback) {
        this.callback = selectCallback;
        // The same object also gets the component's selections, so one listener handles choosing
        // and closing.
        component.setCircularItemSelectCallback(selectCallback);
        if (popupWindow != null) {
            popupWindow.showOnBottomByAnchor();
        }
    }

    public void dismiss() {
        // Only a popup that is showing is dismissed, so a call while it is hidden does nothing and
        // sends no dismiss notice.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
