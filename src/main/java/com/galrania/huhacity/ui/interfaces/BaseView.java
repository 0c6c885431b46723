package com.galrania.huhacity.ui.interfaces;

/**
 * @description: 所有子view都必须实现这两个方法， setPresenter， showLoginDialog；
 *               setPresenter用来建立view跟presenter连接关系; showLoginDialog用来
 *               弹出登录界面
 */
public interface BaseView<T> {
    /**
     * Links this view to its presenter of type T.
     */
    void setPresenter(T presenter);

    void showLoginDialog();
}
