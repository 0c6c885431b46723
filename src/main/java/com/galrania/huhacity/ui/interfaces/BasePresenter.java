/*
 * Presenter lifecycle pair; CityPresenter's start() loads and subscribes, while end() releases
 * both.
 */
package com.galrania.huhacity.ui.interfaces;

/**
 * @description: 最基本的Presenter，所有的子类Presenter必须实现start()和end()这两个方法
 */
public interface BasePresenter {

    void start();

    void end();

}
