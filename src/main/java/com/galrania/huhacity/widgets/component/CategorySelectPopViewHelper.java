/*
 * Hosts a CategorySelectComponent inside a BasePopupWindow tied to an anchor view. show hands the
 * caller's callback both to the component, for category picks, and to the popup's dismiss
 * listener, then loads data if needed and shows the popup. setCity should run before show so that
 * refreshData loads for that city, and setCurrentCategory marks something only once the categories
 * have loaded.
 */
package com.galrania.huhacity.widgets.component;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.galrania.huhacity.base.BasePopupWindow;
import com.galrania.huhacity.datas.entities.CityEntity;

public class CategorySelectPopViewHelper {
    private BasePopupWindow popupWindow;
    private CategorySelectComponent component;
    private CategorySelectCallback callback;

    /**
     * Adds a dismiss notification to the selection callback, so one object hears both picks and
     * closing.
     */
    public interface CategorySelectCallback extends CategorySelectComponent.CategoryItemSelectCallback {
        void onCategoryDismiss();
    }

    private final Context context;

    public CategorySelectPopViewHelper(View anchorView, Context context) {
        this.context = context;
        View contentView = createComponent();
        initPopup(anchorView, contentView);
    }

    private void initPopup(View anchorView, View contentView) {
        popupWindow = new BasePopupWindow(anchorView, contentView, context);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The callback is null until show has run, so dismissing before that notifies no
                // one.
                if (callback != null) {
                    callback.onCategoryDismiss();
                }
            }
        });
    }

    private View createComponent() {
        component = new CategorySelectComponent(context, null);
        return component;
    }

    public void setCity(CityEntity cityEntity){
        component.setRequestCity(cityEntity);
    }

    public void show(CategorySelectCallback itemSelectCallback) {
        this.callback = itemSelectCallback;
        component.setCategoryItemSelectCallback(itemSelectCallback);
        component.refreshData();
        if (popupWindow != null) {
            popupWindow.showOnBottomByAnchor();
        }
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void setCurrentCategory(String categoryId) {
        if (categoryId != null) {
            component.setCurrentCategoryEntity(categoryId);
        }
    }
}
