/*
 * Adds onPrepare and onFinish notifications to LoadCallback's result and error methods.
 */
package com.galrania.huhacity.interfaces;

/**
 * 扩展异步读取回调接口
 *
 */
public interface ExLoadCallback<T> extends LoadCallback<T>{
    void onPrepare();
    void onFinish();
}
