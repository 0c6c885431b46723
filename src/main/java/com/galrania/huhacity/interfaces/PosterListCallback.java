/*
 * Supplies a list screen with its category id, the isdistinctrank value as a string, and a target
 * view.
 */
package com.galrania.huhacity.interfaces;

import android.view.View;

/**
 * ClassName:PosterListCallback
 * Package:com.galrania.huhacity.interfaces
 * 发现页面调用接口
 */
public interface PosterListCallback {
    String getCategoryId();

    String getIsdistinctrank();

    View getTargetView();
}
