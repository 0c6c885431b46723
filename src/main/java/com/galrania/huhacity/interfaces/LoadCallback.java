/*
 * Generic result callback: onLoad receives the loaded data and onError receives the failure.
 */
package com.galrania.huhacity.interfaces;

public interface LoadCallback<T> {
    void onLoad(T data);
    void onError(Throwable error);
}
